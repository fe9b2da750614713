package app.camera.ui

import android.content.Context

import barcode.HintType

import runtime.MutableState2

import scanner.FocusMode
import scanner.ScanningMode
import scanner.Scanner
import scanner.ScannerView

/**
 *  Sets up a [Scanner] for the given view and stores it in [cameraHolder].
 */
class CameraViewSetup(
    val context: Context,
    val flashState: MutableState2<Int>,
    val zoomState: MutableState2<String>,
    val barcodeState: MutableState2<Boolean>,
    val errorState: MutableState2<String>,
    val resultState: MutableState2<Throwable>,
    val cameraHolder: MutableState2<Scanner>
) :
    Function1<ScannerView, Unit> {

    override fun invoke(view: ScannerView) {
        // A new Scanner is built on each call, and cameraHolder ends up holding the latest one.
        val camera = Scanner(context, view)
        // Select camera -1 and restart the preview if it was running.
        synchronized(camera.lock) {
            if (camera.cameraId != -1) {
                camera.cameraId = -1
                if (camera.initialized) {
                    // This is read before releaseResources, so the preview restarts only if it was
                    // running.
                    val previewActive = camera.previewActive
                    camera.releaseResources()
                    if (previewActive) {
                        camera.initialize(view.width, view.height)
                    }
                }
            }
        }
        val formats = Scanner.ALL_FORMATS
        synchronized(camera.lock) {
            camera.formats = formats
            if (camera.initialized) {
                val decoderHolder = camera.decoderHolder
                if (decoderHolder != null) {
                    val decoder = decoderHolder.decoder
                    val hints = decoder.hints
                    // When already initialized, the running decoder's hints also receive the new
                    // formats.
                    hints.put(HintType.POSSIBLE_FORMATS, formats)
                    decoder.reader.updateHints(hints)
                }
            }
        }
        val focusMode = FocusMode.SAFE
        synchronized(camera.lock) {
            camera.autoFocusMode = focusMode
            // Focus is reapplied only when the camera is running with autofocus on.
            if (camera.initialized && camera.autoFocusEnabled) {
                camera.applyAutoFocus(true)
            }
        }
        camera.scanMode = ScanningMode.SINGLE
        camera.setAutoFocusEnabled(true)
        camera.setFlashEnabled(false)
        // DecodeResultHandler and ScanErrorHandler take the states in different orders, so each
        // call must match its own constructor.
        val decodeCallback = DecodeResultHandler(flashState, zoomState, barcodeState, errorState)
        synchronized(camera.lock) {
            camera.decodeCallback = decodeCallback
            if (camera.initialized) {
                val decoderHolder = camera.decoderHolder
                if (decoderHolder != null) {
                    decoderHolder.decoder.callback = decodeCallback
                }
            }
        }
        camera.errorCallback = ScanErrorHandler(resultState, flashState, zoomState, errorState, barcodeState)
        // Stored last, so readers of cameraHolder get a fully configured scanner.
        cameraHolder.value = camera
    }
}
