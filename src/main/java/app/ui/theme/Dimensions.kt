/*
 * Spacing shared across screens: largePadding frames content, and smallWidth is 4dp.
 */
package app.ui.theme

import androidx.compose.ui.unit.dp

val largePadding = 16.dp
val smallWidth = 4.dp
