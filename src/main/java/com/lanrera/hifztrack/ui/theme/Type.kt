package com.lanrera.hifztrack.ui.theme

import androidx.compose.material3.Typography

/**
 * Material 3's default type scale; HifzTrackTheme hands it to MaterialTheme.
 */
val Typography = Typography()
