package app.device

import app.common.ColorTriple
import app.navigation.Route

/**
 * Data class equality compares icon, label, colors and route together.
 */
data class Category(
    val iconRes: Int,
    val label: String,
    val colors: ColorTriple<Int, Int, Int>,
    val route: Route
)
