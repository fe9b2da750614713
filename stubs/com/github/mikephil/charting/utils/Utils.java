// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served only by JitPack): keeps what
// the app gives it and draws nothing.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public final class Utils {
    private Utils() {
    }

    /** Density-independent pixels to screen pixels. */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
