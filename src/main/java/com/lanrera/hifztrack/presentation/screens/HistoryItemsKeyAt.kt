package com.lanrera.hifztrack.presentation.screens

// Maps a list index to the key of the item at that position.
internal class HistoryItemsKeyAt(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    /**
     * An index outside items throws IndexOutOfBoundsException; nothing here checks bounds.
     */
    override fun invoke(p1: Int): Any = key(items[p1])
}
