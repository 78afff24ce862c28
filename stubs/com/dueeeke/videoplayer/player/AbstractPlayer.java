package com.dueeeke.videoplayer.player;

import android.view.SurfaceHolder;

/**
 * Stand-in for DKPlayer's AbstractPlayer (not served): the player a VideoView drives, and the
 * events it reports back.
 */
public abstract class AbstractPlayer {

    public interface PlayerEventListener {
        void onPrepared();

        /**
         * Buffering has its own call here; DKPlayer's listener reports it through onInfo instead.
         */
        void onBuffering(boolean buffering);

        void onCompletion();

        void onError();

        void onVideoSizeChanged(int width, int height);
    }

    protected PlayerEventListener mPlayerEventListener;

    public void setPlayerEventListener(PlayerEventListener listener) {
        mPlayerEventListener = listener;
    }

    /** audioUrl may be null: then the media at url carries its own sound. */
    public abstract void setDataSource(String url, String audioUrl);

    public abstract void prepareAsync();

    public abstract void start();

    public abstract void pause();

    public abstract boolean isPlaying();

    public abstract void seekTo(long position);

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    /** null detaches the picture; playback (and sound) goes on. */
    public abstract void setDisplay(SurfaceHolder holder);

    public abstract void release();
}
