/*
 * Defines the reusable Compose content for the app's settings, hifz-management and report screens,
 * so screens can pass these values straight into component parameters. Each value's receiver type
 * matches the slot it fills: RowScope for button rows, ColumnScope for Card bodies, LazyItemScope
 * for list items, and a plain lambda for TopAppBar titles and icon slots. None of them reads state
 * or takes arguments, so they draw the same every time. The top bars call the title values
 * declared just above them.
 */
package com.lanrera.hifztrack.presentation.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircleOutline
import androidx.compose.material.icons.filled.AddTask
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.RemoveCircleOutline
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanrera.hifztrack.ui.theme.CardBackground
import com.lanrera.hifztrack.ui.theme.CardBorder
import com.lanrera.hifztrack.ui.theme.CrimsonRed
import com.lanrera.hifztrack.ui.theme.DarkBackground
import com.lanrera.hifztrack.ui.theme.EmeraldGreen
import com.lanrera.hifztrack.ui.theme.TextMuted
import com.lanrera.hifztrack.ui.theme.TextWhite

val settingsTitle = @Composable {
    Text("সেটিংস ও থিম ব্যবস্থাপনা", color = TextWhite, fontWeight = FontWeight.Bold)
}

/**
 * The title property is read when the bar is drawn, not when this value is created, so the order
 * of the two top-level declarations does not matter.
 */
val settingsTopBar = @Composable {
    TopAppBar(
        title = settingsTitle,
        colors = TopAppBarDefaults.topAppBarColors(containerColor = DarkBackground)
    )
}

/**
 * The RowScope receiver lets these labels go directly into a Material3 button's content slot. The
 * Latin-letter pair and the Bangla-letter pair look the same and are told apart only by their
 * text.
 */
val increaseArabicFontSizeLabel: @Composable RowScope.() -> Unit = { Text("A+", color = TextWhite) }

val decreaseArabicFontSizeLabel: @Composable RowScope.() -> Unit = { Text("A-", color = TextWhite) }

val decreaseBanglaFontSizeLabel: @Composable RowScope.() -> Unit = { Text("ক-", color = TextWhite) }

val increaseBanglaFontSizeLabel: @Composable RowScope.() -> Unit = { Text("ক+", color = TextWhite) }

/**
 * The Card's content slot has a ColumnScope receiver, so this value can be passed as that slot.
 * The inner Column adds 16dp of padding inside the card border.
 */
val emptyCategoryCardContent: @Composable ColumnScope.() -> Unit = {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            "এই ক্যাটাগরিতে এখনো কোনো আয়াত যুক্ত করা হয়নি। উপরের ফর্ম থেকে সূরা ও আয়াত সীমা নির্ধারণ করে 'হিফজ সংরক্ষণ করুন' বাটনে চাপুন।",
            color = TextMuted,
            fontSize = 13.sp
        )
    }
}

/**
 * The LazyItemScope receiver means this can be the content of a lazy list item. It fills the
 * width, with 14dp corners and a 1dp CardBorder outline, and draws its body with
 * emptyCategoryCardContent.
 */
val emptyCategoryItem: @Composable LazyItemScope.() -> Unit = {
    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), colors = CardDefaults.cardColors(containerColor = CardBackground), border = BorderStroke(1.dp, CardBorder), content = emptyCategoryCardContent)
}

/**
 * The icon has no contentDescription because the text next to it already labels the button. An 8dp
 * spacer separates the icon from the text.
 */
val saveHifzButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.AddTask, contentDescription = null, modifier = Modifier.size(18.dp), tint = Color.White)
    Spacer(Modifier.width(8.dp))
    Text("নতুন হিফজ সংরক্ষণ করুন", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
}

val myHifzTitle = @Composable {
    Text("আমার হিফজ ব্যবস্থাপনা", color = TextWhite, fontSize = 18.sp, fontWeight = FontWeight.Bold)
}

val myHifzTopBar = @Composable {
    TopAppBar(
        title = myHifzTitle,
        colors = TopAppBarDefaults.topAppBarColors(containerColor = DarkBackground)
    )
}

/**
 * This is the only icon here with a contentDescription, so accessibility services can announce it
 * when it is shown without any text.
 */
val deleteIcon = @Composable {
    Icon(Icons.Default.DeleteOutline, contentDescription = "Delete", modifier = Modifier.size(18.dp), tint = CrimsonRed)
}

val selectFullSurahLabel: @Composable RowScope.() -> Unit = {
    Text(
        "সম্পূর্ণ সূরা সিলেক্ট করুন",
        color = EmeraldGreen,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * Unlike the RowScope labels, this plain lambda adds its own 10dp by 6dp padding, so it keeps that
 * spacing in whatever slot it is placed.
 */
val openSurahLabel = @Composable {
    Text(
        "সূরা খুলুন",
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
        color = EmeraldGreen,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold
    )
}

val reportTitle = @Composable {
    // The Column stacks a 19sp heading above a muted 12sp subtitle inside the app bar's single
    // title slot.
    Column {
        Text("হিফজ রিপোর্ট ও অগ্রগতি", color = TextWhite, fontSize = 19.sp, fontWeight = FontWeight.Bold)
        Text(
            "আপনার প্রতিদিনের হিফজ ও রিভিশনের সম্পূর্ণ বিবরণী",
            color = TextMuted,
            fontSize = 12.sp
        )
    }
}

val reportTopBar = @Composable {
    TopAppBar(
        title = reportTitle,
        colors = TopAppBarDefaults.topAppBarColors(containerColor = DarkBackground)
    )
}

/**
 * This draws the same 20dp white icon as fromAyahDecrementIcon, and the increment pair match in
 * the same way. Because they are separate values, changing one of them leaves its twin unchanged.
 */
val toAyahDecrementIcon = @Composable {
    Icon(Icons.Default.RemoveCircleOutline, contentDescription = null, modifier = Modifier.size(20.dp), tint = TextWhite)
}

val toAyahIncrementIcon = @Composable {
    Icon(Icons.Default.AddCircleOutline, contentDescription = null, modifier = Modifier.size(20.dp), tint = TextWhite)
}

val fromAyahDecrementIcon = @Composable {
    Icon(Icons.Default.RemoveCircleOutline, contentDescription = null, modifier = Modifier.size(20.dp), tint = TextWhite)
}

val fromAyahIncrementIcon = @Composable {
    Icon(Icons.Default.AddCircleOutline, contentDescription = null, modifier = Modifier.size(20.dp), tint = TextWhite)
}
