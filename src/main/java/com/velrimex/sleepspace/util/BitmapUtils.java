/*
 * Encodes a Bitmap as PNG bytes in memory. PNG is lossless, so the quality value of 100 does not
 * change the output.
 */
package com.velrimex.sleepspace.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    /**
     * description: bitmap转为二进制数组
     */
    public static byte[] toPngBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Recycling happens only after compress has written the pixels; once recycle is true the
        // caller must not draw or reuse the bitmap.
        if (recycle) {
            bitmap.recycle();
        }
        byte[] photoBytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photoBytes;
    }
}
