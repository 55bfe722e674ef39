/*
 * Turns the chosen ReadingThemePreset into the app theme. It builds a Material 3 color scheme from
 * the preset's palette, tints the status and navigation bars to match, and publishes the preset
 * itself through LocalReadingTheme, so content can read preset colors that have no Material slot.
 */
package com.lanrera.hifztrack.ui.theme

import android.app.Activity
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

@Composable
fun HifzTrackTheme(
    preset: ReadingThemePreset = ReadingThemePreset.EMERALD_COMFORT,
    content: @Composable () -> Unit
) {
    // isLight picks the base scheme. Only secondary and onSecondary differ between the branches,
    // while background, surface, text and outline always come from the preset.
    val colorScheme = if (preset.isLight) {
        lightColorScheme(
            primary = EmeraldGreen,
            onPrimary = Color.White,
            secondary = Color(0xFFB45309),
            onSecondary = Color.White,
            tertiary = RoyalPurple,
            background = preset.bgColor,
            onBackground = preset.primaryTextColor,
            surface = preset.surfaceColor,
            onSurface = preset.primaryTextColor,
            surfaceVariant = preset.cardColor,
            outline = preset.borderColor
        )
    } else {
        darkColorScheme(
            primary = EmeraldGreen,
            onPrimary = Color.White,
            secondary = GoldYellow,
            onSecondary = preset.bgColor,
            tertiary = RoyalPurple,
            background = preset.bgColor,
            onBackground = preset.primaryTextColor,
            surface = preset.surfaceColor,
            onSurface = preset.primaryTextColor,
            surfaceVariant = preset.cardColor,
            outline = preset.borderColor
        )
    }

    val view = LocalView.current
    // Edit mode is true in layout previews, which have no real window. SideEffect reruns after
    // every successful composition, so a preset change recolors the bars.
    if (!view.isInEditMode) {
        SideEffect {
            // A context that is not an Activity casts to null, and the bars are left unchanged.
            val window = (view.context as? Activity)?.window
            if (window != null) {
                window.statusBarColor = preset.bgColor.toArgb()
                window.navigationBarColor = preset.surfaceColor.toArgb()
                val windowInsetsController = WindowCompat.getInsetsController(window, view)
                // Light appearance means dark icons, which are needed on a pale bgColor.
                windowInsetsController.isAppearanceLightStatusBars = preset.isLight
                windowInsetsController.isAppearanceLightNavigationBars = preset.isLight
            }
        }
    }

    CompositionLocalProvider(
        LocalReadingTheme provides preset
    ) {
        MaterialTheme(
            colorScheme = colorScheme,
            typography = Typography,
            content = content
        )
    }
}
