package com.lanrera.hifztrack.core.audio

/**
 * Utility for splitting Quranic Arabic text into words and estimating
 * per-word pronunciation weight for highlight sync.
 */
object ArabicWordSplitter {

    /**
     * Splits an Arabic verse into words.
     *
     * Rules:
     *  - Standalone pause marks (U+06D6–U+06ED) attach to the preceding word
     *  - The Basmala prefix on verse 1 of non-Surah-1/9 is stripped
     *  - Empty entries are discarded
     */
    fun splitIntoWords(arabicText: String, surahNum: Int, ayahNum: Int): List<String> {
        val basmala = "\u0628\u0650\u0633\u0652\u0645\u0650 \u0671\u0644\u0644\u0651\u064e\u0647\u0650 \u0671\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u064e\u0670\u0646\u0650 \u0671\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0645\u0650"
        val text = arabicText.trim()

        // Strip Basmala prefix from verse 1 (except Al-Fatiha and At-Tawbah)
        val clean = if (
            surahNum != 1 && surahNum != 9 && ayahNum == 1 &&
            text.startsWith(basmala)
        ) text.removePrefix(basmala).trim() else text

        // Blank input yields an empty list, because splitting an empty string gives one empty
        // entry.
        val rawWords = clean.split(Regex("\\s+")).filter { it.isNotBlank() }

        // Merge standalone pause marks with preceding word
        val pauseMarkRegex = Regex("^[\\u06D6-\\u06ED]+$")
        val result = mutableListOf<String>()
        for (word in rawWords) {
            // A pause mark at the very start has no word to join, so it stays its own entry.
            if (pauseMarkRegex.matches(word) && result.isNotEmpty()) {
                // The joined entry keeps the space, which getWordWeight counts as one extra unit.
                result[result.lastIndex] = "${result.last()} $word"
            } else {
                result.add(word)
            }
        }
        return result
    }

    /**
     * Estimates the pronunciation weight of an Arabic word.
     *
     * - Each character left after stripping harakat and Quranic marks
     *   (U+064B–U+065F, U+06D6–U+06ED) = weight 1.0
     * - Each madd-related character (alef, alef madda, waw, ya, superscript
     *   alef, madda marks) = +1.8 extra
     * - The result is at least 1.0
     */
    fun getWordWeight(word: String): Float {
        // Each remaining character adds 1.0, harakat/tashkeel are ignored
        val maddChars = Regex("[\\u0622\\u0653\\u0670\\u0627\\u0648\\u064A\\u06E4]")
        // U+0653 and U+06E4 are stripped here but still counted below as madd; U+0670 lies outside
        // this range, so it counts in both.
        val baseCount = word.replace(Regex("[\\u064B-\\u065F\\u06D6-\\u06ED]"), "").length
        val maddCount = maddChars.findAll(word).count()
        return (baseCount + maddCount * 1.8f).coerceAtLeast(1f)
    }

    /**
     * Pre-computes each word's [start, end] fraction within the total duration,
     * weighted by pronunciation weight.
     */
    fun computeWordRanges(words: List<String>): List<ClosedFloatingPointRange<Float>> {
        if (words.isEmpty()) return emptyList()
        val weights = words.map { getWordWeight(it) }
        // Every weight is at least 1, so the total is never zero; for example, weights 2 and 3
        // give 0..0.4 and 0.4..1.0.
        val total = weights.sum().coerceAtLeast(1f)
        val ranges = mutableListOf<ClosedFloatingPointRange<Float>>()
        var cum = 0f
        for (w in weights) {
            val start = cum / total
            cum += w
            ranges.add(start..(cum / total))
        }
        return ranges
    }
}
