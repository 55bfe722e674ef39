/*
 * Defines a fixed set of reading color themes. Each enum constant carries a Bengali title and
 * subtitle plus a full palette of Compose colors for background layers, text, accents and the
 * highlighted word. The isLight flag is left false on the three dark presets and set true on the
 * two paper-style ones. It tells the theme composable which Material color scheme to build and
 * which system bar icon style to use. No constant holds mutable state; each is a read-only bundle
 * of values.
 */
package com.lanrera.hifztrack.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Every constant must pass all color arguments, and only isLight has a default, so a new preset is
 * dark unless it sets isLight = true. bgColor, surfaceColor, cardColor and borderColor fill the
 * Material background, surface, surfaceVariant and outline slots. primaryTextColor becomes both
 * onBackground and onSurface, so it must stay readable on both bgColor and surfaceColor.
 */
enum class ReadingThemePreset(
    val id: String,
    val titleBn: String,
    val subtitleBn: String,
    // Structural component colors
    val bgColor: Color,
    val surfaceColor: Color,
    val cardColor: Color,
    val borderColor: Color,
    // Text colors
    val arabicColor: Color,
    val banglaColor: Color,
    val primaryTextColor: Color, // Bn & generic
    val mutedTextColor: Color,
    // Accent & Highlight colors
    val primaryAccentColor: Color,
    val secondaryAccentColor: Color,
    val headingAccentColor: Color,
    val activeWordBgColor: Color,
    val activeWordTextColor: Color,
    val isLight: Boolean = false
) {
    /**
     * In every constant the id string repeats the constant's name. Keep that match and keep ids
     * unique when adding a preset.
     */
    EMERALD_COMFORT(
        id = "EMERALD_COMFORT",
        titleBn = "ইসলামিক এমেরাল্ড",
        subtitleBn = "গভীর পান্না সবুজ ব্যাকগ্রাউন্ড • মুক্তা সাদা ও সোনালী টেক্সট",
        bgColor = Color(0xFF091417),
        surfaceColor = Color(0xFF0F2026),
        cardColor = Color(0xFF142A32),
        borderColor = Color(0xFF21424E),
        arabicColor = Color(0xFFFFFDF7),
        banglaColor = Color(0xFFD1FAE5),
        primaryTextColor = Color(0xFFF0FDF4),
        mutedTextColor = Color(0xFF86A8B2),
        primaryAccentColor = Color(0xFF10B981),
        secondaryAccentColor = Color(0xFF34D399),
        headingAccentColor = Color(0xFFFBBF24),
        activeWordBgColor = Color(0x3810B981),
        activeWordTextColor = Color(0xFFFDE047)
    ),
    WARM_NIGHT(
        id = "WARM_NIGHT",
        titleBn = "ওয়ার্ম নাইট (রাতের মুসহাফ)",
        subtitleBn = "ডিপ কফি ডার্ক ব্যাকগ্রাউন্ড • ওয়ার্ম অ্যাম্বার ও ক্রিম টেক্সট",
        bgColor = Color(0xFF12100E),
        surfaceColor = Color(0xFF1C1815),
        cardColor = Color(0xFF25201C),
        borderColor = Color(0xFF3E352F),
        arabicColor = Color(0xFFFEF3C7),
        banglaColor = Color(0xFFE7E0D6),
        primaryTextColor = Color(0xFFFAF5EE),
        mutedTextColor = Color(0xFFA89F91),
        primaryAccentColor = Color(0xFFD97706),
        secondaryAccentColor = Color(0xFFF59E0B),
        headingAccentColor = Color(0xFFFBBF24),
        activeWordBgColor = Color(0x38F59E0B),
        activeWordTextColor = Color(0xFFFDE68A)
    ),
    SOFT_NAVY(
        id = "SOFT_NAVY",
        titleBn = "সফট নেভি ব্লু (ক্লাসিক ডার্ক)",
        subtitleBn = "মিডনাইট ব্লু ব্যাকগ্রাউন্ড • আইস হোয়াইট ও স্কাই ব্লু টেক্সট",
        bgColor = Color(0xFF0B1120),
        surfaceColor = Color(0xFF131D31),
        cardColor = Color(0xFF1B2740),
        borderColor = Color(0xFF2D3F63),
        arabicColor = Color(0xFFF8FAFC),
        banglaColor = Color(0xFFCBD5E1),
        primaryTextColor = Color(0xFFF1F5F9),
        mutedTextColor = Color(0xFF94A3B8),
        primaryAccentColor = Color(0xFF0EA5E9),
        secondaryAccentColor = Color(0xFF38BDF8),
        headingAccentColor = Color(0xFFFBBF24),
        activeWordBgColor = Color(0x380EA5E9),
        activeWordTextColor = Color(0xFF7DD3FC)
    ),
    /**
     * The two light presets give activeWordBgColor a smaller alpha byte (0x28) than the dark
     * presets' 0x38, so the highlight behind the active word is fainter on paper backgrounds.
     * activeWordTextColor stays opaque in every preset.
     */
    MUSHAF_SEPIA(
        id = "MUSHAF_SEPIA",
        titleBn = "মুসহাফ পেপার (হালকা ক্রিম)",
        subtitleBn = "মদিনা মুসহাফ পেপার • গাঢ় কালো আরবি ও রয়েল ব্রাউন হেডিং",
        bgColor = Color(0xFFF4EFE1),
        surfaceColor = Color(0xFFE9E1CD),
        cardColor = Color(0xFFFCF9F2),
        borderColor = Color(0xFFD4C5A9),
        arabicColor = Color(0xFF18130D),
        banglaColor = Color(0xFF3E342B),
        primaryTextColor = Color(0xFF1F1914),
        mutedTextColor = Color(0xFF6E5E4F),
        primaryAccentColor = Color(0xFF047857),
        secondaryAccentColor = Color(0xFF065F46),
        headingAccentColor = Color(0xFF92400E),
        activeWordBgColor = Color(0x28047857),
        activeWordTextColor = Color(0xFF92400E),
        isLight = true
    ),
    /**
     * Setting isLight here makes the theme build lightColorScheme and request dark system bar
     * icons for this preset.
     */
    MINT_DAYLIGHT(
        id = "MINT_DAYLIGHT",
        titleBn = "সফট মিন্ট ডে-লাইট (দিনের আলো)",
        subtitleBn = "প্রশান্তিদায়ক হালকা সবুজ পেপার • গাঢ় পান্না ও চারকোল টেক্সট",
        bgColor = Color(0xFFEEF7F2),
        surfaceColor = Color(0xFFDCEEE4),
        cardColor = Color(0xFFF9FCFA),
        borderColor = Color(0xFFB9DCC9),
        arabicColor = Color(0xFF0A291E),
        banglaColor = Color(0xFF1E3F33),
        primaryTextColor = Color(0xFF0D2E22),
        mutedTextColor = Color(0xFF4A6F60),
        primaryAccentColor = Color(0xFF059669),
        secondaryAccentColor = Color(0xFF047857),
        headingAccentColor = Color(0xFF065F46),
        activeWordBgColor = Color(0x28059669),
        activeWordTextColor = Color(0xFF92400E),
        isLight = true
    )
}
