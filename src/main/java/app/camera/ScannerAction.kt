package app.camera

import android.content.Context
import android.graphics.Paint
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import androidx.core.content.ContextCompat
import app.device.FilterOption

// Action selected by kind: 0 requests the camera permission, 1 builds a stroke paint,
// 2 calls the navigation controller, anything else resets the filter to SHOW_BOTH.
class ScannerAction(private val target: Any,
    private val kind: Int) : () -> Any {
    /**
     * target must match kind: a launcher for 0, a Context for 1, a NavHostController for 2 and a
     * MutableState<FilterOption> otherwise. A mismatch throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        // Returns a Paint for kind 1 and Unit for all other kinds.
        return when (kind) {
            0 -> {
                (target as ManagedActivityResultLauncher<String, Boolean>).launch("android.permission.CAMERA")
                Unit
            }
            1 -> {
                // Each call builds a new Paint: an anti-aliased, round-jointed outline 5 pixels
                // wide.
                val paint = Paint()
                paint.isAntiAlias = true
                paint.strokeWidth = 5.0f
                paint.strokeJoin = Paint.Join.ROUND
                paint.strokeCap = Paint.Cap.ROUND
                paint.color = ContextCompat.getColor(target as Context, 2131099743)
                paint.style = Paint.Style.STROKE
                paint
            }
            2 -> {
                (target as NavHostController).navigateUp()
                Unit
            }
            else -> {
                (target as MutableState<FilterOption>).value = FilterOption.SHOW_BOTH
                Unit
            }
        }
    }
}
