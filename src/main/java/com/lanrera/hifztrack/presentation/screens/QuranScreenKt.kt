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
import com.lanrera.hifztrack.ui.theme.darkBackground
import com.lanrera.hifztrack.ui.theme.emeraldGreen
import com.lanrera.hifztrack.ui.theme.textMuted
import com.lanrera.hifztrack.ui.theme.textWhite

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
        color = textWhite,
        fontWeight = FontWeight.Bold
      )
    }

  /**
   * This mirrors the home top bar: it uses the same darkBackground container, and the title lambda
   * is read at composition time.
   */
  @OptIn(ExperimentalMaterial3Api::class)
  internal val quranTopBar: @Composable () -> Unit =
    {
      TopAppBar(
        title = quranTopBarTitle,
        colors = TopAppBarDefaults.topAppBarColors(containerColor = darkBackground)
      )
    }

  /**
   * The hint says surahs can be found by name or number, and textMuted keeps it subdued.
   */
  internal val searchPlaceholder: @Composable () -> Unit =
    {
      Text(text = "সূরা খুঁজুন (নাম বা নম্বর দিয়ে)...", color = textMuted)
    }

  /**
   * Screen readers announce the English contentDescription. The emerald tint matches the home
   * screen's edit label.
   */
  internal val searchIcon: @Composable () -> Unit =
    {
      Icon(imageVector = Icons.Default.Search, contentDescription = "Search", tint = emeraldGreen)
    }
}
