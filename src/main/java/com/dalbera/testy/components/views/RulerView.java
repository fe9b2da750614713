/*
 * Draws ruler ticks down the right edge of the view, about one per millimetre of screen, with
 * longer ticks every fifth and tenth step and a rotated number on every tenth.
 */
package com.dalbera.testy.components.views;

import F.g_2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public final class RulerView extends View {
    public final Paint tickPaint;
    public final Paint labelPaint;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Paint tick = new Paint(Paint.ANTI_ALIAS_FLAG);
        tick.setColor(g_2.s(context, 2131099724));
        tick.setStrokeWidth(1.0F);
        tick.setStyle(Paint.Style.FILL_AND_STROKE);
        this.tickPaint = tick;
        Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
        label.setColor(g_2.s(context, 2131099724));
        label.setStyle(Paint.Style.FILL);
        label.setTextSize(25.0F);
        this.labelPaint = label;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = this.getMeasuredHeight();
        float width = (float)this.getMeasuredWidth();
        // one tick per millimetre
        float defGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1.0F, this.getResources().getDisplayMetrics());
        int count = g_2.L(Math.ceil((double)height / (double)defGap));
        // Integer division rounds the spacing down: a height of 1000 px split into 64 ticks gives
        // 15 px steps.
        int size = height / count;

        for(int i = 0; i < count; ++i) {
            // 35 px for the first tick and every tenth, 25 px for other multiples of five, 10 px
            // otherwise.
            int tickLen = !(i == 0) && i % 10 != 0 ? (i % 5 == 0 ? 25 : 10) : 35;
            float y = (float)((i + 1) * size);
            canvas.drawLine(width - (float)tickLen, y, width, y, this.tickPaint);
            if (i == 0 || i % 10 == 0) {
                canvas.save();
                // The label i / 10 is turned a quarter turn clockwise around its own start so it
                // reads down the edge; dy lifts it by i / 5 px, 4 px for the label 2 at i = 20.
                float dy = y - (float)(i / 5);
                canvas.rotate(90.0F, 0.0F, dy);
                canvas.drawText(String.valueOf(i / 10), 0.0F, dy, this.labelPaint);
                canvas.restore();
            }
        }

    }
}
