package app.camera.ui;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/** Robolectric's camera, keeping the instance last opened so that a test can feed it frames. */
@SuppressWarnings("deprecation")
@Implements(Camera.class)
public class LastOpenedCameraShadow extends ShadowCamera {
    public static Camera last;

    @Implementation
    protected static Camera open(int cameraId) {
        last = ShadowCamera.open(cameraId);
        return last;
    }
}
