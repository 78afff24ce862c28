/*
 * Reports the app's own cache, data and code byte counts to the registered SizeCallback. calculate
 * picks the path by API level. On Android O and later it asks StorageStatsManager for this app's
 * uid on each storage volume, so the callback can fire once per volume. On older releases it
 * reflectively calls PackageManager.getPackageSizeInfo, and the callback fires from the stats
 * observer. Call setCallback before calculate, because both paths drop the result while callback
 * is null; exceptions are printed rather than passed on.
 */
package com.velrimex.sleepspace.util;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

/**
 * 查询App缓存大小
 *
 */
public class AppCacheSizer {
    /**
     * Shared instance, created lazily by getInstance.
     */
    private static AppCacheSizer instance;
    public SizeCallback callback;

    private AppCacheSizer() {
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static AppCacheSizer getInstance() {
        if (instance == null) {
            synchronized (AppCacheSizer.class) {
                if (instance == null) {
                    instance = new AppCacheSizer();
                }
            }
        }
        return instance;
    }

    /**
     * 计算 APP 大小
     */
    public void calculate(Context context) {
        // StorageStatsManager exists from API 26 (O); earlier releases can only use the reflective
        // PackageManager query.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.queryStorageStats(context);
        } else {
            this.queryLegacySize(context);
        }
    }

    public void queryStorageStats(Context context) {
        StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();
        // Each volume is queried and reported separately, so a device with removable storage can
        // produce several callback calls for one calculate.
        for (StorageVolume storageVolume : storageVolumes) {
            try {
                String uuidStr = storageVolume.getUuid();
                // A volume without a UUID string maps to StorageManager.UUID_DEFAULT, the
                // identifier StorageStatsManager uses for the primary internal volume.
                UUID uuid = uuidStr == null ? StorageManager.UUID_DEFAULT : UUID.fromString(uuidStr);
                int uid = getUid(context, context.getPackageName());
                StorageStats stats = null;
                try {
                    stats = storageStatsManager.queryStatsForUid(uuid, uid);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onSizeResult(stats.getCacheBytes(), stats.getDataBytes(), stats.getAppBytes());
                }
            } catch (Exception e) {
                // This catch wraps the whole loop body, so a failure on one volume (for example a
                // UUID string that UUID.fromString rejects) is printed and the loop continues with
                // the next volume.
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the uid that the package manager assigned to pack, returning -1 when the package is
     * not installed.
     */
    public int getUid(Context context, String pack) {
        ApplicationInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getApplicationInfo(pack, PackageManager.GET_META_DATA);
            return packageInfo.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public void queryLegacySize(final Context context) {
        Method getPackageSizeInfoMethod;
        try {
            // The method is looked up by name and parameter types at run time; if the lookup or
            // the invoke throws, nothing reaches the callback.
            getPackageSizeInfoMethod = PackageManager.class.getMethod(
                    "getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            getPackageSizeInfoMethod.invoke(context.getPackageManager(), context.getPackageName(),
                    new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                            if (callback != null) {
                                // Fires when the system finishes the query, possibly after invoke
                                // has returned; codeSize takes the third argument, the same slot
                                // getAppBytes fills on the newer path.
                                callback.onSizeResult(pStats.cacheSize, pStats.dataSize, pStats.codeSize);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this so calls chain, e.g. getInstance().setCallback(cb).calculate(context).
     */
    public AppCacheSizer setCallback(SizeCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Both query paths pass the sizes in bytes, in the order cache, data, code.
     */
    public interface SizeCallback {
        void onSizeResult(long cacheSize, long dataSize, long codeSize);
    }
}
