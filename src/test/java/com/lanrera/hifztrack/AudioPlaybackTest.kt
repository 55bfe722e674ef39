/*
 * Drives QuranViewModel's listening features on surah 112 under Robolectric, with
 * RealTimeAudioTrack shadowing audio output, and checks what reaches audioState. setUp opens the
 * surah and waits for its four ayahs. It then starts a collector that records every start of
 * playback and every change of word index while playing. Each test calls view-model methods, waits
 * with waitForEnd or waitUntil, and then compares the recorded lists or the current state.
 * tearDown cancels the collector before stopping audio, so the stop is never recorded.
 */
package com.lanrera.hifztrack

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.lanrera.hifztrack.data.local.QuranDatabase
import com.lanrera.hifztrack.presentation.viewmodel.QuranViewModel
import com.lanrera.hifztrack.stubs.RealTimeAudioTrack
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Listening, from QuranViewModel through QuranAudioPlayer and the real ExoPlayer, on surah 112. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RealTimeAudioTrack::class])
class AudioPlaybackTest {
    /**
     * The Robolectric application backs the view model, the database read in the range test, and
     * the external files folder checked for cached audio.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var vm: QuranViewModel
    /**
     * Cancelled in tearDown; it runs outside any test scope, so without that cancel it would keep
     * collecting after the test.
     */
    private lateinit var recorder: Job
    /** (ayah, repeat, consolidation pass) each time playback starts. */
    private val plays = mutableListOf<Triple<Int, Int, Boolean>>()
    /**
     * Word indexes seen while playing, with a repeat of the last value skipped, so an index held
     * across several emissions is listed once.
     */
    private val words = mutableListOf<Int>()

    @Before fun setUp() {
        freshApp()
        vm = QuranViewModel(app)
        vm.openSurah(112)
        // Later lookups through ayah(n) need all four ayahs in currentAyahs and loading finished.
        waitUntil { vm.currentAyahs.value.size == 4 && !vm.isLoading.value }
        var wasPlaying = false
        // Unconfined starts the collector at once on the calling thread, so it is already
        // subscribed when setUp returns and a test begins playback.
        recorder = CoroutineScope(Dispatchers.Unconfined).launch {
            // A play is counted only on a rise from not playing to playing, so the same ayah
            // played twice in a row appears twice.
            vm.audioState.collect { s ->
                if (s.isPlaying && !wasPlaying) plays += Triple(s.currentAyah, s.currentRepeatIteration, s.isInRangeConsolidationPhase)
                if (s.isPlaying && words.lastOrNull() != s.currentWordIndex) words += s.currentWordIndex
                // Updated after both checks so the edge test above compares with the previous
                // emission, not the current one.
                wasPlaying = s.isPlaying
            }
        }
    }

    @After fun tearDown() {
        recorder.cancel()
        vm.stopAudio()
    }

    /**
     * Throws NoSuchElementException if the loaded surah has no ayah with that number.
     */
    private fun ayah(n: Int) = vm.currentAyahs.value.first { it.ayahNumberInSurah == n }
    private fun state() = vm.audioState.value
    /**
     * The plays.isNotEmpty() guard stops this from passing before playback starts, because the
     * idle state also has currentAyah 0 and isPlaying false.
     */
    private fun waitForEnd() = waitUntil(30_000) { plays.isNotEmpty() && !state().isPlaying && state().currentAyah == 0 }

    /**
     * The expected list is ayahs 1 to 3 at repeats 1 and 2, which makes six plays with the flag
     * false, then one more pass of 1, 2, 3 with the consolidation flag true; finishing also writes
     * one history row for 112:1–3.
     */
    @Test fun rangeLoopRepeatsEachAyahThenPlaysTheRangeAgainAndRecordsHistory() {
        vm.startRangeLoop(112, 1, 3, 2, 1)
        waitForEnd()
        assertEquals(
            listOf(Triple(1, 1, false), Triple(1, 2, false), Triple(2, 1, false), Triple(2, 2, false), Triple(3, 1, false),
                Triple(3, 2, false), Triple(1, 1, true), Triple(2, 1, true), Triple(3, 1, true)),
            plays
        )
        val history = runBlocking { QuranDatabase.getInstance(app).memorizationDao().getAllHistory().first() }
        assertEquals(listOf(Triple(112, 1, 3)), history.map { Triple(it.surahNumber, it.startAyah, it.endAyah) })
    }

    @Test fun singleAyahFollowsAutoAdvanceAndATapOnThePlayingAyahStops() {
        vm.setAutoAdvance(false)
        vm.playSingleOrAutoAdvanceAyah(ayah(2))
        waitForEnd()
        assertEquals(setOf(2), plays.map { it.first }.toSet())

        plays.clear()
        vm.setAutoAdvance(true)
        vm.playSingleOrAutoAdvanceAyah(ayah(3))
        waitForEnd()
        // With auto-advance on, starting at ayah 3 plays 3 and 4 (the end of the surah) and then 3
        // and 4 again before stopping.
        assertEquals(listOf(3, 4, 3, 4), plays.map { it.first })

        vm.playSingleOrAutoAdvanceAyah(ayah(1))
        waitUntil { state().isPlaying && state().currentAyah == 1 }
        vm.playSingleOrAutoAdvanceAyah(ayah(1))
        // Checked without waiting: a tap on the ayah already playing must stop synchronously and
        // reset currentAyah to 0.
        assertFalse(state().isPlaying)
        assertEquals(0, state().currentAyah)
    }

    @Test fun wholeSurahPausesResumesAndItsSecondCallStops() {
        vm.playEntireSurah()
        waitUntil { state().isPlaying }
        assertEquals(112, state().currentSurah)
        vm.togglePauseResume()
        waitUntil { !state().isPlaying }
        // Pausing keeps the current ayah (1), unlike a stop, which resets it to 0.
        assertEquals(1, state().currentAyah)
        vm.togglePauseResume()
        waitUntil { state().isPlaying }
        // A second call while the surah plays stops at once, again checked with no wait.
        vm.playEntireSurah()
        assertFalse(state().isPlaying)
        assertEquals(0, state().currentAyah)
    }

    @Test fun stopWhileTheFileLoadsOrDuringThePauseBetweenAyahsStartsNothingMore() {
        vm.playEntireSurah()
        vm.stopAudio()
        // A fixed 1.5-second wait, written as a clock condition inside waitUntil; no play may
        // start after a stop that came while the file was still loading.
        val loaded = System.currentTimeMillis() + 1_500
        waitUntil(5_000) { System.currentTimeMillis() > loaded }
        assertTrue(plays.isEmpty())

        vm.setPauseBetweenAyahs(1)
        vm.playEntireSurah()
        // With a one-unit pause between ayahs, this state means one play is over and the pause has
        // begun: not playing, word index -1.
        waitUntil { plays.size == 1 && !state().isPlaying && state().currentWordIndex == -1 }
        vm.stopAudio()
        val end = System.currentTimeMillis() + 2_500
        waitUntil(5_000) { System.currentTimeMillis() > end }
        assertEquals(1, plays.size)
        assertFalse(state().isPlaying)
    }

    @Test fun eachQariFetchesItsOwnUrlOnceAndCachesInItsOwnFolder() {
        vm.setAutoAdvance(false)
        val requests = Stub.server.requests
        for (qari in listOf("ar.alafasy", "ar.husary")) {
            // 6222 is the global number of 112:1, because DownloadTest puts 113:1 at 6226 and
            // surah 112 has four ayahs.
            val url = "/quran/audio/128/$qari/6222.mp3"
            val fetched = requests.count { it == url }
            vm.setSelectedQari(qari)
            plays.clear()
            vm.playSingleOrAutoAdvanceAyah(ayah(1))
            waitForEnd()
            // Each qari's URL is requested exactly once more, and the file lands under
            // quran_audio/<qari>/112/1.mp3 with more than 1 KB.
            assertEquals(fetched + 1, requests.count { it == url })
            assertTrue(File(app.getExternalFilesDir(null), "quran_audio/$qari/112/1.mp3").length() > 1024)
        }
        val before = requests.size
        plays.clear()
        vm.playSingleOrAutoAdvanceAyah(ayah(1))
        waitForEnd()
        // Replaying ayah 1 with the last qari still selected makes no request at all, so it is
        // served from the cached file.
        assertEquals(before, requests.size)
    }

    @Test fun wordIndexAdvancesThroughTheAyahOnlyWithHighlightOn() {
        vm.setAutoAdvance(false)
        vm.playSingleOrAutoAdvanceAyah(ayah(1))
        waitForEnd()
        // With highlighting on, the first four indexes recorded are 0 to 3 in order.
        assertEquals(listOf(0, 1, 2, 3), words.take(4))

        words.clear()
        plays.clear()
        vm.setWordHighlightEnabled(false)
        vm.playSingleOrAutoAdvanceAyah(ayah(1))
        waitForEnd()
        // With highlighting off, no index above 0 appears while playing, and the idle state shows
        // -1.
        assertTrue(words.isNotEmpty() && words.none { it > 0 })
        assertEquals(-1, state().currentWordIndex)
    }
}
