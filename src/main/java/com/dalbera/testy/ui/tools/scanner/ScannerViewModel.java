/*
 * Keeps an injected ClipboardManager; copy wraps the given text in plain-text ClipData labelled
 * "Scan result".
 */
package com.dalbera.testy.ui.tools.scanner;

import android.content.ClipData;
import android.content.ClipboardManager;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

/**
 * The code scanner's view model: it copies a scanned text to the clipboard.
 */
@HiltViewModel
public final class ScannerViewModel extends ViewModel {

    private final ClipboardManager clipboardManager;

    @Inject
    public ScannerViewModel(ClipboardManager clipboardManager) {
        super();
        this.clipboardManager = clipboardManager;
    }

    public final void copy(String text) {
        // This replaces the current primary clip, so only the last copied text stays on the
        // clipboard.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("Scan result", text));
    }
}
