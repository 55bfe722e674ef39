/*
 * Checks QuranViewModel.openSurah against the test HTTP server exposed through Stub. open() calls
 * openSurah and waits until loading stops and the chosen surah is current; the tests then read
 * currentAyahs, statusMessage and the database. The tests cover a first download and its caching,
 * a surah the server cannot supply, a range saved while the server is down and downloaded later,
 * and the list dropping an earlier surah's updates.
 */
package com.lanrera.hifztrack

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.lanrera.hifztrack.data.local.QuranDatabase
import com.lanrera.hifztrack.data.repository.QuranRepository
import com.lanrera.hifztrack.presentation.viewmodel.QuranViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Opening a surah downloads it from the stand-in API once, through QuranViewModel.openSurah. */
@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var vm: QuranViewModel

    @Before fun setUp() {
        freshApp()
        vm = QuranViewModel(app)
    }

    private fun open(surah: Int) {
        vm.openSurah(surah)
        // Both conditions are needed: isLoading may be false before the new surah is set.
        waitUntil { !vm.isLoading.value && vm.currentSurah.value?.number == surah }
    }

    @Test fun openingAHeldSurahStoresItsAyahsOnceAndCachesThem() {
        // Counted before opening, so the later check measures only this test's requests.
        val requests = Stub.surahRequests(113)
        open(113)
        waitUntil { vm.statusMessage.value == "ডাউনলোড সম্পন্ন ও সংরক্ষিত হয়েছে" && vm.currentAyahs.value.isNotEmpty() }
        val ayahs = vm.currentAyahs.value
        assertEquals((1..5).toList(), ayahs.map { it.ayahNumberInSurah })
        // 113 has five ayahs, numbered 6226 to 6230 globally.
        assertEquals((6226..6230).toList(), ayahs.map { it.globalAyahNumber })
        assertTrue(ayahs[0].arabicText.endsWith("ٱلْفَلَقِ"))
        assertEquals("তিনি যা সৃষ্টি করেছেন তার অনিষ্ট থেকে,", ayahs[1].banglaTranslation)
        // Audio URLs are the server's audio base, the default qari ar.alafasy, and the global
        // number.
        assertEquals("${Stub.server.audioBaseUrl}ar.alafasy/6230.mp3", ayahs[4].audioRemoteUrl)
        val db = QuranDatabase.getInstance(app)
        assertTrue(runBlocking { db.surahDao().getSurahByNumber(113) }!!.isDownloaded)

        open(113)
        // The second open adds no request, so the five ayahs come from the database.
        assertEquals(requests + 1, Stub.surahRequests(113))
        assertEquals(5, vm.currentAyahs.value.size)
    }

    @Test fun aSurahTheServerLacksStoresNothingAndShowsTheError() {
        open(2)
        // The failure sets the internet-connection error message and writes neither ayah rows nor
        // the downloaded flag.
        assertEquals("ডাউনলোড ব্যর্থ হয়েছে। ইন্টারনেট সংযোগ পরীক্ষা করুন।", vm.statusMessage.value)
        assertTrue(vm.currentAyahs.value.isEmpty())
        val db = QuranDatabase.getInstance(app)
        assertTrue(runBlocking { db.ayahDao().getAyahsBySurahSync(2) }.isEmpty())
        assertFalse(runBlocking { db.surahDao().getSurahByNumber(2) }!!.isDownloaded)
    }

    @Test fun aRangeSavedOfflineIsDownloadedLaterAndKeepsItsStatus() {
        val port = Stub.server.port
        // The server is stopped so the save runs with no download, then restarted on the same port
        // in finally, so later URLs still resolve.
        Stub.server.stop()
        try {
            runBlocking { QuranRepository(QuranDatabase.getInstance(app)).saveHifzRange(114, 1, 2, "SABAQI", "IN_PROGRESS") }
        } finally {
            Stub.server.start(port)
        }
        open(114)
        // Waits for the success message and a non-empty translation on the first ayah before
        // reading the list.
        waitUntil { vm.statusMessage.value == "ডাউনলোড সম্পন্ন ও সংরক্ষিত হয়েছে" && vm.currentAyahs.value.first().banglaTranslation.isNotEmpty() }
        val ayahs = vm.currentAyahs.value
        assertEquals(6, ayahs.size)
        // 114:1 is global 6231, one past the end of surah 113.
        assertEquals("${Stub.server.audioBaseUrl}ar.alafasy/6231.mp3", ayahs[0].audioRemoteUrl)
        // The download keeps the saved status and category on ayahs 1–2 and defaults on 3.
        assertEquals(listOf("IN_PROGRESS", "IN_PROGRESS", "NOT_STARTED"), ayahs.take(3).map { it.memorizationStatus })
        assertEquals(listOf("SABAQI", "SABAQI", "SABAQ"), ayahs.take(3).map { it.hifzCategory })
    }

    @Test fun anEarlierSurahsChangesNoLongerReachTheList() {
        open(113)
        open(114)
        waitUntil { vm.currentAyahs.value.size == 6 }
        val seen = mutableListOf<Int?>()
        // Collects every emission, so even a brief surah-113 list would be recorded.
        val recorder = CoroutineScope(Dispatchers.Unconfined).launch { vm.currentAyahs.collect { seen += it.firstOrNull()?.surahNumber } }
        runBlocking { QuranRepository(QuranDatabase.getInstance(app)).updateMemorizationStatus(113, 1, "MEMORIZED") }
        // runCatching absorbs the expected two-second timeout; the test passes only if 113 never
        // shows up.
        runCatching { waitUntil(2_000) { 113 in seen } }
        recorder.cancel()
        assertFalse(113 in seen)
        assertTrue(vm.currentAyahs.value.all { it.surahNumber == 114 })
    }
}
