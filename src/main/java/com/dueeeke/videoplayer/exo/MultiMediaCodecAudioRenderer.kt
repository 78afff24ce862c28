/*
 * Audio renderer that decodes through MediaCodec into its own DefaultAudioSink, built from the
 * given capabilities and processors, and that exposes a playback clock only when constructed as
 * the main renderer. Several instances can run side by side, with just one of them timing
 * playback.
 */
package com.dueeeke.videoplayer.exo

import android.content.Context
import android.os.Handler
import com.google.android.exoplayer2.audio.AudioCapabilities
import com.google.android.exoplayer2.audio.AudioProcessor
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import com.google.android.exoplayer2.util.MediaClock

class MultiMediaCodecAudioRenderer : MediaCodecAudioRenderer {

    /**
     * Fixed at construction; decides whether getMediaClock hands out the parent's clock.
     */
    private val m_mainClock : Boolean
    constructor(mainClock: Boolean, context: Context, mediaCodecSelector: MediaCodecSelector, enableDecoderFallback: Boolean, eventHandler: Handler?, eventListener: AudioRendererEventListener?, audioCapabilities: AudioCapabilities?, vararg audioProcessors: AudioProcessor) : super(context, mediaCodecSelector, enableDecoderFallback, eventHandler, eventListener, DefaultAudioSink(audioCapabilities, audioProcessors)) {
        m_mainClock = mainClock
    }

    // Only the main renderer provides the playback clock; the others follow it.
    override fun getMediaClock(): MediaClock? {
        return if (m_mainClock){
            super.getMediaClock()
        }else
            null
    }

}
