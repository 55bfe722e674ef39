/*
 * One ayah queued for playback, with its Arabic text and an audio URL that may be null.
 */
package com.lanrera.hifztrack.core.audio

data class QueueAyahItem(
    val surahNumber: Int,
    val ayahNumber: Int,
    val globalAyahNumber: Int,
    val arabicText: String,
    val remoteUrl: String?
)
