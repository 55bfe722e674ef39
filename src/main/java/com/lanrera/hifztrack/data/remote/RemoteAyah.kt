package com.lanrera.hifztrack.data.remote

/**
 * Remote ayah data — mapped directly from Al-Quran Cloud API JSON.
 */
data class RemoteAyah(
    val number: Int,          // Global ayah number across Quran (1-6236)
    val text: String,         // Ayah text in this edition
    val numberInSurah: Int,   // Ayah number within the surah
    val juz: Int,             // Juz number
    val ruku: Int,            // Ruku number
    val audio: String? = null // Audio URL (ar.alafasy)
)
