// Stand-in for the code-scanner library (com.github.yuriy-budiyev:code-scanner, served only by JitPack):
// only the members the app calls.
package com.budiyev.android.codescanner;

import androidx.annotation.NonNull;

import com.google.zxing.Result;

/** Called on the decoder's thread with each decoded code. */
public interface DecodeCallback {
    void onDecoded(@NonNull Result result);
}
