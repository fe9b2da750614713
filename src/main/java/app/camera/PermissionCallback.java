package app.camera;

import android.app.Activity;

import androidx.compose.runtime.MutableState;
import androidx.core.app.ActivityCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PermissionCallback implements Function1<Boolean, Unit> {

    public final MutableState<Boolean> permissionGranted;

    public final MutableState<Boolean> requested;

    public final Activity activity;

    public PermissionCallback(MutableState<Boolean> permissionState, MutableState<Boolean> requestedState, Activity activity) {
        this.activity = activity;
        this.permissionGranted = permissionState;
        this.requested = requestedState;
    }

    /**
     * A null argument throws before any state changes.
     */
    @Override
    public final Unit invoke(Boolean obj) {
        obj.getClass();
        this.requested.setValue(obj);
        Activity activity = this.activity;
        boolean z = false;
        // z is true only when an activity exists and no rationale is to be shown for the camera
        // permission.
        if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.CAMERA")) {
            z = true;
        }
        // permissionGranted is written only when requested holds false.
        if (!this.requested.getValue().booleanValue()) {
            this.permissionGranted.setValue(Boolean.valueOf(z));
        }
        return Unit.INSTANCE;
    }
}
