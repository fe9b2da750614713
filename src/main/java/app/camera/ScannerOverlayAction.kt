/*
 * Each call to invoke either calls n() on the target and returns Unit, or returns a new
 * anti-aliased stroke Paint with round joins and caps. The target's runtime type must fit kind, or
 * the cast throws ClassCastException.
 */
package app.camera

import X2.A_2
import android.content.Context
import android.graphics.Paint
import androidx.core.content.ContextCompat

// Action selected by kind: 0 calls the navigation controller, anything else builds a stroke paint.
class ScannerOverlayAction(private val target: Any,private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                (target as A_2).n()
                Unit
            }
            else -> {
                val paint = Paint()
                paint.isAntiAlias = true
                paint.strokeWidth = 5.0f
                paint.strokeJoin = Paint.Join.ROUND
                paint.strokeCap = Paint.Cap.ROUND
                // The colour is resolved through the target, cast to Context. Each call builds a
                // new Paint.
                paint.color = ContextCompat.getColor(target as Context, 2131099739)
                paint.style = Paint.Style.STROKE
                paint
            }
        }
    }

}
