/*
 * Drives MainActivity under Robolectric through the Compose test APIs to check the Quran tab's
 * surah list and the Home tab's totals. The first test loads the list, scrolls to its last surah
 * and searches by Bengali name, by Bengali numeral and by ASCII digits. It then opens a surah and
 * checks that the local HTTP server in Stub was asked for it. The second test follows Home's
 * buttons to the Hifz screen and marks two ayahs of surah 1 through their status menus. It waits
 * until the database holds both statuses before reading the Home counters.
 */
package com.lanrera.hifztrack

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import com.lanrera.hifztrack.data.local.QuranDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 6: the Home and Quran tabs as MainAppScreen joins them. */
@RunWith(RobolectricTestRunner::class)
class HomeQuranScreenTest {
    /**
     * Order matters: FreshApp (order 0) drops the database and view-model factory left in static
     * fields by an earlier test. Only then does order 1 launch MainActivity, which would otherwise
     * reach those old instances.
     */
    @get:Rule(order = 0) val fresh = FreshApp()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Tab items are matched by text plus isSelectable, because onNode fails when more than one
     * node carries the same label text.
     */
    private fun tab(label: String) = rule.onNode(hasText(label) and isSelectable()).performClick()

    /**
     * Counts nodes whose text contains " আয়াত • ", which the assertions below treat as one per
     * surah row, so the count is the number of search results.
     */
    private fun rowCount() = rule.onAllNodes(hasText(" আয়াত • ", substring = true)).fetchSemanticsNodes().size

    @Test fun quranTabListsSearchesAndOpensSurahs() {
        rule.onNodeWithText("কুরআন পড়ুন").performClick()
        // The header's ১১৪ (114) appears once the full list has loaded.
        rule.waitFor(hasText("পবিত্র কুরআন (১১৪ টি সূরা)"))
        rule.waitFor(hasText("আল-ফাতিহা"))
        // The list composes only the rows in view, so it is scrolled to An-Nas, surah 114, before
        // the next line can find that row's subtitle.
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("আন-নাস"))
        rule.onNodeWithText("An-Nas • মানবজাতি").assertExists()

        val search = rule.onNode(hasSetTextAction())
        // Each query must leave exactly one row. "১০৮" finds surah 108 and ASCII "11" finds surah
        // 11; if "11" also matched 110 to 114 as a prefix or substring, the count would be 6 and
        // the assertion would fail.
        for ((query, name) in listOf("ইখলাস" to "আল-ইখলাস", "১০৮" to "আল-কাউসার", "11" to "হূদ")) {
            search.performTextReplacement(query)
            rule.waitForIdle()
            // The query is the assertion message, so a failure names the search that broke.
            assertEquals(query, 1, rowCount())
            rule.onNodeWithText(name).assertExists()
        }
        // A query that matches no name or number leaves no rows.
        search.performTextReplacement("zzzz")
        rule.waitForIdle()
        assertEquals(0, rowCount())

        search.performTextReplacement("ইখলাস")
        rule.onNodeWithText("আল-ইখলাস").performClick()
        // The back button and ayah 1's listen button show that the reading screen has loaded its
        // ayahs.
        rule.waitFor(hasContentDescription("ফিরে যান"))
        rule.waitFor(hasContentDescription("আয়াত ১ শুনুন"))
        rule.onNodeWithText("الإخلاص").assertExists()
        // Counts requests whose path starts with /v1/surah/112/, so this passes only if opening
        // the surah fetched it over HTTP.
        assertTrue(Stub.surahRequests(112) > 0)
    }

    @Test fun homeShowsTotalsAfterMarkingAndItsButtonsReachTheTabs() {
        // FreshApp gives each test a new database, so Home starts with the message shown when no
        // ayah is in the hifz list.
        rule.onNodeWithText("এখনো কোনো আয়াত হিফজ তালিকায় যুক্ত হয়নি।").assertExists()
        rule.onNodeWithText("হিফজ প্ল্যানার").performClick()
        rule.waitFor(hasText("আমার হিফজ ব্যবস্থাপনা"))
        tab("হোম")
        rule.waitFor(hasText("সম্পাদনা"))
        rule.onNodeWithText("সম্পাদনা").performClick()
        rule.waitFor(hasText("আমার হিফজ ব্যবস্থাপনা"))

        // Mark ayah 1 memorised and ayah 2 in progress on surah 1's reading screen.
        tab("কুরআন")
        rule.waitFor(hasText("আল-ফাতিহা"))
        rule.onNodeWithText("আল-ফাতিহা").performClick()
        rule.waitFor(hasContentDescription("আয়াত ১ স্ট্যাটাস"))
        for ((ayah, status) in listOf("১" to "মুখস্থ হয়েছে", "২" to "মুখস্থ চলছে")) {
            // The status button is scrolled into the lazy list first; an ayah that is off screen
            // has no node to click.
            rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasContentDescription("আয়াত $ayah স্ট্যাটাস"))
            rule.onNodeWithContentDescription("আয়াত $ayah স্ট্যাটাস").performClick()
            // The menu item is restricted to the popup because the same status text can appear on
            // other nodes of this screen, such as the filter chips.
            rule.onNode(hasText(status) and hasAnyAncestor(isPopup())).performClick()
        }
        val dao = QuranDatabase.getInstance(rule.activity).ayahDao()
        // The status writes finish asynchronously, so the DAO is polled until ayahs 1 and 2 read
        // MEMORIZED and IN_PROGRESS. Home is therefore checked only after both writes have landed.
        waitUntil { runBlocking { dao.getAyahsBySurahSync(1) }.take(2).map { it.memorizationStatus } == listOf("MEMORIZED", "IN_PROGRESS") }
        rule.onNodeWithContentDescription("ফিরে যান").performClick()
        // Waits for the bottom bar to return after leaving the reading screen.
        rule.waitFor(hasText("হোম") and isSelectable())
        tab("হোম")

        // hasAnySibling pairs each number with its label, so a "১" or "২" elsewhere on Home cannot
        // satisfy the check.
        rule.waitFor(hasText("১") and hasAnySibling(hasText("মোট মুখস্থ আয়াত")))
        rule.onNode(hasText("২") and hasAnySibling(hasText("চলমান হিফজ আয়াত"))).assertExists()
        rule.onNodeWithText("এখনো কোনো আয়াত হিফজ তালিকায় যুক্ত হয়নি।").assertDoesNotExist()
        rule.onNodeWithText("২টি আয়াত").assertExists()
        // Clicking the surah in Home's list opens the same reading screen.
        rule.onNodeWithText("আল-ফাতিহা").performClick()
        rule.waitFor(hasContentDescription("ফিরে যান"))
    }
}
