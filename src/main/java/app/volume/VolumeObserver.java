/*
 * Content observer that, on each change callback, reads stream 3's volume as a fraction from 0 to
 * 1. Only when that differs from lastVolume does it store the value in deviceState and send it to
 * each web view registered under d.b through setDeviceVolume. lastVolume starts at 0, so a first
 * reading of 0 sends nothing.
 */
package app.volume;

import B.X_2;

import R6.l_2;

import T6.c_2;
import T6.i;
import T6.j_2;

import V6.a_2;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.webkit.WebView;

import java.util.Collections;
import java.util.Iterator;

public final
class VolumeObserver extends ContentObserver
{
    public final AudioManager audioManager;
    public final X_2 volumeSettings;
    public final j_2 deviceState;
    public final Context context;
    public float lastVolume;

    public
    VolumeObserver(Handler handler, Context context, X_2 definition,
                   j_2 deviceVolume) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager)context.getSystemService("audio");
        this.volumeSettings = definition;
        this.deviceState = deviceVolume;
    }

    public final
    float getCurrentVolume() {
        AudioManager manager = this.audioManager;
        int cur = manager.getStreamVolume(3);
        int max = manager.getStreamMaxVolume(3);
        this.volumeSettings.getClass();
        // A non-positive max or current volume gives 0, avoiding a division by zero; cur 7 of max
        // 15 gives about 0.467, and results are capped at 1.
        return max <= 0 || cur <= 0 ? 0.0f : Math.min(1.0f, (float)cur / max);
    }

    public final
    void notifyVolumeChanged() {
        float volume = this.lastVolume;
        j_2 volData = this.deviceState;
        volData.a = volume;
        // d is filled with c_2.c when unset, before its b is read.
        if (volData.d == null) {
            volData.d = c_2.c;
        }
        Iterator it =
            Collections.unmodifiableCollection(volData.d.b).iterator();
        while (it.hasNext()) {
            a_2 bridgeWeb = ((l_2)it.next()).e;
            i bridge = i.a;
            WebView web = bridgeWeb.f();
            Object[] args = { Float.valueOf(volume), bridgeWeb.a };
            bridge.a(web, "setDeviceVolume", args);
        }
    }

    @Override
    public final
    void onChange(boolean z) {
        super.onChange(z);
        float currentVolume = getCurrentVolume();
        // Exact float comparison; an unchanged reading skips the notification.
        if (currentVolume != this.lastVolume) {
            this.lastVolume = currentVolume;
            notifyVolumeChanged();
        }
    }
}
