package com.lanrera.hifztrack.data.remote

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit singleton for Al-Quran Cloud API.
 *
 * - OkHttpClient with timeouts (connect: 30s, read: 30s)
 * - HttpLoggingInterceptor (BASIC) — no headers/body in logs
 */
object NetworkClient {

    /**
     * Retrofit rejects a base URL without a trailing slash, and the relative "v1/..." endpoint
     * paths resolve beneath it. The system property hifztrack.apiBaseUrl, when set, points the app
     * at another server, such as the stand-in in stubs/.
     */
    private val BASE_URL = System.getProperty("hifztrack.apiBaseUrl") ?: "https://api.alquran.cloud/"

    private val okHttpClient: OkHttpClient by lazy {
        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(logging)
            .build()
    }

    /**
     * Built once on first access; the default lazy mode is synchronized, so concurrent first
     * callers share one instance.
     */
    val quranApi: AlQuranCloudApi by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(AlQuranCloudApi::class.java)
    }
}
