/*
 * Scrolls the active word into view, leaving extra room around it in the scroll.
 */
package com.lanrera.hifztrack.presentation.screens

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

internal suspend fun bringActiveWordIntoView(
    isWordActive: Boolean,
    density: Density,
    requester: BringIntoViewRequester
) {
    if (isWordActive) {
        val bottomPaddingPx = with(density) { 130.dp.toPx() }
        val topPaddingPx = with(density) { 28.dp.toPx() }
        // Requests an area from 28dp above the word's top down to 130dp below it.
        requester.bringIntoView(Rect(0f, -topPaddingPx, 100f, bottomPaddingPx))
    }
}
