package me.jessyan.autosize;

import android.app.Application;
import android.content.Context;

/** Stand-in for AndroidAutoSize's AutoSize (not served): sets AutoSizeConfig up for the app. */
public final class AutoSize {

    private AutoSize() {
    }

    /** Reads the design size from the manifest and adapts every activity created from now on. */
    public static void initCompatMultiProcess(Context context) {
        AutoSizeConfig.getInstance().init((Application) context.getApplicationContext());
    }
}
