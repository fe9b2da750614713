/*
 * Lays out a tab's main screen above an embedded banner ad view in Compose. The screen takes all
 * the height left over after the banner, which is sized to its minimum intrinsic height.
 */
package app.di

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.navigation2.MainScreen

@Composable
fun ShimmerBannerView() {
    // remember keeps one factory object across recompositions, and AndroidView calls it to create
    // the ad view.
    AndroidView(
        factory = remember { ShimmerBannerFactory() },
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
    )
}

@Composable
fun showBanner(tabId : String){
    Column(Modifier.fillMaxSize()) {
        Box(Modifier.weight(1f).fillMaxWidth()) {
            MainScreen(id = tabId)
        }
        ShimmerBannerView()
    }

}
