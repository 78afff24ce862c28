package com.king.zxing;

/** Stand-in for zxing-lite's OnCaptureCallback (not served): gets the decoded text. */
public interface OnCaptureCallback {

    /** True when the text was handled; otherwise the scan screen finishes with it as result. */
    boolean onResultCallback(String result);
}
