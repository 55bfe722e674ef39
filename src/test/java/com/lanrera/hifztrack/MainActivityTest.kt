/*
 * Launches MainActivity under Robolectric, saves a PNG of the first screen, then clicks every
 * bottom-bar tab and waits for that tab's screen title. NATIVE graphics mode lets PixelCopy draw
 * real pixels into the bitmap.
 */
package com.lanrera.hifztrack

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The start: MainActivity opens on Home with the six-tab bottom bar. Also the README's start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    @get:Rule(order = 0) val fresh = FreshApp()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Test fun opensOnHomeAndEachTabShowsItsScreen() {
        rule.onNodeWithText("কুরআন হিফজ ট্র্যাকার").assertExists()
        saveScreenshot(File("target/home.png"))
        // mapOf keeps insertion order, so the tabs are visited in this order and the walk ends
        // back on Home.
        val tabs = mapOf(
            "কুরআন" to "পবিত্র কুরআন (১১৪ টি সূরা)",
            "হিফজ" to "আমার হিফজ ব্যবস্থাপনা",
            "রিভিশন" to "\u09aa\u09c1\u09a8\u09b0\u09be\u09ac\u09c3\u09a4\u09cd\u09a4\u09bf \u0993 \u0985\u09a1\u09bf\u0993 \u09b2\u09c1\u09aa",
            "রিপোর্ট" to "হিফজ রিপোর্ট ও অগ্রগতি",
            "সেটিংস" to "সেটিংস ও থিম ব্যবস্থাপনা",
            "হোম" to "কুরআন হিফজ ট্র্যাকার"
        )
        for ((tab, title) in tabs) {
            // Takes the first match because a tab label can occur on more than one node.
            rule.onAllNodesWithText(tab).onFirst().performClick()
            rule.waitFor(hasText(title), 5_000)
        }
    }

    private fun saveScreenshot(file: File) {
        rule.waitForIdle()
        val window = rule.activity.window
        val view = window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        var copied = false
        // The callback is posted to the main looper, which Robolectric holds paused, so the next
        // line idles the looper until the callback runs; without it, copied would never become
        // true.
        PixelCopy.request(window, bitmap, { copied = true }, Handler(Looper.getMainLooper()))
        while (!copied) shadowOf(Looper.getMainLooper()).idle()
        file.parentFile?.mkdirs()
        // PNG is lossless, so Android ignores the quality value of 100 here. The file path is
        // relative to the working directory.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
