// Stand-in for androidx.databinding (not served here): binding base, view-stub proxy and DataBindingUtil over the app's mapper.
package androidx.databinding;

import android.view.View;
import android.view.ViewStub;

public class ViewStubProxy {
    private ViewStub viewStub;
    private View root;

    public ViewStubProxy(ViewStub viewStub) {
        this.viewStub = viewStub;
        if (viewStub != null) viewStub.setOnInflateListener((stub, inflated) -> {
            root = inflated;
            this.viewStub = null;
        });
    }

    /** The stub until it is inflated, then null, as with generated bindings. */
    public ViewStub getViewStub() { return viewStub; }

    public View getRoot() { return root; }

    public boolean isInflated() { return root != null; }
}
