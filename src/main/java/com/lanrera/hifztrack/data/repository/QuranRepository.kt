/*
 * Keeps surahs and ayahs in a local database, exposing surah lists, ayah lists and progress counts
 * as Flows and writing status changes through the ayah DAO. Ayah text comes from a network API:
 * ensureSurahDownloaded fetches several editions of a surah, merges them ayah by ayah with any
 * stored progress, and flags the surah as downloaded. saveHifzRange relies on it: when no ayahs
 * are stored it tries the download first. If the download fails, it stores numbered placeholder
 * rows that already carry the requested range. A later successful download rewrites those rows but
 * keeps their status, category and repeat count.
 */
package com.lanrera.hifztrack.data.repository

import com.lanrera.hifztrack.core.util.BengaliNumberFormatter
import com.lanrera.hifztrack.data.local.QuranDatabase
import com.lanrera.hifztrack.data.local.entity.AyahEntity
import com.lanrera.hifztrack.data.local.entity.SurahEntity
import com.lanrera.hifztrack.data.model.SurahCatalog
import com.lanrera.hifztrack.data.remote.NetworkClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

class QuranRepository(private val database: QuranDatabase) {

    /**
     * Built once with the repository and observed by callers, so it reflects later download-status
     * updates.
     */
    val allSurahs: Flow<List<SurahEntity>> = database.surahDao().getAllSurahs()

    fun getAyahs(surahNumber: Int): Flow<List<AyahEntity>> {
        return database.ayahDao().getAyahsBySurah(surahNumber)
    }

    suspend fun getSurahByNumber(surahNumber: Int): SurahEntity? {
        return database.surahDao().getSurahByNumber(surahNumber)
    }

    /**
     * Downloads all ayahs for a given surah from Al-Quran Cloud API if not already cached.
     */
    suspend fun ensureSurahDownloaded(surahNumber: Int, onProgress: (String) -> Unit = {}): Boolean {
        // The synchronous query and the network call both run on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            // Check if we already have ayahs for this surah in our local database
            val existingAyahs = database.ayahDao().getAyahsBySurahSync(surahNumber)
            // Stored ayahs count as downloaded only once the surah is flagged so; offline
            // placeholders are fetched again, keeping their status and category.
            if (existingAyahs.isNotEmpty() && getSurahByNumber(surahNumber)?.isDownloaded == true) {
                return@withContext true
            }

            try {
                onProgress("সার্ভার থেকে সূরা ডাউনলোড করা হচ্ছে...")
                val response = NetworkClient.quranApi.getSurahEditions(surahNumber)
                
                // At least two editions are required because the fallbacks below pick data[0] and
                // data[1] by position when an expected identifier is absent.
                if (response.code == 200 && response.data.size >= 2) {
                    val uthmaniEdition = response.data.find { it.edition.identifier == "quran-uthmani" } ?: response.data[0]
                    val bengaliEdition = response.data.find { it.edition.identifier == "bn.bengali" } ?: response.data[1]
                    // Audio URLs come only from an edition whose identifier starts with "ar."; if
                    // there is none, every audioRemoteUrl stays null.
                    val arabicEdition = response.data.find { it.edition.identifier.startsWith("ar.") }

                    val ayahsToInsert = mutableListOf<AyahEntity>()
                    // Keyed by ayah number so each downloaded ayah inherits progress from its
                    // stored placeholder. For example, placeholder ayah 5 that was marked in a
                    // saved range keeps that status and category.
                    val placeholders = existingAyahs.associateBy { it.ayahNumberInSurah }
                    // The Uthmani edition sets the ayah count. A shorter edition gives an empty
                    // translation or null audio through getOrNull instead of throwing.
                    val totalAyahs = uthmaniEdition.ayahs.size

                    for (i in 0 until totalAyahs) {
                        val uthmaniAyah = uthmaniEdition.ayahs[i]
                        // Editions are matched by list index, not by ayah number.
                        val bengaliAyah = bengaliEdition.ayahs.getOrNull(i)
                        val arabicAyah = arabicEdition?.ayahs?.getOrNull(i)
                        val placeholder = placeholders[uthmaniAyah.numberInSurah]

                        ayahsToInsert.add(
                            AyahEntity(
                                surahNumber = surahNumber,
                                ayahNumberInSurah = uthmaniAyah.numberInSurah,
                                globalAyahNumber = uthmaniAyah.number,
                                arabicText = uthmaniAyah.text,
                                banglaTranslation = bengaliAyah?.text ?: "",
                                juzNumber = uthmaniAyah.juz,
                                rukuNumber = uthmaniAyah.ruku,
                                sajda = false,
                                memorizationStatus = placeholder?.memorizationStatus ?: "NOT_STARTED",
                                hifzCategory = placeholder?.hifzCategory ?: "SABAQ",
                                repeatCount = placeholder?.repeatCount ?: 0,
                                audioRemoteUrl = arabicAyah?.audio // We extract audio URL directly from the Arabic edition!
                            )
                        )
                    }

                    // Rows are written before the surah is flagged, so a failure between the two
                    // steps leaves the surah unflagged and the next call fetches it again.
                    database.ayahDao().insertAyahs(ayahsToInsert)
                    database.surahDao().updateDownloadStatus(surahNumber, true)
                    onProgress("ডাউনলোড সম্পন্ন ও সংরক্ষিত হয়েছে")
                    true
                } else {
                    // A non-200 code or fewer than two editions returns false without touching the
                    // database.
                    false
                }
            } catch (e: Exception) {
                // Any exception, including a network error, is printed and reported as false, so
                // callers only learn success or failure.
                e.printStackTrace()
                false
            }
        }
    }

    /**
     * Updates memorization status of a single ayah.
     */
    suspend fun updateMemorizationStatus(surahNumber: Int, ayahNumber: Int, status: String) {
        database.ayahDao().updateMemorizationStatus(surahNumber, ayahNumber, status)
    }

    /**
     * Updates the Hifz category of a single ayah.
     */
    suspend fun updateHifzCategory(surahNumber: Int, ayahNumber: Int, category: String) {
        database.ayahDao().updateHifzCategory(surahNumber, ayahNumber, category)
    }

    /**
     * Bulk set memorization status for a range of ayahs (with offline fallback).
     */
    suspend fun saveHifzRange(
        surahNumber: Int,
        fromAyah: Int,
        toAyah: Int,
        category: String,
        status: String
    ) {
        withContext(Dispatchers.IO) {
            val existingAyahs = database.ayahDao().getAyahsBySurahSync(surahNumber)
            // Only an empty surah takes the download or placeholder path. If any ayahs exist,
            // whether downloaded or placeholders, the range update at the end runs directly.
            if (existingAyahs.isEmpty()) {
                // No ayahs stored yet: try to download the surah first.
                if (!ensureSurahDownloaded(surahNumber)) {
                    // Download failed, so insert placeholder ayahs with the range already applied
                    val surahInfo = SurahCatalog.getByNumber(surahNumber)
                    // Without catalog data, the count falls back to toAyah, so only rows 1..toAyah
                    // are created.
                    val totalAyahs = surahInfo?.totalAyahs ?: toAyah
                    
                    val skeletons = mutableListOf<AyahEntity>()
                    for (i in 1..totalAyahs) {
                        skeletons.add(
                            AyahEntity(
                                surahNumber = surahNumber,
                                ayahNumberInSurah = i,
                                globalAyahNumber = surahNumber * 1000 + i,
                                arabicText = "সূরা ${surahInfo?.banglaName ?: ""} - আয়াত ${BengaliNumberFormatter.toBengali(i)}",
                                banglaTranslation = "",
                                juzNumber = surahInfo?.juzNumber ?: 1,
                                rukuNumber = 1,
                                memorizationStatus = if (i in fromAyah..toAyah) status else "NOT_STARTED",
                                hifzCategory = if (i in fromAyah..toAyah) category else "SABAQ"
                            )
                        )
                    }
                    database.ayahDao().insertAyahs(skeletons)
                    // Returns early because the placeholders already carry the range.
                    return@withContext
                }
            }
            
            // Reached after a successful download or when ayahs were already stored.
            database.ayahDao().updateRangeStatusAndCategory(surahNumber, fromAyah, toAyah, status, category)
        }
    }

    /**
     * Both counts are live Flows from the ayah DAO, which decides what counts as memorized or
     * active.
     */
    fun getMemorizedAyahCount(): Flow<Int> {
        return database.ayahDao().getMemorizedAyahCount()
    }

    fun getActiveHifzAyahCount(): Flow<Int> {
        return database.ayahDao().getActiveHifzAyahCount()
    }

}
