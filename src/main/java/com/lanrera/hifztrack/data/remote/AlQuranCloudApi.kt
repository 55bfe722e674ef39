package com.lanrera.hifztrack.data.remote

import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Al-Quran Cloud API interface — all calls GET-only.
 *
 * Base URL: https://api.alquran.cloud/
 * No API key required.
 */
interface AlQuranCloudApi {

    /**
     * Fetches arabic text + Bangla translation + audio for a full surah.
     *
     * Endpoint: GET /v1/surah/{surahNumber}/editions/quran-uthmani,bn.bengali,ar.alafasy
     *
     * @param surahNumber 1-114
     * @return AlQuranCloudResponse with 3 editions
     */
    @GET("v1/surah/{surahNumber}/editions/quran-uthmani,bn.bengali,ar.alafasy")
    suspend fun getSurahEditions(
        @Path("surahNumber") surahNumber: Int
    ): AlQuranCloudResponse
}
