package com.lanrera.hifztrack

import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.lifecycle.ViewModelProvider
import com.lanrera.hifztrack.data.local.QuranDatabase
import com.lanrera.hifztrack.stubs.QuranCloudStub
import java.time.Duration
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * One stand-in server (stubs/) per test JVM; the app's settings point at it before NetworkClient is
 * first used.
 */
object Stub {
    val server: QuranCloudStub by lazy {
        QuranCloudStub().start().also {
            System.setProperty("hifztrack.apiBaseUrl", it.baseUrl)
            System.setProperty("hifztrack.audioBaseUrl", it.audioBaseUrl)
        }
    }

    fun surahRequests(surah: Int) = server.requests.count { it.startsWith("/v1/surah/$surah/") }
}

/**
 * Robolectric keeps static state between tests while each test gets a new Application and files
 * dir: drops the process-wide database, so the next getInstance creates (and seeds) a new one, and
 * the view-model factory that holds the first test's Application.
 */
fun freshApp() {
    Stub.server
    for ((owner, name) in listOf(QuranDatabase::class.java to "INSTANCE", ViewModelProvider.AndroidViewModelFactory::class.java to "_instance")) {
        val field = owner.getDeclaredField(name).apply { isAccessible = true }
        (field.get(null) as? QuranDatabase)?.close()
        field.set(null, null)
    }
}

/** freshApp() as a rule, to run before the rule that launches MainActivity (give it order = 0). */
class FreshApp : ExternalResource() {
    override fun before() = freshApp()
}

/** Whether any node on screen matches [matcher]. */
fun ComposeTestRule.exists(matcher: SemanticsMatcher) = onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()

/** Waits up to [timeoutMs] until some node matches [matcher]. */
fun ComposeTestRule.waitFor(matcher: SemanticsMatcher, timeoutMs: Long = 10_000) = waitUntil(timeoutMs) { exists(matcher) }

/** Moves the main looper's clock and real time together until [done] holds. */
fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    }
}
