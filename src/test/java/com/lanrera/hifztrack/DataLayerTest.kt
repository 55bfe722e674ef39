/*
 * Checks QuranRepository and the Room DAOs against the real QuranDatabase under Robolectric. Each
 * test starts from freshApp(), takes the database singleton and wraps it in a new repository. Some
 * checks go through repository methods and then read the tables straight from the DAOs, so both
 * layers must agree. The tests cover catalog seeding, range saves with and without downloaded
 * text, status counters, and history, bookmark and daily-goal queries.
 */
package com.lanrera.hifztrack

import androidx.test.core.app.ApplicationProvider
import com.lanrera.hifztrack.data.local.QuranDatabase
import com.lanrera.hifztrack.data.local.entity.BookmarkEntity
import com.lanrera.hifztrack.data.local.entity.DailyGoalEntity
import com.lanrera.hifztrack.data.local.entity.MemorizationHistoryEntity
import com.lanrera.hifztrack.data.model.SurahCatalog
import com.lanrera.hifztrack.data.repository.QuranRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The real database under Robolectric, through QuranRepository and the DAOs. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private lateinit var db: QuranDatabase
    private lateinit var repository: QuranRepository

    @Before fun setUp() {
        // freshApp() runs before getInstance, so the singleton that comes back belongs to the
        // reset state.
        freshApp()
        db = QuranDatabase.getInstance(ApplicationProvider.getApplicationContext())
        repository = QuranRepository(db)
    }

    /**
     * Reads the surah's rows synchronously and returns the numbers of the ayahs with exactly this
     * status and category, in the order the DAO gives them.
     */
    private fun rangeOf(surah: Int, status: String, category: String) = runBlocking {
        db.ayahDao().getAyahsBySurahSync(surah).filter { it.memorizationStatus == status && it.hifzCategory == category }
            .map { it.ayahNumberInSurah }
    }

    @Test fun firstOpenSeedsTheSurahCatalogInOrder() = runBlocking {
        val surahs = repository.allSurahs.first()
        // Merely reading allSurahs seeds all 114 catalog entries in number order; index 1 is surah
        // 2, with its SurahCatalog Bangla name and 286 ayahs.
        assertEquals((1..114).toList(), surahs.map { it.number })
        assertEquals(SurahCatalog.allSurahs[1].banglaName, surahs[1].banglaName)
        assertEquals(286, surahs[1].totalAyahs)
        assertFalse(surahs.any { it.isDownloaded })
    }

    @Test fun saveHifzRangeAppliesExactlyTheRangeWithOrWithoutADownload() = runBlocking {
        repository.saveHifzRange(1, 2, 4, "SABAQI", "MEMORIZED")
        // A downloaded-or-seeded surah 1 holds all 7 rows, and only 2..4 change; the rest keep
        // NOT_STARTED/SABAQ.
        assertEquals(7, db.ayahDao().getAyahsBySurahSync(1).size)
        assertEquals(listOf(2, 3, 4), rangeOf(1, "MEMORIZED", "SABAQI"))
        assertEquals(listOf(1, 5, 6, 7), rangeOf(1, "NOT_STARTED", "SABAQ"))

        // The stand-in lacks surah 2, so skeleton ayahs carry the range.
        repository.saveHifzRange(2, 5, 6, "MANZIL", "IN_PROGRESS")
        // Without downloaded text, saving the range still creates one row per ayah of surah 2
        // (286), with only 5 and 6 changed.
        val skeletons = db.ayahDao().getAyahsBySurahSync(2)
        assertEquals(286, skeletons.size)
        assertEquals(listOf(5, 6), rangeOf(2, "IN_PROGRESS", "MANZIL"))
        // Index 4 is ayah 5, whose skeleton globalAyahNumber is expected to be 2005.
        assertEquals(2005, skeletons[4].globalAyahNumber)
        // Creating skeleton rows does not mark the surah downloaded.
        assertFalse(repository.getSurahByNumber(2)!!.isDownloaded)
    }

    @Test fun statusChangesMoveTheCountsAndTheTrackedAyahs() = runBlocking {
        assertTrue(repository.ensureSurahDownloaded(112))
        repository.updateMemorizationStatus(112, 1, "MEMORIZED")
        repository.updateMemorizationStatus(112, 2, "IN_PROGRESS")
        repository.updateMemorizationStatus(112, 3, "MASTERED")
        // Memorized counts MEMORIZED and MASTERED (2) but not IN_PROGRESS, while the active count
        // takes all three; tracked ayahs are the rows not at NOT_STARTED.
        assertEquals(2, repository.getMemorizedAyahCount().first())
        assertEquals(3, repository.getActiveHifzAyahCount().first())
        assertEquals(listOf(1, 2, 3), db.ayahDao().getAllTrackedAyahs().first().map { it.ayahNumberInSurah })

        repository.updateMemorizationStatus(112, 1, "NOT_STARTED")
        // Setting ayah 1 back to NOT_STARTED lowers both counts by one and removes it from the
        // tracked list.
        assertEquals(1, repository.getMemorizedAyahCount().first())
        assertEquals(2, repository.getActiveHifzAyahCount().first())
        assertEquals(listOf(2, 3), db.ayahDao().getAllTrackedAyahs().first().map { it.ayahNumberInSurah })
    }

    @Test fun historyIsListedNewestFirstAndDeletedById() = runBlocking {
        val dao = db.memorizationDao()
        dao.insertHistory(MemorizationHistoryEntity(timestamp = 1_000, surahNumber = 1, startAyah = 1, endAyah = 7, sessionType = "SABAQ", durationMinutes = 21))
        dao.insertHistory(MemorizationHistoryEntity(timestamp = 3_000, surahNumber = 112, startAyah = 1, endAyah = 4, sessionType = "MANZIL", durationMinutes = 12))
        dao.insertHistory(MemorizationHistoryEntity(timestamp = 2_000, surahNumber = 114, startAyah = 2, endAyah = 2, sessionType = "SABAQI", durationMinutes = 5))
        val history = dao.getAllHistory().first()
        // Inserted at 1000, 3000, 2000; listed by timestamp, newest first, so 112, 114, 1.
        assertEquals(listOf(112, 114, 1), history.map { it.surahNumber })
        // history[1] is the surah-114 row; it is deleted by passing the entity that was read back.
        dao.deleteHistory(history[1])
        assertEquals(listOf(112, 1), dao.getAllHistory().first().map { it.surahNumber })
    }

    @Test fun bookmarksAndDailyGoalsThroughTheDao() = runBlocking {
        val dao = db.memorizationDao()
        dao.insertBookmark(BookmarkEntity(surahNumber = 2, ayahNumber = 255, createdAt = 10))
        dao.insertBookmark(BookmarkEntity(surahNumber = 36, ayahNumber = 1, createdAt = 20))
        assertTrue(dao.isBookmarked(2, 255))
        assertFalse(dao.isBookmarked(2, 256))
        // Bookmarks come back newest createdAt first (20 before 10), and removal goes by surah and
        // ayah, not by id.
        assertEquals(listOf(36, 2), dao.getAllBookmarks().first().map { it.surahNumber })
        dao.removeBookmark(2, 255)
        assertFalse(dao.isBookmarked(2, 255))
        assertEquals(listOf(36), dao.getAllBookmarks().first().map { it.surahNumber })

        assertNull(dao.getDailyGoal("2026-12-17"))
        dao.insertOrUpdateDailyGoal(DailyGoalEntity("2026-12-17", completedNewAyahs = 2))
        // The second write for the same day replaces the first outright, so completedNewAyahs is
        // 4, not 2 or 6, and unset fields take the constructor defaults.
        dao.insertOrUpdateDailyGoal(DailyGoalEntity("2026-12-17", completedNewAyahs = 4, targetManzilAyahs = 30))
        assertEquals(DailyGoalEntity("2026-12-17", completedNewAyahs = 4, targetManzilAyahs = 30), dao.getDailyGoal("2026-12-17"))
    }
}
