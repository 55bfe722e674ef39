/*
 * Supplies the Quran screen's top bar, plus a placeholder and a search icon, as composable lambdas
 * held once in an object. quranTopBar wraps quranTopBarTitle, which passes the fixed surah count
 * of 114 to BengaliNumberFormatter every time it composes.
 */
package com.lanrera.hifztrack.presentation.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import com.lanrera.hifztrack.core.util.BengaliNumberFormatter
import com.lanrera.hifztrack.ui.theme.DarkBackground
import com.lanrera.hifztrack.ui.theme.EmeraldGreen
import com.lanrera.hifztrack.ui.theme.TextMuted
import com.lanrera.hifztrack.ui.theme.TextWhite

/**
 * Composable lambdas used by QuranScreen.kt.
 */
object QuranScreenSingletons {

  /**
   * Top bar title showing the number of surahs.
   */
  internal val quranTopBarTitle: @Composable () -> Unit =
    {
      Text(
        text = "পবিত্র কুরআন (${BengaliNumberFormatter.toBengali(114)} টি সূরা)",
        color = TextWhite,
        fontWeight = FontWeight.Bold
      )
    }

  /**
   * This mirrors the home top bar: it uses the same DarkBackground container, and the title lambda
   * is read at composition time.
   */
  @OptIn(ExperimentalMaterial3Api::class)
  internal val quranTopBar: @Composable () -> Unit =
    {
      TopAppBar(
        title = quranTopBarTitle,
        colors = TopAppBarDefaults.topAppBarColors(containerColor = DarkBackground)
      )
    }

  /**
   * The hint says surahs can be found by name or number, and TextMuted keeps it subdued.
   */
  internal val searchPlaceholder: @Composable () -> Unit =
    {
      Text(text = "সূরা খুঁজুন (নাম বা নম্বর দিয়ে)...", color = TextMuted)
    }

  /**
   * Screen readers announce the English contentDescription. The emerald tint matches the home
   * screen's edit label.
   */
  internal val searchIcon: @Composable () -> Unit =
    {
      Icon(imageVector = Icons.Default.Search, contentDescription = "Search", tint = EmeraldGreen)
    }
}
