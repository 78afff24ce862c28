/*
 * Callbacks through which BitmapDownloader hands back a decoded image or an error message.
 */
package com.velrimex.sleepspace.util;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
    void onLoadFailed(String message);
}
