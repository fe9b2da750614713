/*
 * Lets a screen show the music stream's current and maximum volume and sound a test beep, using
 * one ToneGenerator that lives as long as the view model.
 */
package com.dalbera.testy.ui.tests.audio;

import javax.inject.Inject;

import android.media.AudioManager;
import android.media.ToneGenerator;

import androidx.lifecycle.ViewModel;

import app.environment.AppEnvironment;

import dagger.hilt.android.lifecycle.HiltViewModel;

/**
 * Reads the music stream's volume from the application's AudioManager and plays a short tone on
 * that stream.
 */
@HiltViewModel
public final class AudioViewModel extends ViewModel {

    public final AppEnvironment contextProvider;
    private final AudioManager audioManager;
    /**
     * Created at full tone volume together with the view model and released in onCleared, so it
     * exists exactly as long as this instance.
     */
    private final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);

    @Inject
    public AudioViewModel(AppEnvironment contextProvider) {
        this.contextProvider = contextProvider;
        // The AudioManager is fetched once from the injected environment's context, and getVolume
        // and getMaxVolume both read the same stream, so their values compare directly.
        this.audioManager = contextProvider.getContext().getSystemService(AudioManager.class);
    }

    public int getVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /** A beep of half a second. */
    public void play() {
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 500);
    }

    @Override
    protected void onCleared() {
        toneGenerator.release();
    }
}
