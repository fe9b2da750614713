package app.camera;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.ui2.PermissionHelper;

public final class CameraPermissionObserver implements LifecycleEventObserver {
    public final Context context;

    public final MutableState<Boolean> state;

    public CameraPermissionObserver(MutableState<Boolean> state, Context context) {
        this.context = context;
        this.state = state;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // The check runs on every resume, so permission changes made while in the background show
        // up on return. Other events are ignored.
        if (event == Lifecycle.Event.ON_RESUME) {
            String[] permissions = {"android.permission.CAMERA"};
            this.state.setValue(PermissionHelper.hasPermissions(this.context, permissions));
        }
    }
}
