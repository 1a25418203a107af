// Stand-in for AndroidAutoSize (not served here): adapts each activity's density to the design width from the manifest meta-data.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

public final class AutoSize {
    private AutoSize() {}

    public static boolean checkInit() { return AutoSizeConfig.getInstance().getApplication() != null; }

    public static void checkAndInit(Application application) {
        if (!checkInit()) AutoSizeConfig.getInstance().init(application);
    }

    public static void autoConvertDensityOfGlobal(Activity activity) {
        autoConvertDensity(activity, AutoSizeConfig.getInstance().getDesignWidthInDp(), true);
    }

    /** Sets the density so that the screen width (or height) measures sizeInDp. */
    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        AutoSizeConfig c = AutoSizeConfig.getInstance();
        if (!checkInit() || sizeInDp <= 0) return;
        float density = (isBaseOnWidth ? c.screenWidth : c.screenHeight) / sizeInDp;
        setDensity(activity, density, (int) (density * 160), density * (c.initScaledDensity / c.initDensity));
    }

    public static void cancelAdapt(Activity activity) {
        AutoSizeConfig c = AutoSizeConfig.getInstance();
        if (checkInit()) setDensity(activity, c.initDensity, c.initDensityDpi, c.initScaledDensity);
    }

    private static void setDensity(Activity activity, float density, int densityDpi, float scaledDensity) {
        for (DisplayMetrics dm : new DisplayMetrics[] {
                activity.getResources().getDisplayMetrics(),
                AutoSizeConfig.getInstance().getApplication().getResources().getDisplayMetrics() }) {
            dm.density = density;
            dm.densityDpi = densityDpi;
            dm.scaledDensity = scaledDensity;
        }
    }
}
