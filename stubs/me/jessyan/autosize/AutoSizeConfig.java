package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

/**
 * Stand-in for AndroidAutoSize's AutoSizeConfig (not served): with the manifest meta-data
 * design_width_in_dp (or design_height_in_dp when not based on width), each created activity's
 * density is set so that the screen is that many dp wide (or high); without it nothing changes.
 */
public final class AutoSizeConfig {

    private static final String TAG = "AutoSize";
    private static final AutoSizeConfig sInstance = new AutoSizeConfig();

    private int mDesignWidthInDp;
    private int mDesignHeightInDp;
    private boolean mUseDeviceSize = true;
    private boolean mBaseOnWidth = true;
    private boolean mLog;
    private boolean mExcludeFontScale;
    private boolean mInitialised;

    public static AutoSizeConfig getInstance() {
        return sInstance;
    }

    void init(Application application) {
        if (mInitialised) return;
        mInitialised = true;
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                mDesignWidthInDp = info.metaData.getInt("design_width_in_dp");
                mDesignHeightInDp = info.metaData.getInt("design_height_in_dp");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "no application info", e);
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Density is set only here, once per activity at creation; AndroidAutoSize also
                // reapplies it when an activity starts, and skips or changes it for activities
                // implementing its CancelAdapt or CustomAdapt, which this stub never looks for.
                adapt(activity);
            }

            @Override public void onActivityStarted(Activity activity) { }

            @Override public void onActivityResumed(Activity activity) { }

            @Override public void onActivityPaused(Activity activity) { }

            @Override public void onActivityStopped(Activity activity) { }

            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    private void adapt(Activity activity) {
        int designDp = mBaseOnWidth ? mDesignWidthInDp : mDesignHeightInDp;
        if (designDp <= 0) return;
        DisplayMetrics screen = new DisplayMetrics();
        WindowManager windowManager = activity.getWindowManager();
        if (mUseDeviceSize) windowManager.getDefaultDisplay().getRealMetrics(screen);
        else windowManager.getDefaultDisplay().getMetrics(screen);
        // Only the activity's Resources metrics change here; AndroidAutoSize also writes the same
        // values into the Application's display metrics.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float fontScale = mExcludeFontScale ? 1f : activity.getResources().getConfiguration().fontScale;
        metrics.density = (mBaseOnWidth ? screen.widthPixels : screen.heightPixels) / (float) designDp;
        metrics.densityDpi = (int) (metrics.density * DisplayMetrics.DENSITY_DEFAULT);
        metrics.scaledDensity = metrics.density * fontScale;
        if (mLog) Log.d(TAG, activity.getClass().getSimpleName() + " density " + metrics.density);
    }

    public AutoSizeConfig setUseDeviceSize(boolean useDeviceSize) {
        mUseDeviceSize = useDeviceSize;
        return this;
    }

    public AutoSizeConfig setBaseOnWidth(boolean baseOnWidth) {
        mBaseOnWidth = baseOnWidth;
        return this;
    }

    public AutoSizeConfig setLog(boolean log) {
        mLog = log;
        return this;
    }

    /** Fragments always take their activity's density here; asking for more only logs that. */
    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        if (customFragment) Log.w(TAG, "per-fragment adaptation is not supported; fragments use their activity's");
        return this;
    }

    public AutoSizeConfig setExcludeFontScale(boolean excludeFontScale) {
        mExcludeFontScale = excludeFontScale;
        return this;
    }
}
