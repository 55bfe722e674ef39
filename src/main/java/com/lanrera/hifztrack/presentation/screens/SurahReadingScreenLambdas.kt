/*
 * Holds fixed pieces of Compose UI as top-level lambda values: button labels, small icons, a list
 * header and a spacer, each built once and reused wherever it is passed in. None of them reads or
 * changes state; they only draw with the theme colors. The receiver type decides where each one
 * fits: RowScope ones match Material3 button content slots, LazyItemScope ones match lazy list
 * item content, and the plain ones fit icon or placeholder slots.
 */
package com.lanrera.hifztrack.presentation.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircleOutline
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.RemoveCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanrera.hifztrack.ui.theme.EmeraldGreen
import com.lanrera.hifztrack.ui.theme.GoldYellow
import com.lanrera.hifztrack.ui.theme.TextMuted
import com.lanrera.hifztrack.ui.theme.TextWhite

/**
 * The RowScope receiver lets this be passed straight as a button's content; it is bold and
 * EmeraldGreen, unlike the muted, bold cancel label.
 */
internal val CloseButtonText: @Composable RowScope.() -> Unit = {
    Text(
        text = "বন্ধ করুন",
        color = EmeraldGreen,
        fontWeight = FontWeight.Bold
    )
}

/**
 * Sized to 16dp and muted; unlike the repeat icons below, it carries a content description, so
 * accessibility services can announce it.
 */
internal val CloseIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "Close",
        modifier = Modifier.size(16.dp),
        tint = TextMuted
    )
}

/**
 * Draws nothing; it can fill a slot that needs a non-null composable when no content should show.
 */
internal val PlaceholderContent: @Composable () -> Unit = {}

/**
 * Only the color is set, so size and weight come from the surrounding text style.
 */
internal val ViewAllAyahsButtonText: @Composable RowScope.() -> Unit = {
    Text("\u09b8\u09ac\u0997\u09c1\u09b2\u09cb \u0986\u09df\u09be\u09a4 \u09a6\u09c7\u0996\u09c1\u09a8", color = EmeraldGreen)
}

internal val CancelButtonText: @Composable RowScope.() -> Unit = {
    Text(
        text = "বাতিল",
        color = TextMuted,
        fontWeight = FontWeight.Bold
    )
}

/**
 * The LazyItemScope receiver makes this usable as a lazy list item's content; it is styled at
 * 18sp, bold and gold.
 */
internal val SettingsHeaderText: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = "\u09a4\u09c7\u09b2\u09be\u0993\u09af\u09bc\u09be\u09a4 \u09ae\u09cd\u09af\u09be\u09a8\u09c7\u099c\u09ae\u09c7\u09a8\u09cd\u099f \u0993 \u0995\u09be\u09b2\u09be\u09b0 \u09b8\u09c7\u099f\u09bf\u0982\u09b8",
        color = GoldYellow,
        fontWeight = FontWeight.Bold,
        fontSize = 18.sp
    )
}

/**
 * A null content description makes accessibility services skip this icon. The ayah and range pairs
 * draw the same icons but are kept as separate values.
 */
internal val AyahRepeatRemoveIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.RemoveCircleOutline,
        contentDescription = null,
        tint = TextWhite
    )
}

internal val AyahRepeatAddIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.AddCircleOutline,
        contentDescription = null,
        tint = TextWhite
    )
}

internal val RangeRepeatRemoveIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.RemoveCircleOutline,
        contentDescription = null,
        tint = TextWhite
    )
}

internal val RangeRepeatAddIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.AddCircleOutline,
        contentDescription = null,
        tint = TextWhite
    )
}

/**
 * Holds only the label; the size change itself happens outside this lambda.
 */
internal val DecreaseArabicFontSizeText: @Composable RowScope.() -> Unit = {
    Text(
        text = "A-",
        color = TextWhite
    )
}

internal val IncreaseArabicFontSizeText: @Composable RowScope.() -> Unit = {
    Text(
        text = "A+",
        color = TextWhite
    )
}

internal val DecreaseBanglaFontSizeText: @Composable RowScope.() -> Unit = {
    Text(
        text = "ক-",
        color = TextWhite
    )
}

internal val IncreaseBanglaFontSizeText: @Composable RowScope.() -> Unit = {
    Text(
        text = "ক+",
        color = TextWhite
    )
}

/**
 * Adds a fixed 28dp vertical gap as a lazy list item.
 */
internal val Spacer28: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(28.dp))
}

/**
 * Draws the same as CloseIcon but is a separate value.
 */
internal val FilterChipCloseIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "Close",
        modifier = Modifier.size(16.dp),
        tint = TextMuted
    )
}

/**
 * Empty like PlaceholderContent, so a filter chip shows no icon here.
 */
internal val FilterChipNoIcon: @Composable () -> Unit = {}
