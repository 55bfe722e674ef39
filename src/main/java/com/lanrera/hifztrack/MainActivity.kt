package com.lanrera.hifztrack

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import com.lanrera.hifztrack.presentation.viewmodel.QuranViewModel
import com.lanrera.hifztrack.ui.theme.HifzTrackTheme

class MainActivity : ComponentActivity() {
    /**
     * Obtained through viewModels(), so the same instance survives configuration changes such as
     * rotation and its state isn't rebuilt.
     */
    private val viewModel: QuranViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Observe the reading theme so the app theme switches live
            // whenever it changes.
            val activeTheme = viewModel.readingTheme.collectAsState()
            HifzTrackTheme(activeTheme.value) {
                MainAppScreen(viewModel)
            }
        }
    }
}
