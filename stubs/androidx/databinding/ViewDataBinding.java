// Stand-in for androidx.databinding (not served here): binding base, view-stub proxy and DataBindingUtil over the app's mapper.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) { this.root = root; }

    public View getRoot() { return root; }
}
