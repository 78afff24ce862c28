package com.dueeeke.videoplayer.exo;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.dueeeke.videoplayer.player.AbstractPlayer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.video.VideoSize;

/**
 * Stand-in for DKPlayer's ExoMediaPlayer (not served): hands the media to ExoPlayer 2.14.2. A
 * separate audio URL is merged with the video and played through MultiTrackRenderersFactory's
 * renderers, with MultiTrackSelector choosing the tracks.
 */
public class ExoMediaPlayer extends AbstractPlayer implements Player.Listener {

    private final Context mContext;
    private SimpleExoPlayer mPlayer;
    private MediaSource mMediaSource;
    private boolean mSeparateAudio;
    private boolean mPrepared;

    public ExoMediaPlayer(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Takes a second URL for sound here; DKPlayer's setDataSource takes a path and a header map.
     */
    @Override
    public void setDataSource(String url, String audioUrl) {
        ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(mContext));
        MediaSource video = factory.createMediaSource(MediaItem.fromUri(Uri.parse(url)));
        mSeparateAudio = !TextUtils.isEmpty(audioUrl);
        mMediaSource = mSeparateAudio
                ? new MergingMediaSource(video, factory.createMediaSource(MediaItem.fromUri(Uri.parse(audioUrl))))
                : video;
    }

    @Override
    public void prepareAsync() {
        // Each prepare drops and rebuilds the player with its listener; DKPlayer builds the player
        // once in initPlayer, and its prepareAsync only sets the source and prepares.
        release();
        mPlayer = mSeparateAudio
                ? new SimpleExoPlayer.Builder(mContext, new MultiTrackRenderersFactory(mContext, null, 0, 1, 1))
                        .setTrackSelector(new MultiTrackSelector()).build()
                : new SimpleExoPlayer.Builder(mContext).build();
        mPlayer.addListener(this);
        mPlayer.setMediaSource(mMediaSource);
        mPlayer.prepare();
    }

    @Override
    public void start() {
        if (mPlayer != null) mPlayer.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        if (mPlayer != null) mPlayer.setPlayWhenReady(false);
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    @Override
    public void seekTo(long position) {
        if (mPlayer != null) mPlayer.seekTo(position);
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        long duration = mPlayer == null ? C.TIME_UNSET : mPlayer.getDuration();
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        if (mPlayer == null) return;
        if (holder == null) mPlayer.clearVideoSurface();
        else mPlayer.setVideoSurfaceHolder(holder);
    }

    @Override
    public void release() {
        if (mPlayer == null) return;
        mPlayer.removeListener(this);
        mPlayer.release();
        mPlayer = null;
        mPrepared = false;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (mPlayerEventListener == null) return;
        if (state == Player.STATE_BUFFERING && mPrepared) {
            mPlayerEventListener.onBuffering(true);
        } else if (state == Player.STATE_READY) {
            if (mPrepared) {
                mPlayerEventListener.onBuffering(false);
            } else {
                mPrepared = true;
                mPlayerEventListener.onPrepared();
            }
        } else if (state == Player.STATE_ENDED) {
            mPlayerEventListener.onCompletion();
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (mPlayerEventListener != null) mPlayerEventListener.onError();
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        if (mPlayerEventListener != null) mPlayerEventListener.onVideoSizeChanged(videoSize.width, videoSize.height);
    }
}
