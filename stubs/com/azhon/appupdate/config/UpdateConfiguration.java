package com.azhon.appupdate.config;

import com.azhon.appupdate.listener.OnDownloadListener;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for azhon appupdate's UpdateConfiguration (not served): how DownloadManager downloads. */
public class UpdateConfiguration {

    private boolean enableLog = true;
    private boolean jumpInstallPage = true;
    private boolean showNotification = true;
    private boolean showBgdToast = true;
    /** Only the library's own update dialog reads this; DownloadManager here has none. */
    private boolean forcedUpgrade;
    private final List<OnDownloadListener> onDownloadListeners = new ArrayList<>();

    public boolean isEnableLog() { return enableLog; }

    public boolean isJumpInstallPage() { return jumpInstallPage; }

    public boolean isShowNotification() { return showNotification; }

    public boolean isShowBgdToast() { return showBgdToast; }

    public List<OnDownloadListener> getOnDownloadListener() { return onDownloadListeners; }

    public UpdateConfiguration setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
        return this;
    }

    public UpdateConfiguration setJumpInstallPage(boolean jumpInstallPage) {
        this.jumpInstallPage = jumpInstallPage;
        return this;
    }

    public UpdateConfiguration setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public UpdateConfiguration setForcedUpgrade(boolean forcedUpgrade) {
        this.forcedUpgrade = forcedUpgrade;
        return this;
    }

    public UpdateConfiguration setShowBgdToast(boolean showBgdToast) {
        this.showBgdToast = showBgdToast;
        return this;
    }

    public UpdateConfiguration setOnDownloadListener(OnDownloadListener listener) {
        onDownloadListeners.add(listener);
        return this;
    }
}
