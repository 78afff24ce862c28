/*
 * Track selector that pairs renderers with track groups by position instead of by matching
 * formats. For each audio, video or text renderer it fixes the first track of the group sharing
 * that renderer's index, and gives every selected renderer the default configuration. The mapped
 * track info handed back by the player in onSelectionActivated is stored and reused in the next
 * result.
 */
package com.dueeeke.videoplayer.exo

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.RendererCapabilities
import com.google.android.exoplayer2.RendererConfiguration
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.FixedTrackSelection
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectorResult

class MultiTrackSelector : TrackSelector() {

    private var currentMappedTrackInfo: MappingTrackSelector.MappedTrackInfo? =
        null

    private val TAG = "MultiTrackSelector"

    fun getCurrentMappedTrackInfo(): MappingTrackSelector.MappedTrackInfo? {
        return currentMappedTrackInfo
    }

    private fun setCurrentMappedTrackInfo(currentMappedTrackInfo: MappingTrackSelector.MappedTrackInfo?) {
        this.currentMappedTrackInfo = currentMappedTrackInfo
    }

    override fun onSelectionActivated(info: Any?) {
        setCurrentMappedTrackInfo(info as MappingTrackSelector.MappedTrackInfo?)
    }

    // Each renderer takes the first track of the track group at its own index.
    override fun selectTracks(rendererCapabilities: Array<RendererCapabilities>, trackGroups: TrackGroupArray, periodId: MediaSource.MediaPeriodId, timeline: Timeline): TrackSelectorResult {
        // One slot per renderer; slots stay null where no track is chosen.
        val rendererTrackSelections = arrayOfNulls<ExoTrackSelection>(rendererCapabilities.size)

        rendererCapabilities.forEachIndexed { index, rendererCapability ->
            when (rendererCapability.trackType) {
                C.TRACK_TYPE_AUDIO -> {
                    // Example: renderers [video, audio, audio] with two track groups give group 0
                    // to the video renderer, group 1 to the first audio renderer, and nothing to
                    // the second, since 2 > 2 fails.
                    if (trackGroups.length > index) {
                        val trackGroup = trackGroups[index]
                        rendererTrackSelections[index] = FixedTrackSelection(trackGroup, 0)
                    }
                }
                C.TRACK_TYPE_VIDEO -> {
                    val trackGroup = trackGroups[index]
                    rendererTrackSelections[index] = FixedTrackSelection(trackGroup, 0)
                }
                C.TRACK_TYPE_TEXT -> {
                    if (trackGroups.length > index) {
                        val trackGroup = trackGroups[index]
                        rendererTrackSelections[index] = FixedTrackSelection(trackGroup, 0)
                    }
                }
            }
        }

        // A configuration is set exactly where a track selection exists, so the two arrays line up
        // index by index.
        val rendererConfigurations = arrayOfNulls<RendererConfiguration>(rendererCapabilities.size)
        for (i in rendererCapabilities.indices) {
            rendererConfigurations[i] = if (rendererTrackSelections[i] != null) RendererConfiguration.DEFAULT else null
        }

        // The result carries whatever mapped track info was last activated, which is null until
        // the player first calls onSelectionActivated.
        return TrackSelectorResult(rendererConfigurations as Array<RendererConfiguration>, rendererTrackSelections as Array<ExoTrackSelection>, getCurrentMappedTrackInfo())
    }

}
