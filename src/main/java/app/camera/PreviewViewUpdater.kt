/*
 * Runs on each AndroidView update pass and pushes the Compose toggle states into the preview's
 * camera controller: torch, lens and a one-shot capture. A view with no controller is skipped. Any
 * exception in these steps shows an error toast and calls onCameraError.
 */
package app.camera

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.ui2.AppUtils
import com.dalbera.testy.R

class PreviewViewUpdater(
    private val context: Context,
    private val onCameraError: () -> Unit,
    private val torchEnabled: MutableIntState,
    private val lens: MutableIntState,
    private val analysisEnabled: MutableState<Boolean>
) :
    (PreviewView) -> Unit {
    override fun invoke(previewView: PreviewView) {
        previewView.controller?.run {
            try {
                enableTorch(torchEnabled.intValue == 1)
                // Lenses other than 0 and 1 leave the current camera selector unchanged.
                when (lens.intValue) {
                    0 -> cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
                    1 -> cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                }
                // The capture starts only while analysisEnabled is true. ScanResultCallback sets
                // it back to false when the capture succeeds or fails.
                if (analysisEnabled.value) {
                    takePicture(context.mainExecutor, ScanResultCallback(context, analysisEnabled))
                }
            } catch (e: Exception) {
                AppUtils.showToast(context, context.getString(R.string.error_init_camera))
                onCameraError()
            }
        }
    }
}
