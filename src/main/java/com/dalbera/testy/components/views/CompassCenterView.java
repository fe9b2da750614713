/*
 * Draws a crosshair through a center point: two lines spanning the full width and height in the
 * background paint, then two shorter lines inset by the margin at each end in the foreground
 * paint. The center coordinates and both paints are read through getValue() on holders built in
 * the constructor, each time onDraw runs.
 */
package com.dalbera.testy.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import n6.h_2;

import o5.CompassCenterInit;

import u1.PaintFactory;

public final class CompassCenterView extends View {
    public final h_2 bgLayerPaintLazy;
    public final float margin;
    public final h_2 frLayerPaintLazy;
    public final h_2 cxLazy;
    public final h_2 cyLazy;

    public CompassCenterView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.bgLayerPaintLazy = new h_2(new PaintFactory(context, 2));
        this.frLayerPaintLazy = new h_2(new PaintFactory(context, 3));
        this.cxLazy = new h_2(new CompassCenterInit(this, 0));
        this.cyLazy = new h_2(new CompassCenterInit(this, 1));
        // Inset in pixels at each end of the foreground lines; with a width of 400 the horizontal
        // one runs from 50 to 350.
        this.margin = 50.0F;
    }


    private float getCx() {
        return ((Number)this.cxLazy.getValue()).floatValue();
    }

    private float getCy() {
        return ((Number)this.cyLazy.getValue()).floatValue();
    }

    private Paint getBgLayerPaint() {
        return (Paint)this.bgLayerPaintLazy.getValue();
    }

    private Paint getFrLayerPaint() {
        return (Paint)this.frLayerPaintLazy.getValue();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Background lines go first so the shorter foreground lines paint over them.
        canvas.drawLine(0.0F, this.getCy(), (float)this.getWidth(), this.getCy(), this.getBgLayerPaint());
        canvas.drawLine(this.getCx(), 0.0F, this.getCx(), (float)this.getHeight(), this.getBgLayerPaint());
        canvas.drawLine(this.margin, this.getCy(), (float)this.getWidth() - this.margin, this.getCy(), this.getFrLayerPaint());
        canvas.drawLine(this.getCx(), this.margin, this.getCx(), (float)this.getHeight() - this.margin, this.getFrLayerPaint());
    }
}
