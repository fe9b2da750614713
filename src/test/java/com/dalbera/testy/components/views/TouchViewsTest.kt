/*
 * Checks three touch test views by laying them out at fixed sizes, drawing them once to a bitmap
 * and feeding them hand-built MotionEvents through onTouchEvent. TouchscreenView must call its
 * listener once every grid cell has been tapped. MultiTouchView must track pointers by id in its
 * SparseArray and keep the peak count. PointerView's path must follow moves half a step behind.
 */
package com.dalbera.testy.components.views

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TouchViewsTest {
    /**
     * The context is read on each use.
     */
    private val context get() = ApplicationProvider.getApplicationContext<android.content.Context>()

    /**
     * Measures with exact specs, lays out at the origin, then draws once into a bitmap of the same
     * size.
     */
    private fun <T : View> T.laidOut(width: Int, height: Int) = apply {
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(0, 0, width, height)
        draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)))
    }

    /** One event; [ids] and [points] are the pointers down, in index order. */
    private fun event(action: Int, ids: List<Int>, points: List<PointF>): MotionEvent {
        val props = ids.map { MotionEvent.PointerProperties().apply { id = it } }.toTypedArray()
        val coords = points.map { MotionEvent.PointerCoords().apply { x = it.x; y = it.y } }.toTypedArray()
        // ids.size pointers, with down and event time 0, no meta state and unit precision.
        return MotionEvent.obtain(0, 0, action, ids.size, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
    }

    /**
     * A single pointer with id 0, pressed and released at the same point.
     */
    private fun tap(view: View, x: Float, y: Float) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
        .forEach { view.onTouchEvent(event(it, listOf(0), listOf(PointF(x, y)))) }

    @Test
    fun touchscreenPassesOnlyOnceEveryCellIsTouched() {
        // Laid out again at another size, the first grid's cells and touches are gone
        val view = TouchscreenView(context, null).laidOut(100, 20)
        // A tap in the 100 by 20 grid, which must not count toward the grid rebuilt below.
        tap(view, 2f, 2f)
        // 20 columns on a phone: cells of 10 px, two rows
        view.laidOut(200, 20)
        var passed = 0
        view.listener = { passed++ }
        // One point per 10 px cell, 7 px across and 3 px down, 40 in all, row by row.
        val cells = (0 until 2).flatMap { row -> (0 until 20).map { col -> PointF(col * 10 + 7f, row * 10 + 3f) } }
        cells.dropLast(1).forEach { tap(view, it.x, it.y) }
        // After 39 of the 40 cells there is no pass yet.
        assertEquals(0, passed)
        tap(view, cells.last().x, cells.last().y)
        // The last cell gives exactly one call.
        assertEquals(1, passed)
    }

    @Test
    fun multiTouchFollowsEachFingerByIdAndKeepsThePeak() {
        val view = MultiTouchView(context, null).laidOut(400, 400)
        // The view's pointer map, keyed by pointer id.
        val pointers = view.activePointersLazy.value as SparseArray<*>
        val p = listOf(PointF(10f, 10f), PointF(20f, 20f), PointF(30f, 30f))
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, listOf(0), p.take(1)))
        // The pointer index sits in the action's bits from 8 up, so index 1 is the second finger.
        view.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl 8), listOf(0, 1), p.take(2)))
        view.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (2 shl 8), listOf(0, 1, 2), p))
        assertEquals(3, pointers.size())
        // The first finger lifts: finger 2 is now at index 1 and must still be found by its id
        view.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP, listOf(0, 1, 2), p))
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, listOf(1, 2), listOf(PointF(50f, 50f), PointF(90f, 80f))))
        assertEquals(listOf(1, 2), (0 until pointers.size()).map { pointers.keyAt(it) })
        // Id 2 holds its new point even though it is at index 1 in the move.
        assertEquals(PointF(90f, 80f), pointers.get(2))
        // Three fingers were down at once, and that peak stays after the lifts.
        assertEquals(3, view.maxPointerCount)
        // A cancelled gesture lets go of every finger still down
        view.onTouchEvent(event(MotionEvent.ACTION_CANCEL, listOf(1, 2), listOf(PointF(50f, 50f), PointF(90f, 80f))))
        assertEquals(0, pointers.size())
    }

    @Test
    fun pointerTrailGrowsWithMovesAndLagsHalfAStep() {
        val view = PointerView(context, null).laidOut(200, 200)
        // The path the view draws, taken out of its lazy holder.
        val path = view.pathLazy.value as Path
        fun right() = RectF().also { path.computeBounds(it, true) }.right
        val finger = listOf(0)
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, finger, listOf(PointF(10f, 10f))))
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, finger, listOf(PointF(12f, 10f))))
        // The 2 px move leaves the path's right edge at 10.
        assertEquals(10f, right())
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, finger, listOf(PointF(50f, 10f))))
        // A move to 50 extends the path only to 30, halfway from 10 to 50.
        assertEquals(30f, right())
        view.onTouchEvent(event(MotionEvent.ACTION_UP, finger, listOf(PointF(50f, 10f))))
        // Lifting draws the rest of the way to 50.
        assertEquals(50f, right())
        // After the lift touchPoint is back at 0, 0.
        assertEquals(PointF(), view.touchPoint)
    }
}
