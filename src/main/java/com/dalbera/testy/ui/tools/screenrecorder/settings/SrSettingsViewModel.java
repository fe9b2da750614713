/*
 * Reads the screen recorder preferences into public fields, defaulting to no audio, a 3 second
 * delay, the date pattern, an empty prefix and r_2.k for the stop set. The constructor first
 * creates five state holders tagged with SettingValue. It then turns the stop names into
 * StopTrigger values and pushes one SrSettings through getSettingsState().j.
 */
package com.dalbera.testy.ui.tools.screenrecorder.settings;

import M3.b_2;

import Z3.E_2;

import android.content.SharedPreferences;

import androidx.lifecycle.O_2;

import i5.g_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import n6.h_2;

import o6.r_2;

import model.SrSettings;
import model.StopTrigger;

import srsettingsstate.SettingValue;

import common.AppContext;

/**
 * Loads the screen recorder settings from SharedPreferences
 * (sPrefSrAudio, sPrefSrDelay, sPrefSrFormat, sPrefSrPrefix, sPrefSrStop)
 * and publishes them as the initial settings state.
 */
public final class SrSettingsViewModel extends g_2 {

    public final AppContext context;

    public final h_2 settingsState;

    public final h_2 audioState;

    public final h_2 delayState;

    public final h_2 formatState;

    public final h_2 prefixState;

    public boolean audioEnabled;

    public Set<String> stopTriggers;

    public int delaySeconds;

    public String fileNameFormat;

    public String fileNamePrefix;

    public SrSettingsViewModel(AppContext context) {
        super();
        this.context = context;
        settingsState =
                new h_2(SettingValue.SETTINGS);
        audioState =
                new h_2(SettingValue.AUDIO);
        delayState =
                new h_2(SettingValue.DELAY);
        formatState =
                new h_2(SettingValue.FORMAT);
        prefixState =
                new h_2(SettingValue.PREFIX);

        // Load current values from SharedPreferences and build initial SrSettings.
        SharedPreferences prefs = context.preferences;

        audioEnabled = prefs.getBoolean("sPrefSrAudio", false);
        delaySeconds = prefs.getInt("sPrefSrDelay", 3);

        String rawFormat = prefs.getString("sPrefSrFormat", "yyyy_MM_dd_HH_mm_ss");
        // getString is declared nullable, so a null result falls back to the same pattern; the
        // prefix below does the same with "".
        fileNameFormat = (rawFormat != null) ? rawFormat : "yyyy_MM_dd_HH_mm_ss";

        String rawPrefix = prefs.getString("sPrefSrPrefix", "");
        fileNamePrefix = (rawPrefix != null) ? rawPrefix : "";

        Set<String> rawStops =
                prefs.getStringSet("sPrefSrStop", r_2.k);
        // The raw set is kept as read, unrecognised names included; only the chip list below is
        // filtered.
        stopTriggers = rawStops;

        // Convert Set<String> to List<StopTrigger>.
        List<StopTrigger> chips;
        if (rawStops != null) {
            List<StopTrigger> triggers = new ArrayList<>();
            chips = triggers;
            // Only "LOCK" and "SHAKE" count and other names are skipped, e.g. {"SHAKE", "X"} gives
            // [SHAKE] while {"X"} gives [LOCK] through the check below.
            for (String name : rawStops) {
                if (E_2.c(name, "LOCK")) {
                    triggers.add(StopTrigger.LOCK);
                } else if (E_2.c(name, "SHAKE")) {
                    triggers.add(StopTrigger.SHAKE);
                }
            }
            // This way the list handed to SrSettings is never empty.
            if (triggers.isEmpty()) {
                triggers.add(StopTrigger.LOCK);
            }
        } else {
            // A null set skips the loop; chips then comes from b_2.t with StopTrigger.LOCK.
            chips = b_2.t(StopTrigger.LOCK);
        }

        // Push initial state.
        getSettingsState().j(
                new SrSettings(delaySeconds, chips, fileNameFormat, fileNamePrefix, audioEnabled));
    }

    /**
     * Casts the value behind settingsState to O_2; the constructor calls this, so settingsState
     * must be assigned before that push.
     */
    public final O_2 getSettingsState() {
        return (O_2) settingsState.getValue();
    }

}
