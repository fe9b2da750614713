package com.dalbera.testy.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import n6.h_2;

import o5.TouchStyles;

import r0.d_2;

public final class PointerView extends View {
    public final h_2 paintLazy;
    public final h_2 linePaintLazy;
    public final h_2 pathLazy;
    public PointF touchPoint;
    public float lastX;
    public float lastY;

    public PointerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.paintLazy = new h_2(TouchStyles.pointerPaintInit);
        this.linePaintLazy = new h_2(TouchStyles.linePaintInit);
        this.pathLazy = new h_2(TouchStyles.pathInit);
        this.touchPoint = new PointF();
        this.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        this.getPaint().setColor(d_2.a(context, 2131099721));
        this.getLinePaint().setAntiAlias(true);
        this.getLinePaint().setStyle(Paint.Style.STROKE);
        this.getLinePaint().setColor(d_2.a(context, 2131099721));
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
        // UP/CANCEL replace touchPoint with a new (0, 0) point, which hides both the circle and
        // the path. A touch lying exactly on x 0 or y 0 is hidden too.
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
            // For MOVE the action index is 0, so only the first pointer is followed.
            int pointerIndex = event.getActionIndex();
            int maskedAction = event.getActionMasked();
            switch(maskedAction) {
                case 0:
                    // Each new gesture starts a fresh path at the touch point.
                    this.getPath().reset();
                    this.getPath().moveTo(event.getX(pointerIndex), event.getY(pointerIndex));
                    this.lastX = event.getX(pointerIndex);
                    this.lastY = event.getY(pointerIndex);
                    this.touchPoint.x = this.lastX;
                    this.touchPoint.y = this.lastY;
                    break;
                case 1:
                case 3:
                    this.touchPoint = new PointF();
                    // Ends the path at the last point accepted by the movement threshold.
                    this.getPath().lineTo(this.lastX, this.lastY);
                    break;
                case 2:
                    // Moves under 4 px on both axes do not add to the path. This keeps finger
                    // jitter out of the stroke.
                    if (Math.abs(event.getX(pointerIndex) - this.lastX) >= 4.0F || Math.abs(event.getY(pointerIndex) - this.lastY) >= 4.0F) {
                        this.lastX = event.getX(pointerIndex);
                        this.lastY = event.getY(pointerIndex);
                        this.getPath().quadTo(this.lastX, this.lastY, (event.getX(pointerIndex) + this.lastX) / 2.0F, (event.getY(pointerIndex) + this.lastY) / 2.0F);
                    }

                    // Updated on every move, even below the threshold, so the circle tracks the
                    // finger exactly while the path lags.
                    this.touchPoint.x = event.getX(pointerIndex);
                    this.touchPoint.y = event.getY(pointerIndex);
            }

            this.invalidate();
            return true;
        }
    }
}
