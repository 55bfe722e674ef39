/*
 * Navigation destinations as a closed set of singletons, each pairing a route with a Bengali
 * title; only surah reading carries an argument.
 */
package com.lanrera.hifztrack.presentation.navigation

sealed class Screen(val route: String, val titleBn: String) {
    object Home : Screen("home", "হোম")
    object Quran : Screen("quran", "কুরআন")
    object Hifz : Screen("hifz", "আমার হিফজ")
    object Revision : Screen("revision", "পুনরাবৃত্তি")
    object Settings : Screen("settings", "সেটিংস")
    object History : Screen("history", "রিপোর্ট")
    object SurahReading : Screen("surah_reading/{surahNumber}", "সূরা পাঠ") {
        /**
         * Fills the {surahNumber} placeholder, so createRoute(2) gives "surah_reading/2"; the
         * number is not range-checked.
         */
        fun createRoute(surahNumber: Int) = "surah_reading/$surahNumber"
    }
}
