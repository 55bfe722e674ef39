/*
 * Stand-in for the Al-Quran Cloud API and its audio CDN, which can't be reached here. It serves the
 * URL shapes the app calls, built from the small data file stubs/quran-data.json:
 *   GET /v1/surah/{n}/editions/quran-uthmani,bn.bengali,ar.alafasy  -> the three editions as JSON
 *   GET .../{anything}.mp3                                           -> a short generated WAV clip
 * A surah the data file lacks gets HTTP 404 with an error status. Run it alone with
 * `java ... QuranCloudStubKt [port]`, or start it in-process as the tests do.
 */
package com.lanrera.hifztrack.stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.util.Collections
import kotlin.math.PI
import kotlin.math.sin

class QuranCloudStub(private val dataFile: File = File("stubs/quran-data.json")) {
    private val gson = Gson()
    private val data: JsonObject = dataFile.reader(Charsets.UTF_8).use { gson.fromJson(it, JsonObject::class.java) }
    private lateinit var server: HttpServer

    /** Paths of every request served, in order. */
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"
    val audioBaseUrl: String get() = "${baseUrl}quran/audio/128/"

    fun start(port: Int = 0): QuranCloudStub {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        requests.add(path)
        val surahMatch = Regex("^/v1/surah/(\\d+)/editions/([^/]+)$").find(path)
        when {
            surahMatch != null -> {
                val (number, editions) = surahMatch.destructured
                val body = surahJson(number.toInt(), editions.split(","))
                if (body == null) {
                    send(exchange, 404, "application/json", """{"code":404,"status":"NOT FOUND","data":"Surah not found"}""".toByteArray())
                } else {
                    send(exchange, 200, "application/json", body.toByteArray(Charsets.UTF_8))
                }
            }
            // The clip is a generated WAV tone sent as audio/mpeg, while the real Al-Quran Cloud
            // CDN serves MP3 recitations.
            path.endsWith(".mp3") -> send(exchange, 200, "audio/mpeg", clip(Regex("(\\d+)\\.mp3$").find(path)?.groupValues?.get(1)?.toInt() ?: 0))
            else -> send(exchange, 404, "text/plain", "not found".toByteArray())
        }
    }

    private fun surahJson(number: Int, editions: List<String>): String? {
        val surah = data.getAsJsonArray("surahs").map { it.asJsonObject }
            .find { it.get("number").asInt == number } ?: return null
        val first = surah.get("firstGlobalAyah").asInt
        val juz = surah.get("juz").asInt
        val ayahs = surah.getAsJsonArray("ayahs").map { it.asJsonObject }
        val editionData = editions.map { edition ->
            mapOf(
                "number" to number,
                "name" to surah.get("name").asString,
                "englishName" to surah.get("englishName").asString,
                "ayahs" to ayahs.mapIndexed { i, ayah ->
                    val global = first + i
                    // Every ayah gets ruku 1 and its surah's single juz value, and fields such as
                    // page, manzil and sajda are absent; the real API gives each ayah its own ruku
                    // and juz and includes those fields.
                    mapOf(
                        "number" to global,
                        "text" to if (edition == "bn.bengali") ayah.get("bn").asString else ayah.get("ar").asString,
                        "numberInSurah" to i + 1,
                        "juz" to juz,
                        "ruku" to 1
                    ) + (if (edition.startsWith("ar.")) mapOf("audio" to "$audioBaseUrl$edition/$global.mp3") else emptyMap())
                },
                "edition" to mapOf(
                    "identifier" to edition,
                    "language" to edition.substringBefore('.').let { if (it == "quran-uthmani") "ar" else it },
                    "name" to edition,
                    "englishName" to edition,
                    "type" to if (edition == "bn.bengali") "translation" else if (edition.startsWith("ar.")) "versebyverse" else "quran"
                )
            )
        }
        return gson.toJson(mapOf("code" to 200, "status" to "OK", "data" to editionData))
    }

    /** A WAV tone (16-bit PCM mono, 8 kHz) of 600 ms; its pitch follows the ayah number. */
    private fun clip(ayah: Int): ByteArray {
        val rate = 8000
        val samples = rate * 6 / 10
        val pcm = ByteArrayOutputStream()
        for (i in 0 until samples) {
            val v = (sin(2 * PI * (300 + ayah % 50 * 10) * i / rate) * 8000).toInt()
            pcm.write(v and 0xff); pcm.write((v shr 8) and 0xff)
        }
        val out = ByteArrayOutputStream()
        fun int(v: Int) = repeat(4) { out.write((v shr (8 * it)) and 0xff) }
        fun short(v: Int) = repeat(2) { out.write((v shr (8 * it)) and 0xff) }
        out.write("RIFF".toByteArray()); int(36 + pcm.size()); out.write("WAVE".toByteArray())
        out.write("fmt ".toByteArray()); int(16); short(1); short(1); int(rate); int(rate * 2); short(2); short(16)
        out.write("data".toByteArray()); int(pcm.size()); pcm.writeTo(out)
        return out.toByteArray()
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.write(body)
    }
}

fun main(args: Array<String>) {
    val stub = QuranCloudStub().start(args.firstOrNull()?.toInt() ?: 8080)
    println("Stand-in Al-Quran Cloud API at ${stub.baseUrl} (audio at ${stub.audioBaseUrl})")
}
