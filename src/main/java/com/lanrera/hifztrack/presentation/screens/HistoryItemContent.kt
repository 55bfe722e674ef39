/*
 * Renders one row of the history list as a bordered card. It looks up the entry at the given
 * index, finds its surah in SurahCatalog and computes how many ayahs its range covers, then passes
 * all of these to HistoryCardContent. Tapping the card opens the entry's surah.
 */
package com.lanrera.hifztrack.presentation.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanrera.hifztrack.data.local.entity.MemorizationHistoryEntity
import com.lanrera.hifztrack.data.model.SurahCatalog
import com.lanrera.hifztrack.ui.theme.CardBackground
import com.lanrera.hifztrack.ui.theme.CardBorder
import java.text.SimpleDateFormat

@Composable
internal fun LazyItemScope.HistoryItemContent(
    items: List<MemorizationHistoryEntity>,
    onOpenSurah: (Int) -> Unit,
    onDeleteHistory: (MemorizationHistoryEntity) -> Unit,
    dateFormat: SimpleDateFormat,
    index: Int
) {
    // The index must fall within items, or this throws.
    val item = items[index]
    val surahInfo = SurahCatalog.getByNumber(item.surahNumber)
    // A range always counts at least one ayah.
    val ayahCount = (item.endAyah - item.startAyah + 1).coerceAtLeast(1)
    // The whole card is clickable but reports only the surah number, not the ayah range.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onOpenSurah(item.surahNumber) },
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = CardBackground),
        border = BorderStroke(1.dp, CardBorder)
    ) {
        // Deletion is handled by the card content, which gets the raw callback together with this
        // item.
        HistoryCardContent(onDeleteHistory, item, dateFormat, surahInfo, ayahCount)
    }
}
