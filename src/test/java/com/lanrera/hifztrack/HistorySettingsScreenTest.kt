/*
 * Checks the report tab's history list and the Settings tab under a 400×1000 dp screen set by the
 * Config qualifier. History rows are inserted straight through the DAO, then read back as
 * semantics text, deleted with a card's Delete icon, and opened onto the reading screen. The
 * settings test changes the theme, qari and both font sizes, and checks them in hifz_ui_prefs and
 * in the activity's view model. It then closes the activity and launches a new one, which must
 * show the same values from a different view model.
 */
package com.lanrera.hifztrack

import android.app.Application
import android.content.Context
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.lanrera.hifztrack.data.local.QuranDatabase
import com.lanrera.hifztrack.data.local.entity.MemorizationHistoryEntity
import com.lanrera.hifztrack.presentation.viewmodel.QuranViewModel
import com.lanrera.hifztrack.ui.theme.ReadingThemePreset
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The report tab (history list, delete, open) and the Settings tab (theme, qari, font sizes across a restart). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class HistorySettingsScreenTest {
    /**
     * Order 0 resets app state before the activity rule launches MainActivity.
     */
    @get:Rule(order = 0) val fresh = FreshApp()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Read through the application context, so it still works after the first activity is closed.
     */
    private val dao get() = QuranDatabase.getInstance(app).memorizationDao()

    /**
     * Returns the QuranViewModel held in this activity's ViewModelStore, which a new activity does
     * not share.
     */
    private fun viewModel(a: MainActivity) = ViewModelProvider(a)[QuranViewModel::class.java]

    private fun openTab(tab: String, title: String) {
        // onFirst picks the first node with the tab's text, and the wait then confirms the tab's
        // title appeared.
        rule.onAllNodesWithText(tab).onFirst().performClick()
        rule.waitFor(hasText(title), 5_000)
    }

    private fun click(text: String, times: Int = 1) = repeat(times) {
        // Assumes exactly one scrollable node on screen; scrolling first puts controls below the
        // fold in view before the click.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText(text))
        rule.onNodeWithText(text).performClick()
    }

    @Test fun reportListsNewestFirstDeletesAndOpensSurah() {
        // A base time in milliseconds; the other rows are one and two days (86,400,000 ms) later.
        val t = 1_700_000_000_000L
        runBlocking {
            dao.insertHistory(MemorizationHistoryEntity(timestamp = t, surahNumber = 112, startAyah = 1, endAyah = 4, sessionType = "SABAQ", durationMinutes = 10))
            dao.insertHistory(MemorizationHistoryEntity(timestamp = t + 2 * 86_400_000, surahNumber = 114, startAyah = 3, endAyah = 3, sessionType = "MANZIL", durationMinutes = 5))
            dao.insertHistory(MemorizationHistoryEntity(timestamp = t + 86_400_000, surahNumber = 113, startAyah = 2, endAyah = 5, sessionType = "SABAQI", durationMinutes = 7))
        }
        openTab("রিপোর্ট", "হিফজ রিপোর্ট ও অগ্রগতি")
        val cards = hasClickAction() and hasText("আয়াত ", substring = true)
        rule.waitUntil(5_000) { rule.onAllNodes(cards).fetchSemanticsNodes().size == 3 }
        val texts = rule.onAllNodes(cards).fetchSemanticsNodes().map { n -> n.config[SemanticsProperties.Text].map { it.text } }
        // Newest first: 114 at t+2 days, then 113 at t+1 day, then 112 at t.
        assertEquals(listOf("আন-নাস", "আল-ফালাক", "আল-ইখলাস"), texts.map { it.first() })
        // One ayah shows just its number; a range shows start-end and end − start + 1 in
        // parentheses, so 2–5 gives 4.
        assertEquals(listOf("আয়াত ৩", "আয়াত ২-৫ (৪টি)", "আয়াত ১-৪ (৪টি)"), texts.map { card -> card.first { it.startsWith("আয়াত ") } })

        // The Delete icon inside the Al-Falaq card removes that row, leaving 114 and 112 in the
        // database and on screen.
        rule.onNode(hasContentDescription("Delete") and hasAnyAncestor(hasText("আল-ফালাক"))).performClick()
        waitUntil { runBlocking { dao.getAllHistory().first() }.map { it.surahNumber } == listOf(114, 112) }
        rule.waitUntil(5_000) { !rule.exists(hasText("আল-ফালাক")) && rule.exists(hasText("আন-নাস")) }

        rule.onNode(cards and hasText("আল-ইখলাস")).performClick()
        // Tapping a card opens that surah's reading screen, identified by the back button and the
        // surah name.
        rule.waitUntil(10_000) { rule.exists(hasContentDescription("ফিরে যান")) && rule.exists(hasText("আল-ইখলাস")) }
    }

    @Test fun settingsAreSavedClampedAndKeptByANewActivity() {
        val oldVm = viewModel(rule.activity)
        val prefs = app.getSharedPreferences("hifz_ui_prefs", Context.MODE_PRIVATE)
        openTab("সেটিংস", "সেটিংস ও থিম ব্যবস্থাপনা")
        val theme = ReadingThemePreset.WARM_NIGHT
        click(theme.titleBn)
        rule.onNode(hasText(theme.titleBn)).assertIsSelected()
        rule.onNode(hasText(ReadingThemePreset.EMERALD_COMFORT.titleBn)).assertIsNotSelected()
        // The theme is saved at once as its id under theme_id.
        assertEquals(theme.id, prefs.getString("theme_id", null))

        click("মাহমুদ খলিল আল-হুসারি")
        rule.onNode(hasText("মাহমুদ খলিল আল-হুসারি")).assertIsSelected()
        rule.onNode(hasText("মিশারি রশিদ আল-আফাসি")).assertIsNotSelected()
        // Picking a qari changes the selected qari in the activity's view model.
        assertEquals("ar.husary", oldVm.audioState.value.selectedQariId)

        // From 28 and 16, one click past each bound; the shown and saved size stop there.
        click("A+", 10); rule.onNodeWithText("৪৬").assertExists()
        // Step 2: the ninth tap reaches 46 (28 + 9×2) and the tenth is ignored.
        assertEquals(46, prefs.getInt("arabic_font_size", 0))
        // From 46, 13 taps of 2 reach 20, and the fourteenth is ignored.
        click("A-", 14); rule.onNodeWithText("২০").assertExists()
        assertEquals(20, prefs.getInt("arabic_font_size", 0))
        // Bangla moves by 1: 16 + 12 = 28, and 28 − 16 = 12, each with one extra tap.
        click("ক+", 13); rule.onNodeWithText("২৮").assertExists()
        assertEquals(28, prefs.getInt("bangla_font_size", 0))
        click("ক-", 17); rule.onNodeWithText("১২").assertExists()
        assertEquals(12, prefs.getInt("bangla_font_size", 0))
        click("A+"); click("ক+")
        // One step up from each minimum: 20 + 2 = 22 and 12 + 1 = 13.
        assertEquals(22, prefs.getInt("arabic_font_size", 0))
        assertEquals(13, prefs.getInt("bangla_font_size", 0))

        // A real restart: the first activity is destroyed and a new one (with a new view model) starts.
        rule.activityRule.scenario.close()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { a ->
                val vm = viewModel(a)
                assertNotSame(oldVm, vm)
                // The new view model is a different instance, yet it starts with the saved theme.
                assertEquals(theme, vm.readingTheme.value)
            }
            openTab("সেটিংস", "সেটিংস ও থিম ব্যবস্থাপনা")
            rule.onNode(hasScrollAction()).performScrollToNode(hasText(theme.titleBn))
            rule.onNode(hasText(theme.titleBn)).assertIsSelected()
            rule.onNode(hasScrollAction()).performScrollToNode(hasText("আরবি ফন্ট সাইজ"))
            rule.onNodeWithText("২২").assertExists()
            rule.onNodeWithText("১৩").assertExists()
        }
    }
}
