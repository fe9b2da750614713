// Stand-in for the code-scanner library (com.github.yuriy-budiyev:code-scanner, served only by JitPack):
// only the members the app calls.
// startPreview opens the camera of the chosen facing (android.hardware.Camera, as the library does) and
// decodes each NV21 preview frame with zxing on a decoder thread.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.hardware.Camera;

import androidx.annotation.NonNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("deprecation")
public final class CodeScanner {
    public static final int CAMERA_BACK = -1;
    public static final int CAMERA_FRONT = -2;
    public static final List<BarcodeFormat> ALL_FORMATS = Arrays.asList(BarcodeFormat.values());

    private final Object lock = new Object();
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final MultiFormatReader reader = new MultiFormatReader();
    private int cameraId = CAMERA_BACK;
    private List<BarcodeFormat> formats = ALL_FORMATS;
    private ScanMode scanMode = ScanMode.SINGLE;
    private AutoFocusMode autoFocusMode = AutoFocusMode.SAFE;
    private boolean autoFocusEnabled = true;
    private boolean flashEnabled;
    private DecodeCallback decodeCallback;
    private ErrorCallback errorCallback;
    private Camera camera;
    private boolean previewActive;
    private boolean decoding;

    /**
     * The context and view are ignored here, while the library's scanner binds itself to the view
     * and shows the camera preview in it.
     */
    public CodeScanner(@NonNull Context context, @NonNull CodeScannerView view) {
    }

    public void setCamera(int cameraId) { synchronized (lock) { this.cameraId = cameraId; } }
    public void setFormats(@NonNull List<BarcodeFormat> formats) { synchronized (lock) { this.formats = formats; } }
    public void setScanMode(@NonNull ScanMode scanMode) { this.scanMode = scanMode; }
    /**
     * Auto-focus and flash settings are only stored in this stub; the library applies them to the
     * open camera.
     */
    public void setAutoFocusMode(@NonNull AutoFocusMode autoFocusMode) { this.autoFocusMode = autoFocusMode; }
    public void setAutoFocusEnabled(boolean enabled) { autoFocusEnabled = enabled; }
    public void setFlashEnabled(boolean enabled) { flashEnabled = enabled; }
    public void setDecodeCallback(DecodeCallback callback) { synchronized (lock) { decodeCallback = callback; } }
    public void setErrorCallback(ErrorCallback callback) { synchronized (lock) { errorCallback = callback; } }

    /** Opens the camera if it is not open yet and decodes its frames until a code is found (single mode). */
    public void startPreview() {
        synchronized (lock) {
            try {
                if (camera == null) {
                    camera = Camera.open(findCamera());
                }
                Camera.Size size = camera.getParameters().getPreviewSize();
                int width = size.width;
                int height = size.height;
                Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
                hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
                reader.setHints(hints);
                camera.setPreviewCallback((data, c) -> onFrame(data, width, height));
                camera.startPreview();
                previewActive = true;
            } catch (Exception e) {
                releaseResources();
                ErrorCallback callback = errorCallback;
                if (callback != null) {
                    callback.onError(e);
                }
            }
        }
    }

    public void releaseResources() {
        synchronized (lock) {
            previewActive = false;
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            }
        }
    }

    private int findCamera() {
        if (cameraId >= 0) {
            return cameraId;
        }
        int facing = cameraId == CAMERA_FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        throw new RuntimeException("No camera facing " + (facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back"));
    }

    private void onFrame(byte[] data, int width, int height) {
        synchronized (lock) {
            if (!previewActive || decoding || data == null) {
                return;
            }
            decoding = true;
        }
        decoder.execute(() -> {
            Result result = null;
            try {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                        new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)));
                result = reader.decodeWithState(bitmap);
            } catch (ReaderException | IllegalArgumentException ignored) {
                // No code in this frame
            } finally {
                reader.reset();
            }
            DecodeCallback callback;
            synchronized (lock) {
                decoding = false;
                if (result == null || !previewActive) {
                    return;
                }
                // Every mode other than SINGLE keeps decoding here, PREVIEW included; in the
                // library, PREVIEW shows frames without decoding them.
                if (scanMode == ScanMode.SINGLE) {
                    previewActive = false;
                    if (camera != null) {
                        camera.stopPreview();
                    }
                }
                callback = decodeCallback;
            }
            if (callback != null) {
                callback.onDecoded(result);
            }
        });
    }
}
