/*
 * Shows an entry's ayah range as a small semibold label, with the numbers written in Bengali
 * digits by BengaliNumberFormatter.
 */
package com.lanrera.hifztrack.presentation.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanrera.hifztrack.core.util.BengaliNumberFormatter
import com.lanrera.hifztrack.data.local.entity.MemorizationHistoryEntity
import com.lanrera.hifztrack.ui.theme.TextWhite

@Composable
internal fun HistoryRangeLabel(item: MemorizationHistoryEntity, ayahCount: Int) {
    // A single-ayah entry shows only its number. Otherwise both ends are shown plus the caller's
    // count: start 3, end 7 and ayahCount 5 give the range 3-7 followed by 5, all in Bengali
    // digits.
    Text(
        text = if (item.startAyah == item.endAyah) {
            "আয়াত ${BengaliNumberFormatter.toBengali(item.startAyah)}"
        } else {
            "আয়াত ${BengaliNumberFormatter.toBengali(item.startAyah)}-${BengaliNumberFormatter.toBengali(item.endAyah)} (${BengaliNumberFormatter.toBengali(ayahCount)}টি)"
        },
        modifier = Modifier.padding(horizontal = 7.dp, vertical = 2.dp),
        color = TextWhite,
        fontSize = 11.sp,
        fontWeight = FontWeight.SemiBold
    )
}
