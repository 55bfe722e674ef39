/*
 * Hosts the whole app UI. The activity collects the view model's reading theme to choose the
 * Compose theme, and MainAppScreen builds a six-tab bottom bar over a NavHost. MainAppScreen
 * collects the view model's flows in one place and passes the plain values down to the screens.
 * The screens' callbacks go back to QuranViewModel methods and to the nav controller. Switching
 * tabs pops back to Home and uses single-top launches, while opening a surah pushes the reading
 * route on top and hides the bar until that route is popped.
 */
package com.lanrera.hifztrack

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Loop
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.lanrera.hifztrack.presentation.navigation.Screen
import com.lanrera.hifztrack.presentation.screens.HifzTrackerScreen
import com.lanrera.hifztrack.presentation.screens.HistoryScreen
import com.lanrera.hifztrack.presentation.screens.HomeScreen
import com.lanrera.hifztrack.presentation.screens.QuranScreen
import com.lanrera.hifztrack.presentation.screens.RevisionScreen
import com.lanrera.hifztrack.presentation.screens.SettingsScreen
import com.lanrera.hifztrack.presentation.screens.SurahReadingScreen
import com.lanrera.hifztrack.presentation.viewmodel.QuranViewModel
import com.lanrera.hifztrack.ui.theme.DarkBackground
import com.lanrera.hifztrack.ui.theme.DarkSurface
import com.lanrera.hifztrack.ui.theme.EmeraldGreen
import com.lanrera.hifztrack.ui.theme.HifzTrackTheme
import com.lanrera.hifztrack.ui.theme.TextMuted
import com.lanrera.hifztrack.ui.theme.TextWhite

class MainActivity : ComponentActivity() {
    /**
     * The viewModels() delegate scopes the view model to this activity, so the same instance
     * outlives configuration changes and is shared by the theme wrapper and every screen below.
     */
    private val viewModel: QuranViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Observe the reading theme so the app theme switches live
            // whenever it changes.
            val activeTheme = viewModel.readingTheme.collectAsState()
            // Reading activeTheme.value inside the composition makes this block recompose with the
            // new theme whenever the flow emits.
            HifzTrackTheme(activeTheme.value) {
                MainAppScreen(viewModel)
            }
        }
    }
}

/**
 * Is the single place where view model state is collected. Screens get plain values and lambdas,
 * so they never touch the view model directly.
 */
@Composable
fun MainAppScreen(viewModel: QuranViewModel) {
    // rememberNavController keeps the same controller and back stack across recompositions of this
    // function.
    val navController = rememberNavController()
    
    // List order is the left-to-right order of the six bar items. Each label doubles as the icon's
    // content description.
    val navItems = listOf(
        BottomNavItem(Screen.Home, Icons.Default.Home, "হোম"),
        BottomNavItem(Screen.Quran, Icons.AutoMirrored.Filled.MenuBook, "কুরআন"),
        BottomNavItem(Screen.Hifz, Icons.Default.CheckCircle, "হিফজ"),
        BottomNavItem(Screen.Revision, Icons.Default.Loop, "রিভিশন"),
        BottomNavItem(Screen.History, Icons.Default.DateRange, "রিপোর্ট"),
        BottomNavItem(Screen.Settings, Icons.Default.Settings, "সেটিংস")
    )
    
    // Observing the back stack as state makes this function recompose on every navigation, which
    // keeps currentRoute, tab selection and bar visibility current.
    val currentBackStackEntry = navController.currentBackStackEntryAsState().value
    val currentRoute = currentBackStackEntry?.destination?.route
    
    // collectAsState() with no initial value only accepts a StateFlow, so these flows already hold
    // a value on the first frame.
    val allSurahs by viewModel.allSurahs.collectAsState()
    val currentAyahs by viewModel.currentAyahs.collectAsState()
    val currentSurah by viewModel.currentSurah.collectAsState()
    
    val isLoading by viewModel.isLoading.collectAsState()
    val statusMessage by viewModel.statusMessage.collectAsState()
    
    val audioState by viewModel.audioState.collectAsState()
    val readingTheme by viewModel.readingTheme.collectAsState()
    val arabicFontSize by viewModel.arabicFontSize.collectAsState()
    val banglaFontSize by viewModel.banglaFontSize.collectAsState()
    
    // These take explicit initial values (0 or an empty list). The screens see those defaults
    // until the underlying flows emit for the first time.
    val totalMemorizedAyahs by viewModel.memorizedCount.collectAsState(0)
    val hifzTargetAyahs by viewModel.activeHifzCount.collectAsState(0)
    val allHistory by viewModel.allHistory.collectAsState(emptyList())
    val allTrackedAyahs by viewModel.allTrackedAyahs.collectAsState(emptyList())

    // The bottom bar is hidden while a surah is being read
    val bottomBarVisible = currentRoute?.startsWith("surah_reading") != true

    // The content padding given by the Scaffold goes to the NavHost so the bar never covers
    // content. When the bar is hidden, the padding shrinks accordingly.
    Scaffold(
        bottomBar = {
            if (bottomBarVisible) {
                NavigationBar(
                    containerColor = DarkSurface,
                    contentColor = TextWhite
                ) {
                    navItems.forEach { item ->
                        val isSelected = currentRoute == item.screen.route
                        NavigationBarItem(
                            selected = isSelected,
                            onClick = {
                                if (currentRoute != item.screen.route) {
                                    navController.navigate(item.screen.route) {
                                        // Pops everything above Home but keeps Home itself. For
                                        // example, Home → Quran → tap Hifz leaves the stack as
                                        // Home, Hifz, so Back from any tab returns to Home.
                                        popUpTo(Screen.Home.route) { inclusive = false }
                                        // Stops a second copy of the same destination from being
                                        // pushed on top if a navigation to it is already at the
                                        // top.
                                        launchSingleTop = true
                                    }
                                }
                            },
                            icon = { Icon(item.icon, contentDescription = item.shortTitleBn) },
                            label = { 
                                Text(
                                    text = item.shortTitleBn, 
                                    fontSize = 11.sp, 
                                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis
                                ) 
                            },
                            alwaysShowLabel = true,
                            colors = NavigationBarItemDefaults.colors(
                                selectedIconColor = Color.White,
                                selectedTextColor = EmeraldGreen,
                                indicatorColor = EmeraldGreen,
                                unselectedIconColor = TextMuted,
                                unselectedTextColor = TextMuted
                            )
                        )
                    }
                }
            }
        },
        containerColor = DarkBackground
    ) { innerPadding ->
        NavHost(
            navController = navController,
            startDestination = Screen.Home.route,
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            // The Quran and Hifz shortcuts repeat the bottom bar's route check, pop to Home and
            // use single-top launch, so reaching a tab from here leaves the same stack shape as
            // tapping it.
            composable(Screen.Home.route) {
                HomeScreen(
                    totalMemorizedAyahs = totalMemorizedAyahs,
                    hifzTargetAyahs = hifzTargetAyahs,
                    memorizedAyahs = allTrackedAyahs,
                    onNavigateToQuran = {
                        if (currentRoute != Screen.Quran.route) {
                            navController.navigate(Screen.Quran.route) {
                                popUpTo(Screen.Home.route) { inclusive = false }
                                launchSingleTop = true
                            }
                        }
                    },
                    onNavigateToHifz = {
                        if (currentRoute != Screen.Hifz.route) {
                            navController.navigate(Screen.Hifz.route) {
                                popUpTo(Screen.Home.route) { inclusive = false }
                                launchSingleTop = true
                            }
                        }
                    },
                    onOpenSurah = { num ->
                        viewModel.openSurah(num)
                        navController.navigate(Screen.SurahReading.createRoute(num))
                    }
                )
            }
            composable(Screen.Quran.route) {
                QuranScreen(
                    surahs = allSurahs,
                    onNavigateToSurah = { num ->
                        viewModel.openSurah(num)
                        navController.navigate(Screen.SurahReading.createRoute(num))
                    }
                )
            }
            // onSaveRangePlan forwards surah number, start, end, category and status unchanged to
            // saveHifzRangePlan.
            composable(Screen.Hifz.route) {
                HifzTrackerScreen(
                    surahs = allSurahs,
                    totalMemorizedAyahs = totalMemorizedAyahs,
                    hifzTargetAyahs = hifzTargetAyahs,
                    memorizedAyahs = allTrackedAyahs,
                    onSaveRangePlan = { num, start, end, category, status ->
                        viewModel.saveHifzRangePlan(num, start, end, category, status)
                    },
                    onNavigateToSurah = { num ->
                        viewModel.openSurah(num)
                        navController.navigate(Screen.SurahReading.createRoute(num))
                    }
                )
            }
            composable(Screen.Revision.route) {
                RevisionScreen(
                    surahs = allSurahs,
                    onOpenSurahWithLoop = { num, start, end, reps ->
                        viewModel.openSurah(num)
                        viewModel.startRangeLoop(num, start, end, reps)
                        navController.navigate(Screen.SurahReading.createRoute(num))
                    }
                )
            }
            composable(Screen.History.route) {
                HistoryScreen(
                    historyItems = allHistory,
                    totalMemorizedAyahs = totalMemorizedAyahs,
                    hifzTargetAyahs = hifzTargetAyahs,
                    memorizedAyahs = allTrackedAyahs,
                    onDeleteRecord = { item -> viewModel.deleteHistoryItem(item) },
                    onOpenItem = { num ->
                        viewModel.openSurah(num)
                        navController.navigate(Screen.SurahReading.createRoute(num))
                    },
                    onNavigateToHifz = {
                        if (currentRoute != Screen.Hifz.route) {
                            navController.navigate(Screen.Hifz.route) {
                                popUpTo(Screen.Home.route) { inclusive = false }
                                launchSingleTop = true
                            }
                        }
                    }
                )
            }
            // selectedQariId comes from the audio state rather than a separate flow. A theme
            // change here also switches the app theme, because MainActivity collects the same
            // readingTheme flow.
            composable(Screen.Settings.route) {
                SettingsScreen(
                    selectedTheme = readingTheme,
                    selectedQariId = audioState.selectedQariId,
                    arabicFontSize = arabicFontSize,
                    banglaFontSize = banglaFontSize,
                    onThemeChange = { theme -> viewModel.setReadingTheme(theme) },
                    onQariChange = { qariId -> viewModel.setSelectedQari(qariId) },
                    onArabicFontSizeChange = { delta -> viewModel.changeArabicFontSize(delta) },
                    onBanglaFontSizeChange = { delta -> viewModel.changeBanglaFontSize(delta) }
                )
            }
            composable(
                route = Screen.SurahReading.route,
                arguments = listOf(navArgument("surahNumber") { type = NavType.IntType })
            ) { backStackEntry ->
                val targetSurahNumber = backStackEntry.arguments?.getInt("surahNumber") ?: 1
                
                // Keyed on the surah number, so openSurah reruns when the number changes, not on
                // every recomposition of this destination.
                LaunchedEffect(targetSurahNumber) {
                    viewModel.openSurah(targetSurahNumber)
                }
                
                // Callbacks that need a surah number (range loop, memorization status, hifz
                // category) use targetSurahNumber from the route, not currentSurah from the view
                // model. onBack pops only this entry, which returns to the screen that opened it
                // and brings the bottom bar back.
                SurahReadingScreen(
                    currentSurah = currentSurah,
                    ayahs = currentAyahs,
                    isLoading = isLoading,
                    statusMessage = statusMessage,
                    audioState = audioState,
                    readingTheme = readingTheme,
                    arabicFontSize = arabicFontSize,
                    banglaFontSize = banglaFontSize,
                    onBack = { navController.popBackStack() },
                    onPlayAyah = { ayah -> viewModel.playSingleOrAutoAdvanceAyah(ayah) },
                    onPlaySurah = { viewModel.playEntireSurah() },
                    onStartRangeLoop = { start, end, ayahRepeats, rangeRepeats -> viewModel.startRangeLoop(targetSurahNumber, start, end, ayahRepeats, rangeRepeats) },
                    onStopAudio = { viewModel.stopAudio() },
                    onTogglePauseResume = { viewModel.togglePauseResume() },
                    onQariChange = { qariId -> viewModel.setSelectedQari(qariId) },
                    onUpdateRepeatCount = { count -> viewModel.setAyahRepeatCount(count) },
                    onUpdateRangeRepetitions = { count -> viewModel.setRangeRepeatCount(count) },
                    onUpdateSpeed = { speed -> viewModel.setPlaybackSpeed(speed) },
                    onUpdatePauseBetweenAyahs = { seconds -> viewModel.setPauseBetweenAyahs(seconds) },
                    onUpdateAutoAdvance = { enabled -> viewModel.setAutoAdvance(enabled) },
                    onUpdateWordHighlight = { enabled -> viewModel.setWordHighlightEnabled(enabled) },
                    onThemeChange = { theme -> viewModel.setReadingTheme(theme) },
                    onArabicFontSizeChange = { delta -> viewModel.changeArabicFontSize(delta) },
                    onBanglaFontSizeChange = { delta -> viewModel.changeBanglaFontSize(delta) },
                    onMarkMemorization = { ayahNum, status -> viewModel.updateMemorizationStatus(targetSurahNumber, ayahNum, status) },
                    onUpdateHifzCategory = { ayahNum, category -> viewModel.updateHifzCategory(targetSurahNumber, ayahNum, category) }
                )
            }
        }
    }
}
