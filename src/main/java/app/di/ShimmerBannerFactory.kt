/*
 * Creates a new banner ad view for a given Context and serves as the view factory passed to
 * AndroidView.
 */
package app.di

import android.content.Context
import com.zipoapps.ads.PhShimmerBannerAdView

class ShimmerBannerFactory : Function1<Context, PhShimmerBannerAdView> {
    override fun invoke(context: Context): PhShimmerBannerAdView {
        return PhShimmerBannerAdView(context)
    }
}
