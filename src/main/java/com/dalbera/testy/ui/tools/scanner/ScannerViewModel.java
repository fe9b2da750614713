package com.dalbera.testy.ui.tools.scanner;

import i5.g_2;

/**
 * Declares no fields or behaviour beyond what the base class g_2 provides.
 */
public final class ScannerViewModel extends g_2 {

    public ScannerViewModel() {
        super();
    }
}
