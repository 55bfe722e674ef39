package com.lanrera.hifztrack.presentation.screens

// Default content type for the history list: every item reports null.
internal object HistoryItemsNoContentType : (Any?) -> Nothing? {
    /**
     * The return type Nothing? admits only null, so this fits any nullable content type.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
