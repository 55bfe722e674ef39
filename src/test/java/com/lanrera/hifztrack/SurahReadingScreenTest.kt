/*
 * Exercises the reading screen on surah 112, which each test reaches by typing "112" into the
 * Quran tab's search. The first test sets an ayah's status and category through popup menus and
 * checks the stored values and the history entry. It then tests the status filter chips, the
 * empty-filter fallback and the jump-to-ayah field, which clears a filter hiding its target. The
 * second test steps the font sizes in the audio-settings sheet, reads them back from
 * SharedPreferences, then starts a range loop and checks the history entry it records.
 */
package com.lanrera.hifztrack

import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.lanrera.hifztrack.data.local.QuranDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The reading screen (issue 7) on surah 112 (four ayahs, a basmala item first), served by the stand-in. */
@RunWith(RobolectricTestRunner::class)
class SurahReadingScreenTest {
    @get:Rule(order = 0) val fresh = FreshApp()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private val ayah1 = "বলো, তিনি আল্লাহ, এক।"
    private val ayah2 = "আল্লাহ কারও মুখাপেক্ষী নন।"
    private val ayah4 = "এবং তাঁর সমতুল্য কেউ নেই।"
    /**
     * A getter rather than a stored value, because FreshApp drops the database singleton before
     * each test and a new one is created for the new Application.
     */
    private val db get() = QuranDatabase.getInstance(rule.activity.applicationContext)
    /**
     * The first scrollable node is the ayah list; the settings sheet, when open, is taken as the
     * last one.
     */
    private val list get() = rule.onAllNodes(hasScrollToIndexAction()).onFirst()

    private fun openSurah112() {
        rule.onAllNodesWithText("কুরআন").onFirst().performClick()
        rule.onNode(hasSetTextAction()).performTextInput("112")
        rule.waitFor(hasText("আল-ইখলাস"), 20_000)
        rule.onNodeWithText("আল-ইখলাস").performClick()
        // Waits up to 20 s, twice the default, for the list entry and then the first ayah, since
        // the surah's text is loaded over HTTP.
        waitUntil(20_000) { rule.exists(hasText(ayah1)) }
    }

    /**
     * Scrolls the ayah's button into view by its content description, opens its menu and clicks
     * the item only inside the popup.
     */
    private fun pick(owner: String, item: String) {
        list.performScrollToNode(hasContentDescription(owner))
        rule.onNodeWithContentDescription(owner).performClick()
        rule.onNode(hasText(item) and hasAnyAncestor(isPopup())).performClick()
    }

    /**
     * Filter chips are the selectable nodes with that text; performScrollTo brings the chip into
     * view before it is clicked or checked.
     */
    private fun chip(name: String) = rule.onNode(hasText(name) and isSelectable()).performScrollTo()

    @Test fun readMarkFilterAndJump() {
        openSurah112()
        rule.onNodeWithText("আল-ইখলাস").assertIsDisplayed()
        list.performScrollToNode(hasText(ayah2))
        rule.onNodeWithText("ٱلصَّمَدُ").assertIsDisplayed()
        list.performScrollToNode(hasText(ayah4))
        rule.onNodeWithText(ayah4).assertIsDisplayed()

        // Status MEMORIZED: stored and recorded in history; category stored.
        pick("আয়াত ২ স্ট্যাটাস", "মুখস্থ হয়েছে")
        // Status writes are asynchronous, so this polls until a history row exists before reading
        // the stored status.
        waitUntil { runBlocking { db.memorizationDao().getAllHistory().first() }.isNotEmpty() }
        assertEquals("MEMORIZED", runBlocking { db.ayahDao().getAyah(112, 2)?.memorizationStatus })
        val entry = runBlocking { db.memorizationDao().getAllHistory().first() }.single()
        // Marking a single ayah records a range whose start and end are both 2.
        assertEquals(listOf(112, 2, 2), listOf(entry.surahNumber, entry.startAyah, entry.endAyah))
        pick("আয়াত ২ ক্যাটাগরি", "পুরাতন রিভিশন")
        // The category picked from the menu is stored as MANZIL, so the wait ends only once that
        // write is done.
        waitUntil { runBlocking { db.ayahDao().getAyah(112, 2)?.hifzCategory } == "MANZIL" }

        // The MEMORIZED filter leaves only ayah 2 after the basmala.
        chip("মুখস্থ হয়েছে").performClick()
        list.performScrollToIndex(0)
        rule.onNodeWithText(ayah2).assertIsDisplayed()
        rule.onNodeWithText(ayah1).assertDoesNotExist()

        // A filter that leaves nothing offers "view all", which restores the list.
        chip("সম্পূর্ণ আয়ত্ত").performClick()
        rule.onNodeWithText("এই স্ট্যাটাসে কোনো আয়াত নেই").assertIsDisplayed()
        rule.onNodeWithText("\u09b8\u09ac\u0997\u09c1\u09b2\u09cb \u0986\u09df\u09be\u09a4 \u09a6\u09c7\u0996\u09c1\u09a8").performClick()
        rule.onNodeWithText(ayah1).assertIsDisplayed()
        chip("সব").assertIsSelected()

        // Jumping to ayah 4, hidden by the MEMORIZED filter, resets the filter and shows ayah 4.
        chip("মুখস্থ হয়েছে").performClick()
        rule.onNodeWithText(ayah4).assertDoesNotExist()
        // Ayah 4 is hidden by the MEMORIZED filter, so the jump must reset the chip to সব before
        // ayah 4 can be displayed.
        rule.onNode(hasSetTextAction()).performTextInput("4")
        rule.onNodeWithText("যান").performClick()
        rule.waitForIdle()
        chip("সব").assertIsSelected()
        rule.onNodeWithText(ayah4).assertIsDisplayed()
    }

    @Test fun fontSizeStepsStopAtBoundsAndRangeLoopRecordsHistory() {
        openSurah112()
        val prefs = rule.activity.application.getSharedPreferences("hifz_ui_prefs", Context.MODE_PRIVATE)
        // runOnIdle lets pending UI work, including the preference write from a click, finish
        // before the value is read.
        fun saved(key: String) = rule.runOnIdle { prefs.getInt(key, 0) }
        rule.onNodeWithContentDescription("অডিও সেটিংস").performClick()
        val sheet = rule.onAllNodes(hasScrollToIndexAction()).onLast()
        // The font buttons sit lower in the sheet, so it is scrolled until ক- is composed.
        sheet.performScrollToNode(hasText("ক-"))
        rule.onNodeWithText("A+").performClick()
        assertEquals(30, saved("arabic_font_size"))
        repeat(10) { rule.onNodeWithText("A+").performClick() }
        // Ten more clicks stop at 46, and the label shows the same value in Bengali digits.
        assertEquals(46, saved("arabic_font_size"))
        rule.onNodeWithText("আরবি ফন্ট: ৪৬").assertExists()
        repeat(6) { rule.onNodeWithText("ক-").performClick() }
        assertEquals(12, saved("bangla_font_size"))
        sheet.performScrollToNode(hasText("বন্ধ করুন"))
        rule.onNodeWithText("বন্ধ করুন").performClick()
        // The sheet counts as closed once no A+ node is left.
        rule.waitUntil(5_000) { !rule.exists(hasText("A+")) }

        // The range-loop dialog (ayahs 1..2) starts the loop, which records a history entry.
        rule.onNodeWithContentDescription("রেঞ্জ লুপ").performClick()
        // Only the end-ayah field is set, to 2, so the loop covers ayahs 1 to 2, as the assertion
        // below shows.
        rule.onNode(hasSetTextAction() and hasText("শেষ আয়াত")).performTextReplacement("2")
        rule.onNodeWithText("লুপ শুরু করুন").performClick()
        waitUntil { runBlocking { db.memorizationDao().getAllHistory().first() }.isNotEmpty() }
        val entry = runBlocking { db.memorizationDao().getAllHistory().first() }.single()
        assertEquals(listOf(112, 1, 2), listOf(entry.surahNumber, entry.startAyah, entry.endAyah))
        // The dialog's start button is gone once the loop has begun.
        rule.onNodeWithText("লুপ শুরু করুন").assertDoesNotExist()
    }
}
