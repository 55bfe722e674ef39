/*
 * Holds a fixed in-memory list of selectable reciters, each with an id plus Bangla and English
 * display names.
 */
package com.lanrera.hifztrack.core.audio

object QariCatalog {
    /**
     * The first id matches the default selectedQariId in AudioPlaybackState.
     */
    val reciters = listOf(
        QariInfo("ar.alafasy", "মিশারি রশিদ আল-আফাসি", "Mishary Rashid Alafasy"),
        QariInfo("ar.abdurrahmaansudais", "আব্দুর রহমান আস-সুদাইস", "Abdurrahmaan As-Sudais"),
        QariInfo("ar.husary", "মাহমুদ খলিল আল-হুসারি", "Mahmoud Khalil Al-Husary"),
        QariInfo("ar.minshawi", "মুহাম্মদ সিদ্দিক আল-মিনশাবি", "Mohamed Siddiq El-Minshawi"),
        QariInfo("ar.abdullahbasfar", "আব্দুল্লাহ বাসফার", "Abdullah Basfar")
    )
}
