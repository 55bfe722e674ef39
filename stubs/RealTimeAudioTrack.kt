/*
 * Stand-in audio output for tests under Robolectric. The speaker is a device; Robolectric's stock
 * ShadowAudioTrack counts audio as played the moment it is written, so a clip "ends" at once. This
 * shadow plays written PCM frames at the track's sample rate on the looper clock, takes only what
 * fits in the track's buffer, and stops the clock while paused, so the player's position advances as
 * it would on a device. Give it with @Config(shadows = [RealTimeAudioTrack::class]).
 */
package com.lanrera.hifztrack.stubs

import android.media.AudioTrack
import android.os.SystemClock
import java.nio.ByteBuffer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack

@Implements(AudioTrack::class)
class RealTimeAudioTrack : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack

    private var framesWritten = 0L
    private var framesPlayedBeforeStart = 0L
    private var playingSince = -1L

    private fun framesPlayed(): Long {
        val running = if (playingSince < 0) 0 else (SystemClock.uptimeMillis() - playingSince) * track.sampleRate / 1000
        return minOf(framesWritten, framesPlayedBeforeStart + running)
    }

    private fun accept(sizeInBytes: Int): Int {
        val frameSize = track.channelCount * 2
        val room = track.bufferSizeInFrames - (framesWritten - framesPlayed())
        val frames = minOf(sizeInBytes / frameSize.toLong(), room).coerceAtLeast(0)
        framesWritten += frames
        return (frames * frameSize).toInt()
    }

    @Implementation
    public override fun getPlaybackHeadPosition(): Int = framesPlayed().toInt()

    @Implementation
    public override fun native_write_byte(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, format: Int, isBlocking: Boolean): Int =
        accept(sizeInBytes)

    @Implementation
    public override fun native_write_native_bytes(audioData: ByteBuffer, positionInBytes: Int, sizeInBytes: Int, format: Int, blocking: Boolean): Int =
        accept(sizeInBytes)

    @Implementation
    public override fun play() {
        super.play()
        if (playingSince < 0) playingSince = SystemClock.uptimeMillis()
    }

    @Implementation
    protected fun native_pause() {
        framesPlayedBeforeStart = framesPlayed()
        playingSince = -1
    }

    @Implementation
    public override fun flush() {
        super.flush()
        framesWritten = 0
        framesPlayedBeforeStart = 0
        if (playingSince >= 0) playingSince = SystemClock.uptimeMillis()
    }
}
