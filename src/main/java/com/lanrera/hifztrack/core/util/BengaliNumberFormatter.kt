package com.lanrera.hifztrack.core.util

/**
 * Writes numbers with Bangla digits (০–৯), so 114 becomes ১১৪.
 */
object BengaliNumberFormatter {
    private const val BANGLA_DIGITS = "০১২৩৪৫৬৭৮৯"

    fun toBengali(number: Int): String =
        number.toString().map { c -> if (c in '0'..'9') BANGLA_DIGITS[c - '0'] else c }.joinToString("")
}
