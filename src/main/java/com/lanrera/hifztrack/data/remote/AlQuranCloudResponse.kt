package com.lanrera.hifztrack.data.remote

/**
 * Root response object from Al-Quran Cloud API.
 */
data class AlQuranCloudResponse(
    val code: Int,
    val status: String,
    val data: List<SurahEditionData>
)
