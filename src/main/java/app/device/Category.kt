/*
 * Bundles an icon resource, label, three color ints and a navigation Route into one value.
 */
package app.device

import app.navigation.Route

data class Category(
    val iconRes: Int,
    val label: String,
    val colorTriple: Triple<Int, Int, Int>,
    val route: Route
)
