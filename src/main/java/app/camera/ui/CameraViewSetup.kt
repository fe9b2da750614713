package app.camera.ui

import android.content.Context

import androidx.compose.runtime.MutableState

import com.budiyev.android.codescanner.AutoFocusMode
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.CodeScannerView
import com.budiyev.android.codescanner.ScanMode

/**
 *  Sets up a [CodeScanner] for the given view and stores it in [scannerState].
 */
class CameraViewSetup(
    val context: Context,
    val iconState: MutableState<Int?>,
    val titleState: MutableState<String?>,
    val loadingState: MutableState<Boolean>,
    val messageState: MutableState<String?>,
    val errorState: MutableState<Throwable?>,
    val scannerState: MutableState<CodeScanner?>
) :
    Function1<CodeScannerView, Unit> {

    override fun invoke(view: CodeScannerView) {
        // A new scanner is built on each call, and scannerState ends up holding the latest one.
        val camera = CodeScanner(context, view)
        camera.setCamera(CodeScanner.CAMERA_BACK)
        camera.setFormats(CodeScanner.ALL_FORMATS)
        camera.setAutoFocusMode(AutoFocusMode.SAFE)
        camera.setScanMode(ScanMode.SINGLE)
        camera.setAutoFocusEnabled(true)
        camera.setFlashEnabled(false)
        // DecodeResultHandler and ScanErrorHandler take the states in different orders, so each
        // call must match its own constructor.
        camera.setDecodeCallback(DecodeResultHandler(iconState, titleState, loadingState, messageState))
        camera.setErrorCallback(ScanErrorHandler(errorState, iconState, titleState, messageState, loadingState))
        // Stored last, so readers of scannerState get a fully configured scanner.
        scannerState.value = camera
    }
}
