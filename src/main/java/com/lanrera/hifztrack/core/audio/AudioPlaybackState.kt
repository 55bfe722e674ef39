/*
 * Immutable snapshot of audio playback: the current surah, ayah and word, repeat progress at both
 * ayah and range level, and the user's playback settings such as speed, pauses and reciter.
 */
package com.lanrera.hifztrack.core.audio

/**
 * Ayah repeat counting starts at 1, but range counting starts at 0, and the word index defaults to
 * -1, below any valid list index.
 */
data class AudioPlaybackState(
    val isPlaying: Boolean = false,
    val currentSurah: Int = 0,
    val currentAyah: Int = 0,
    val currentWordIndex: Int = -1,
    val currentRepeatIteration: Int = 1,
    val targetRepeatCount: Int = 1,

    // ── Range-level repeat (per-range) ─────────────────────────────────────
    val currentRangeIteration: Int = 0,
    val targetRangeRepeatCount: Int = 1,
    val isInRangeConsolidationPhase: Boolean = false,

    val playbackSpeed: Float = 1.0f,
    val pauseBetweenAyahsSeconds: Int = 0,
    val autoAdvanceNextAyah: Boolean = true,
    val wordHighlightEnabled: Boolean = true,
    val selectedQariId: String = "ar.alafasy",
    val isDownloadingAudio: Boolean = false
)
