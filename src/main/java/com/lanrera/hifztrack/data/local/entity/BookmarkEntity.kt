/*
 * Room row for a bookmarked ayah, grouped by a named collection.
 */
package com.lanrera.hifztrack.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The id defaults to zero so Room generates it on insert.
 */
@Entity(tableName = "bookmarks")
data class BookmarkEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val surahNumber: Int,
    val ayahNumber: Int,
    val collectionName: String = "সাধারণ", // Default folder name
    val note: String = "",
    val createdAt: Long = System.currentTimeMillis()
)
