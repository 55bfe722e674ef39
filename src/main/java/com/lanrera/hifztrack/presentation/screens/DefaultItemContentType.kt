/*
 * A content-type function of arity one that returns null for every item.
 */
package com.lanrera.hifztrack.presentation.screens

import kotlin.jvm.internal.Lambda

internal object DefaultItemContentType : Lambda<Void?>(1), Function1<Any?, Void?> {
    override fun invoke(p: Any?): Void? = null
}
