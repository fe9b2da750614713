/*
 * Builds the main screen: a scaffold whose top bar and bottom navigation bar appear only on
 * top-level destinations, wrapped around AppNavigation. A remembered NavController reports each
 * destination change to two listeners. Those listeners update currentDestination and the selected
 * tab in index, and these states in turn decide which bars are drawn and whether the system bars
 * are hidden. A tab click sets a flag shared with DestinationChangeListener before it navigates.
 * Top bar actions raise one of two flags, and each flag keeps its AlertDialogBox on screen until
 * the dialog is dismissed.
 */
package app.navigation2

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.rememberNavController
import app.navigation.Route
import app.navigation.TestsNavigationScreens
import app.ui.buttons.AlertDialogBox
import com.dalbera.testy.R
import com.dalbera.testy.base.MainActivity
import com.zipoapps.premiumhelper.d_2
import kotlin.jvm.internal.Ref

/**
 * Composable function for the [MainActivity]
 */
@Composable
fun MainScreen(viewModel: MainViewModel = viewModel(), id: String?) {
    val context = LocalContext.current
    val activity = LocalActivity.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // The value is read from d_2.b() once and kept by remember across recompositions. After that,
    // only the resume observer below changes it.
    val isPremium = remember { mutableStateOf(d_2.b()) }
    // This is a plain local rather than remembered state. Only the first listener reads and clears
    // it, so that the first destination change skips clearing focus.
    var isFirstDestination = true

    // The effect is keyed on lifecycleOwner, so a new owner removes the observer from the old
    // lifecycle before adding it to the new one. onDispose removes it when the screen leaves
    // composition.
    DisposableEffect(lifecycleOwner) {
        // Refresh the premium state whenever the screen comes back to the foreground
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                isPremium.value = d_2.b()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    val navController = rememberNavController()
    val items = bottomNavigationItems()
    // This is null when the context is not a MainActivity. In that case the safe calls below leave
    // the system bars untouched.
    val insetsController = (context as? MainActivity)?.let {
        WindowCompat.getInsetsController(it.window, it.window.decorView)
    }

    val showRate = remember { mutableStateOf(false) }
    val showOther = remember { mutableStateOf(false) }

    // Picks the starting tab by position: "tests" gives items[1], "tools" items[2], "apps"
    // items[3], and null or any other id gives items[0]. Because it is remembered, later changes
    // to id do not change it, and the lookup needs items to hold at least four entries.
    val index = remember {
        val init = when (id) {
            "tests" -> items[1]
            "tools" -> items[2]
            "apps" -> items[3]
            else -> items[0]
        }
        mutableStateOf(init)
    }
    // Starts from whatever destination the controller already has, which may be null. After that
    // it changes only through the listener below.
    val currentDestination = remember { mutableStateOf(navController.currentDestination) }
    // Shared with DestinationChangeListener: set by a tab click, cleared by the change it causes
    val lastCallWasBottomNavClick = remember { Ref.BooleanRef() }
    val listenerDestination = remember { mutableStateOf<NavDestination?>(null) }

    // Both listeners are added and removed in the same effect, keyed on navController, so neither
    // outlives the controller it was registered with.
    DisposableEffect(navController) {
        val listener = NavController.OnDestinationChangedListener { _, destination, _ ->
            currentDestination.value = destination
            // Back from one tab to another selects the tab shown
            items.firstOrNull { destination.hasRoute(it.route::class) }?.let { index.value = it }
            if (isFirstDestination) {
                isFirstDestination = false
            } else {
                // Drop the focus left over from the previous screen
                activity?.currentFocus?.clearFocus()
            }
        }
        navController.addOnDestinationChangedListener(listener)
        val destinationChangeListener =
            DestinationChangeListener(lastCallWasBottomNavClick, activity, listenerDestination)
        navController.addOnDestinationChangedListener(destinationChangeListener)
        onDispose {
            navController.removeOnDestinationChangedListener(listener)
            navController.removeOnDestinationChangedListener(destinationChangeListener)
        }
    }

    // Test screens that need the whole display run without system bars
    val currentRoute = currentDestination.value?.route
    // Matches by substring against each screen's toString, so a route with extra arguments
    // appended still matches. The check runs on every recomposition of MainScreen and calls hide
    // or show each time.
    if (currentRoute != null && (currentRoute.contains(TestsNavigationScreens.ScreenTestScreen.INSTANCE.toString())
                || currentRoute.contains(TestsNavigationScreens.MultiTouchTestScreen.INSTANCE.toString())
                || currentRoute.contains(TestsNavigationScreens.PointerTestScreen.INSTANCE.toString())
                || currentRoute.contains(TestsNavigationScreens.TouchscreenTestScreen.INSTANCE.toString()))
    ) {
        insetsController?.hide(WindowInsetsCompat.Type.systemBars())
    } else {
        insetsController?.show(WindowInsetsCompat.Type.systemBars())
    }

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        topBar = {
            val destination = currentDestination.value
            if (destination == null || isTopLevelRoute(destination)) {
                // The star (index 0) opens the rate dialog; share and info open the other one.
                AppTopBar(isPremium.value) {
                    // For example, the info button passes 2, which is not 0, so showOther becomes
                    // true. Only the star's 0 opens the rate dialog.
                    if (it == 0) showRate.value = true else showOther.value = true
                }
            }
        },
        bottomBar = {
            val destination = currentDestination.value
            if (destination == null || isTopLevelRoute(destination)) {
                NavigationBar {
                    // A tab is drawn as selected by equality with index.value, which both tab
                    // clicks and back navigation update.
                    items.forEach { item ->
                        NavigationBarItem(
                            icon = { Icon(item.icon, contentDescription = null) },
                            label = { Text(stringResource(item.label)) },
                            selected = index.value == item,
                            onClick = {
                                index.value = item
                                lastCallWasBottomNavClick.element = true
                                navController.navigate(item.route) {
                                    // Pops everything above the graph's start destination and
                                    // saves the popped stack's state. launchSingleTop avoids
                                    // stacking a second copy of a tab that is already on top.
                                    // restoreState brings back a tab's saved stack, so a screen
                                    // opened inside Tests returns when the user goes to Tools and
                                    // back to Tests.
                                    popUpTo(navController.graph.findStartDestination().id) {
                                        saveState = true
                                    }
                                    launchSingleTop = true
                                    restoreState = true
                                }
                            }
                        )
                    }
                }
            }
        }
    ) { innerPaddingModifier ->
        Box(modifier = Modifier.padding(innerPaddingModifier)) {
            // The start destination follows index.value, so a tab change also passes a new start
            // route here.
            AppNavigation(navController = navController, startDestination = index.value.route)
        }
    }

    // The dialog stays composed while showRate is true. Only its onDismissRequest sets the flag
    // back to false.
    if (showRate.value) {
        AlertDialogBox(
            title = stringResource(R.string.rate_title),
            message = stringResource(R.string.rate_message) + " (5.1.0)",
            iconRes = R.drawable.ic_rate,
            dismissTextRes = R.string.rate_negative,
            confirmTextRes = R.string.ok,
            onDismissRequest = {
                showRate.value = false
            }
        )
    }

    // This works like the rate dialog, but without a message, and it is driven by showOther.
    if (showOther.value) {
        AlertDialogBox(
            title = stringResource(R.string.other_title),
            iconRes = R.drawable.ic_other,
            dismissTextRes = R.string.other_negative,
            confirmTextRes = R.string.ok,
            onDismissRequest = {
                showOther.value = false
            }
        )
    }
}

/**
 * Composable function for toolbar menu
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTopBar(
    isDark: Boolean,
    onNavigate: (Int) -> Unit
) {
    // The star, share and info buttons send 0, 1 and 2 to onNavigate, in display order. When
    // isDark is true, the star is not drawn and its slot stays empty.
    TopAppBar(
        title = {
            Text(
                text = stringResource(R.string.app_name)
            )
        },
        actions = {
            if (!isDark) {
                Box {
                    IconButton(onClick = { onNavigate(0) }) {
                        Icon(Icons.Default.Star, contentDescription = null)
                    }
                }
            } else {
                // Keeps the other actions in place when the first one is hidden
                Box(modifier = Modifier.size(48.dp))
            }
            Box {
                IconButton(onClick = { onNavigate(1) }) {
                    Icon(Icons.Default.Share, contentDescription = null)
                }
            }
            Box {
                IconButton(onClick = { onNavigate(2) }) {
                    Icon(Icons.Default.Info, contentDescription = null)
                }
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.background
        )
    )
}

/**
 * A destination with no route counts as top level. Otherwise the result is true when the route
 * contains the toString of any of the four tab routes, for example a route that includes
 * DashboardScreen's string.
 */
fun isTopLevelRoute(destination: NavDestination): Boolean {
    val route = destination.route ?: return true
    return route.contains(Route.DashboardScreen.toString())
            || route.contains(Route.TestsScreen.toString())
            || route.contains(Route.ToolsScreen.toString())
            || route.contains(Route.AppsManagerScreen.toString())
}

/**
 * This is the extension form of the same check. Without the JvmName, it would compile to the same
 * static signature as the top-level function, isTopLevelRoute(NavDestination), and the two would
 * clash.
 */
@JvmName("isTopLevelDestination")
fun NavDestination.isTopLevelRoute() = isTopLevelRoute(this)
