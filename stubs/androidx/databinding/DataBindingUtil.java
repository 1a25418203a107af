// Stand-in for androidx.databinding (not served here): binding base, view-stub proxy and DataBindingUtil over the app's mapper.
package androidx.databinding;

import android.view.View;

public final class DataBindingUtil {
    private static DataBinderMapper mapper;

    private DataBindingUtil() {}

    private static DataBinderMapper mapper() {
        if (mapper == null) {
            try {
                mapper = (DataBinderMapper) Class.forName("androidx.databinding.DataBinderMapperImpl").getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no DataBinderMapperImpl in the app", e);
            }
        }
        return mapper;
    }

    /** Binds a layout root by its "layout/<name>_0" tag; a view without such a tag is rejected. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root) {
        Object tag = root.getTag();
        if (!(tag instanceof String)) throw new IllegalArgumentException("View is not a binding layout");
        T binding = (T) mapper().getDataBinder(root, (String) tag);
        if (binding == null) throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
        return binding;
    }
}
