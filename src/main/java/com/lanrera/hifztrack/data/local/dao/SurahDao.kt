package com.lanrera.hifztrack.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.lanrera.hifztrack.data.local.entity.SurahEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SurahDao {
    // Bangla: updateDownloadStatus query — surah-er isDownloaded flag set করে
    // English: SQL query to update download status — sets the surah's isDownloaded flag
    @Query("UPDATE surahs SET isDownloaded = :isDownloaded WHERE number = :surahNumber")
    suspend fun updateDownloadStatus(surahNumber: Int, isDownloaded: Boolean)
    
    /**
     * Ordered by number so the list follows surah order, and it re-emits after any write to
     * surahs, including updateDownloadStatus.
     */
    @Query("SELECT * FROM surahs ORDER BY number ASC")
    fun getAllSurahs(): Flow<List<SurahEntity>>

    @Query("SELECT * FROM surahs WHERE number = :surahNumber")
    suspend fun getSurahByNumber(surahNumber: Int): SurahEntity?

    @Update
    suspend fun updateSurah(surah: SurahEntity)

    /**
     * A row with the same key is replaced whole, resetting isDownloaded and lastAccessedTimestamp
     * to the incoming values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSurahs(surahs: List<SurahEntity>)
}
