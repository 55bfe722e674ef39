package com.lanrera.hifztrack.presentation.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanrera.hifztrack.core.util.BengaliNumberFormatter
import com.lanrera.hifztrack.data.local.entity.SurahEntity
import com.lanrera.hifztrack.ui.theme.CardBackground
import com.lanrera.hifztrack.ui.theme.CardBorder
import com.lanrera.hifztrack.ui.theme.DarkBackground
import com.lanrera.hifztrack.ui.theme.EmeraldGreen

@Composable
fun RevisionScreen(surahs: List<SurahEntity>, onOpenSurahWithLoop: (Int, Int, Int, Int) -> Unit) {
    // The list may still be empty on first composition; the first surah is the default once it fills.
    var selectedNumber by remember { mutableStateOf<Int?>(null) }
    val surah = surahs.firstOrNull { it.number == selectedNumber } ?: surahs.firstOrNull()
    val maxAyah = surah?.totalAyahs ?: 1
    var fromAyah by remember { mutableIntStateOf(1) }
    var toAyah by remember { mutableIntStateOf(1) }
    var repeats by remember { mutableIntStateOf(3) }

    Scaffold(topBar = RevisionScreenSingletons.revisionTopBar, containerColor = DarkBackground) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp)
        ) {
            Card(
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(containerColor = CardBackground),
                border = BorderStroke(1.dp, CardBorder)
            ) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    SurahPicker(surahs, surah) { selectedNumber = it.number; fromAyah = 1; toAyah = 1 }
                    AyahStepper("শুরুর আয়াত", fromAyah, 1..toAyah, { fromAyah = it },
                        "Decrease loop from ayah", "Increase loop from ayah",
                        RevisionScreenSingletons.fromAyahDecreaseIcon,
                        RevisionScreenSingletons.fromAyahIncreaseIcon)
                    AyahStepper("শেষ আয়াত", toAyah, fromAyah..maxAyah, { toAyah = it },
                        "Decrease loop to ayah", "Increase loop to ayah",
                        RevisionScreenSingletons.toAyahDecreaseIcon,
                        RevisionScreenSingletons.toAyahIncreaseIcon)
                    ChipRow("প্রতি আয়াত পুনরাবৃত্তি", listOf(1, 3, 5, 10).map { "$it" to "${BengaliNumberFormatter.toBengali(it)} বার" }, "$repeats") {
                        repeats = it.toInt()
                    }
                    Button(
                        onClick = { surah?.let { onOpenSurahWithLoop(it.number, fromAyah, toAyah, repeats) } },
                        enabled = surah != null,
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = EmeraldGreen),
                        content = RevisionScreenSingletons.startLoopButtonContent
                    )
                }
            }
        }
    }
}
