// Stand-in for the premium SDK's PremiumHelper (com.zipoapps:premium-helper, not served by any registry here):
// analytics, the happy moment (rating prompt), interstitial ads and ignore-next-app-start only log.
package com.zipoapps.premiumhelper

import android.app.Activity
import android.util.Log
import androidx.appcompat.app.AppCompatActivity

class PremiumHelper private constructor() {
    /** Analytics. */
    val j = Analytics()

    /** Happy-moment state. */
    val n = HappyMoment()

    /** Ignore the next app start (an outside activity is about to open). */
    fun g() = Log.d(TAG, "ignoreNextAppStart")

    class Analytics {
        fun q(event: String) = Log.d(TAG, "event $event")
    }

    class HappyMoment {
        /** A happy moment is being processed. */
        @JvmField
        var h = false
    }

    companion object {
        private const val TAG = "PremiumHelper"
        private val instance = PremiumHelper()

        @JvmStatic
        fun getInstance(): PremiumHelper = instance
    }
}

/** The name under which the code reaches PremiumHelper: e_2.a_2.a() is getInstance(), e_2.l shows an interstitial
 * and then goes on with onDone; here it goes straight on. Java callers reach the companion as e_2.C. */
class e_2 {
    object a_2 {
        @JvmStatic
        fun a(): PremiumHelper = PremiumHelper.getInstance()
    }

    companion object C {
        fun l(helper: PremiumHelper, activity: Activity, onDone: (() -> Unit)?, delayed: Boolean, flags: Int) {
            Log.d("PremiumHelper", "interstitial for ${activity.javaClass.simpleName}")
            onDone?.invoke()
        }
    }
}

/** The happy moment: the rating prompt or an ad after [delayMs]; here it only ends the moment. */
suspend fun processHappyMoment(delayMs: Int, helper: PremiumHelper, activity: AppCompatActivity) {
    Log.d("PremiumHelper", "happy moment in ${activity.javaClass.simpleName} after $delayMs ms")
    helper.n.h = false
}
