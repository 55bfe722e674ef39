/*
 * Turns an item-based key function into an index-based one.
 */
package com.lanrera.hifztrack.presentation.screens

import kotlin.jvm.internal.Lambda

internal class ItemKeyLambda(private val key: Function1<Any?, Any>, private val items: List<*>) : Lambda<Any>(1), Function1<Int, Any> {
    /**
     * The key function must return non-null.
     */
    override fun invoke(p1: Int): Any = key(items[p1])
}
