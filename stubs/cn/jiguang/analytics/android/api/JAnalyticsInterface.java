package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for JAnalytics' JAnalyticsInterface (not served): nothing is sent anywhere; each count
 * event, page visit (with its duration) and uncaught crash is recorded in the log under the tag
 * "JAnalytics".
 */
public class JAnalyticsInterface {

    private static final String TAG = "JAnalytics";
    private static final Map<String, Long> sPageStarts = new HashMap<>();

    public static void init(Context context) {
        record("init " + context.getPackageName());
    }

    /** Records an uncaught exception as a crash, then lets the previous handler deal with it. */
    public static void initCrashHandler(Context context) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            record("crash " + thread.getName() + " " + e);
            if (previous != null) previous.uncaughtException(thread, e);
        });
    }

    public static void onEvent(Context context, CountEvent event) {
        record("count " + event.getEventId());
    }

    public static void onPageStart(Context context, String pageName) {
        synchronized (sPageStarts) {
            sPageStarts.put(pageName, SystemClock.elapsedRealtime());
        }
        record("page start " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Long start;
        synchronized (sPageStarts) {
            start = sPageStarts.remove(pageName);
        }
        record("page end " + pageName + (start == null ? "" : " " + (SystemClock.elapsedRealtime() - start) + " ms"));
    }

    private static void record(String entry) {
        Log.i(TAG, entry);
    }
}
