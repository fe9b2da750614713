package u1

import android.content.Context
import com.dalbera.testy.R

/**
 * A view's lazy initialiser, chosen by [kind]. Kind 7 is MultiTouchView's finger colours; the
 * other kinds belong to views not in the build yet.
 */
class PaintFactory(private val context: Context, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        7 -> context.resources.getIntArray(R.array.finger_colors)
        else -> error("No initialiser of kind $kind")
    }
}
