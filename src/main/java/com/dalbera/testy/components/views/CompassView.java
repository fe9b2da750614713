/*
 * Draws a compass face: a circle around a center point, an arc over its upper side, and an arrow
 * path, in that order so each later shape paints over the earlier ones. Every coordinate, the arc
 * bounds, the arrow path and the three paints come from holders built in the constructor and are
 * read through getValue() when drawn. The public static ...Of methods hand the private geometry
 * getters to code outside the class.
 */
package com.dalbera.testy.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import n6.h_2;

import o5.CompassInit;

import u1.PaintFactory;

public final class CompassView extends View {
    public final float arrowLength;
    public final h_2 bgCirclePaintLazy;
    public final h_2 bgArcPaintLazy;
    public final h_2 arrowPaintLazy;
    public final h_2 cxLazy;
    public final h_2 cyLazy;

    public final h_2 radiusLazy;
    public final h_2 leftEdgeLazy;
    public final h_2 topEdgeLazy;
    public final h_2 rightEdgeLazy;
    public final h_2 bottomEdgeLazy;
    public final h_2 rectLazy;
    public final h_2 arrowPathLazy;

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.bgCirclePaintLazy = new h_2(new PaintFactory(context, 6));
        this.bgArcPaintLazy = new h_2(new PaintFactory(context, 5));
        this.arrowPaintLazy = new h_2(new PaintFactory(context, 4));
        this.cxLazy = new h_2(new CompassInit(this, 2));
        this.cyLazy = new h_2(new CompassInit(this, 3));
        this.radiusLazy = new h_2(new CompassInit(this, 5));
        this.leftEdgeLazy = new h_2(new CompassInit(this, 4));
        this.topEdgeLazy = new h_2(new CompassInit(this, 8));
        this.rightEdgeLazy = new h_2(new CompassInit(this, 7));
        this.bottomEdgeLazy = new h_2(new CompassInit(this, 1));
        this.rectLazy = new h_2(new CompassInit(this, 6));
        this.arrowLength = 30.0F;
        this.arrowPathLazy = new h_2(new CompassInit(this, 0));
    }

    // Static accessors to the private getters
    public static final float bottomEdgeOf(CompassView view) {
        return view.getBottomEdge();
    }

    public static final float cxOf(CompassView view) {
        return view.getCx();
    }

    public static final float cyOf(CompassView view) {
        return view.getCy();
    }

    public static final float leftEdgeOf(CompassView view) {
        return view.getLeftEdge();
    }

    public static final float radiusOf(CompassView view) {
        return view.getRadius();
    }

    public static final float rightEdgeOf(CompassView view) {
        return view.getRightEdge();
    }

    public static final float topEdgeOf(CompassView view) {
        return view.getTopEdge();
    }

    /**
     * Each numeric getter unboxes whatever its holder yields through Number, so the holder must
     * produce a boxed number; any other type throws ClassCastException.
     */
    private float getCx() {
        return ((Number)this.cxLazy.getValue()).floatValue();
    }

    private float getCy() {
        return ((Number)this.cyLazy.getValue()).floatValue();
    }

    private float getRadius() {
        return ((Number)this.radiusLazy.getValue()).floatValue();
    }

    private float getLeftEdge() {
        return ((Number)this.leftEdgeLazy.getValue()).floatValue();
    }

    private float getTopEdge() {
        return ((Number)this.topEdgeLazy.getValue()).floatValue();
    }

    private float getRightEdge() {
        return ((Number)this.rightEdgeLazy.getValue()).floatValue();
    }

    private float getBottomEdge() {
        return ((Number)this.bottomEdgeLazy.getValue()).floatValue();
    }

    /**
     * Cast to RectF; the arc in onDraw is traced on the oval inscribed in this rectangle.
     */
    private RectF getRect() {
        return (RectF)this.rectLazy.getValue();
    }

    private Path getArrowPath() {
        return (Path)this.arrowPathLazy.getValue();
    }

    private Paint getBgCirclePaint() {
        return (Paint)this.bgCirclePaintLazy.getValue();
    }

    private Paint getBgArcPaint() {
        return (Paint)this.bgArcPaintLazy.getValue();
    }

    private Paint getArrowPaint() {
        return (Paint)this.arrowPaintLazy.getValue();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(this.getCx(), this.getCy(), this.getRadius(), this.getBgCirclePaint());
        // Angles are in degrees clockwise from the positive x axis, so starting at -50 and
        // sweeping -80 runs counter-clockwise to -130, an 80-degree arc centred on straight up;
        // useCenter false draws only the curve, not a wedge to the center.
        canvas.drawArc(this.getRect(), -50.0F, -80.0F, false, this.getBgArcPaint());
        canvas.drawPath(this.getArrowPath(), this.getArrowPaint());
    }
}
