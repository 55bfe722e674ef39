/*
 * Scrolls a lazy ayah list to a given ayah number. If the current status filter hides that ayah,
 * it first resets the filter and waits for the full list to be laid out.
 */
package com.lanrera.hifztrack.presentation.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.first

import com.lanrera.hifztrack.data.local.entity.AyahEntity
import com.lanrera.hifztrack.data.local.entity.SurahEntity

internal suspend fun jumpToAyah(
    filteredAyahs: List<AyahEntity>,
    ayahs: List<AyahEntity>,
    surah: SurahEntity?,
    listState: LazyListState,
    targetAyahNum: Int,
    selectedStatusFilter: MutableState<String>
) {
    val filteredIndex = filteredAyahs.indexOfFirst { it.ayahNumberInSurah == targetAyahNum }
    if (filteredIndex >= 0) {
        // Every surah except 1 and 9 has one header item before its ayahs, and a null surah also
        // counts as having it. For example, in surah 2, filtered index 4 becomes item 5.
        val hasBismillah = surah?.number != 1 && surah?.number != 9
        val index = if (hasBismillah) filteredIndex + 1 else filteredIndex
        listState.scrollToItem(index)
    } else {
        // The filter stays reset even if the ayah is missing from the full list too, and in that
        // case no scroll happens.
        selectedStatusFilter.value = "ALL"
        val unfilteredIndex = ayahs.indexOfFirst { it.ayahNumberInSurah == targetAyahNum }
        if (unfilteredIndex >= 0) {
            val hasBismillah = surah?.number != 1 && surah?.number != 9
            val index = if (hasBismillah) unfilteredIndex + 1 else unfilteredIndex
            // The reset filter reaches the list at its next layout; scroll once it holds every ayah.
            snapshotFlow { listState.layoutInfo.totalItemsCount }.first { it == ayahs.size + (if (hasBismillah) 1 else 0) }
            // This scroll runs only after the item count matches the ayah count plus any header
            // item.
            listState.scrollToItem(index)
        }
    }
}
