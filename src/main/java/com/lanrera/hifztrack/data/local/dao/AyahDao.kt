/*
 * Declares Room queries over the ayahs table, keyed by surahNumber plus ayahNumber. They read
 * ayahs by surah, change memorization status and hifzCategory, and count memorized or active
 * ayahs. Flow-returning queries emit again whenever the table changes, while the suspend variants
 * read or write once. Status and category columns are compared as plain strings such as
 * 'IN_PROGRESS' and 'MEMORIZED'.
 */
package com.lanrera.hifztrack.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lanrera.hifztrack.data.local.entity.AyahEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface AyahDao {
    /**
     * Emits a new list sorted by ayahNumber each time the ayahs table changes; getAyahsBySurahSync
     * runs the same SQL once and returns.
     */
    @Query("SELECT * FROM ayahs WHERE surahNumber = :surahNumber ORDER BY ayahNumber ASC")
    fun getAyahsBySurah(surahNumber: Int): Flow<List<AyahEntity>>

    @Query("SELECT * FROM ayahs WHERE surahNumber = :surahNumber ORDER BY ayahNumber ASC")
    suspend fun getAyahsBySurahSync(surahNumber: Int): List<AyahEntity>

    /**
     * Returns null when no row matches the surahNumber and ayahNumber pair.
     */
    @Query("SELECT * FROM ayahs WHERE surahNumber = :surahNumber AND ayahNumber = :ayahNumber")
    suspend fun getAyah(surahNumber: Int, ayahNumber: Int): AyahEntity?

    @Query("SELECT * FROM ayahs WHERE memorizationStatus = 'IN_PROGRESS' OR memorizationStatus = 'MEMORIZED'")
    fun getAllTrackedAyahs(): Flow<List<AyahEntity>>

    /**
     * The status string is written as given, and a pair with no row updates nothing without
     * raising an error.
     */
    @Query("UPDATE ayahs SET memorizationStatus = :status WHERE surahNumber = :surahNumber AND ayahNumber = :ayahNumber")
    suspend fun updateMemorizationStatus(surahNumber: Int, ayahNumber: Int, status: String)

    // Bangla: ayah range-er memorization status o hifzCategory ekshathe bulk update
    // English: bulk update of memorization status and hifzCategory across an ayah range
    @Query("UPDATE ayahs SET memorizationStatus = :status, hifzCategory = :category WHERE surahNumber = :surahNumber AND ayahNumber BETWEEN :fromAyah AND :toAyah")
    suspend fun updateRangeStatusAndCategory(surahNumber: Int, fromAyah: Int, toAyah: Int, status: String, category: String)

    // Bangla: ekti ayah-er hifzCategory update
    // English: hifzCategory update for a single ayah
    @Query("UPDATE ayahs SET hifzCategory = :category WHERE surahNumber = :surahNumber AND ayahNumber = :ayahNumber")
    suspend fun updateHifzCategory(surahNumber: Int, ayahNumber: Int, category: String)

    /**
     * A row that conflicts on a key or unique constraint is replaced by the new entity's values,
     * status and category included.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAyahs(ayahs: List<AyahEntity>)

    /**
     * Counts across all surahs, and IN_PROGRESS rows are left out.
     */
    @Query("SELECT COUNT(*) FROM ayahs WHERE memorizationStatus = 'MEMORIZED'")
    fun getMemorizedAyahCount(): Flow<Int>

    /**
     * Emits 0 for a surah that has no MEMORIZED rows.
     */
    @Query("SELECT COUNT(*) FROM ayahs WHERE surahNumber = :surahNumber AND memorizationStatus = 'MEMORIZED'")
    fun getMemorizedCountInSurah(surahNumber: Int): Flow<Int>

    // Current/ACTIVE hifz ayah — IN_PROGRESS status + Adha/Niche/Fi Onor category
    // Other categories are excluded
    @Query("SELECT COUNT(*) FROM ayahs WHERE memorizationStatus = 'IN_PROGRESS' AND hifzCategory IN ('ADHA_HIFZ_HOCCHE', 'NICHE_HIFZ_HOCCHE', 'FI_ONOR_HIFZ_HOCCHE')")
    fun getActiveHifzAyahCount(): Flow<Int>
}
