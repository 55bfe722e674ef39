/*
 * Room row logging one study session over an ayah range within a surah.
 */
package com.lanrera.hifztrack.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Id defaults to zero so Room generates it.
 */
@Entity(tableName = "memorization_history")
data class MemorizationHistoryEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val timestamp: Long,
    val surahNumber: Int,
    val startAyah: Int,
    val endAyah: Int,
    val sessionType: String,
    val durationMinutes: Int,
    val notes: String = ""
)
