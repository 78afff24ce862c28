package com.azhon.appupdate.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for azhon appupdate's DownloadManager (not served): fetches the apk URL with OkHttp into
 * the app's external cache dir (or its cache dir), reporting start, progress, the file and errors
 * to the configuration's listeners on the main thread; as configured it toasts at the start, shows
 * progress in a notification and opens the installer when done.
 */
public class DownloadManager {

    private static final String TAG = "AppUpdate";
    private static final String CHANNEL_ID = "appUpdate";
    private static final int NOTIFY_ID = 1011;
    private static DownloadManager sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient mClient = new OkHttpClient();
    private String mApkUrl;
    private String mApkName;
    private int mSmallIcon;
    private UpdateConfiguration mConfiguration = new UpdateConfiguration();
    private boolean mDownloading;

    private DownloadManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (sInstance == null) sInstance = new DownloadManager(context);
        return sInstance;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        mApkUrl = apkUrl;
        return this;
    }

    public DownloadManager setApkName(String apkName) {
        mApkName = apkName;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        mSmallIcon = smallIcon;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        mConfiguration = configuration;
        return this;
    }

    /** A download asked for while one is running is dropped. */
    public void download() {
        if (mApkUrl == null || mApkUrl.isEmpty() || mApkName == null || mApkName.isEmpty()) {
            fail(new IllegalArgumentException("apkUrl and apkName must be set"));
            return;
        }
        if (mDownloading) return;
        mDownloading = true;
        File dir = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir();
        File apk = new File(dir, mApkName);
        final UpdateConfiguration config = mConfiguration;
        if (config.isShowBgdToast()) Toast.makeText(mContext, "正在后台下载新版本…", Toast.LENGTH_SHORT).show();
        for (OnDownloadListener l : config.getOnDownloadListener()) l.start();
        // The library downloads in its own service, but this stub only enqueues an OkHttp call on
        // this singleton, so no service keeps the process alive while it runs.
        mClient.newCall(new Request.Builder().url(mApkUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mMainHandler.post(() -> fail(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
                    save(body, apk, config);
                    mMainHandler.post(() -> finish(apk, config));
                } catch (IOException e) {
                    apk.delete();
                    mMainHandler.post(() -> fail(e));
                }
            }
        });
    }

    private void save(ResponseBody body, File apk, UpdateConfiguration config) throws IOException {
        int max = (int) body.contentLength();
        int done = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                int percent = max > 0 ? (int) (done * 100L / max) : -1;
                if (percent != lastPercent || max <= 0) {
                    lastPercent = percent;
                    int progress = done;
                    mMainHandler.post(() -> progress(max, progress, config));
                }
            }
        }
    }

    private void progress(int max, int progress, UpdateConfiguration config) {
        if (config.isShowNotification()) notify(max, progress);
        for (OnDownloadListener l : config.getOnDownloadListener()) l.downloading(max, progress);
    }

    private void finish(File apk, UpdateConfiguration config) {
        mDownloading = false;
        if (config.isEnableLog()) Log.d(TAG, "downloaded " + apk);
        NotificationManagerCompat.from(mContext).cancel(NOTIFY_ID);
        for (OnDownloadListener l : config.getOnDownloadListener()) l.done(apk);
        if (config.isJumpInstallPage()) install(apk);
    }

    private void fail(Exception e) {
        mDownloading = false;
        if (mConfiguration.isEnableLog()) Log.e(TAG, "download failed", e);
        NotificationManagerCompat.from(mContext).cancel(NOTIFY_ID);
        for (OnDownloadListener l : mConfiguration.getOnDownloadListener()) l.error(e);
    }

    private void notify(int max, int progress) {
        if (mSmallIcon == 0) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, mApkName, NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(mSmallIcon).setContentTitle(mApkName).setOngoing(true).setOnlyAlertOnce(true)
                .setProgress(Math.max(max, 0), progress, max <= 0);
        try {
            NotificationManagerCompat.from(mContext).notify(NOTIFY_ID, builder.build());
        } catch (SecurityException e) {
            Log.w(TAG, "no permission to notify", e);
        }
    }

    /** Needs a FileProvider with authority "<package>.appUpdateFileProvider" on Android 7+. */
    private void install(File apk) {
        try {
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".appUpdateFileProvider", apk)
                    : Uri.fromFile(apk);
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(intent);
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot open the installer for " + apk, e);
        }
    }
}
