/*
 * Holds one surah's descriptive fields plus local state: isDownloaded starts false and
 * lastAccessedTimestamp starts at 0L until set.
 */
package com.lanrera.hifztrack.data.local.entity

data class SurahEntity(
    val number: Int,
    val banglaName: String,
    val arabicName: String,
    val englishName: String,
    val meaningBn: String,
    val totalAyahs: Int,
    val totalRukus: Int,
    val revelationType: String,
    val juzNumber: Int,
    val isDownloaded: Boolean = false,
    val lastAccessedTimestamp: Long = 0L
)
