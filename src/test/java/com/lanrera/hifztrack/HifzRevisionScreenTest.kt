/*
 * Drives the Hifz and Revision tabs of MainActivity through Compose semantics, then checks the
 * ayah and history tables directly. FreshApp is rule order 0, so the app state is reset before the
 * activity rule launches the screen. The helpers tap by text or content description after
 * scrolling, read a stepper's shown number from its sibling node, and read stored rows as
 * status/category strings. Each test sets a range with the −/+ steppers, picks options, saves or
 * starts, and compares the stored rows or the history entry.
 */
package com.lanrera.hifztrack

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import com.lanrera.hifztrack.data.local.QuranDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 8: the Hifz and Revision tabs as MainAppScreen joins them, with the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class HifzRevisionScreenTest {
    /**
     * Runs before the activity rule, so MainActivity starts on reset data.
     */
    @get:Rule(order = 0) val fresh = FreshApp()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each call asks for the database through the activity that is current at that
     * moment.
     */
    private val db get() = QuranDatabase.getInstance(rule.activity)

    /**
     * isSelectable limits the click to the tab item rather than any other text equal to the tab's
     * label; the second wait means the surah picker has its default, Al-Fatiha.
     */
    private fun openTab(tab: String, title: String) {
        rule.onNode(hasText(tab) and isSelectable()).performClick()
        rule.waitFor(hasText(title))
        rule.waitFor(hasText("১. আল-ফাতিহা"))
    }

    // A semantic click: on the small screen the form runs below the list's viewport.
    private fun tap(text: String, times: Int = 1) = repeat(times) {
        // Matches a label or an icon's content description, so the same helper drives both text
        // buttons and the −/+ icons.
        rule.onNode(hasText(text) or hasContentDescription(text)).performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
    }

    /** The number a −/+ row shows: the node right after its − button. */
    private fun step(decrease: String): String {
        // Finds the − button, then takes the sibling right after it in its parent; this throws if
        // there is no such sibling or if its Text has more than one entry.
        val button = rule.onNode(hasContentDescription(decrease)).fetchSemanticsNode()
        val row = button.parent!!.children
        return row[row.indexOfFirst { it.id == button.id } + 1].config[SemanticsProperties.Text].single().text
    }

    /** Ayahs of [surah] as "status/category" strings, read straight from the ayahs table. */
    private fun stored(surah: Int) = runBlocking { db.ayahDao().getAyahsBySurahSync(surah) }
        .map { "${it.memorizationStatus}/${it.hifzCategory}" }

    /**
     * Every history row, newest first.
     */
    private fun history() = runBlocking { db.memorizationDao().getAllHistory().first() }

    @Test fun savedPlanIsStoredOnThoseAyahsAndListedUnderItsCategory() {
        openTab("হিফজ", "আমার হিফজ ব্যবস্থাপনা")
        // To-ayah goes from 1 to 4, and then from-ayah from 1 to 2, which gives the range 2–4.
        tap("Increase to ayah", 3)
        tap("Increase from ayah")
        tap("সাম্প্রতিক রিভিশন")
        tap("মুখস্থ হয়েছে")
        tap("নতুন হিফজ সংরক্ষণ করুন")

        // Only 2..4 of Al-Fatiha's seven rows change; the rest stay at their defaults.
        val expected = (1..7).map { if (it in 2..4) "MEMORIZED/SABAQI" else "NOT_STARTED/SABAQ" }
        waitUntil { stored(1) == expected }
        waitUntil { history().isNotEmpty() }
        val entry = history().single()
        assertEquals(listOf(1, 2, 4, "SABAQI"), listOf(entry.surahNumber, entry.startAyah, entry.endAyah, entry.sessionType))
        // The note joins the chosen category and status labels with " • ".
        assertEquals("সাম্প্রতিক রিভিশন • স্ট্যাটাস: মুখস্থ হয়েছে", entry.notes)

        val list = rule.onNode(hasScrollToIndexAction())
        // The other categories show zero-count headings and an empty-category message; the saved
        // range appears as a 2–4 card under recent revision with three ayahs.
        list.performScrollToNode(hasText("নতুন মুখস্থ (০টি আয়াত)"))
        list.performScrollToNode(hasText("পুরাতন রিভিশন (০টি আয়াত)"))
        rule.onAllNodes(hasText("এই ক্যাটাগরিতে", substring = true)).onFirst().assertExists()
        list.performScrollToNode(hasText("আয়াত ২-৪"))
        rule.onNodeWithText("সাম্প্রতিক রিভিশন (৩টি আয়াত)").assertExists()
        tap("সূরা খুলুন")
        // The back button's description shows that the reading screen opened.
        rule.waitFor(hasContentDescription("ফিরে যান"))
    }

    @Test fun planForSurahTheServerLacksStoresSkeletonWithTheRange() {
        openTab("হিফজ", "আমার হিফজ ব্যবস্থাপনা")
        rule.onNodeWithText("১. আল-ফাতিহা").performClick()
        // The popup ancestor makes this pick the menu entry, not the picker's own text.
        rule.onNode(hasText("২. আল-বাকারা") and hasAnyAncestor(isPopup())).performClick()
        rule.waitFor(hasText("২. আল-বাকারা"))
        // To-ayah goes to 3 and from-ayah to 2, which gives the range 2–3.
        tap("Increase to ayah", 2)
        tap("Increase from ayah")
        tap("পুরাতন রিভিশন")
        tap("পুনরাবৃত্তি প্রয়োজন")
        tap("নতুন হিফজ সংরক্ষণ করুন")

        waitUntil { stored(2).size == 286 }
        // All 286 skeleton rows exist, with only 2–3 set to NEEDS_REVISION/MANZIL, and the
        // placeholder text names the surah and ayah.
        assertEquals((1..286).map { if (it in 2..3) "NEEDS_REVISION/MANZIL" else "NOT_STARTED/SABAQ" }, stored(2))
        assertEquals("সূরা আল-বাকারা - আয়াত ১", runBlocking { db.ayahDao().getAyahsBySurahSync(2) }[0].arabicText)
    }

    @Test fun steppersStopAtTheirBoundsAndFullSurahSetsTheWholeRange() {
        openTab("হিফজ", "আমার হিফজ ব্যবস্থাপনা")
        tap("Decrease from ayah")
        tap("Increase from ayah")
        // From cannot drop below 1 or rise above to (1), so both stay at 1.
        assertEquals(listOf("১", "১"), listOf(step("Decrease from ayah"), step("Decrease to ayah")))
        tap("Increase to ayah", 8)
        // Eight taps from 1 stop at 7, Al-Fatiha's last ayah.
        assertEquals("৭", step("Decrease to ayah"))
        tap("Increase from ayah", 8)
        tap("Decrease to ayah")
        // From climbs only to 7 (the value of to), and to cannot fall below from.
        assertEquals(listOf("৭", "৭"), listOf(step("Decrease from ayah"), step("Decrease to ayah")))
        tap("সম্পূর্ণ সূরা সিলেক্ট করুন")
        assertEquals(listOf("১", "৭"), listOf(step("Decrease from ayah"), step("Decrease to ayah")))
    }

    @Test fun revisionLoopOpensTheReadingScreenAndRecordsHistory() {
        openTab("রিভিশন", "\u09aa\u09c1\u09a8\u09b0\u09be\u09ac\u09c3\u09a4\u09cd\u09a4\u09bf \u0993 \u0985\u09a1\u09bf\u0993 \u09b2\u09c1\u09aa")
        // The range becomes 2–3 and each ayah is set to five repeats before the loop starts.
        tap("Increase loop to ayah", 2)
        tap("Increase loop from ayah")
        tap("৫ বার")
        tap("\u09b2\u09c1\u09aa \u09a4\u09c7\u09b2\u09be\u0993\u09af\u09bc\u09be\u09a4 \u09b6\u09c1\u09b0\u09c1 \u0995\u09b0\u09c1\u09a8")

        rule.waitFor(hasContentDescription("ফিরে যান"))
        // The reading screen shows ayah 2 with a count out of 5, and one history row records 1:2–3
        // with the five-times note.
        rule.waitFor(hasText("আয়াত ২ • ", substring = true) and hasText("/৫", substring = true))
        waitUntil { history().isNotEmpty() }
        val entry = history().single()
        assertEquals(listOf(1, 2, 3), listOf(entry.surahNumber, entry.startAyah, entry.endAyah))
        assertTrue(entry.notes, entry.notes.contains("প্রতি আয়াত ৫ বার"))
    }
}
