package com.azhon.appupdate.listener;

import java.io.File;

/** Stand-in for azhon appupdate's OnDownloadListener (not served): download progress, on the main thread. */
public interface OnDownloadListener {

    void start();

    /** max and progress are in bytes; max is -1 when the server gives no length. */
    void downloading(int max, int progress);

    void done(File apk);

    void cancel();

    void error(Exception e);
}
