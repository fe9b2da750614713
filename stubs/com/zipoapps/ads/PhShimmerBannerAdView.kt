// Stand-in for the ads SDK's banner view (com.zipoapps ads, not served by any registry here): an empty view
// that takes no room, so no ad shows.
package com.zipoapps.ads

import android.content.Context
import android.view.View

class PhShimmerBannerAdView(context: Context) : View(context)
