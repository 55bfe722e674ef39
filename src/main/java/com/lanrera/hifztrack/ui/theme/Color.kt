/*
 * Exposes the app's named colors as composable getters that read the current reading-theme preset
 * from a composition local. Each color therefore follows whichever preset is provided higher in
 * the tree, and the getters can only be read during composition.
 */
package com.lanrera.hifztrack.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * With no provider above, readers get EMERALD_COMFORT; compositionLocalOf recomposes readers when
 * a provided preset changes.
 */
val LocalReadingTheme = compositionLocalOf { ReadingThemePreset.EMERALD_COMFORT }

val DarkBackground: Color @Composable get() = LocalReadingTheme.current.bgColor
val DarkSurface: Color @Composable get() = LocalReadingTheme.current.surfaceColor
val CardBackground: Color @Composable get() = LocalReadingTheme.current.cardColor
val CardBorder: Color @Composable get() = LocalReadingTheme.current.borderColor

val EmeraldGreen: Color @Composable get() = LocalReadingTheme.current.primaryAccentColor
val EmeraldGreenLight: Color @Composable get() = LocalReadingTheme.current.secondaryAccentColor

val GoldYellow: Color @Composable get() = LocalReadingTheme.current.headingAccentColor
/**
 * Content on GoldYellow switches with the preset's isLight.
 */
val OnGoldYellow: Color @Composable get() = if (LocalReadingTheme.current.isLight) Color.White else Color(0xFF18130D)

/**
 * These two colors are fixed light/dark pairs picked by isLight rather than preset fields, so a
 * light preset gives 0xFFDC2626 here.
 */
val CrimsonRed: Color @Composable get() = if (LocalReadingTheme.current.isLight) Color(0xFFDC2626) else Color(0xFFEF4444)
val RoyalPurple: Color @Composable get() = if (LocalReadingTheme.current.isLight) Color(0xFF4F46E5) else Color(0xFF818CF8)

val TextWhite: Color @Composable get() = LocalReadingTheme.current.primaryTextColor
val TextMuted: Color @Composable get() = LocalReadingTheme.current.mutedTextColor
/**
 * Subtitle text takes the preset's banglaColor.
 */
val TextSubtitle: Color @Composable get() = LocalReadingTheme.current.banglaColor
val TextArabic: Color @Composable get() = LocalReadingTheme.current.arabicColor
