/*
 * Reciter record pairing an id with Bangla and English display names.
 */
package com.lanrera.hifztrack.core.audio

data class QariInfo(
    val id: String,
    val banglaName: String,
    val englishName: String
)
