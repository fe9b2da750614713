/*
 * Immutable record pairing an icon, title, count and color with a CategoryType.
 */
package app.device

import androidx.compose.ui.graphics.Color

data class AppDetailCategory(
    val icon: Int,
    val title: Int,
    val count: Int,
    val color: Color,
    val appInfoType: CategoryType
)
