/*
 * Room row of one day's target and completed ayah counts per review type.
 */
package com.lanrera.hifztrack.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Keyed by date string, so one row per day.
 */
@Entity(tableName = "daily_goals")
data class DailyGoalEntity(
    @PrimaryKey val date: String, // Day the goals apply to
    val targetNewAyahs: Int = 5,
    val completedNewAyahs: Int = 0,
    val targetSabaqiAyahs: Int = 10,
    val completedSabaqiAyahs: Int = 0,
    val targetManzilAyahs: Int = 20,
    val completedManzilAyahs: Int = 0
)
