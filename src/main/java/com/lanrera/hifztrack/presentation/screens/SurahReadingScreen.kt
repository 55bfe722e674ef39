/*
 * Draws one surah for reading and practice, and leaves data and audio to the caller. The surah,
 * ayahs, audio state, theme and font sizes arrive as parameters, and each change goes out through
 * a callback. Only UI state lives here: the status filter, the hifz-mode switch, the map of
 * revealed ayahs, the jump text, and flags for the settings sheet and the range-loop dialog. The
 * ayahs are filtered by status before the LazyColumn draws them. The jump action scrolls that list
 * by passing the filtered list, the full list and the shared listState to jumpToAyah in a
 * coroutine. The bottom bar reads audioState to choose its controls. The sheet and the dialog are
 * composed after the Scaffold, and only while their flags are true.
 */
package com.lanrera.hifztrack.presentation.screens

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

import com.lanrera.hifztrack.core.audio.AudioPlaybackState
import com.lanrera.hifztrack.core.audio.QariCatalog
import com.lanrera.hifztrack.core.util.BengaliNumberFormatter
import com.lanrera.hifztrack.data.local.entity.AyahEntity
import com.lanrera.hifztrack.data.local.entity.SurahEntity
import com.lanrera.hifztrack.ui.theme.CrimsonRed
import com.lanrera.hifztrack.ui.theme.DarkBackground
import com.lanrera.hifztrack.ui.theme.DarkSurface
import com.lanrera.hifztrack.ui.theme.EmeraldGreen
import com.lanrera.hifztrack.ui.theme.GoldYellow
import com.lanrera.hifztrack.ui.theme.ReadingThemePreset
import com.lanrera.hifztrack.ui.theme.TextArabic
import com.lanrera.hifztrack.ui.theme.TextMuted
import com.lanrera.hifztrack.ui.theme.TextWhite

/**
 * Reads one surah: status filter, jump, hifz-mode blur, the ayah list, audio controls, the audio
 * and appearance settings sheet, and the range-loop dialog.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun SurahReadingScreen(
    currentSurah: SurahEntity?, ayahs: List<AyahEntity>, isLoading: Boolean, statusMessage: String,
    audioState: AudioPlaybackState, readingTheme: ReadingThemePreset, arabicFontSize: Int, banglaFontSize: Int,
    onBack: () -> Unit, onPlayAyah: (AyahEntity) -> Unit, onPlaySurah: () -> Unit,
    onStartRangeLoop: (Int, Int, Int, Int) -> Unit, onStopAudio: () -> Unit, onTogglePauseResume: () -> Unit,
    onQariChange: (String) -> Unit, onUpdateRepeatCount: (Int) -> Unit, onUpdateRangeRepetitions: (Int) -> Unit,
    onUpdateSpeed: (Float) -> Unit, onUpdatePauseBetweenAyahs: (Int) -> Unit, onUpdateAutoAdvance: (Boolean) -> Unit,
    onUpdateWordHighlight: (Boolean) -> Unit, onThemeChange: (ReadingThemePreset) -> Unit,
    onArabicFontSizeChange: (Int) -> Unit, onBanglaFontSizeChange: (Int) -> Unit,
    onMarkMemorization: (Int, String) -> Unit, onUpdateHifzCategory: (Int, String) -> Unit
) {
    // listState is shared between the LazyColumn and the jump action. Scrolling it is a suspend
    // call, which is why a coroutine scope is kept next to it.
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // "ALL" means no filter, and any other value is compared with each ayah's memorizationStatus.
    // These values use remember, so they survive recomposition but reset once the screen leaves
    // composition.
    val selectedStatusFilter = remember { mutableStateOf("ALL") }
    val isHifzMode = remember { mutableStateOf(false) }
    // A snapshot state map, so a write to it by any row recomposes whatever reads that entry.
    val revealedAyahs = remember { mutableStateMapOf<Int, Boolean>() }
    var jumpText by remember { mutableStateOf("") }
    var showSettings by remember { mutableStateOf(false) }
    var showRangeLoop by remember { mutableStateOf(false) }

    // Only the status filter applies here. With seven ayahs of which two carry the selected
    // status, the list shows two ayah rows. The full ayahs list is still used for the empty check,
    // the jump and the dialog defaults.
    val filteredAyahs = if (selectedStatusFilter.value == "ALL") ayahs
        else ayahs.filter { it.memorizationStatus == selectedStatusFilter.value }
    // Same rule as jumpToAyah, which counts the basmala item ahead of the ayahs.
    val hasBismillah = currentSurah?.number != 1 && currentSurah?.number != 9
    // currentAyah 0 counts as nothing playing. The counter and the pause and stop buttons appear
    // only when the audio belongs to this surah and has a current ayah, whether playing or paused.
    val isAudioInSurah = audioState.currentSurah == currentSurah?.number && audioState.currentAyah != 0
    // This does not check currentAyah. It only switches the icon and label of the play-surah
    // button, which calls onPlaySurah in both states, so the caller decides whether a tap starts
    // or stops.
    val isSurahPlaying = audioState.isPlaying && audioState.currentSurah == currentSurah?.number

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        // A null surah leaves both title lines empty rather than hiding the bar.
                        Text(currentSurah?.banglaName ?: "", color = TextWhite, fontWeight = FontWeight.Bold)
                        Text(currentSurah?.arabicName ?: "", color = TextMuted, fontSize = 13.sp)
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "ফিরে যান", tint = TextWhite)
                    }
                },
                actions = {
                    IconButton(onClick = { showRangeLoop = true }) {
                        // These two actions only set local flags. The dialog and the sheet are
                        // built further down, outside the Scaffold.
                        Icon(Icons.Default.Repeat, contentDescription = "রেঞ্জ লুপ", tint = EmeraldGreen)
                    }
                    IconButton(onClick = { showSettings = true }) {
                        Icon(Icons.Default.Tune, contentDescription = "অডিও সেটিংস", tint = TextWhite)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = DarkBackground)
            )
        },
        bottomBar = {
            Surface(color = DarkSurface) {
                // The play button always shows. The counter and transport buttons follow it only
                // while isAudioInSurah is true.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // There is one callback for both labels. The label and icon flip on
                    // isSurahPlaying, not on the caller's reply.
                    Button(onClick = onPlaySurah, colors = ButtonDefaults.buttonColors(containerColor = EmeraldGreen)) {
                        Icon(if (isSurahPlaying) Icons.Default.Stop else Icons.Default.PlayArrow, contentDescription = null, tint = Color.White)
                        Spacer(Modifier.width(4.dp))
                        Text(if (isSurahPlaying) "সূরা বন্ধ করুন" else "পুরো সূরা শুনুন", color = Color.White, fontSize = 13.sp)
                    }
                    // The counter reads ayah, current repeat and target repeat. For ayah 3 on its
                    // second of five repeats, it shows 3, then 2/5, each passed through
                    // BengaliNumberFormatter.
                    if (isAudioInSurah) {
                        Text(
                            "আয়াত ${BengaliNumberFormatter.toBengali(audioState.currentAyah)} • ${BengaliNumberFormatter.toBengali(audioState.currentRepeatIteration)}/${BengaliNumberFormatter.toBengali(audioState.targetRepeatCount)}",
                            modifier = Modifier
                                .weight(1f)
                                .padding(horizontal = 8.dp),
                            color = GoldYellow,
                            fontSize = 12.sp
                        )
                        // The same toggle callback serves both states. The icon and its spoken
                        // description follow audioState.isPlaying, so they change only after the
                        // caller updates the state.
                        IconButton(onClick = onTogglePauseResume) {
                            Icon(
                                if (audioState.isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow,
                                contentDescription = if (audioState.isPlaying) "বিরতি" else "আবার চালু করুন",
                                tint = TextWhite
                            )
                        }
                        // Stop is separate from pause and is tinted CrimsonRed to set it apart.
                        IconButton(onClick = onStopAudio) {
                            Icon(Icons.Default.Stop, contentDescription = "থামান", tint = CrimsonRed)
                        }
                    }
                }
            }
        },
        containerColor = DarkBackground
    ) { innerPadding ->
        if (isLoading || ayahs.isEmpty()) {
            // This branch tests the full ayahs list, not the filtered one. An empty filter result
            // is handled inside the list instead, so the filter chips stay usable.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .padding(24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The spinner shows only while loading. With no ayahs and no load running,
                // statusMessage is shown alone, with the spacer still above it.
                if (isLoading) CircularProgressIndicator(color = EmeraldGreen)
                Spacer(Modifier.height(16.dp))
                Text(statusMessage, color = TextMuted, textAlign = TextAlign.Center)
            }
        } else Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            // The chip row scrolls sideways so that any number of statuses fits. "ALL" comes first
            // because the map sum keeps the left map's entries ahead of the right's.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                (mapOf("ALL" to "সব") + memorizationStatusNames).forEach { (code, name) ->
                    val selected = selectedStatusFilter.value == code
                    // Tapping the selected chip goes back to "ALL", so a status chip works as a
                    // toggle. Only a selected status chip, never "ALL", shows the close icon.
                    FilterChip(
                        selected = selected,
                        onClick = { selectedStatusFilter.value = if (selected) "ALL" else code },
                        label = { Text(name, fontSize = 12.sp) },
                        trailingIcon = if (selected && code != "ALL") FilterChipCloseIcon else FilterChipNoIcon,
                        colors = FilterChipDefaults.filterChipColors(
                            labelColor = TextMuted,
                            selectedContainerColor = EmeraldGreen,
                            selectedLabelColor = Color.White
                        )
                    )
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The number keyboard is only a hint, and the text is stored as typed. Anything
                // that is not a whole number is dropped later, when the jump button parses it.
                OutlinedTextField(
                    value = jumpText,
                    onValueChange = { jumpText = it },
                    modifier = Modifier.weight(1f),
                    label = { Text("আয়াত নম্বর", fontSize = 12.sp) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    trailingIcon = {
                        IconButton(
                            onClick = { jumpText = "" },
                            enabled = jumpText.isNotEmpty(),
                            content = if (jumpText.isEmpty()) PlaceholderContent else CloseIcon
                        )
                    }
                )
                // Empty or non-numeric text gives null from toIntOrNull, and the tap does nothing.
                // A number starts a coroutine because scrolling listState suspends. Both lists and
                // the filter state are passed so jumpToAyah can place the target in the list as it
                // is currently filtered.
                TextButton(onClick = {
                    jumpText.toIntOrNull()?.let { target ->
                        scope.launch {
                            jumpToAyah(filteredAyahs, ayahs, currentSurah, listState, target, selectedStatusFilter)
                        }
                    }
                }) {
                    Text("যান", color = EmeraldGreen, fontWeight = FontWeight.Bold)
                }
                // The switch label is also set as the switch's content description, so screen
                // readers name the control.
                Text("হিফজ মোড", color = TextWhite, fontSize = 12.sp)
                Spacer(Modifier.width(4.dp))
                // The MutableState itself, not its value, is passed to every row, so each row
                // reads it directly.
                Switch(
                    checked = isHifzMode.value,
                    onCheckedChange = { isHifzMode.value = it },
                    modifier = Modifier.semantics { contentDescription = "হিফজ মোড" }
                )
            }
            // Item order matters for scrolling: the optional header first, then either the
            // empty-filter notice or the ayah rows. When hasBismillah is true, an ayah's list
            // position is its filtered index plus one.
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(vertical = 8.dp)
            ) {
                // The header is left out for surahs 1 and 9. A null surah still shows it, because
                // null != 1 and null != 9 are both true.
                if (hasBismillah) {
                    item {
                        // The header uses arabicFontSize, so it scales with the ayah text.
                        Text(
                            "\u0628\u0650\u0633\u0652\u0645\u0650 \u0671\u0644\u0644\u0651\u064e\u0647\u0650 \u0671\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u064e\u0670\u0646\u0650 \u0671\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0645\u0650",
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(12.dp),
                            color = TextArabic,
                            fontSize = arabicFontSize.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                }
                // This shows only when the status filter matches nothing. Its button clears the
                // filter back to "ALL" without the user reaching for the chips.
                if (filteredAyahs.isEmpty()) {
                    item {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(24.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text("এই স্ট্যাটাসে কোনো আয়াত নেই", color = TextMuted)
                            TextButton(onClick = { selectedStatusFilter.value = "ALL" }, content = ViewAllAyahsButtonText)
                        }
                    }
                }
                // Keys come from ayahNumberInSurah, so the numbers must be distinct within the
                // list, because LazyColumn rejects a repeated key. Stable keys also let rows keep
                // their place when the filter changes. Each row gets the whole filtered list and
                // its index.
                items(
                    count = filteredAyahs.size,
                    key = ItemKeyLambda({ (it as AyahEntity).ayahNumberInSurah }, filteredAyahs),
                    contentType = ItemContentTypeLambda(DefaultItemContentType, filteredAyahs)
                ) { index ->
                    AyahItemContent(
                        items = filteredAyahs,
                        index = index,
                        audioState = audioState,
                        revealedAyahs = revealedAyahs,
                        readingTheme = readingTheme,
                        arabicFontSize = arabicFontSize,
                        banglaFontSize = banglaFontSize,
                        onPlaySingleAyah = onPlayAyah,
                        onStatusChange = onMarkMemorization,
                        onCategoryChange = onUpdateHifzCategory,
                        isHifzMode = isHifzMode
                    )
                }
            }
        }
    }

    // The sheet exists only while showSettings is true. Both dismissal and the close button clear
    // that flag. skipPartiallyExpanded makes it open fully rather than stopping halfway.
    if (showSettings) {
        ModalBottomSheet(
            onDismissRequest = { showSettings = false },
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            containerColor = DarkSurface
        ) {
            LazyColumn(
                modifier = Modifier.padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The heading is a separate item, so it scrolls with the controls.
                item(content = SettingsHeaderText)
                item {
                    // The stepper sends the new absolute count (count ± 1), unlike the font rows
                    // below, which send signed steps.
                    RepeatStepper("প্রতি আয়াত পুনরাবৃত্তি", audioState.targetRepeatCount, onUpdateRepeatCount, "আয়াত পুনরাবৃত্তি", AyahRepeatRemoveIcon, AyahRepeatAddIcon)
                }
                item {
                    // This covers how many times the whole range repeats, and is shown from
                    // targetRangeRepeatCount.
                    RepeatStepper("পুরো সীমা পুনরাবৃত্তি", audioState.targetRangeRepeatCount, onUpdateRangeRepetitions, "সীমা পুনরাবৃত্তি", RangeRepeatRemoveIcon, RangeRepeatAddIcon)
                }
                item {
                    ChipSection("তিলাওয়াতের গতি") {
                        // The labels are percentages: 0.75f × 100 gives 75. A chip is marked only
                        // on exact equality with playbackSpeed, so a speed outside this list
                        // leaves every chip unmarked.
                        listOf(0.5f, 0.75f, 1f, 1.25f, 1.5f).forEach { speed ->
                            SettingChip("${BengaliNumberFormatter.toBengali((speed * 100).toInt())}%", audioState.playbackSpeed == speed) { onUpdateSpeed(speed) }
                        }
                    }
                }
                item {
                    ChipSection("আয়াতের মাঝে বিরতি") {
                        // The pause options in seconds work the same way. A value other than 0, 1,
                        // 2, 3 or 5 marks no chip.
                        listOf(0, 1, 2, 3, 5).forEach { seconds ->
                            SettingChip("${BengaliNumberFormatter.toBengali(seconds)} সেকেন্ড", audioState.pauseBetweenAyahsSeconds == seconds) { onUpdatePauseBetweenAyahs(seconds) }
                        }
                    }
                }
                // Each switch shows the current audioState value and reports the flipped value
                // straight to its callback.
                item { SwitchRow("পরবর্তী আয়াতে স্বয়ংক্রিয়ভাবে যান", audioState.autoAdvanceNextAyah, onUpdateAutoAdvance) }
                item { SwitchRow("শব্দ হাইলাইট", audioState.wordHighlightEnabled, onUpdateWordHighlight) }
                item {
                    // Reciters are matched by id, the same rule the settings tab uses. The chip
                    // shows the Bangla name.
                    ChipSection("ক্বারী") {
                        QariCatalog.reciters.forEach { qari ->
                            SettingChip(qari.banglaName, audioState.selectedQariId == qari.id) { onQariChange(qari.id) }
                        }
                    }
                }
                item {
                    // Changing the theme here goes through the same callback as on the settings
                    // tab.
                    ChipSection("পড়ার থিম") {
                        ReadingThemePreset.entries.forEach { preset ->
                            SettingChip(preset.titleBn, readingTheme == preset) { onThemeChange(preset) }
                        }
                    }
                }
                item {
                    // The steps match the settings tab: ±2 for Arabic and ±1 for Bangla. They are
                    // sent as deltas through closures built here.
                    FontSizeRow("আরবি ফন্ট", arabicFontSize, { onArabicFontSizeChange(-2) }, { onArabicFontSizeChange(2) }, DecreaseArabicFontSizeText, IncreaseArabicFontSizeText)
                }
                item {
                    FontSizeRow("বাংলা ফন্ট", banglaFontSize, { onBanglaFontSizeChange(-1) }, { onBanglaFontSizeChange(1) }, DecreaseBanglaFontSizeText, IncreaseBanglaFontSizeText)
                }
                item {
                    // This closes the sheet the same way dismissal does, by clearing showSettings.
                    TextButton(onClick = { showSettings = false }, modifier = Modifier.fillMaxWidth(), content = CloseButtonText)
                }
                // A trailing spacer item keeps the last control clear of the sheet's bottom edge.
                item(content = Spacer28)
            }
        }
    }

    // The field states are remembered inside this block, so they are dropped when the dialog
    // closes and start from their defaults on each reopen. For a surah whose last ayah is 7, that
    // means "1" to "7", with repeats taken from the current audio settings.
    if (showRangeLoop) {
        val fromAyah = remember { mutableStateOf("1") }
        // The end defaults to the last ayah of the full list, not the filtered one, so a status
        // filter does not shorten the suggested range.
        val toAyah = remember { mutableStateOf((ayahs.lastOrNull()?.ayahNumberInSurah ?: 1).toString()) }
        val ayahRepeats = remember { mutableStateOf(audioState.targetRepeatCount.toString()) }
        val rangeRepeats = remember { mutableStateOf(audioState.targetRangeRepeatCount.toString()) }
        // On confirm, text that does not parse falls back: the start to 1, the end to the last
        // ayah number (or 1 with no ayahs), and both repeat counts to 1. The dialog closes right
        // after the callback.
        AlertDialog(
            onDismissRequest = { showRangeLoop = false },
            title = { Text("রেঞ্জ লুপ", color = GoldYellow, fontWeight = FontWeight.Bold) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The four fields are built from label and state pairs, so each field writes
                    // its raw text to its own state.
                    listOf(
                        "শুরু আয়াত" to fromAyah,
                        "শেষ আয়াত" to toAyah,
                        "প্রতি আয়াত পুনরাবৃত্তি" to ayahRepeats,
                        "পুরো সীমা পুনরাবৃত্তি" to rangeRepeats
                    ).forEach { (label, field) ->
                        OutlinedTextField(
                            value = field.value,
                            onValueChange = { field.value = it },
                            label = { Text(label) },
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                        )
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    onStartRangeLoop(
                        fromAyah.value.toIntOrNull() ?: 1,
                        toAyah.value.toIntOrNull() ?: (ayahs.lastOrNull()?.ayahNumberInSurah ?: 1),
                        ayahRepeats.value.toIntOrNull() ?: 1,
                        rangeRepeats.value.toIntOrNull() ?: 1
                    )
                    showRangeLoop = false
                }) {
                    Text("লুপ শুরু করুন", color = EmeraldGreen, fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = { TextButton(onClick = { showRangeLoop = false }, content = CancelButtonText) },
            containerColor = DarkSurface
        )
    }
}

/**
 * FlowRow wraps chips onto new lines when the sheet is too narrow. The 8dp spacing applies only
 * between chips on the same line.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ChipSection(label: String, chips: @Composable () -> Unit) {
    Column {
        Text(label, color = TextWhite, fontWeight = FontWeight.Bold, fontSize = 14.sp, modifier = Modifier.padding(bottom = 4.dp))
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) { chips() }
    }
}

/**
 * This uses the same colours as the status filter chips, but never shows a trailing icon.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SettingChip(text: String, selected: Boolean, onClick: () -> Unit) {
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(text, fontSize = 12.sp) },
        colors = FilterChipDefaults.filterChipColors(
            labelColor = TextMuted,
            selectedContainerColor = EmeraldGreen,
            selectedLabelColor = Color.White
        )
    )
}

/**
 * A repeat count stepped by one and kept at one or more; the icons carry no description, so the
 * buttons are labelled "<name> কমান" and "<name> বাড়ান".
 */
@Composable
private fun RepeatStepper(
    label: String, count: Int, onCountChange: (Int) -> Unit, name: String,
    decreaseIcon: @Composable () -> Unit, increaseIcon: @Composable () -> Unit
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = TextWhite, fontSize = 14.sp, modifier = Modifier.weight(1f))
        // The decrease button is disabled at 1, so from 2 it sends 1 and then greys out. The
        // increase button has no upper limit here.
        IconButton(
            onClick = { onCountChange(count - 1) },
            enabled = count > 1,
            modifier = Modifier.semantics { contentDescription = "$name কমান" },
            content = decreaseIcon
        )
        // The count between the buttons is shown through BengaliNumberFormatter in GoldYellow.
        Text(BengaliNumberFormatter.toBengali(count), color = GoldYellow, fontWeight = FontWeight.Bold)
        IconButton(
            onClick = { onCountChange(count + 1) },
            modifier = Modifier.semantics { contentDescription = "$name বাড়ান" },
            content = increaseIcon
        )
    }
}

/**
 * The label is both the visible text and the switch's content description, so the switch is
 * announced by the same words.
 */
@Composable
private fun SwitchRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = TextWhite, fontSize = 14.sp, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onCheckedChange, modifier = Modifier.semantics { contentDescription = label })
    }
}

/**
 * The callers supply both step closures, so this row does not know the step size. It only shows
 * "label: size" and two buttons.
 */
@Composable
private fun FontSizeRow(
    label: String, size: Int, onDecrease: () -> Unit, onIncrease: () -> Unit,
    decreaseText: @Composable RowScope.() -> Unit,
    increaseText: @Composable RowScope.() -> Unit
) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("$label: ${BengaliNumberFormatter.toBengali(size)}", color = TextWhite, fontSize = 14.sp, modifier = Modifier.weight(1f))
        OutlinedButton(onClick = onDecrease, content = decreaseText)
        OutlinedButton(onClick = onIncrease, content = increaseText)
    }
}
