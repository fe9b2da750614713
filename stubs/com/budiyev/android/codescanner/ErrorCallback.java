// Stand-in for the code-scanner library (com.github.yuriy-budiyev:code-scanner, served only by JitPack):
// only the members the app calls.
package com.budiyev.android.codescanner;

import androidx.annotation.NonNull;

/** Called when the camera cannot be opened or run. */
public interface ErrorCallback {
    void onError(@NonNull Throwable error);
}
