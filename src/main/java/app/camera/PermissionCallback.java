package app.camera;

import android.app.Activity;

import androidx.compose.runtime.MutableState;
import androidx.core.app.ActivityCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PermissionCallback implements Function1<Boolean, Unit> {

    public final MutableState<Boolean> showSettingsDialog;

    public final MutableState<Boolean> granted;

    public final Activity activity;

    public PermissionCallback(MutableState<Boolean> showSettingsDialog, MutableState<Boolean> granted, Activity activity) {
        this.activity = activity;
        this.showSettingsDialog = showSettingsDialog;
        this.granted = granted;
    }

    /**
     * A null argument throws before any state changes.
     */
    @Override
    public final Unit invoke(Boolean isGranted) {
        isGranted.getClass();
        this.granted.setValue(isGranted);
        boolean deniedForGood = false;
        // deniedForGood is true only when an activity exists and no rationale is to be shown for
        // the camera permission.
        if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.CAMERA")) {
            deniedForGood = true;
        }
        // showSettingsDialog is written only when granted holds false.
        if (!this.granted.getValue().booleanValue()) {
            this.showSettingsDialog.setValue(Boolean.valueOf(deniedForGood));
        }
        return Unit.INSTANCE;
    }
}
