/*
 * Holds prebuilt Compose lambdas for the revision screen: a dark top app bar, decrease and
 * increase icons for both a "from ayah" and a "to ayah" control, and the row content of the
 * start-loop button. The top bar reuses the title lambda held here. The icon and button lambdas
 * are only content, so whatever shows them must supply the click handling.
 */
package com.lanrera.hifztrack.presentation.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircleOutline
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.RemoveCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.lanrera.hifztrack.ui.theme.DarkBackground
import com.lanrera.hifztrack.ui.theme.TextWhite

/**
 * Each lambda here captures nothing and is created once, so every read returns the same instance
 * on every call, and Compose sees an unchanged parameter.
 */
object RevisionScreenSingletons {
  // Top app bar title
  internal val revisionTitle: @Composable () -> Unit =
      {
        Text(text =
            "\u09aa\u09c1\u09a8\u09b0\u09be\u09ac\u09c3\u09a4\u09cd\u09a4\u09bf \u0993 \u0985\u09a1\u09bf\u0993 \u09b2\u09c1\u09aa",
            color = TextWhite, fontWeight = FontWeight.Bold)
      }

  /**
   * The title is read only when this lambda runs, after the object is fully set up, so the order
   * of the two fields does not matter. Passing the held title lambda keeps the title slot the same
   * object on every recomposition.
   */
  internal val revisionTopBar: @Composable () -> Unit =
      {
        TopAppBar(title = revisionTitle, colors =
            TopAppBarDefaults.topAppBarColors(containerColor = DarkBackground))
      }

  /**
   * A null contentDescription gives the icon no label of its own for screen readers. The 20 dp
   * size and TextWhite tint match the other three stepper icons.
   */
  internal val fromAyahDecreaseIcon: @Composable () -> Unit =
      {
        Icon(Icons.Default.RemoveCircleOutline, contentDescription = null,
            modifier = Modifier.size(20.dp), tint = TextWhite)
      }

  /**
   * Uses the same size and tint as the decrease icon, so the two buttons of the pair line up
   * visually.
   */
  internal val fromAyahIncreaseIcon: @Composable () -> Unit = {
     Icon(Icons.Default.AddCircleOutline, contentDescription = null, modifier =
        Modifier.size(20.dp), tint = TextWhite)
  }

  /**
   * Same content as fromAyahDecreaseIcon but a separate instance, so the two values are never the
   * same object.
   */
  internal val toAyahDecreaseIcon: @Composable () -> Unit =
      {
        Icon(Icons.Default.RemoveCircleOutline, contentDescription = null,
            modifier = Modifier.size(20.dp), tint = TextWhite)
      }

  /**
   * A separate instance from fromAyahIncreaseIcon, in the same way that toAyahDecreaseIcon is
   * separate from fromAyahDecreaseIcon.
   */
  internal val toAyahIncreaseIcon: @Composable () -> Unit = {
     Icon(Icons.Default.AddCircleOutline, contentDescription = null, modifier =
        Modifier.size(20.dp), tint = TextWhite)
  }

  // Content of the start-loop button
  internal val startLoopButtonContent: @Composable RowScope.() -> Unit = {
     Icon(Icons.Default.PlayArrow, "Play", tint = Color.White)
     Spacer(modifier = Modifier.width(8.dp))
     Text("\u09b2\u09c1\u09aa \u09a4\u09c7\u09b2\u09be\u0993\u09af\u09bc\u09be\u09a4 \u09b6\u09c1\u09b0\u09c1 \u0995\u09b0\u09c1\u09a8",
         color = Color.White, fontWeight = FontWeight.Bold)
  }
}
