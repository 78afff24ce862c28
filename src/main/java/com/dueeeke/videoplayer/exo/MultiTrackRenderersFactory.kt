package com.dueeeke.videoplayer.exo

import android.content.Context
import android.os.Handler
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Renderer
import com.google.android.exoplayer2.audio.AudioCapabilities
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.audio.AudioSink
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector

/**
 * m_audioTrackCnt sets how many audio renderers are built; with 0 no audio renderer is added.
 */
class MultiTrackRenderersFactory constructor(context: Context, drmSessionManager : DrmSessionManager? = null, allowedVideoJoiningTimeMs: Int = 0, private val m_videoTrackCnt: Int = 1, private val m_audioTrackCnt: Int = 1) : DefaultRenderersFactory(context) {

    /**
     * Whatever mode is requested, extension renderers stay off, so only MediaCodec renderers are
     * built.
     */
    override fun setExtensionRendererMode(extensionRendererMode: Int): DefaultRenderersFactory {
        return super.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF)
    }

    // One audio renderer per audio track; only the first one drives the clock.
    override fun buildAudioRenderers(context: Context, extensionRendererMode: Int, mediaCodecSelector: MediaCodecSelector, enableDecoderFallback: Boolean, audioSink: AudioSink, eventHandler: Handler, eventListener: AudioRendererEventListener, out: ArrayList<Renderer>) {
        // Index 0 gets the main clock, so exactly one renderer drives playback when the count is
        // at least 1.
        for (i in 0 until m_audioTrackCnt) {
            // Each renderer builds its own audio sink, so the given one is not used.
            // Uses MediaCodecSelector.DEFAULT with decoder fallback enabled rather than the
            // selector argument.
            out.add(MultiMediaCodecAudioRenderer(i == 0, context, MediaCodecSelector.DEFAULT, true, eventHandler, eventListener, AudioCapabilities.getCapabilities(context)))
        }
    }

}
