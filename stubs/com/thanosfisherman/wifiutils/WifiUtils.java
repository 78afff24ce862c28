package com.thanosfisherman.wifiutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.thanosfisherman.wifiutils.wifiScan.ScanResultsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for WifiUtils (not served): a scan asks WifiManager for one (turning Wi-Fi on first
 * when it is off) and, when the system reports the results or after 10 s at most, hands
 * getScanResults() to the listener on the main thread (an empty list when they may not be read).
 */
public final class WifiUtils implements WifiConnectorBuilder, WifiConnectorBuilder.WifiUtilsBuilder {

    private static final String TAG = "WifiUtils";
    private static final long SCAN_TIMEOUT_MS = 10_000;

    private final Context mContext;
    private final WifiManager mWifiManager;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ScanResultsListener mScanResultsListener;

    private WifiUtils(Context context) {
        mContext = context;
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiUtilsBuilder withContext(Context context) {
        return new WifiUtils(context);
    }

    @Override
    public WifiConnectorBuilder scanWifi(ScanResultsListener scanResultsListener) {
        mScanResultsListener = scanResultsListener;
        return this;
    }

    @Override
    public void start() {
        if (mScanResultsListener == null) return;
        Scan scan = new Scan(mScanResultsListener);
        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        if (Build.VERSION.SDK_INT >= 33) mContext.registerReceiver(scan, filter, Context.RECEIVER_NOT_EXPORTED);
        else mContext.registerReceiver(scan, filter);
        if (!mWifiManager.isWifiEnabled()) mWifiManager.setWifiEnabled(true);
        if (mWifiManager.startScan()) mMainHandler.postDelayed(scan, SCAN_TIMEOUT_MS);
        else mMainHandler.post(scan);
    }

    /** One scan: delivers once, on the system's report or when run by the timeout. */
    private final class Scan extends BroadcastReceiver implements Runnable {
        private final ScanResultsListener mListener;
        private boolean mDone;

        Scan(ScanResultsListener listener) {
            mListener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            run();
        }

        @Override
        public void run() {
            if (mDone) return;
            mDone = true;
            mMainHandler.removeCallbacks(this);
            mContext.unregisterReceiver(this);
            mListener.onScanResults(readResults());
        }
    }

    private List<ScanResult> readResults() {
        try {
            List<ScanResult> results = mWifiManager.getScanResults();
            return results != null ? results : new ArrayList<>();
        } catch (SecurityException e) {
            Log.w(TAG, "scan results may not be read", e);
            return new ArrayList<>();
        }
    }
}
