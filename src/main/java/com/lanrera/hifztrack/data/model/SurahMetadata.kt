/*
 * Carries the same descriptive surah fields as SurahEntity, without the download flag or access
 * timestamp.
 */
package com.lanrera.hifztrack.data.model

data class SurahMetadata(
    val number: Int,
    val banglaName: String,
    val arabicName: String,
    val englishName: String,
    val meaningBn: String,
    val totalAyahs: Int,
    val totalRukus: Int,
    val revelationType: String,
    val juzNumber: Int
)
