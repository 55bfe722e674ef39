/*
 * Builds the card for one ayah in a list. It works out the card's state from the shared playback
 * state and from the reveal map, which is keyed by ayah number within the surah. It then binds the
 * card's callbacks to this ayah's number.
 */
package com.lanrera.hifztrack.presentation.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.lanrera.hifztrack.core.audio.AudioPlaybackState
import com.lanrera.hifztrack.data.local.entity.AyahEntity
import com.lanrera.hifztrack.ui.theme.ReadingThemePreset

@Composable
internal fun AyahItemContent(
    items: List<AyahEntity>,
    index: Int,
    audioState: AudioPlaybackState,
    revealedAyahs: SnapshotStateMap<Int, Boolean>,
    readingTheme: ReadingThemePreset,
    arabicFontSize: Int,
    banglaFontSize: Int,
    onPlaySingleAyah: (AyahEntity) -> Unit,
    onStatusChange: (Int, String) -> Unit,
    onCategoryChange: (Int, String) -> Unit,
    isHifzMode: MutableState<Boolean>
) {
    val item = items[index]
    // A matching surah and ayah is not enough. Playback or a download must also be in progress, so
    // a paused match shows no highlight.
    val isCurrent = audioState.currentSurah == item.surahNumber &&
            audioState.currentAyah == item.ayahNumberInSurah &&
            (audioState.isPlaying || audioState.isDownloadingAudio)
    // An ayah with no entry in the map counts as hidden.
    val isRevealed = revealedAyahs[item.ayahNumberInSurah] == true
    val isDownloading = isCurrent && audioState.isDownloadingAudio
    // Non-current cards get -1 for the word index, so no word is highlighted on them.
    val currentWordIndex = if (isCurrent) audioState.currentWordIndex else -1
    // Non-current cards show iteration 1, while the target count is passed unchanged to every
    // card.
    val currentRepeatIteration = if (isCurrent) audioState.currentRepeatIteration else 1
    val targetRepeatCount = audioState.targetRepeatCount
    // Blur applies only in hifz mode and only until the reader reveals the ayah.
    val blurCurrentAyah = isHifzMode.value && !isRevealed

    AyahCard(
        ayah = item,
        isCurrent = isCurrent,
        isDownloading = isDownloading,
        currentWordIndex = currentWordIndex,
        currentRepeatIteration = currentRepeatIteration,
        targetRepeatCount = targetRepeatCount,
        blurCurrentAyah = blurCurrentAyah,
        onToggleReveal = { revealedAyahs[item.ayahNumberInSurah] = !isRevealed },
        readingTheme = readingTheme,
        arabicFontSize = arabicFontSize,
        banglaFontSize = banglaFontSize,
        onPlaySingle = { onPlaySingleAyah(item) },
        onStatusChange = { status -> onStatusChange(item.ayahNumberInSurah, status) },
        onCategoryChange = { category -> onCategoryChange(item.ayahNumberInSurah, category) }
    )
}
