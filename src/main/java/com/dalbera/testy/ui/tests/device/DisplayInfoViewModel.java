/*
 * Holds four display state holders and the system DisplayMetrics read at construction, and
 * computes the screen diagonal in inches from those metrics.
 */
package com.dalbera.testy.ui.tests.device;

import info.InfoKey;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import base.BaseViewModel;

import providers.ContextProvider;

import java.math.BigDecimal;
import java.math.RoundingMode;

import holders.StateHolder;

public final class DisplayInfoViewModel extends BaseViewModel {

    public final StateHolder displaySize = new StateHolder(InfoKey.DISPLAY_SIZE);
    public final StateHolder displayResolution = new StateHolder(InfoKey.DISPLAY_RESOLUTION);
    public final StateHolder displayDensity = new StateHolder(InfoKey.DISPLAY_DENSITY);
    public final StateHolder displayRefreshRate = new StateHolder(InfoKey.DISPLAY_REFRESH_RATE);
    public final ContextProvider resourcesProvider;
    public final ContextProvider contextProvider;
    public final DisplayMetrics displayMetrics;

    public DisplayInfoViewModel(ContextProvider contextProvider,
                                ContextProvider resourcesProvider) {
        this.resourcesProvider = resourcesProvider;
        this.contextProvider = contextProvider;

        // Taken from Resources.getSystem() rather than from either injected provider.
        displayMetrics = Resources.getSystem().getDisplayMetrics();
    }

    /**
     * Static and given the model explicitly; it reads only the pixel counts and per-axis dpi of
     * the metrics captured in the constructor.
     */
    public static final BigDecimal getDiagonalInches(DisplayInfoViewModel model) {
        DisplayMetrics displayMetrics = model.displayMetrics;
        // Each side is its pixel count over that axis's dpi, giving a floating result; for
        // 1080x2400 at 400 dpi both ways, width is 2.7 and height 6.0 inches.
        double displayHeightInches = displayMetrics.heightPixels / displayMetrics.ydpi;
        double displayWidthInches = displayMetrics.widthPixels / displayMetrics.xdpi;

        // The diagonal is sqrt(2.7² + 6.0²) = sqrt(43.29) ≈ 6.58, which rounds half up to 6.6; a
        // dpi of 0 would give infinity, which the BigDecimal constructor rejects with
        // NumberFormatException.
        BigDecimal diagonalInches = new BigDecimal(Math.sqrt(displayWidthInches * displayWidthInches + displayHeightInches * displayHeightInches));
        diagonalInches = diagonalInches.setScale(1, RoundingMode.HALF_UP);

        return diagonalInches;
    }
}
