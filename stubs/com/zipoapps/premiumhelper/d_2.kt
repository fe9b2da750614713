// Stand-in for the premium SDK's purchase state (com.zipoapps:premium-helper, not served by any registry here).
// It answers "no active purchase"; only a test's own call to setPurchased changes that.
package com.zipoapps.premiumhelper

import androidx.annotation.VisibleForTesting

object d_2 {
    private var purchased = false

    /** Has an active purchase. */
    @JvmStatic
    fun b(): Boolean = purchased

    @VisibleForTesting
    @JvmStatic
    fun setPurchased(value: Boolean) {
        purchased = value
    }
}
