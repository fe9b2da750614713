package app.camera;

import K0.q0_2;

import Ma.E_2;

import android.app.Activity;

import Za.l_2;

public final class PermissionCallback implements l_2 {

    public final q0_2 permissionGranted;

    public final q0_2 requested;

    public final Activity activity;

    public PermissionCallback(q0_2 permissionState, q0_2 requestedState, Activity activity) {
        this.activity = activity;
        this.permissionGranted = permissionState;
        this.requested = requestedState;
    }

    /**
     * A null argument throws on the cast before any state changes.
     */
    @Override // Za.l_2
    public final Object invoke(Object obj) {
        ((Boolean) obj).getClass();
        this.requested.setValue((Boolean) obj);
        Activity activity = this.activity;
        boolean z = false;
        // z is true only when an activity exists and n2.a_2.a reports false for the camera
        // permission.
        if (activity != null && !n2.a_2.a(activity, "android.permission.CAMERA")) {
            z = true;
        }
        // permissionGranted is written only when requested holds false.
        if (!((Boolean) this.requested.getValue()).booleanValue()) {
            this.permissionGranted.setValue(Boolean.valueOf(z));
        }
        return E_2.a;
    }
}
