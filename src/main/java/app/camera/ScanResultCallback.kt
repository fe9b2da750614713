/*
 * Handles the capture started by PreviewViewUpdater. On success the image is closed at once
 * without being read and a toast is shown. On failure an error toast is shown. In both cases
 * analysisEnabled is reset to false, so the capture button can trigger another capture.
 */
package app.camera

import android.content.Context
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.compose.runtime.MutableState
import app.ui2.AppUtils
import com.dalbera.testy.R

class ScanResultCallback(private val context: Context,private val analysisEnabled: MutableState<Boolean>) : ImageCapture.OnImageCapturedCallback()
{
    override fun onCaptureSuccess(image: ImageProxy) {
        image.close()

        AppUtils.showToast(context, context.getString(R.string.hold_steady_for_scanning))
        analysisEnabled.value = false
    }

    override fun onError(exception: ImageCaptureException) {
        AppUtils.showToast(context, context.getString(R.string.error_init_camera))
        analysisEnabled.value = false
    }
}
