package com.king.zxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for zxing-lite 1.x's CaptureHelper (not served): shows the back camera's preview on the
 * SurfaceView, decodes preview frames (the square the ViewfinderView draws, or the whole frame)
 * with the served zxing core's MultiFormatReader on a background thread, and hands the text to
 * the OnCaptureCallback on the main thread. The torch view appears when the camera has a torch and
 * switches it; two fingers zoom. Without a camera nothing is scanned.
 */
public class CaptureHelper implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "CaptureHelper";
    /** The extra holding the text when the screen finishes with a result. */
    private static final String SCAN_RESULT = "SCAN_RESULT";

    private final Activity mActivity;
    private final SurfaceHolder mSurfaceHolder;
    private final View mTorchView;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader mReader = new MultiFormatReader();
    private HandlerThread mDecodeThread;
    private Handler mDecodeHandler;
    private Camera mCamera;
    private int mPreviewWidth;
    private int mPreviewHeight;
    private boolean mHasSurface;
    private boolean mResumed;
    private boolean mTorchOn;
    private float mOldDistance;
    private boolean mPlayBeep;
    private boolean mVibrate;
    private boolean mFullScreenScan;
    private boolean mSupportVerticalCode;
    private boolean mContinuousScan;
    private OnCaptureCallback mOnCaptureCallback;

    public CaptureHelper(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView, View ivTorch) {
        mActivity = activity;
        mSurfaceHolder = surfaceView.getHolder();
        mTorchView = ivTorch;
    }

    public void onCreate() {
        mDecodeThread = new HandlerThread("zxing-decode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper());
        mSurfaceHolder.addCallback(this);
        if (mTorchView != null) mTorchView.setOnClickListener(v -> setTorch(!mTorchOn));
    }

    public void onResume() {
        mResumed = true;
        if (mHasSurface) openCamera();
    }

    public void onPause() {
        mResumed = false;
        closeCamera();
    }

    public void onDestroy() {
        mSurfaceHolder.removeCallback(this);
        if (mDecodeThread != null) mDecodeThread.quit();
    }

    /** Two fingers moving apart or together zoom in or out; true when the event was used so. */
    public boolean onTouchEvent(MotionEvent event) {
        if (mCamera == null || event == null || event.getPointerCount() < 2) return false;
        float distance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            mOldDistance = distance;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(distance - mOldDistance) > 6) {
            Camera.Parameters params = mCamera.getParameters();
            if (params.isZoomSupported()) {
                int zoom = params.getZoom() + (distance > mOldDistance ? 1 : -1);
                params.setZoom(Math.max(0, Math.min(params.getMaxZoom(), zoom)));
                mCamera.setParameters(params);
            }
            mOldDistance = distance;
        }
        return true;
    }

    public CaptureHelper playBeep(boolean playBeep) {
        mPlayBeep = playBeep;
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        mVibrate = vibrate;
        return this;
    }

    public CaptureHelper fullScreenScan(boolean fullScreenScan) {
        mFullScreenScan = fullScreenScan;
        return this;
    }

    /** Also tries each frame turned a quarter, for bar codes held upright. */
    public CaptureHelper supportVerticalCode(boolean supportVerticalCode) {
        mSupportVerticalCode = supportVerticalCode;
        return this;
    }

    /** Keeps scanning after a result instead of stopping. */
    public CaptureHelper continuousScan(boolean continuousScan) {
        mContinuousScan = continuousScan;
        return this;
    }

    public CaptureHelper setOnCaptureCallback(OnCaptureCallback callback) {
        mOnCaptureCallback = callback;
        return this;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        if (mResumed) openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
        closeCamera();
    }

    private void openCamera() {
        if (mCamera != null || Camera.getNumberOfCameras() == 0) return;
        try {
            int cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
            }
            Camera.getCameraInfo(cameraId, info);
            mCamera = Camera.open(cameraId);
            int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation() * 90;
            mCamera.setDisplayOrientation((info.orientation - rotation + 360) % 360);
            Camera.Parameters params = mCamera.getParameters();
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(params);
            }
            Camera.Size size = mCamera.getParameters().getPreviewSize();
            mPreviewWidth = size.width;
            mPreviewHeight = size.height;
            List<String> flashModes = params.getSupportedFlashModes();
            if (mTorchView != null) {
                boolean hasTorch = flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);
                mTorchView.setVisibility(hasTorch ? View.VISIBLE : View.INVISIBLE);
            }
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();
            requestFrame();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot open the camera", e);
            closeCamera();
        }
    }

    private void closeCamera() {
        if (mCamera == null) return;
        mCamera.setOneShotPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
        mTorchOn = false;
        if (mTorchView != null) mTorchView.setSelected(false);
    }

    private void setTorch(boolean on) {
        if (mCamera == null) return;
        Camera.Parameters params = mCamera.getParameters();
        params.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(params);
        mTorchOn = on;
        mTorchView.setSelected(on);
    }

    private void requestFrame() {
        if (mCamera != null) mCamera.setOneShotPreviewCallback(this);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        int width = mPreviewWidth;
        int height = mPreviewHeight;
        if (data == null || mDecodeHandler == null) return;
        mDecodeHandler.post(() -> {
            Result result = decode(data, width, height);
            if (result == null && mSupportVerticalCode) result = decode(rotate(data, width, height), height, width);
            String text = result == null ? null : result.getText();
            mMainHandler.post(() -> {
                if (text == null) requestFrame();
                else onDecoded(text);
            });
        });
    }

    /** Runs on the decode thread: the luminance (Y) plane of an NV21 frame. */
    private Result decode(byte[] data, int width, int height) {
        int side = mFullScreenScan ? 0 : (int) (Math.min(width, height) * ViewfinderView.FRAME_RATIO);
        PlanarYUVLuminanceSource source = mFullScreenScan
                ? new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
                : new PlanarYUVLuminanceSource(data, width, height, (width - side) / 2, (height - side) / 2, side, side, false);
        try {
            return mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            mReader.reset();
        }
    }

    private static byte[] rotate(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) rotated[x * height + height - 1 - y] = data[y * width + x];
        }
        return rotated;
    }

    private void onDecoded(String text) {
        if (mCamera == null) return;
        if (mPlayBeep) beep();
        if (mVibrate) vibrateOnce();
        boolean handled = mOnCaptureCallback != null && mOnCaptureCallback.onResultCallback(text);
        if (mContinuousScan) {
            requestFrame();
        } else if (!handled) {
            mActivity.setResult(Activity.RESULT_OK, new Intent().putExtra(SCAN_RESULT, text));
            mActivity.finish();
        }
    }

    /**
     * Sounds a generated tone at volume 80 for 150 ms, where zxing-lite plays its bundled beep
     * sound through its BeepManager; the generator is released 300 ms later, after the tone has
     * ended.
     */
    private void beep() {
        try {
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            mMainHandler.postDelayed(tone::release, 300);
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot beep", e);
        }
    }

    private void vibrateOnce() {
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        try {
            if (vibrator != null) vibrator.vibrate(200);
        } catch (SecurityException e) {
            Log.w(TAG, "cannot vibrate", e);
        }
    }
}
