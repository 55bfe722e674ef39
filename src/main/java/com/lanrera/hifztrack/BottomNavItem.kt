/*
 * Pairs a navigation destination with the icon and the short Bengali label that the bottom bar
 * shows for it.
 */
package com.lanrera.hifztrack

import androidx.compose.ui.graphics.vector.ImageVector
import com.lanrera.hifztrack.presentation.navigation.Screen

data class BottomNavItem(
    val screen: Screen,
    val icon: ImageVector,
    val shortTitleBn: String
)
