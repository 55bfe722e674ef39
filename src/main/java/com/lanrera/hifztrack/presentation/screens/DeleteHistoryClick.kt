/*
 * Binds one history entry to the delete callback, giving a no-argument action that deletes that
 * entry.
 */
package com.lanrera.hifztrack.presentation.screens

import com.lanrera.hifztrack.data.local.entity.MemorizationHistoryEntity

internal class DeleteHistoryClick(
    private val onDeleteHistory: (MemorizationHistoryEntity) -> Unit,
    private val item: MemorizationHistoryEntity
) : () -> Unit {
    override fun invoke() { onDeleteHistory(item) }
}
