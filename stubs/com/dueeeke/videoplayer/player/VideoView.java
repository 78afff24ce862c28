package com.dueeeke.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.StandardVideoController;

/**
 * Stand-in for DKPlayer's VideoView (not served): a FrameLayout that plays a URL (with an optional
 * separate audio URL) through the player that VideoViewManager's config makes, on a SurfaceView
 * kept at the video's aspect ratio, under a StandardVideoController. Full screen moves the player
 * into the window's decor view.
 */
public class VideoView<P extends AbstractPlayer> extends FrameLayout implements AbstractPlayer.PlayerEventListener {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;

    private static final String TAG = "VideoView";

    protected P mMediaPlayer;
    private final FrameLayout mPlayerContainer;
    private SurfaceView mSurfaceView;
    private StandardVideoController mVideoController;
    private String mUrl;
    private String mAudioUrl;
    private int mCurrentPlayState = STATE_IDLE;
    private boolean mPrepared;
    private boolean mVideoPaused;
    private boolean mIsFullScreen;
    private int mVideoWidth;
    private int mVideoHeight;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlayerContainer = new FrameLayout(context);
        mPlayerContainer.setBackgroundColor(Color.BLACK);
        addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setAudioUrl(String audioUrl) {
        mAudioUrl = audioUrl;
    }

    public void setVideoController(StandardVideoController controller) {
        if (mVideoController != null) mPlayerContainer.removeView(mVideoController);
        mVideoController = controller;
        if (controller == null) return;
        controller.setMediaPlayer(this);
        mPlayerContainer.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.setPlayState(mCurrentPlayState);
    }

    /** Starts from the URL when idle, ended or failed; otherwise goes on playing. */
    public void start() {
        // Unlike DKPlayer's VideoView, starting here asks for no audio focus and does not keep the
        // screen on while the video plays.
        if (mMediaPlayer == null || mCurrentPlayState == STATE_IDLE || mCurrentPlayState == STATE_ERROR
                || mCurrentPlayState == STATE_PLAYBACK_COMPLETED) {
            startPlay();
        } else {
            resume();
        }
    }

    @SuppressWarnings("unchecked")
    private void startPlay() {
        if (TextUtils.isEmpty(mUrl)) return;
        releasePlayer();
        mMediaPlayer = (P) VideoViewManager.getConfig().mPlayerFactory.createPlayer(getContext());
        mMediaPlayer.setPlayerEventListener(this);
        addSurface();
        mMediaPlayer.setDataSource(mUrl, mAudioUrl);
        mMediaPlayer.prepareAsync();
        if (!mVideoPaused) mMediaPlayer.setDisplay(mSurfaceView.getHolder());
        mMediaPlayer.start();
        setPlayState(STATE_PREPARING);
    }

    private void addSurface() {
        mSurfaceView = new SurfaceView(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int height = MeasureSpec.getSize(heightMeasureSpec);
                if (mVideoWidth > 0 && mVideoHeight > 0) {
                    if ((long) mVideoWidth * height > (long) width * mVideoHeight) {
                        height = width * mVideoHeight / mVideoWidth;
                    } else {
                        width = height * mVideoWidth / mVideoHeight;
                    }
                }
                setMeasuredDimension(width, height);
            }
        };
        mSurfaceView.setVisibility(mVideoPaused ? INVISIBLE : VISIBLE);
        mPlayerContainer.addView(mSurfaceView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void pause() {
        if (mMediaPlayer == null || mCurrentPlayState == STATE_IDLE || mCurrentPlayState == STATE_ERROR
                || mCurrentPlayState == STATE_PLAYBACK_COMPLETED || mCurrentPlayState == STATE_PAUSED) return;
        mMediaPlayer.pause();
        setPlayState(STATE_PAUSED);
    }

    public void resume() {
        if (mMediaPlayer == null || mCurrentPlayState != STATE_PAUSED) return;
        mMediaPlayer.start();
        setPlayState(mPrepared ? STATE_PLAYING : STATE_PREPARING);
    }

    /** Takes the picture off the screen; the sound goes on. */
    public void pauseVideo() {
        mVideoPaused = true;
        if (mMediaPlayer != null) mMediaPlayer.setDisplay(null);
        if (mSurfaceView != null) mSurfaceView.setVisibility(INVISIBLE);
    }

    public void resumeVideo() {
        mVideoPaused = false;
        if (mSurfaceView == null) return;
        mSurfaceView.setVisibility(VISIBLE);
        if (mMediaPlayer != null) mMediaPlayer.setDisplay(mSurfaceView.getHolder());
    }

    public void replay() {
        startPlay();
    }

    public void togglePlay() {
        if (isPlaying()) pause();
        else start();
    }

    public void release() {
        releasePlayer();
        setPlayState(STATE_IDLE);
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mSurfaceView != null) {
            mPlayerContainer.removeView(mSurfaceView);
            mSurfaceView = null;
        }
        mPrepared = false;
        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mCurrentPlayState == STATE_PLAYING;
    }

    public long getDuration() {
        return mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(long position) {
        if (mPrepared) mMediaPlayer.seekTo(position);
    }

    /** Leaves full screen if it is on; true when the back press was used for that. */
    public boolean onBackPressed() {
        if (!mIsFullScreen) return false;
        stopFullScreen();
        return true;
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    public void toggleFullScreen() {
        if (mIsFullScreen) stopFullScreen();
        else startFullScreen();
    }

    public void startFullScreen() {
        Activity activity = findActivity(getContext());
        if (mIsFullScreen || activity == null) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        removeView(mPlayerContainer);
        decor.addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        mIsFullScreen = true;
        if (mVideoController != null) mVideoController.onScreenChanged(true);
    }

    public void stopFullScreen() {
        Activity activity = findActivity(getContext());
        if (!mIsFullScreen || activity == null) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.removeView(mPlayerContainer);
        addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        mIsFullScreen = false;
        if (mVideoController != null) mVideoController.onScreenChanged(false);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void setPlayState(int state) {
        mCurrentPlayState = state;
        if (VideoViewManager.getConfig().mIsEnableLog) Log.d(TAG, "play state " + state);
        if (mVideoController != null) mVideoController.setPlayState(state);
    }

    @Override
    public void onPrepared() {
        mPrepared = true;
        if (mCurrentPlayState == STATE_PAUSED) return;
        setPlayState(STATE_PREPARED);
        setPlayState(STATE_PLAYING);
    }

    @Override
    public void onBuffering(boolean buffering) {
        if (mCurrentPlayState == STATE_PAUSED) return;
        setPlayState(buffering ? STATE_BUFFERING : STATE_PLAYING);
    }

    @Override
    public void onCompletion() {
        setPlayState(STATE_PLAYBACK_COMPLETED);
    }

    @Override
    public void onError() {
        setPlayState(STATE_ERROR);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        if (mSurfaceView != null) mSurfaceView.requestLayout();
    }
}
