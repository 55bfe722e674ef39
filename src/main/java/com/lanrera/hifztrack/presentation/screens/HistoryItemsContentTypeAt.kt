package com.lanrera.hifztrack.presentation.screens

// Maps a list index to the content type of the item at that position.
internal class HistoryItemsContentTypeAt(
    private val contentType: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    /**
     * The lambda sees the item, never its index; the index must be within items.
     */
    override fun invoke(p1: Int): Any = contentType(items[p1])
}
