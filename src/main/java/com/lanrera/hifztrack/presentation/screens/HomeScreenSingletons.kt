/*
 * Holds the home screen's fixed top bar, section heading and button labels as composable lambdas
 * in one object, so each lambda is created once and the same instance is passed to Compose on
 * every recomposition. homeTopBar uses appHeaderColumn as its title. The other lambdas fit row
 * content and lazy-list item slots.
 */
package com.lanrera.hifztrack.presentation.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanrera.hifztrack.ui.theme.DarkBackground
import com.lanrera.hifztrack.ui.theme.EmeraldGreen
import com.lanrera.hifztrack.ui.theme.TextMuted
import com.lanrera.hifztrack.ui.theme.TextWhite

/**
 * Composable lambdas used by HomeScreen.kt.
 */
object HomeScreenSingletons {

  /**
   * App title with its tagline, shown as the top bar title.
   */
  internal val appHeaderColumn: @Composable () -> Unit =
    {
      Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The title is bold at 20 sp above a 12 sp muted tagline, so the column reads as a heading
        // over a subtitle.
        Text(
          text = "কুরআন হিফজ ট্র্যাকার",
          color = TextWhite,
          fontSize = 20.sp,
          fontWeight = FontWeight.Bold
        )
        Text(text = "আপনার হিফজ যাত্রার বিশ্বস্ত সঙ্গী", color =
            TextMuted, fontSize = 12.sp)
      }
    }

  /**
   * appHeaderColumn is read only when this lambda runs during composition, not when the object is
   * initialised, so the order of the two declarations does not matter. DarkBackground sits behind
   * the title's light text.
   */
  @OptIn(ExperimentalMaterial3Api::class)
  internal val homeTopBar: @Composable () -> Unit =
    {
      TopAppBar(
        title = appHeaderColumn,
        colors = TopAppBarDefaults.topAppBarColors(containerColor = DarkBackground)
      )
    }

  /**
   * The RowScope receiver lets this be passed directly as a Row-based content slot, such as a
   * button's. The body does not use the receiver.
   */
  internal val editButtonText: @Composable RowScope.() -> Unit =
    {
      Text(text = "সম্পাদনা", color = EmeraldGreen, fontSize = 12.sp, fontWeight =
          FontWeight.Bold)
    }

  /**
   * The LazyItemScope receiver lets this be passed straight to a lazy list item. The 4 dp vertical
   * padding spaces the heading from its neighbours.
   */
  internal val quickActionsItem: @Composable LazyItemScope.() -> Unit =
    {
      Text(
        text = "দ্রুত কার্যক্রম",
        modifier = Modifier.padding(vertical = 4.dp),
        color = TextWhite,
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold
      )
    }

  /**
   * This label uses Color.White directly, while hifzPlannerLabel uses the theme's TextWhite, so
   * changing the theme colour affects only the planner label.
   */
  internal val readQuranLabel: @Composable RowScope.() -> Unit =
    {
      Text(text = "কুরআন পড়ুন", color = Color.White, fontWeight = FontWeight.Bold)
    }

  /**
   * This has the same RowScope shape as readQuranLabel, so both labels can fill matching button
   * slots.
   */
  internal val hifzPlannerLabel: @Composable RowScope.() -> Unit =
    {
      Text(text = "হিফজ প্ল্যানার", color = TextWhite, fontWeight = FontWeight.Bold)
    }
}
