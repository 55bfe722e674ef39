package com.lanrera.hifztrack

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.lanrera.hifztrack.data.local.QuranDatabase
import com.lanrera.hifztrack.presentation.viewmodel.QuranViewModel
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
        waitUntil { !vm.isLoading.value && vm.currentSurah.value?.number == surah }
    }

    @Test fun openingAHeldSurahStoresItsAyahsOnceAndCachesThem() {
        val requests = Stub.surahRequests(113)
        open(113)
        waitUntil { vm.statusMessage.value == "ডাউনলোড সম্পন্ন ও সংরক্ষিত হয়েছে" && vm.currentAyahs.value.isNotEmpty() }
        val ayahs = vm.currentAyahs.value
        assertEquals((1..5).toList(), ayahs.map { it.ayahNumberInSurah })
        assertEquals((6226..6230).toList(), ayahs.map { it.globalAyahNumber })
        assertTrue(ayahs[0].arabicText.endsWith("ٱلْفَلَقِ"))
        assertEquals("তিনি যা সৃষ্টি করেছেন তার অনিষ্ট থেকে,", ayahs[1].banglaTranslation)
        assertEquals("${Stub.server.audioBaseUrl}ar.alafasy/6230.mp3", ayahs[4].audioRemoteUrl)
        val db = QuranDatabase.getInstance(app)
        assertTrue(runBlocking { db.surahDao().getSurahByNumber(113) }!!.isDownloaded)

        open(113)
        assertEquals(requests + 1, Stub.surahRequests(113))
        assertEquals(5, vm.currentAyahs.value.size)
    }

    @Test fun aSurahTheServerLacksStoresNothingAndShowsTheError() {
        open(2)
        assertEquals("ডাউনলোড ব্যর্থ হয়েছে। ইন্টারনেট সংযোগ পরীক্ষা করুন।", vm.statusMessage.value)
        assertTrue(vm.currentAyahs.value.isEmpty())
        val db = QuranDatabase.getInstance(app)
        assertTrue(runBlocking { db.ayahDao().getAyahsBySurahSync(2) }.isEmpty())
        assertFalse(runBlocking { db.surahDao().getSurahByNumber(2) }!!.isDownloaded)
    }
}
