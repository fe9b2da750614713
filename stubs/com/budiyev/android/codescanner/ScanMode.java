// Stand-in for the code-scanner library (com.github.yuriy-budiyev:code-scanner, served only by JitPack):
// only the members the app calls.
package com.budiyev.android.codescanner;

public enum ScanMode {
    SINGLE,
    CONTINUOUS,
    PREVIEW
}
