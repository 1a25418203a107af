// Stand-in for AndroidAutoSize (not served here): adapts each activity's density to the design width from the manifest meta-data.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private Application application;
    private boolean isStop;
    private boolean customFragment;
    private int designWidthInDp = 360;
    private int designHeightInDp = 640;
    float initDensity;
    int initDensityDpi;
    float initScaledDensity;
    int screenWidth;
    int screenHeight;

    private AutoSizeConfig() {}

    public static AutoSizeConfig getInstance() { return INSTANCE; }

    AutoSizeConfig init(Application app) {
        application = app;
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        initDensity = dm.density;
        initDensityDpi = dm.densityDpi;
        initScaledDensity = dm.scaledDensity;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                designWidthInDp = info.metaData.getInt("design_width_in_dp", designWidthInDp);
                designHeightInDp = info.metaData.getInt("design_height_in_dp", designHeightInDp);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { if (!isStop) AutoSize.autoConvertDensityOfGlobal(a); }
            @Override public void onActivityStarted(Activity a) { if (!isStop) AutoSize.autoConvertDensityOfGlobal(a); }
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) {}
        });
        return this;
    }

    /** Stops adapting and gives the activity back its system density. */
    public void stop(Activity activity) {
        isStop = true;
        AutoSize.cancelAdapt(activity);
    }

    public void restart() { isStop = false; }

    public boolean isStop() { return isStop; }

    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        this.customFragment = customFragment;
        return this;
    }

    public boolean isCustomFragment() { return customFragment; }

    public Application getApplication() { return application; }

    public int getDesignWidthInDp() { return designWidthInDp; }

    public int getDesignHeightInDp() { return designHeightInDp; }
}
