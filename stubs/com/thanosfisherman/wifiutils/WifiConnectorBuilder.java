package com.thanosfisherman.wifiutils;

import com.thanosfisherman.wifiutils.wifiScan.ScanResultsListener;

/** Stand-in for WifiUtils' WifiConnectorBuilder (not served): a prepared Wi-Fi job. */
public interface WifiConnectorBuilder {

    void start();

    interface WifiUtilsBuilder {
        WifiConnectorBuilder scanWifi(ScanResultsListener scanResultsListener);
    }
}
