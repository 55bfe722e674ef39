package com.lanrera.hifztrack.data.remote

/**
 * Edition metadata (language, name, type).
 */
data class EditionMeta(
    val identifier: String,
    val language: String,
    val name: String,
    val englishName: String,
    val type: String
)
