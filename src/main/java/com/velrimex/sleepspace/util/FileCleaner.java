/*
 * Deletes the app's internal or external cache directory together with its contents.
 * deleteRecursively empties a directory depth-first, because File.delete removes only empty
 * directories, and then deletes the directory itself. It stops at the first child it cannot delete
 * and returns false. A null file, such as an unavailable external cache directory, also gives
 * false.
 */
package com.velrimex.sleepspace.util;

import android.content.Context;

import java.io.File;

/**
 * 清除文件
 *
 */
public class FileCleaner {
    /**
     * 清除APP内部缓存
     */
    public static boolean clearCache(Context context) {
        return deleteRecursively(context.getCacheDir());
    }

    /**
     * 清除APP外部缓存
     */
    public static void clearExternalCache(Context context) {
        deleteRecursively(context.getExternalCacheDir());
    }

    private static boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // The top-level cache directory is removed as well, not only its contents.
        return file != null && file.delete();
    }
}
