// Stand-in for androidx.databinding (not served here): binding base, view-stub proxy and DataBindingUtil over the app's mapper.
package androidx.databinding;

import android.view.View;

/** Implemented by the app's generated androidx.databinding.DataBinderMapperImpl. */
public interface DataBinderMapper {
    /** The binding for a layout root tagged "layout/<name>_0", or null if the tag is unknown. */
    ViewDataBinding getDataBinder(View root, String tag);
}
