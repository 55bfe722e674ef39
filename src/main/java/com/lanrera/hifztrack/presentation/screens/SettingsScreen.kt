/*
 * Shows the settings as one scrolling list with three headed sections: the reading themes from
 * ReadingThemePreset.entries, the reciters from QariCatalog.reciters, and a card with two
 * font-size steppers. The screen holds no state of its own. The selected theme, reciter id and
 * both sizes arrive as parameters, and each tap is passed out through a callback, so the
 * highlighted option moves only when the caller recomposes with a new value. Themes and reciters
 * share SettingsOption, whose trailing slot holds the colour swatches. The font buttons send
 * signed steps rather than new sizes.
 */
package com.lanrera.hifztrack.presentation.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanrera.hifztrack.core.audio.QariCatalog
import com.lanrera.hifztrack.core.util.BengaliNumberFormatter
import com.lanrera.hifztrack.ui.theme.CardBackground
import com.lanrera.hifztrack.ui.theme.CardBorder
import com.lanrera.hifztrack.ui.theme.DarkBackground
import com.lanrera.hifztrack.ui.theme.EmeraldGreen
import com.lanrera.hifztrack.ui.theme.GoldYellow
import com.lanrera.hifztrack.ui.theme.TextMuted
import com.lanrera.hifztrack.ui.theme.TextWhite
import com.lanrera.hifztrack.ui.theme.ReadingThemePreset

/**
 * The settings tab: reading theme, reciter and font sizes. Each control only reports the choice or
 * the size step; the view model clamps and saves.
 */
@Composable
fun SettingsScreen(selectedTheme: ReadingThemePreset, selectedQariId: String, arabicFontSize: Int, banglaFontSize: Int, onThemeChange: (ReadingThemePreset) -> Unit, onQariChange: (String) -> Unit, onArabicFontSizeChange: (Int) -> Unit, onBanglaFontSizeChange: (Int) -> Unit) {
    // innerPadding from the Scaffold goes on the list so the first rows start below the top bar
    // instead of under it.
    Scaffold(topBar = settingsTopBar, containerColor = DarkBackground) { innerPadding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(innerPadding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Each section heading is its own list item, so it scrolls away together with its
            // options.
            item { Text("পড়ার থিম", color = GoldYellow, fontSize = 17.sp, fontWeight = FontWeight.Bold) }
            // Presets appear in the order of ReadingThemePreset.entries. Because selectedTheme is
            // itself a preset and matching uses equality, exactly one theme card is marked.
            items(ReadingThemePreset.entries) { theme ->
                SettingsOption(theme == selectedTheme, theme.titleBn, theme.subtitleBn, { onThemeChange(theme) }) {
                    // The swatch is three 16dp circles: background, primary accent and heading
                    // accent. The 1dp CardBorder ring keeps a colour close to the card colour
                    // visible as a distinct dot.
                    listOf(theme.bgColor, theme.primaryAccentColor, theme.headingAccentColor).forEach { color ->
                        Box(modifier = Modifier.padding(start = 4.dp).size(16.dp).background(color, CircleShape).border(1.dp, CardBorder, CircleShape))
                    }
                }
            }
            item { Text("কারী নির্বাচন", modifier = Modifier.padding(top = 8.dp), color = GoldYellow, fontSize = 17.sp, fontWeight = FontWeight.Bold) }
            // A reciter is marked when its id equals selectedQariId. If the id matches no entry,
            // no reciter card is marked. Reciters pass an empty trailing slot.
            items(QariCatalog.reciters) { qari ->
                SettingsOption(qari.id == selectedQariId, qari.banglaName, qari.englishName, { onQariChange(qari.id) }) {}
            }
            item { Text("ফন্ট সাইজ", modifier = Modifier.padding(top = 8.dp), color = GoldYellow, fontSize = 17.sp, fontWeight = FontWeight.Bold) }
            // Both font steppers sit in one card styled like the option cards, with the Arabic row
            // above the Bangla row.
            item {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(14.dp),
                    colors = CardDefaults.cardColors(containerColor = CardBackground),
                    border = BorderStroke(1.dp, CardBorder)
                ) {
                    // Arabic steps by 2 (the view model clamps to 20–46), Bangla by 1 (clamped to 12–28).
                    Row(modifier = Modifier.padding(start = 16.dp, end = 12.dp, top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text("আরবি ফন্ট সাইজ", modifier = Modifier.weight(1f), color = TextWhite, fontSize = 14.sp)
                        // This sends a delta, not a size. From 24, one tap asks for 24 + (-2) =
                        // 22, and the caller applies the limits.
                        OutlinedButton(onClick = { onArabicFontSizeChange(-2) }, border = BorderStroke(1.dp, CardBorder), content = decreaseArabicFontSizeLabel)
                        // The size is shown through BengaliNumberFormatter between the two
                        // buttons. The EmeraldGreen bold text sets it apart from the label.
                        Text(BengaliNumberFormatter.toBengali(arabicFontSize), modifier = Modifier.padding(horizontal = 12.dp), color = EmeraldGreen, fontWeight = FontWeight.Bold)
                        OutlinedButton(onClick = { onArabicFontSizeChange(2) }, border = BorderStroke(1.dp, CardBorder), content = increaseArabicFontSizeLabel)
                    }
                    Row(modifier = Modifier.padding(start = 16.dp, end = 12.dp, bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text("বাংলা ফন্ট সাইজ", modifier = Modifier.weight(1f), color = TextWhite, fontSize = 14.sp)
                        // The Bangla steps are ±1, half the Arabic step. A tap at 16 asks for 15.
                        OutlinedButton(onClick = { onBanglaFontSizeChange(-1) }, border = BorderStroke(1.dp, CardBorder), content = decreaseBanglaFontSizeLabel)
                        Text(BengaliNumberFormatter.toBengali(banglaFontSize), modifier = Modifier.padding(horizontal = 12.dp), color = EmeraldGreen, fontWeight = FontWeight.Bold)
                        OutlinedButton(onClick = { onBanglaFontSizeChange(1) }, border = BorderStroke(1.dp, CardBorder), content = increaseBanglaFontSizeLabel)
                    }
                }
            }
        }
    }
}

/**
 * One selectable card row (a theme or a reciter): radio mark, title over subtitle, then any trailing
 * content such as a colour swatch. The whole row is one selectable node with the radio role.
 */
@Composable
private fun SettingsOption(selected: Boolean, title: String, subtitle: String, onSelect: () -> Unit, trailing: @Composable () -> Unit) {
    // A selected option gets a 2dp EmeraldGreen border. Other options get a 1dp CardBorder
    // outline. This is the only card-level sign of selection.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = CardBackground),
        border = BorderStroke(if (selected) 2.dp else 1.dp, if (selected) EmeraldGreen else CardBorder)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().selectable(selected = selected, role = Role.RadioButton, onClick = onSelect).padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // onClick = null leaves the radio without its own click handling. Taps anywhere,
            // including on the dot, go to the row's selectable, so there is one focusable node
            // instead of two.
            RadioButton(selected = selected, onClick = null, colors = RadioButtonDefaults.colors(selectedColor = EmeraldGreen, unselectedColor = TextMuted))
            // weight(1f) lets the text take the spare width, which pushes any trailing content to
            // the right edge.
            Column(modifier = Modifier.weight(1f).padding(start = 10.dp)) {
                Text(title, color = TextWhite, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                Text(subtitle, color = TextMuted, fontSize = 12.sp)
            }
            // The trailing content is drawn last, at the row's end. For reciters it is empty and
            // adds nothing.
            trailing()
        }
    }
}
