/*
 * Holds the state for reading, listening to and tracking memorization of Quran surahs, connecting
 * the UI to the repository, the DAOs, the audio player and shared preferences. Opening a surah
 * replaces any earlier ayah collector with a new one and starts a download check. The playback
 * methods turn the loaded or queried ayahs into lists of QueueAyahItem for the player. They also
 * read the player's state to decide whether a tap stops playback and which repeat counts to use.
 * Appearance values are read from preferences once, at construction, and written back on each
 * change. Memorization actions update the repository and add history rows with estimated
 * durations.
 */
package com.lanrera.hifztrack.presentation.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.lanrera.hifztrack.core.audio.QueueAyahItem
import com.lanrera.hifztrack.core.audio.QuranAudioPlayer
import com.lanrera.hifztrack.core.util.BengaliNumberFormatter
import com.lanrera.hifztrack.data.local.QuranDatabase
import com.lanrera.hifztrack.data.local.entity.AyahEntity
import com.lanrera.hifztrack.data.local.entity.MemorizationHistoryEntity
import com.lanrera.hifztrack.data.local.entity.SurahEntity
import com.lanrera.hifztrack.data.repository.QuranRepository
import com.lanrera.hifztrack.ui.theme.ReadingThemePreset
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class QuranViewModel(application: Application) : AndroidViewModel(application) {

    private val database = QuranDatabase.getInstance(application)
    private val repository = QuranRepository(database)
    /**
     * The player is created here and released in onCleared, so its lifetime matches this
     * ViewModel's.
     */
    private val audioPlayer = QuranAudioPlayer(application)

    // State flows
    private val _allSurahs = MutableStateFlow<List<SurahEntity>>(emptyList())
    val allSurahs = _allSurahs.asStateFlow()

    private val _currentAyahs = MutableStateFlow<List<AyahEntity>>(emptyList())
    val currentAyahs = _currentAyahs.asStateFlow()

    private val _currentSurah = MutableStateFlow<SurahEntity?>(null)
    val currentSurah = _currentSurah.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()

    private val _statusMessage = MutableStateFlow("")
    val statusMessage = _statusMessage.asStateFlow()

    // Appearance preference
    private val prefs = application.getSharedPreferences("hifz_ui_prefs", Context.MODE_PRIVATE)
    /**
     * A missing or unrecognised stored theme id falls back to EMERALD_COMFORT, so the theme is
     * never null.
     */
    private val _readingTheme = MutableStateFlow(
        ReadingThemePreset.entries.find { it.id == prefs.getString("theme_id", null) } ?: ReadingThemePreset.EMERALD_COMFORT
    )
    val readingTheme = _readingTheme.asStateFlow()

    /**
     * The defaults of 28 and 16 apply only until a size has been saved. Stored values are read
     * back as they are, and the clamping happens in the change methods.
     */
    private val _arabicFontSize = MutableStateFlow(prefs.getInt("arabic_font_size", 28))
    val arabicFontSize = _arabicFontSize.asStateFlow()

    private val _banglaFontSize = MutableStateFlow(prefs.getInt("bangla_font_size", 16))
    val banglaFontSize = _banglaFontSize.asStateFlow()

    // Progress & Insights Flows
    val memorizedCount = repository.getMemorizedAyahCount()
    val activeHifzCount = repository.getActiveHifzAyahCount()
    val allHistory = database.memorizationDao().getAllHistory()
    val allTrackedAyahs = database.ayahDao().getAllTrackedAyahs()
    val audioState = audioPlayer.state
    /**
     * Holds the job that collects the open surah's ayahs, so the next openSurah can cancel it. It
     * stays null until a surah is first opened.
     */
    private var ayahsCollector: Job? = null

    init {
        // Load list of surahs on init
        viewModelScope.launch {
            // Runs for the ViewModel's whole lifetime and copies every emission of the
            // repository's surah list into _allSurahs.
            repository.allSurahs.collect { list ->
                _allSurahs.value = list
            }
        }
    }

    fun openSurah(surahNumber: Int) {
        viewModelScope.launch {
            _isLoading.value = true
            _statusMessage.value = "সূরা তথ্য অনুসন্ধান করা হচ্ছে..."

            // Read once, and nothing below updates it after the download finishes.
            _currentSurah.value = repository.getSurahByNumber(surahNumber)
            
            // Start collecting ayahs, in place of the previously opened surah's collector
            ayahsCollector?.cancel()
            // Launched as a child so it runs alongside the download below. Stored ayahs appear as
            // soon as the query emits, and rows written by the download arrive as later emissions.
            ayahsCollector = launch {
                repository.getAyahs(surahNumber).collect { ayahs ->
                    _currentAyahs.value = ayahs
                    // Loading is cleared on the first non-empty emission, so a surah that is
                    // already stored stops showing progress before the download check returns.
                    if (ayahs.isNotEmpty()) {
                        _isLoading.value = false
                    }
                }
            }

            // Ensure the surah is downloaded, reporting progress messages
            val success = repository.ensureSurahDownloaded(surahNumber) { msg ->
                _statusMessage.value = msg
            }

            // A failed download shows an error only when no ayahs are available to display. If
            // ayahs are already present, the last progress message stays.
            if (!success && _currentAyahs.value.isEmpty()) {
                _statusMessage.value = "ডাউনলোড ব্যর্থ হয়েছে। ইন্টারনেট সংযোগ পরীক্ষা করুন।"
            }
            // Cleared once the download attempt ends, whatever its result, which covers the case
            // where the collector never emitted a non-empty list.
            _isLoading.value = false
        }
    }

    // Playback controls
    fun playSingleOrAutoAdvanceAyah(ayah: AyahEntity) {
        // Tapping the ayah that is currently playing acts as a stop toggle instead of restarting
        // it.
        val playbackState = audioPlayer.state.value
        if (playbackState.isPlaying && playbackState.currentSurah == ayah.surahNumber && playbackState.currentAyah == ayah.ayahNumberInSurah) {
            audioPlayer.stop()
            return
        }

        val ayahs = _currentAyahs.value
        // With auto-advance on, the queue runs from the tapped ayah to the end of the surah:
        // tapping ayah 5 of a 7-ayah surah queues 5, 6 and 7. Ayahs are selected by
        // ayahNumberInSurah, not by list position. If no ayahs are loaded, only the tapped ayah is
        // queued.
        val queue = if (playbackState.autoAdvanceNextAyah && ayahs.isNotEmpty()) {
            // Build a queue starting from this ayah to the end of Surah
            ayahs.filter { it.ayahNumberInSurah >= ayah.ayahNumberInSurah }.map { nextAyah ->
                QueueAyahItem(
                    surahNumber = nextAyah.surahNumber,
                    ayahNumber = nextAyah.ayahNumberInSurah,
                    globalAyahNumber = nextAyah.globalAyahNumber,
                    arabicText = nextAyah.arabicText,
                    remoteUrl = nextAyah.audioRemoteUrl
                )
            }
        } else {
            listOf(
                QueueAyahItem(
                    surahNumber = ayah.surahNumber,
                    ayahNumber = ayah.ayahNumberInSurah,
                    globalAyahNumber = ayah.globalAyahNumber,
                    arabicText = ayah.arabicText,
                    remoteUrl = ayah.audioRemoteUrl
                )
            )
        }
        // The queue plays through once (rangeRepeatCount = 1), while each ayah still uses the current
        // per-ayah repeat count.
        audioPlayer.playFromQueue(queue, 0, ayahRepeatCount = playbackState.targetRepeatCount, rangeRepeatCount = 1)
    }

    fun playEntireSurah() {
        val ayahs = _currentAyahs.value
        if (ayahs.isEmpty()) return
        val playbackState = audioPlayer.state.value
        // Any playback within this surah, including a single ayah started from the list, makes
        // this call stop playback instead of restarting it.
        if (playbackState.isPlaying && playbackState.currentSurah == ayahs.first().surahNumber) {
            audioPlayer.stop()
            return
        }

        val queue = ayahs.map { ayah ->
            QueueAyahItem(
                surahNumber = ayah.surahNumber,
                ayahNumber = ayah.ayahNumberInSurah,
                globalAyahNumber = ayah.globalAyahNumber,
                arabicText = ayah.arabicText,
                remoteUrl = ayah.audioRemoteUrl
            )
        }
        // Unlike single-ayah playback, playing the whole surah uses the player's current range
        // repeat count.
        audioPlayer.playFromQueue(queue, 0, ayahRepeatCount = playbackState.targetRepeatCount, rangeRepeatCount = playbackState.targetRangeRepeatCount)
    }

    /**
     * The default range repeat count is read from the player's state when this method is called.
     */
    fun startRangeLoop(surahNumber: Int, fromAyah: Int, toAyah: Int, ayahRepeatTimes: Int, rangeRepeatTimes: Int = audioPlayer.state.value.targetRangeRepeatCount) {
        viewModelScope.launch {
            // Waits for the download attempt but ignores its result. The synchronous query below
            // then uses whatever rows exist.
            repository.ensureSurahDownloaded(surahNumber)
            val allAyahs = database.ayahDao().getAyahsBySurahSync(surahNumber)
            // The range includes both ends. If fromAyah is greater than toAyah, or no rows are
            // stored, the queue is empty.
            val queue = allAyahs.filter { ayah -> ayah.ayahNumberInSurah in fromAyah..toAyah }.map { ayah ->
                QueueAyahItem(
                    surahNumber = ayah.surahNumber,
                    ayahNumber = ayah.ayahNumberInSurah,
                    globalAyahNumber = ayah.globalAyahNumber,
                    arabicText = ayah.arabicText,
                    remoteUrl = ayah.audioRemoteUrl
                )
            }

            // The history row below is written right after the queue is handed to the player, not
            // when playback ends.
            audioPlayer.playFromQueue(queue, startIndex = 0, ayahRepeatCount = ayahRepeatTimes, rangeRepeatCount = rangeRepeatTimes)

            // The duration is an estimate. Three ayahs at 2 repeats each with 1 range repeat give
            // 3 × (2 + 1) = 9 minutes. An empty queue gives 0, which is raised to 1.
            database.memorizationDao().insertHistory(
                MemorizationHistoryEntity(
                    timestamp = System.currentTimeMillis(),
                    surahNumber = surahNumber,
                    startAyah = fromAyah,
                    endAyah = toAyah,
                    sessionType = "SABAQ",
                    durationMinutes = (queue.size * (ayahRepeatTimes + rangeRepeatTimes)).coerceAtLeast(1),
                    notes = "অডিও লুপ অনুশীলন (প্রতি আয়াত ${BengaliNumberFormatter.toBengali(ayahRepeatTimes)} বার • পুরো সীমা ${BengaliNumberFormatter.toBengali(rangeRepeatTimes)} বার)"
                )
            )
        }
    }

    fun stopAudio() {
        audioPlayer.stop()
    }

    fun togglePauseResume() {
        audioPlayer.togglePauseResume()
    }

    /**
     * These setters only forward to the player, and their effects show up through audioState.
     */
    fun setPlaybackSpeed(speed: Float) {
        audioPlayer.setPlaybackSpeed(speed)
    }

    fun setSelectedQari(qariId: String) {
        audioPlayer.setSelectedQari(qariId)
    }

    fun setAyahRepeatCount(count: Int) {
        audioPlayer.setAyahRepeatCount(count)
    }

    fun setRangeRepeatCount(count: Int) {
        audioPlayer.setRangeRepeatCount(count)
    }

    fun setPauseBetweenAyahs(seconds: Int) {
        audioPlayer.setPauseBetweenAyahs(seconds)
    }

    fun setAutoAdvance(enabled: Boolean) {
        audioPlayer.setAutoAdvance(enabled)
    }

    fun setWordHighlightEnabled(enabled: Boolean) {
        audioPlayer.setWordHighlightEnabled(enabled)
    }

    // Appearance setters
    fun setReadingTheme(theme: ReadingThemePreset) {
        _readingTheme.value = theme
        // apply() writes to storage in the background while the flow updates at once, so the UI
        // shows the new theme before the write completes.
        prefs.edit().putString("theme_id", theme.id).apply()
    }

    fun changeArabicFontSize(delta: Int) {
        // Clamped to 20..46. At 44, a delta of +4 gives 48, which is stored as 46, and further
        // presses at a bound leave the size unchanged.
        val nextSize = (_arabicFontSize.value + delta).coerceIn(20, 46)
        _arabicFontSize.value = nextSize
        prefs.edit().putInt("arabic_font_size", nextSize).apply()
    }

    fun changeBanglaFontSize(delta: Int) {
        // Same pattern with a 12..28 range.
        val nextSize = (_banglaFontSize.value + delta).coerceIn(12, 28)
        _banglaFontSize.value = nextSize
        prefs.edit().putInt("bangla_font_size", nextSize).apply()
    }

    // Memorization management
    fun updateMemorizationStatus(surahNumber: Int, ayahNumber: Int, status: String) {
        viewModelScope.launch {
            repository.updateMemorizationStatus(surahNumber, ayahNumber, status)
            // Only these two statuses add a history entry: a single-ayah SABAQ row with a fixed 5
            // minutes. Any other status changes the ayah without logging.
            if (status == "MEMORIZED" || status == "MASTERED") {
                database.memorizationDao().insertHistory(
                    MemorizationHistoryEntity(
                        timestamp = System.currentTimeMillis(),
                        surahNumber = surahNumber,
                        startAyah = ayahNumber,
                        endAyah = ayahNumber,
                        sessionType = "SABAQ",
                        durationMinutes = 5,
                        notes = "আয়াত মুখস্থ সম্পন্ন"
                    )
                )
            }
        }
    }

    fun updateHifzCategory(surahNumber: Int, ayahNumber: Int, category: String) {
        viewModelScope.launch {
            repository.updateHifzCategory(surahNumber, ayahNumber, category)
        }
    }

    fun saveHifzRangePlan(surahNumber: Int, fromAyah: Int, toAyah: Int, category: String, status: String, onSaved: () -> Unit = {}) {
        viewModelScope.launch {
            repository.saveHifzRange(surahNumber, fromAyah, toAyah, category, status)
            // Unknown category or status codes fall back to generic labels, so the note is always
            // filled.
            val categoryName = when (category) {
                "SABAQ" -> "নতুন মুখস্থ"
                "SABAQI" -> "সাম্প্রতিক রিভিশন"
                "MANZIL" -> "পুরাতন রিভিশন"
                else -> "হিফজ"
            }
            val statusName = when (status) {
                "IN_PROGRESS" -> "মুখস্থ চলছে"
                "MEMORIZED" -> "মুখস্থ হয়েছে"
                "NEEDS_REVISION" -> "পুনরাবৃত্তি প্রয়োজন"
                "MASTERED" -> "সম্পূর্ণ আয়ত্ত"
                else -> "নতুন"
            }
            // Logs one row for the whole range at 3 minutes per ayah, with a 5-minute minimum.
            // Ayahs 1..4 give 12 minutes, and a single ayah gives 3, raised to 5. The raw category
            // code is stored as sessionType.
            database.memorizationDao().insertHistory(
                MemorizationHistoryEntity(
                    timestamp = System.currentTimeMillis(),
                    surahNumber = surahNumber,
                    startAyah = fromAyah,
                    endAyah = toAyah,
                    sessionType = category,
                    durationMinutes = ((toAyah - fromAyah + 1) * 3).coerceAtLeast(5),
                    notes = "$categoryName • স্ট্যাটাস: $statusName"
                )
            )
            // Runs only after both the range save and the history insert have finished. If either
            // one throws, onSaved is not called.
            onSaved()
        }
    }

    fun deleteHistoryItem(item: MemorizationHistoryEntity) {
        viewModelScope.launch {
            database.memorizationDao().deleteHistory(item)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the player created at construction when this ViewModel is cleared.
        audioPlayer.release()
    }
}
