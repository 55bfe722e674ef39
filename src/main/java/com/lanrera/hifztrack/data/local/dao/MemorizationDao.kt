/*
 * Declares Room queries for daily goals looked up by a date string, a timestamp-ordered history
 * log, and per-ayah bookmarks. List reads return Flows that emit again on table changes. Writes
 * and point lookups are one-shot suspend calls.
 */
package com.lanrera.hifztrack.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lanrera.hifztrack.data.local.entity.BookmarkEntity
import com.lanrera.hifztrack.data.local.entity.DailyGoalEntity
import com.lanrera.hifztrack.data.local.entity.MemorizationHistoryEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface MemorizationDao {
    /**
     * The date is matched as exact text, so every caller must format it the same way; returns null
     * when no goal row exists for it.
     */
    @Query("SELECT * FROM daily_goals WHERE date = :date")
    suspend fun getDailyGoal(date: String): DailyGoalEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateDailyGoal(goal: DailyGoalEntity)

    /**
     * Newest entries come first.
     */
    @Query("SELECT * FROM memorization_history ORDER BY timestamp DESC")
    fun getAllHistory(): Flow<List<MemorizationHistoryEntity>>

    /**
     * With no conflict strategy Room uses ABORT, so a conflicting insert throws.
     */
    @Insert
    suspend fun insertHistory(entry: MemorizationHistoryEntity)

    @Delete
    suspend fun deleteHistory(entry: MemorizationHistoryEntity)

    @Query("SELECT * FROM bookmarks ORDER BY createdAt DESC")
    fun getAllBookmarks(): Flow<List<BookmarkEntity>>

    /**
     * EXISTS yields 0 or 1, which Room maps to a Boolean.
     */
    @Query("SELECT EXISTS (SELECT 1 FROM bookmarks WHERE surahNumber = :surahNumber AND ayahNumber = :ayahNumber)")
    suspend fun isBookmarked(surahNumber: Int, ayahNumber: Int): Boolean

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBookmark(bookmark: BookmarkEntity)

    /**
     * Deletes by surah and ayah numbers rather than by entity, so every bookmark row for that ayah
     * is removed.
     */
    @Query("DELETE FROM bookmarks WHERE surahNumber = :surahNumber AND ayahNumber = :ayahNumber")
    suspend fun removeBookmark(surahNumber: Int, ayahNumber: Int)
}
