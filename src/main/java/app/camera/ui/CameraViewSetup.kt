package app.camera.ui

import android.content.Context

import androidx.compose.runtime.MutableState

import com.budiyev.android.codescanner.AutoFocusMode
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.CodeScannerView
import com.budiyev.android.codescanner.ScanMode

/**
 *  Sets up a [CodeScanner] for the given view and stores it in [cameraHolder].
 */
class CameraViewSetup(
    val context: Context,
    val flashState: MutableState<Int?>,
    val zoomState: MutableState<String?>,
    val barcodeState: MutableState<Boolean>,
    val errorState: MutableState<String?>,
    val resultState: MutableState<Throwable?>,
    val cameraHolder: MutableState<CodeScanner?>
) :
    Function1<CodeScannerView, Unit> {

    override fun invoke(view: CodeScannerView) {
        // A new scanner is built on each call, and cameraHolder ends up holding the latest one.
        val camera = CodeScanner(context, view)
        camera.setCamera(CodeScanner.CAMERA_BACK)
        camera.setFormats(CodeScanner.ALL_FORMATS)
        camera.setAutoFocusMode(AutoFocusMode.SAFE)
        camera.setScanMode(ScanMode.SINGLE)
        camera.setAutoFocusEnabled(true)
        camera.setFlashEnabled(false)
        // DecodeResultHandler and ScanErrorHandler take the states in different orders, so each
        // call must match its own constructor.
        camera.setDecodeCallback(DecodeResultHandler(flashState, zoomState, barcodeState, errorState))
        camera.setErrorCallback(ScanErrorHandler(resultState, flashState, zoomState, errorState, barcodeState))
        // Stored last, so readers of cameraHolder get a fully configured scanner.
        cameraHolder.value = camera
    }
}
