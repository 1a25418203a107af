// Stand-in for the data-binding mapper the build would generate (data binding is not served here):
// maps each binding layout's root tag to the app's binding class.
package androidx.databinding;

import android.view.View;
import databinding.FragmentNotificationBinding;
import databinding.ItemEmptyBinding;
import databinding.SwipeCardMainBinding;

public class DataBinderMapperImpl implements DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(View root, String tag) {
        switch (tag) {
            case "layout/fragment_notification_0": return FragmentNotificationBinding.bind(root);
            case "layout/item_empty_0": return ItemEmptyBinding.bind(root);
            case "layout/swipe_card_main_0": return SwipeCardMainBinding.bind(root);
            default: return null;
        }
    }
}
