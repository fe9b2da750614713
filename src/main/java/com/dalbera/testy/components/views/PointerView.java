/*
 * Follows a single finger: a circle marks where it is now and a smoothed line traces where it has
 * been. onTouchEvent restarts the Path on each new press, extends it with quadratic curves as the
 * finger moves, and keeps the circle's position in touchPoint; onDraw paints both only while
 * touchPoint holds a position. The path survives a lift but stays hidden until the next press
 * resets it.
 */
package com.dalbera.testy.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kotlin.Lazy;
import kotlin.LazyKt;

import o5.TouchStyles;

import androidx.core.content.ContextCompat;

import com.dalbera.testy.R;

public final class PointerView extends View {
    public final Lazy paintLazy;
    public final Lazy linePaintLazy;
    public final Lazy pathLazy;
    /**
     * A point at (0, 0) stands for no touch; a lift or cancel replaces it with a new, zeroed
     * PointF.
     */
    public PointF touchPoint;
    public float lastX;
    public float lastY;

    public PointerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.paintLazy = LazyKt.lazy(TouchStyles.pointerPaintInit);
        this.linePaintLazy = LazyKt.lazy(TouchStyles.linePaintInit);
        this.pathLazy = LazyKt.lazy(TouchStyles.pathInit);
        this.touchPoint = new PointF();
        this.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        this.getPaint().setColor(ContextCompat.getColor(context, R.color.touch_mark));
        this.getLinePaint().setAntiAlias(true);
        this.getLinePaint().setStyle(Paint.Style.STROKE);
        this.getLinePaint().setColor(ContextCompat.getColor(context, R.color.touch_mark));
        this.getLinePaint().setStrokeJoin(Paint.Join.ROUND);
        this.getLinePaint().setStrokeCap(Paint.Cap.ROUND);
        this.getLinePaint().setStrokeWidth(5.0F);
        this.getLinePaint().setDither(true);
    }

    private Paint getPaint() {
        return (Paint)this.paintLazy.getValue();
    }

    private Paint getLinePaint() {
        return (Paint)this.linePaintLazy.getValue();
    }

    private Path getPath() {
        return (Path)this.pathLazy.getValue();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both coordinates must be non-zero, so a finger exactly on the top row or left column
        // hides the circle and the trail too.
        if (this.touchPoint.x != 0.0F && this.touchPoint.y != 0.0F) {
            canvas.drawCircle(this.touchPoint.x, this.touchPoint.y, 50.0F, this.getPaint());
            canvas.drawPath(this.getPath(), this.getLinePaint());
        }

    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        } else {
            // For move events the action index is 0, so only the first pointer in the event is
            // followed.
            int pointerIndex = event.getActionIndex();
            int maskedAction = event.getActionMasked();
            switch(maskedAction) {
                case MotionEvent.ACTION_DOWN:
                    this.getPath().reset();
                    this.getPath().moveTo(event.getX(pointerIndex), event.getY(pointerIndex));
                    this.lastX = event.getX(pointerIndex);
                    this.lastY = event.getY(pointerIndex);
                    this.touchPoint.x = this.lastX;
                    this.touchPoint.y = this.lastY;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.touchPoint = new PointF();
                    // Ends the trail at the last point used as a control point, since each quadTo
                    // stops at a midpoint short of it.
                    this.getPath().lineTo(this.lastX, this.lastY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves under 4 px on both axes leave the path alone but still move the circle
                    // below.
                    if (Math.abs(event.getX(pointerIndex) - this.lastX) >= 4.0F || Math.abs(event.getY(pointerIndex) - this.lastY) >= 4.0F) {
                        // Uses the previous point as the control and the midpoint as the end: from
                        // (100, 100) to a touch at (110, 120) the curve ends at (105, 110).
                        this.getPath().quadTo(this.lastX, this.lastY, (event.getX(pointerIndex) + this.lastX) / 2.0F, (event.getY(pointerIndex) + this.lastY) / 2.0F);
                        this.lastX = event.getX(pointerIndex);
                        this.lastY = event.getY(pointerIndex);
                    }

                    this.touchPoint.x = event.getX(pointerIndex);
                    this.touchPoint.y = event.getY(pointerIndex);
            }

            this.invalidate();
            return true;
        }
    }
}
