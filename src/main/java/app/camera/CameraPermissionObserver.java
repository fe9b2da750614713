package app.camera;

import K0.q0_2;

import android.content.Context;

import androidx.lifecycle.u_2;
import androidx.lifecycle.w_2;

import app.ui2.PermissionHelper;

public final class CameraPermissionObserver implements u_2 {
    public final Context context;

    public final q0_2 state;

    public CameraPermissionObserver(q0_2 state, Context context) {
        this.context = context;
        this.state = state;
    }

    @Override // androidx.lifecycle.u_2
    public final void f(w_2 owner, androidx.lifecycle.m_2.a_2 event) {
        // The check runs on every resume, so permission changes made while in the background show
        // up on return. Other events are ignored.
        if (event == androidx.lifecycle.m_2.a_2.ON_RESUME) {
            String[] permissions = {"android.permission.CAMERA"};
            this.state.setValue(PermissionHelper.hasPermissions(this.context, permissions));
        }
    }
}
