/*
 * Room row for one ayah, pairing its text and placement with memorization progress and audio
 * locations.
 */
package com.lanrera.hifztrack.data.local.entity

import androidx.room.Entity

/**
 * Surah number plus in-surah ayah number form the composite key, so each pair is stored once.
 */
@Entity(
    tableName = "ayahs",
    primaryKeys = ["surahNumber", "ayahNumberInSurah"]
)
data class AyahEntity(
    val surahNumber: Int,
    val ayahNumberInSurah: Int,
    val globalAyahNumber: Int,
    val arabicText: String,
    val banglaTranslation: String,
    val juzNumber: Int,
    val rukuNumber: Int,
    val sajda: Boolean = false,
    
    // Memorization specific columns
    val memorizationStatus: String = "NOT_STARTED",
    val hifzCategory: String = "SABAQ",
    val repeatCount: Int = 0,
    val audioLocalPath: String? = null,
    val audioRemoteUrl: String? = null
)
