package o5

import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.SparseArray

/**
 * The touch views' lazy initialisers: each makes one Paint, Path or pointer map when first read.
 * The views set style and colour themselves.
 */
object TouchStyles {
    @JvmField val activePointersInit: () -> SparseArray<PointF> = { SparseArray() }
    @JvmField val paintInit: () -> Paint = { Paint() }
    @JvmField val textPaintInit: () -> Paint = { Paint() }
    @JvmField val pointerPaintInit: () -> Paint = { Paint() }
    @JvmField val linePaintInit: () -> Paint = { Paint() }
    @JvmField val pathInit: () -> Path = { Path() }
    @JvmField val touchPaintInit: () -> Paint = { Paint() }

    /** TouchscreenView's listener until its owner sets one: does nothing. */
    @JvmField val selectionListenerInit: () -> Unit = {}
}
