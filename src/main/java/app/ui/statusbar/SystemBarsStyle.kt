/*
 * Defines a dark and a light Material color scheme and a composable that applies one of them to
 * both the system bars and the Material theme around its content. Each composition sets night mode
 * to follow the system, finds the window to color and picks the scheme from the current night-mode
 * configuration. It then sets the bar color and icon contrast before emitting the theme.
 */
package app.ui.statusbar

import android.app.Activity
import android.content.ContextWrapper
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * In this scheme the background equals the primary color, so the status bar, which uses primary,
 * matches the screen background.
 */
val darkColors: ColorScheme = darkColorScheme(
    primary = DarkPrimaryColor,
    onPrimary = LightNeutralColor,
    primaryContainer = DarkPrimaryContainerColor,
    secondary = SecondaryColor,
    onSecondary = DarkPrimaryColor,
    secondaryContainer = SecondaryContainerColor,
    background = DarkPrimaryColor,
    surface = DarkNeutralColor,
    onSurface = LightNeutralColor,
)

/**
 * Here the background is the primary container color, not the primary color, so the bar and
 * background can differ.
 */
val lightColors: ColorScheme = lightColorScheme(
    primary = LightPrimaryColor,
    onPrimary = DarkNeutralColor,
    primaryContainer = LightPrimaryContainerColor,
    secondary = SecondaryColor,
    onSecondary = DarkPrimaryColor,
    secondaryContainer = SecondaryContainerColor,
    background = LightPrimaryContainerColor,
    surface = LightNeutralColor,
    onSurface = DarkNeutralColor,
)

@Composable
fun provideSystemBarsColorHolder(content: @Composable () -> Unit) {
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    // Inside a dialog, the parent provides the dialog's own window, and that window is the one
    // colored.
    val window = (LocalView.current.parent as? DialogWindowProvider)?.window ?: run {
        // Otherwise walk the context chain up to the hosting activity
        var context = LocalView.current.context
        // Unwraps context layers until an Activity appears or a context that is not a wrapper is
        // reached; in the latter case the window is null.
        while (context !is Activity && context is ContextWrapper) {
            context = context.baseContext
        }
        (context as? Activity)?.window
    }
    val systemUiController = rememberSystemUiController(window)

    // Only the night bits of uiMode are compared, so other mode flags do not affect the choice.
    val isDarkMode = (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    val barColors = if (isDarkMode) darkColors else lightColors
    val statusBarColor = barColors.primary
    // A bright bar color (luminance above 0.5 on a 0 to 1 scale) gets dark icons so they stay
    // readable, and a dark one gets light icons.
    val shouldBeDark = statusBarColor.luminance() > 0.5f
    systemUiController.setSystemBarsColor(color = statusBarColor, darkIcons = shouldBeDark)

    MaterialTheme(colorScheme = barColors, shapes = AppShapes, typography = AppTypography, content = content)
}
