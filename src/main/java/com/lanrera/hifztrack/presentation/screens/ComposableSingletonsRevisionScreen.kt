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
 * Each lambda here captures nothing and is created once, so every getter returns the same instance
 * on every call, and Compose sees an unchanged parameter.
 */
object `ComposableSingletons$RevisionScreenKt` {
  // Top app bar title
  private val lambda_190212116: @Composable () -> Unit =
      {
        Text(text =
            "\u09aa\u09c1\u09a8\u09b0\u09be\u09ac\u09c3\u09a4\u09cd\u09a4\u09bf \u0993 \u0985\u09a1\u09bf\u0993 \u09b2\u09c1\u09aa",
            color = TextWhite, fontWeight = FontWeight.Bold)
      }

  /**
   * The title lambda is read only when this bar composes, not when the property is initialized, so
   * declaration order does not matter.
   */
  private val lambda_928468144: @Composable () -> Unit =
      {
        TopAppBar(title = lambda_190212116, colors =
            TopAppBarDefaults.topAppBarColors(containerColor = DarkBackground))
      }

  /**
   * The null contentDescription keeps accessibility services from announcing this icon.
   */
  private val lambda_1190545423: @Composable () -> Unit =
      {
        Icon(Icons.Default.RemoveCircleOutline, contentDescription = null,
            modifier = Modifier.size(20.dp), tint = TextWhite)
      }

  private val lambda_120925432: @Composable () -> Unit = {
     Icon(Icons.Default.AddCircleOutline, contentDescription = null, modifier =
        Modifier.size(20.dp), tint = TextWhite)
  }

  /**
   * Same content as lambda_1190545423 but a separate instance, so the two getters never return the
   * same object.
   */
  private val lambda_2092266554: @Composable () -> Unit =
      {
        Icon(Icons.Default.RemoveCircleOutline, contentDescription = null,
            modifier = Modifier.size(20.dp), tint = TextWhite)
      }

  private val lambda_795073135: @Composable () -> Unit = {
     Icon(Icons.Default.AddCircleOutline, contentDescription = null, modifier =
        Modifier.size(20.dp), tint = TextWhite)
  }

  // Content of the start-loop button
  private val lambda_290294417: @Composable RowScope.() -> Unit = {
     Icon(Icons.Default.PlayArrow, "Play", tint = Color.White)
     Spacer(modifier = Modifier.width(8.dp))
     Text("\u09b2\u09c1\u09aa \u09a4\u09c7\u09b2\u09be\u0993\u09af\u09bc\u09be\u09a4 \u09b6\u09c1\u09b0\u09c1 \u0995\u09b0\u09c1\u09a8",
         color = Color.White, fontWeight = FontWeight.Bold)
  }

  internal fun `getLambda$190212116`(): @Composable () -> Unit {
    return lambda_190212116
  }

  internal fun `getLambda$_928468144`(): @Composable () -> Unit {
    return lambda_928468144
  }

  internal fun `getLambda$1190545423`(): @Composable () -> Unit {
    return lambda_1190545423
  }

  internal fun `getLambda$120925432`(): @Composable () -> Unit {
    return lambda_120925432
  }

  internal fun `getLambda$_2092266554`(): @Composable () -> Unit {
    return lambda_2092266554
  }

  internal fun `getLambda$795073135`(): @Composable () -> Unit {
    return lambda_795073135
  }

  /**
   * The RowScope receiver lets this lambda serve as row-style button content, with the icon and
   * text laid out side by side.
   */
  internal fun `getLambda$290294417`(): @Composable RowScope.() -> Unit {
    return lambda_290294417
  }
}
