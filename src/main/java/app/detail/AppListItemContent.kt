/*
 * Passes its iconProvider straight to IconContent as a composable.
 */
package app.detail

import androidx.compose.runtime.Composable
import app.device.AppDetailedInfo

@Composable
fun AppListItemContent(iconProvider: AppDetailedInfo) {
    IconContent(iconProvider)
}
