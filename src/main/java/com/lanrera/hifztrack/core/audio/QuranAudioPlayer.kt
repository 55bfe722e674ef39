/*
 * Plays a queue of ayah recordings through one ExoPlayer and publishes progress as a StateFlow of
 * AudioPlaybackState. playFromQueue resets the counters and calls playCurrentQueueItem, which
 * resolves a URL, reuses or downloads a cached file on the IO dispatcher, then prepares and plays
 * it. When the player reports STATE_ENDED, handleAyahEnded waits the configured pause and then
 * chooses one of four steps: replay the ayah, advance, loop the whole range in a consolidation
 * phase, or reset. While audio plays, a polling coroutine maps the playback fraction to a word
 * index for highlighting. All jobs run on one main-thread scope, and release cancels that scope
 * before freeing the player.
 */
package com.lanrera.hifztrack.core.audio

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Owns the player, the HTTP client and every coroutine job. After release the scope is cancelled,
 * so no further load or delay coroutine can run.
 */
class QuranAudioPlayer(private val context: Context) {

    private val exoPlayer: ExoPlayer = ExoPlayer.Builder(context).build()
    private val okHttpClient = OkHttpClient()
    /**
     * The Main dispatcher keeps player calls and state writes on the main thread. SupervisorJob
     * stops one failing child from cancelling the others.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    // Per-qari audio server; the system property hifztrack.audioBaseUrl points it elsewhere.
    private val audioBaseUrl = System.getProperty("hifztrack.audioBaseUrl") ?: "https://cdn.islamic.network/quran/audio/128/"

    /**
     * All reads and writes use copy on the current value, so each setter changes only its own
     * fields.
     */
    private val _state = MutableStateFlow(AudioPlaybackState())
    val state: StateFlow<AudioPlaybackState> = _state.asStateFlow()

    /**
     * Replaced on each start of playback and cancelled on every pause, end or stop.
     */
    private var wordTrackerJob: Job? = null
    /**
     * Holds the pause-then-decide step after an ayah ends. playFromQueue and stop cancel it, so a
     * stale end event cannot move a newer queue.
     */
    private var delayNextJob: Job? = null
    private var loadJob: Job? = null
    
    // Queue tracking
    private var playlistQueue: List<QueueAyahItem> = emptyList()
    /**
     * Index into playlistQueue of the ayah loaded now. It is always clamped or checked against the
     * queue size before use.
     */
    private var currentQueueIndex = 0
    /**
     * Extra plays of the current ayah already done. The displayed iteration is this plus one.
     */
    private var singleAyahRepeatDone = 0
    /**
     * Range loops counted in the consolidation phase. It becomes 1 when the phase starts.
     */
    private var rangeRepeatDone = 0

    init {
        exoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // Each finished item ends up here, and this is the only path that advances the
                // queue.
                if (playbackState == Player.STATE_ENDED) {
                    handleAyahEnded()
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // Mirrors the player's own flag, so pauses from any source reach the UI.
                _state.value = _state.value.copy(isPlaying = isPlaying)
                if (isPlaying) {
                    startWordTracking()
                } else {
                    wordTrackerJob?.cancel()
                }
            }
        })
    }

    /**
     * Splits the current item's text into words with fractional ranges, then polls every 45 ms.
     * For example, position 3000 of duration 10000 gives 0.3, and the first range containing 0.3
     * becomes currentWordIndex.
     */
    private fun startWordTracking() {
        wordTrackerJob?.cancel()
        val queueItem = playlistQueue.getOrNull(currentQueueIndex) ?: return
        val words = ArabicWordSplitter.splitIntoWords(queueItem.arabicText, queueItem.surahNumber, queueItem.ayahNumber)
        val ranges = ArabicWordSplitter.computeWordRanges(words)
        
        // With no ranges no job starts, and the index keeps the value set when the item loaded.
        if (ranges.isEmpty()) return

        wordTrackerJob = scope.launch {
            // The loop also ends by itself once the player stops playing.
            while (isActive && exoPlayer.isPlaying) {
                if (_state.value.wordHighlightEnabled) {
                    val duration = exoPlayer.duration
                    val position = exoPlayer.currentPosition
                    // Until the duration is known, ExoPlayer reports a negative unset value, so
                    // the tick is skipped.
                    if (duration > 0) {
                        // Capping below 1 keeps a position at or past the duration inside the
                        // 0..0.999 span.
                        val fraction = (position.toFloat() / duration).coerceIn(0f, 0.999f)
                        val wordIndex = ranges.indexOfFirst { it.contains(fraction) }
                        if (wordIndex != -1 && wordIndex != _state.value.currentWordIndex) {
                            _state.value = _state.value.copy(currentWordIndex = wordIndex)
                        }
                    }
                } else if (_state.value.currentWordIndex != -1) {
                    _state.value = _state.value.copy(currentWordIndex = -1)
                }
                delay(45) // Polling tick for word highlighting
            }
        }
    }

    private fun handleAyahEnded() {
        wordTrackerJob?.cancel()
        _state.value = _state.value.copy(currentWordIndex = -1)
        
        // Read before launching, so this gap uses the pause in force when the ayah ended.
        val currentDelaySeconds = _state.value.pauseBetweenAyahsSeconds
        delayNextJob?.cancel()
        delayNextJob = scope.launch {
            if (currentDelaySeconds > 0) {
                delay(currentDelaySeconds * 1000L)
            }

            // Read after the delay, so changes made during the pause apply to this decision.
            val isConsolidationPhase = _state.value.isInRangeConsolidationPhase
            val targetAyahRepeats = _state.value.targetRepeatCount

            // A target of 0 repeats without limit. With a target of 3, done goes 0 to 1 to 2 and
            // then 2+1<3 fails, giving three plays in all. In the consolidation phase each ayah
            // plays once.
            if (!isConsolidationPhase && (targetAyahRepeats == 0 || singleAyahRepeatDone + 1 < targetAyahRepeats)) {
                // Still repeating current ayah
                singleAyahRepeatDone++
                _state.value = _state.value.copy(currentRepeatIteration = singleAyahRepeatDone + 1)
                exoPlayer.seekTo(0)
                exoPlayer.play()
            } else {
                // Moving past current ayah
                if (currentQueueIndex + 1 < playlistQueue.size) {
                    // Jump to the next ayah in the selected sequence
                    currentQueueIndex++
                    singleAyahRepeatDone = 0
                    playCurrentQueueItem()
                } else {
                    // Reached the end of the selected sequence range
                    val targetRangeRepeats = _state.value.targetRangeRepeatCount
                    // The first time the range end is reached, playback restarts at index 0 in
                    // consolidation with rangeRepeatDone set to 1.
                    if (!isConsolidationPhase) {
                        if (targetRangeRepeats == 0 || targetRangeRepeats >= 1) {
                            // Start consolidation sequence on 2nd loop of the full range sequence
                            currentQueueIndex = 0
                            singleAyahRepeatDone = 0
                            rangeRepeatDone = 1
                            _state.value = _state.value.copy(
                                currentRepeatIteration = 1,
                                currentRangeIteration = 1,
                                isInRangeConsolidationPhase = true
                            )
                            playCurrentQueueItem()
                        } else {
                            stopPlaybackReset()
                        }
                    } else {
                        // Completing subsequent consolidation range sequences loop
                        if (targetRangeRepeats == 0 || rangeRepeatDone < targetRangeRepeats) {
                            rangeRepeatDone++
                            currentQueueIndex = 0
                            singleAyahRepeatDone = 0
                            _state.value = _state.value.copy(
                                currentRepeatIteration = 1,
                                currentRangeIteration = rangeRepeatDone
                            )
                            playCurrentQueueItem()
                        } else {
                            stopPlaybackReset()
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the visible state to idle after the last loop. The queue counters are reset by the
     * next playFromQueue.
     */
    private fun stopPlaybackReset() {
        _state.value = _state.value.copy(
            isPlaying = false,
            currentAyah = 0,
            currentWordIndex = -1,
            currentRepeatIteration = 1,
            currentRangeIteration = 0,
            isInRangeConsolidationPhase = false
        )
    }

    /**
     * Omitted counts default to the current targets, so settings made earlier carry into a new
     * queue.
     */
    fun playFromQueue(
        items: List<QueueAyahItem>,
        startIndex: Int = 0,
        ayahRepeatCount: Int = _state.value.targetRepeatCount,
        rangeRepeatCount: Int = _state.value.targetRangeRepeatCount
    ) {
        // An empty list is ignored and leaves any current playback running.
        if (items.isEmpty()) return
        delayNextJob?.cancel()
        playlistQueue = items
        // Out-of-range starts are clamped: with 5 items, 7 becomes 4 and -2 becomes 0.
        currentQueueIndex = startIndex.coerceIn(0, items.lastIndex)
        singleAyahRepeatDone = 0
        rangeRepeatDone = 0

        _state.value = _state.value.copy(
            currentRepeatIteration = 1,
            targetRepeatCount = ayahRepeatCount,
            currentRangeIteration = 0,
            targetRangeRepeatCount = rangeRepeatCount,
            isInRangeConsolidationPhase = false
        )

        playCurrentQueueItem()
    }

    private fun playCurrentQueueItem() {
        val queueItem = playlistQueue.getOrNull(currentQueueIndex) ?: return
        
        // Compute remote URL based on the selected qari
        val qariId = _state.value.selectedQariId
        val globalNum = queueItem.globalAyahNumber
        // For qari "ar.alafasy" a non-blank item URL wins. Otherwise the URL is built from the
        // base URL, the qari id and the global ayah number, for example "<qari>/255.mp3".
        val remoteUrl = if (qariId == "ar.alafasy" && !queueItem.remoteUrl.isNullOrBlank()) {
            queueItem.remoteUrl
        } else {
            "$audioBaseUrl$qariId/$globalNum.mp3"
        }

        // Replaces a load still in progress, so it cannot start its item after a stop or a new queue.
        loadJob?.cancel()
        loadJob = scope.launch {
            // State is set before the download, so the UI shows the target ayah and a loading flag
            // at once.
            _state.value = _state.value.copy(
                currentSurah = queueItem.surahNumber,
                currentAyah = queueItem.ayahNumber,
                currentWordIndex = 0,
                currentRepeatIteration = singleAyahRepeatDone + 1,
                isDownloadingAudio = true
            )

            // Use the cached file, downloading it first if needed
            val offlineOrCachedFile = getOrDownloadAudioFile(queueItem.surahNumber, queueItem.ayahNumber, remoteUrl)
            // Cleared whether or not the file was obtained.
            _state.value = _state.value.copy(isDownloadingAudio = false)

            // With no local file, the player streams the remote URL instead.
            val playbackSource = if (offlineOrCachedFile?.exists() == true) {
                offlineOrCachedFile.toURI().toString()
            } else {
                remoteUrl
            }

            exoPlayer.setMediaItem(MediaItem.fromUri(playbackSource))
            // Speed is reapplied for each new item from the stored value.
            exoPlayer.setPlaybackParameters(PlaybackParameters(_state.value.playbackSpeed))
            exoPlayer.prepare()
            exoPlayer.play()
        }
    }

    /**
     * Caches under the app's external files directory at quran_audio/<qari>/<surah>/<ayah>.mp3,
     * using the qari selected at download time. Any exception returns null, which makes the caller
     * stream instead.
     */
    private suspend fun getOrDownloadAudioFile(surah: Int, ayah: Int, remoteUrl: String): File? = withContext(Dispatchers.IO) {
        try {
            val qariId = _state.value.selectedQariId
            val baseDir = File(context.getExternalFilesDir(null), "quran_audio/$qariId/$surah")
            if (!baseDir.exists()) baseDir.mkdirs()
            val targetFile = File(baseDir, "$ayah.mp3")
            // Files of 1024 bytes or less count as missing and are fetched again.
            if (targetFile.exists() && targetFile.length() > 1024) {
                return@withContext targetFile
            }

            val request = Request.Builder().url(remoteUrl).build()
            okHttpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@withContext null
                val body = response.body ?: return@withContext null
                val tempFile = File(baseDir, "$ayah.tmp")
                FileOutputStream(tempFile).use { output ->
                    body.byteStream().copyTo(output)
                }
                // Renaming only after the full copy means an interrupted copy leaves just the .tmp
                // file.
                tempFile.renameTo(targetFile)
                targetFile
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Takes effect on the playing audio and is stored for later items.
     */
    fun setPlaybackSpeed(speed: Float) {
        _state.value = _state.value.copy(playbackSpeed = speed)
        exoPlayer.setPlaybackParameters(PlaybackParameters(speed))
    }

    /**
     * Affects only items loaded after this call; the current audio keeps its source.
     */
    fun setSelectedQari(qariId: String) {
        _state.value = _state.value.copy(selectedQariId = qariId)
    }

    /**
     * Repeat targets, the pause and the highlight flag are read by handleAyahEnded or the polling
     * loop on their next use.
     */
    fun setAyahRepeatCount(count: Int) {
        _state.value = _state.value.copy(targetRepeatCount = count)
    }

    fun setRangeRepeatCount(count: Int) {
        _state.value = _state.value.copy(targetRangeRepeatCount = count)
    }

    fun setPauseBetweenAyahs(seconds: Int) {
        _state.value = _state.value.copy(pauseBetweenAyahsSeconds = seconds)
    }

    fun setAutoAdvance(enabled: Boolean) {
        _state.value = _state.value.copy(autoAdvanceNextAyah = enabled)
    }

    fun setWordHighlightEnabled(enabled: Boolean) {
        _state.value = _state.value.copy(wordHighlightEnabled = enabled)
    }

    /**
     * Resumes only from STATE_READY, so taps during loading or after the end do nothing.
     */
    fun togglePauseResume() {
        if (exoPlayer.isPlaying) {
            exoPlayer.pause()
        } else if (exoPlayer.playbackState == Player.STATE_READY) {
            exoPlayer.play()
        }
    }

    /**
     * All three jobs are cancelled before the player stops, so no pending advance or load can
     * restart playback. The queue and counters are kept.
     */
    fun stop() {
        delayNextJob?.cancel()
        loadJob?.cancel()
        wordTrackerJob?.cancel()
        exoPlayer.stop()
        _state.value = _state.value.copy(
            isPlaying = false,
            currentAyah = 0,
            currentWordIndex = -1,
            isDownloadingAudio = false
        )
    }

    /**
     * Cancelling the scope ends a download or load still running, so it cannot reach the released
     * player.
     */
    fun release() {
        delayNextJob?.cancel()
        wordTrackerJob?.cancel()
        // Ends a download or load still running, so it cannot touch the released player.
        scope.cancel()
        exoPlayer.release()
    }
}
