package com.lanrera.hifztrack.data.local

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import com.lanrera.hifztrack.data.local.dao.AyahDao
import com.lanrera.hifztrack.data.local.dao.MemorizationDao
import com.lanrera.hifztrack.data.local.dao.SurahDao
import com.lanrera.hifztrack.data.model.SurahCatalog

/**
 * The app's Room database; Room.databaseBuilder finds the hand-kept QuranDatabase_Impl by name.
 */
abstract class QuranDatabase : RoomDatabase() {
    abstract fun surahDao(): SurahDao
    abstract fun ayahDao(): AyahDao
    abstract fun memorizationDao(): MemorizationDao

    companion object {
        @Volatile
        private var INSTANCE: QuranDatabase? = null

        /**
         * One database for the whole process.
         */
        fun getInstance(context: Context): QuranDatabase =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(context.applicationContext, QuranDatabase::class.java, "quran_hifz.db")
                    .addCallback(SeedSurahsCallback)
                    .build()
                    .also { INSTANCE = it }
            }
    }

    /**
     * Fills the surahs table from SurahCatalog when the database file is first created.
     */
    private object SeedSurahsCallback : RoomDatabase.Callback() {
        override fun onCreate(connection: SQLiteConnection) {
            val sql = "INSERT OR REPLACE INTO surahs (number, banglaName, arabicName, englishName, meaningBn, totalAyahs, totalRukus, revelationType, juzNumber, isDownloaded, lastAccessedTimestamp) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, 0, 0)"
            connection.prepare(sql).use { stmt ->
                for (surah in SurahCatalog.allSurahs) {
                    stmt.bindLong(1, surah.number.toLong())
                    stmt.bindText(2, surah.banglaName)
                    stmt.bindText(3, surah.arabicName)
                    stmt.bindText(4, surah.englishName)
                    stmt.bindText(5, surah.meaningBn)
                    stmt.bindLong(6, surah.totalAyahs.toLong())
                    stmt.bindLong(7, surah.totalRukus.toLong())
                    stmt.bindText(8, surah.revelationType)
                    stmt.bindLong(9, surah.juzNumber.toLong())
                    stmt.step()
                    stmt.reset()
                }
            }
        }
    }
}
