/*
 * Shows each finger on the screen as a colored circle, with a pointer count in the middle of the
 * view. onTouchEvent keeps a SparseArray from pointer id to its last PointF, adding on down,
 * dropping on up or cancel and moving entries on move, then invalidates so onDraw repaints from
 * that array. Each lift may raise maxPointerCount, and onDraw calls the listener every time it
 * draws the count.
 */
package com.dalbera.testy.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import kotlin.Lazy;
import kotlin.LazyKt;

import o5.TouchListenerHolder;
import o5.TouchStyles;

import androidx.core.content.ContextCompat;

import com.dalbera.testy.R;

import u1.PaintFactory;

public final class MultiTouchView extends View {
    public final Lazy activePointersLazy;
    public final Lazy paintLazy;

    public final Lazy textPaintLazy;
    public final Lazy colorsLazy;
    /**
     * Raised only on a lift, to the active count plus the lifted finger: three fingers down and
     * one lifted gives 2 + 1 = 3.
     */
    public int maxPointerCount;
    /**
     * Null until assigned from outside; onDraw skips the call while it is null.
     */
    public TouchListenerHolder listener;

    public MultiTouchView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.activePointersLazy = LazyKt.lazy(TouchStyles.activePointersInit);
        this.paintLazy = LazyKt.lazy(TouchStyles.paintInit);
        this.textPaintLazy = LazyKt.lazy(TouchStyles.textPaintInit);
        this.colorsLazy = LazyKt.lazy(new PaintFactory(context, 7));
        // One paint is shared by all circles: the style is fixed here and onDraw changes only its
        // color before each circle.
        this.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        this.getTextPaint().setTextSize(120.0F);
        this.getTextPaint().setColor(ContextCompat.getColor(context, R.color.touch_mark));
    }

    private SparseArray<PointF> getActivePointers() {
        return (SparseArray)this.activePointersLazy.getValue();
    }

    private Paint getPaint() {
        return (Paint)this.paintLazy.getValue();
    }

    private Paint getTextPaint() {
        return (Paint)this.textPaintLazy.getValue();
    }

    private int[] getColors() {
        return (int[])this.colorsLazy.getValue();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = this.getActivePointers().size();

        // The first getColors().length pointers take palette colors in order. Any pointers after
        // that all share yellow.
        for(int i = 0; i < size; ++i) {
            PointF point = this.getActivePointers().valueAt(i);
            if (point != null) {
                Paint paint = this.getPaint();
                int color;
                if (i < this.getColors().length) {
                    int colorIndex = i % this.getColors().length;
                    color = this.getColors()[colorIndex];
                } else {
                    color = Color.YELLOW;
                }

                paint.setColor(color);
                canvas.drawCircle(point.x, point.y, 120.0F, this.getPaint());
            }
        }

        // Nothing is drawn for the count before the first touch, when both values are still zero.
        if (this.getActivePointers().size() != 0 || this.maxPointerCount != 0) {
            // Shows the live count while it is at least max - 1, otherwise the max: with max 3,
            // two fingers show 2, one finger shows 3, and once every finger lifts it keeps showing
            // 3.
            String text = this.getActivePointers().size() + 1 >= this.maxPointerCount ? this.getActivePointers().size() + "" : this.maxPointerCount + "";
            int margin = 25;
            // The x offset pulls the text left so it sits near the center: 15 px when both numbers
            // are a single digit, 25 px once either can reach two digits.
            if (this.getActivePointers().size() <= 9 && this.maxPointerCount <= 9) {
                margin = 15;
            }

            canvas.drawText(text, (float)this.getWidth() / 2.0F - (float)margin, (float)this.getHeight() / 2.0F, this.getTextPaint());
            TouchListenerHolder holder = this.listener;
            if (holder != null) {
                holder.listener.invoke();
            }

        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        } else {
            int pointerIndex = event.getActionIndex();
            int pointerId = event.getPointerId(pointerIndex);
            int maskedAction = event.getActionMasked();
            switch(maskedAction) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    PointF f = new PointF();
                    f.x = event.getX(pointerIndex);
                    f.y = event.getY(pointerIndex);
                    // Keyed by pointer id, which stays fixed for a finger while its index in the
                    // event can change as others lift.
                    this.getActivePointers().put(pointerId, f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_UP:
                    this.getActivePointers().remove(pointerId);
                    // Runs after the removal, so the + 1 counts the finger that just lifted.
                    if (this.getActivePointers().size() + 1 > this.maxPointerCount) {
                        this.maxPointerCount = this.getActivePointers().size() + 1;
                    }
                    // A cancel ends the whole gesture, and no UP follows for the other fingers
                    if (maskedAction == MotionEvent.ACTION_CANCEL) {
                        this.getActivePointers().clear();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int count = event.getPointerCount();

                    for(int i = 0; i < count; ++i) {
                        int id = event.getPointerId(i);
                        PointF point = this.getActivePointers().get(id);
                        if (point != null) {
                            point.x = event.getX(i);
                            point.y = event.getY(i);
                        }
                    }
            }

            // Every event, including types not handled above, repaints; returning true keeps this
            // view receiving the rest of the gesture.
            this.invalidate();
            return true;
        }
    }
}
