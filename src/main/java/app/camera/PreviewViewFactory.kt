/*
 * Creates the camera preview for AndroidView. Each call builds a PreviewView from the captured
 * context, attaches the shared controller to it and binds that controller to the lifecycle owner.
 */
package app.camera

import android.content.Context
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner

class PreviewViewFactory(private val context: Context,private val controller: LifecycleCameraController,private val lifecycleOwner: LifecycleOwner) : (Context) -> PreviewView {
    override fun invoke(viewContext: Context): PreviewView {
        val previewView = PreviewView(context)
        previewView.controller = controller
        controller.bindToLifecycle(lifecycleOwner)
        return previewView
    }
}
