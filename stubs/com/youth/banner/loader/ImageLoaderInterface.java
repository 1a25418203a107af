// Stand-in for Banner 1.4 (not served here): a ViewPager of the loader's image views with dot indicator and auto-play.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;
import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
