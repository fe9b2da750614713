/*
 * Holds the app's fixed visual constants: palette colours, Material3 shapes, the default
 * typography, a Dimens table of dp and sp sizes, and colour groups for controls, cards and the
 * status bar. All are top-level vals or object properties built once. Nothing here switches
 * between light and dark; callers choose the Dark or Light values themselves.
 */
package app.ui.statusbar

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// The app's palette: dark navy and light grey-blue surfaces with a green accent.
val DarkPrimaryColor = Color(0xFF1B2838)
val DarkPrimaryContainerColor = Color(0xFF2A3B4F)
val DarkNeutralColor = Color(0xFF121212)
val LightPrimaryColor = Color(0xFFDCE6F2)
val LightPrimaryContainerColor = Color(0xFFF2F6FB)
val LightNeutralColor = Color(0xFFFFFFFF)
/**
 * SecondaryColor, AppColors.iconBackground and StatusBarColors.connectedColor hold the same value
 * as separate constants, so changing one leaves the others as they are.
 */
val SecondaryColor = Color(0xFF2E9E5B)
val SecondaryContainerColor = Color(0xFFB9E8CB)

val AppShapes = Shapes(
    small = RoundedCornerShape(8.dp),
    medium = RoundedCornerShape(16.dp),
    large = RoundedCornerShape(24.dp),
)

val AppTypography = Typography()

/**
 * Many entries share a value under different names, such as spacing, padding, mediumPadding and
 * small at 8dp. They are independent, so editing one resizes only its own users.
 */
object Dimens {
    val spacing = 8.dp
    val contentPadding = 16.dp
    val cornerRadius = 12.dp
    val gridPadding = 4.dp
    val gridSpacing = 4.dp
    val cardContentPadding = 12.dp
    val padding = 8.dp
    val buttonSize = 48.dp
    val verticalPadding = 8.dp
    val screenPadding = 16.dp
    val subtitleTextSize = 18.sp
    val standard = 16.dp
    val large = 24.dp
    val smallPadding = 4.dp
    val mediumPadding = 8.dp
    val topPadding = 56.dp
    val chartPadding = 16.dp
    val cardIconSize = 40.dp
    val imageSize = 40.dp
    val sheetBottomSpacing = 32.dp
    val gridBottomSpacing = 72.dp
    val small = 8.dp
    val paddingHorizontal = 16.dp
    val paddingVertical = 8.dp
    val cardPadding = 8.dp
    // This is read from AppColors, which Kotlin initialises on first access, so the order of the
    // two objects in the file does not matter.
    val iconBackground = AppColors.iconBackground
    val clippingShape = RoundedCornerShape(12.dp)
    val textColor = Color.White
    val fontSizeSubsequentImportant = 18.sp
    val defaultPadding = 8.dp
    val itemPadding = 16.dp
    val bottomPadding = 88.dp
    val iconSize = 48.dp
    val fieldHeight = 56.dp
    val horizontalPadding = 16.dp
    val iconSpacing = 16.dp
    val itemSpacing = 8.dp
    val controlsPadding = 16.dp
}

/** Behind the camera controls, drawn with a low alpha over the preview. */
val ControlsBackground = Color(0xFF000000)

/** Colours of links, cards and icon backgrounds. */
object AppColors {
    val link = Color(0xFF1E88E5)
    val cardContent = Color(0xFFFFFFFF)
    val cardSubtitle = Color(0xFFDCE6F2)
    val iconBackground = Color(0xFF2E9E5B)
}

object StatusBarColors {
    val connectedColor = Color(0xFF2E9E5B)
    val unpluggedColor = Color(0xFFD32F2F)
}
