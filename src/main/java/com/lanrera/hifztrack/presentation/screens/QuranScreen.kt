package com.lanrera.hifztrack.presentation.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanrera.hifztrack.core.util.BengaliNumberFormatter
import com.lanrera.hifztrack.data.local.entity.SurahEntity
import com.lanrera.hifztrack.ui.theme.CardBackground
import com.lanrera.hifztrack.ui.theme.CardBorder
import com.lanrera.hifztrack.ui.theme.DarkBackground
import com.lanrera.hifztrack.ui.theme.EmeraldGreen
import com.lanrera.hifztrack.ui.theme.TextArabic
import com.lanrera.hifztrack.ui.theme.TextMuted
import com.lanrera.hifztrack.ui.theme.TextWhite

/**
 * Surah list with a search field. A query matches a surah by its Bangla, Arabic or English name, or
 * by its number written in Latin or Bangla digits.
 */
@Composable
fun QuranScreen(surahs: List<SurahEntity>, onNavigateToSurah: (Int) -> Unit) {
    // Saveable, so the query is still there when coming back from a surah.
    var query by rememberSaveable { mutableStateOf("") }
    val q = query.trim()
    val filtered = if (q.isEmpty()) surahs else surahs.filter {
        it.banglaName.contains(q, ignoreCase = true) ||
            it.arabicName.contains(q) ||
            it.englishName.contains(q, ignoreCase = true) ||
            it.number.toString() == q ||
            BengaliNumberFormatter.toBengali(it.number) == q
    }

    Scaffold(topBar = QuranScreenSingletons.quranTopBar, containerColor = DarkBackground) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                placeholder = QuranScreenSingletons.searchPlaceholder,
                leadingIcon = QuranScreenSingletons.searchIcon,
                singleLine = true,
                shape = RoundedCornerShape(14.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = TextWhite,
                    unfocusedTextColor = TextWhite,
                    focusedContainerColor = CardBackground,
                    unfocusedContainerColor = CardBackground,
                    focusedBorderColor = EmeraldGreen,
                    unfocusedBorderColor = CardBorder,
                    cursorColor = EmeraldGreen
                )
            )
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                items(filtered, key = { it.number }) { surah ->
                    SurahRow(surah, onClick = { onNavigateToSurah(surah.number) })
                }
            }
        }
    }
}

@Composable
private fun SurahRow(surah: SurahEntity, onClick: () -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = CardBackground),
        border = BorderStroke(1.dp, CardBorder)
    ) {
        Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(38.dp)
                    .background(EmeraldGreen.copy(alpha = 0.15f), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    BengaliNumberFormatter.toBengali(surah.number),
                    color = EmeraldGreen,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(surah.banglaName, color = TextWhite, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text("${surah.englishName} • ${surah.meaningBn}", color = TextMuted, fontSize = 12.sp)
                Text(
                    "${BengaliNumberFormatter.toBengali(surah.totalAyahs)} আয়াত • ${surah.revelationType}",
                    color = TextMuted,
                    fontSize = 12.sp
                )
            }
            Text(surah.arabicName, color = TextArabic, fontSize = 20.sp)
        }
    }
}
