package com.lanrera.hifztrack.presentation.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanrera.hifztrack.core.audio.ArabicWordSplitter
import com.lanrera.hifztrack.core.util.BengaliNumberFormatter
import com.lanrera.hifztrack.data.local.entity.AyahEntity
import com.lanrera.hifztrack.ui.theme.CardBackground
import com.lanrera.hifztrack.ui.theme.CardBorder
import com.lanrera.hifztrack.ui.theme.EmeraldGreen
import com.lanrera.hifztrack.ui.theme.GoldYellow
import com.lanrera.hifztrack.ui.theme.ReadingThemePreset
import com.lanrera.hifztrack.ui.theme.RoyalPurple
import com.lanrera.hifztrack.ui.theme.TextArabic
import com.lanrera.hifztrack.ui.theme.TextSubtitle

/**
 * Bangla names of the memorisation statuses and hifz categories, the same names
 * QuranViewModel.saveHifzRangePlan writes into history notes. Map order is the order shown.
 */
internal val memorizationStatusNames = mapOf(
    "NOT_STARTED" to "নতুন",
    "IN_PROGRESS" to "মুখস্থ চলছে",
    "MEMORIZED" to "মুখস্থ হয়েছে",
    "NEEDS_REVISION" to "পুনরাবৃত্তি প্রয়োজন",
    "MASTERED" to "সম্পূর্ণ আয়ত্ত"
)

internal val hifzCategoryNames = mapOf(
    "SABAQ" to "নতুন মুখস্থ",
    "SABAQI" to "সাম্প্রতিক রিভিশন",
    "MANZIL" to "পুরাতন রিভিশন"
)

/**
 * One ayah: its number, the Arabic words (the active one highlighted and kept in view), the Bangla
 * translation, playback, and the status and category menus. A tap on the text toggles its reveal.
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalFoundationApi::class)
@Composable
internal fun AyahCard(ayah: AyahEntity, isCurrent: Boolean, isDownloading: Boolean, currentWordIndex: Int, currentRepeatIteration: Int, targetRepeatCount: Int, blurCurrentAyah: Boolean, onToggleReveal: () -> Unit, readingTheme: ReadingThemePreset, arabicFontSize: Int, banglaFontSize: Int, onPlaySingle: () -> Unit, onStatusChange: (String) -> Unit, onCategoryChange: (String) -> Unit) {
    val words = remember(ayah.arabicText) {
        ArabicWordSplitter.splitIntoWords(ayah.arabicText, ayah.surahNumber, ayah.ayahNumberInSurah)
    }
    val density = LocalDensity.current
    val ayahNumberBn = BengaliNumberFormatter.toBengali(ayah.ayahNumberInSurah)

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 6.dp),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = CardBackground),
        border = BorderStroke(if (isCurrent) 2.dp else 1.dp, if (isCurrent) EmeraldGreen else CardBorder)
    ) {
        Column(modifier = Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .size(34.dp)
                        .background(EmeraldGreen, CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Text(ayahNumberBn, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                }
                if (isCurrent) {
                    Spacer(Modifier.width(10.dp))
                    Text(
                        "${BengaliNumberFormatter.toBengali(currentRepeatIteration)}/${BengaliNumberFormatter.toBengali(targetRepeatCount)}",
                        color = GoldYellow,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Spacer(Modifier.weight(1f))
                if (isDownloading) {
                    CircularProgressIndicator(modifier = Modifier.size(18.dp), color = EmeraldGreen, strokeWidth = 2.dp)
                }
                IconButton(onClick = onPlaySingle) {
                    Icon(
                        imageVector = if (isCurrent) Icons.Default.Stop else Icons.Default.PlayArrow,
                        contentDescription = "আয়াত $ayahNumberBn শুনুন",
                        tint = EmeraldGreen
                    )
                }
            }

            // The Arabic words and the translation are what hifz mode hides.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onToggleReveal)
                    .then(if (blurCurrentAyah) Modifier.blur(14.dp) else Modifier)
                    .padding(vertical = 8.dp)
            ) {
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                    FlowRow(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        words.forEachIndexed { index, word ->
                            val isWordActive = index == currentWordIndex
                            val requester = remember { BringIntoViewRequester() }
                            LaunchedEffect(isWordActive) {
                                bringActiveWordIntoView(isWordActive, density, requester)
                            }
                            Text(
                                text = word,
                                modifier = Modifier
                                    .bringIntoViewRequester(requester)
                                    .background(
                                        if (isWordActive) readingTheme.activeWordBgColor else Color.Transparent,
                                        RoundedCornerShape(6.dp)
                                    )
                                    .padding(horizontal = 4.dp),
                                color = if (isWordActive) readingTheme.activeWordTextColor else TextArabic,
                                fontSize = arabicFontSize.sp,
                                lineHeight = (arabicFontSize * 1.6f).sp
                            )
                        }
                    }
                }
                Spacer(Modifier.height(10.dp))
                Text(
                    text = ayah.banglaTranslation,
                    color = TextSubtitle,
                    fontSize = banglaFontSize.sp,
                    lineHeight = (banglaFontSize * 1.5f).sp
                )
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                CodeMenu("আয়াত $ayahNumberBn স্ট্যাটাস", memorizationStatusNames[ayah.memorizationStatus] ?: "নতুন", GoldYellow, memorizationStatusNames, onStatusChange)
                CodeMenu("আয়াত $ayahNumberBn ক্যাটাগরি", hifzCategoryNames[ayah.hifzCategory] ?: "হিফজ", RoyalPurple, hifzCategoryNames, onCategoryChange)
            }
        }
    }
}

/**
 * A button showing the current name, labelled [description], whose menu offers every name and hands
 * its code to [onChoose].
 */
@Composable
private fun CodeMenu(description: String, current: String, color: Color, names: Map<String, String>, onChoose: (String) -> Unit) {
    var open by remember { mutableStateOf(false) }
    Box {
        TextButton(onClick = { open = true }, modifier = Modifier.semantics { contentDescription = description }) {
            Text(current, color = color, fontSize = 12.sp)
        }
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            names.forEach { (code, name) ->
                DropdownMenuItem(text = { Text(name) }, onClick = {
                    open = false
                    onChoose(code)
                })
            }
        }
    }
}
