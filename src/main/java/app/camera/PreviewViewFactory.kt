package app.camera

import android.content.Context
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner

class PreviewViewFactory(private val context: Context,private val previewView: LifecycleCameraController,private val lifecycleOwner: LifecycleOwner) : (Context) -> PreviewView {
    override fun invoke(viewContext: Context): PreviewView {
        // Built from the captured context, not viewContext. Binding to lifecycleOwner makes the
        // camera start and stop with it.
        val previewViewInstance = PreviewView(context)
        previewViewInstance.controller = previewView
        previewView.bindToLifecycle(lifecycleOwner)
        return previewViewInstance
    }
}
