package com.lanrera.hifztrack.data.remote

/**
 * Surah data for a single edition.
 */
data class SurahEditionData(
    val number: Int,
    val name: String,
    val englishName: String,
    val ayahs: List<RemoteAyah>,
    val edition: EditionMeta
)
