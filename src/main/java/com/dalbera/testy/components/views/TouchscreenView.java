package com.dalbera.testy.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashSet;
import java.util.Iterator;

import n6.e_2;
import n6.h_2;

import o5.TouchStyles;

import z.d_2;

import z6.a_2;

public final class TouchscreenView extends View {
    public final h_2 paintLazy;
    public int cellSize;
    public int rowCount;
    public a_2 listener;

    public final HashSet cellCenters;
    public final HashSet selectedCells;

    public TouchscreenView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.paintLazy = new h_2(TouchStyles.touchPaintInit);
        this.listener = TouchStyles.selectionListenerInit;
        this.cellSize = 1;
        this.rowCount = 1;
        this.cellCenters = new HashSet();
        this.selectedCells = new HashSet();
        this.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
    }

    private Paint getPaint() {
        return (Paint)this.paintLazy.getValue();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Columns must match the count used in onDraw, or the cell centers and hit areas stop
        // lining up.
        int columns = d_2.H() ? 40 : 20;
        // Without this guard, cellSize would be 0 and the next division would throw. Example:
        // width 1080 over 20 columns gives a cell size of 54, and a height of 1920 then gives 35
        // rows.
        if (this.getWidth() != 0) {
            this.cellSize = this.getWidth() / columns;
            this.rowCount = this.getHeight() / this.cellSize;
        }

    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int columns = d_2.H() ? 40 : 20;
        int row = 0;

        for(int rows = this.rowCount; row < rows; ++row) {
            int column = 0;

            while(true) {
                if (column >= columns) {
                    break;
                }

                // Centers sit half a cell in from each cell's corner. With cellSize 54, column 2
                // is at x 135.
                float cx = (float)(column * this.cellSize) + (float)this.cellSize / 2.0F;
                float cy = (float)(row * this.cellSize) + (float)this.cellSize / 2.0F;
                Paint paint = this.getPaint();
                Context colorContext;
                int colorRes;
                if (this.selectedCells.contains(new e_2(Float.valueOf(cx), Float.valueOf(cy)))) {
                    colorContext = this.getContext();
                    colorRes = 2131099711;
                } else {
                    colorContext = this.getContext();
                    colorRes = 2131099721;
                }

                paint.setColor(r0.d_2.a(colorContext, colorRes));
                canvas.drawCircle(cx, cy, (float)this.cellSize / 2.0F, this.getPaint());
                // Only cells that have been drawn at least once are recorded, so touches are
                // matched against this set and hit nothing before the first draw.
                this.cellCenters.add(new e_2(Float.valueOf(cx), Float.valueOf(cy)));
                ++column;
            }
        }

    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        } else {
            try {
                HashSet cellCenters = this.cellCenters;
                HashSet selectedCells = this.selectedCells;
                int action = event.getActionMasked();
                switch(action) {
                    case 0:
                    case 2:
                        // DOWN and MOVE both select, so dragging paints a trail of cells. Because
                        // of the break below, at most one cell is added per event.
                        double x = (double)event.getX() + 0.5D;
                        double y = (double)event.getY() + 0.5D;
                        Iterator iterator = cellCenters.iterator();

                        while(iterator.hasNext()) {
                            e_2 pair = (e_2)iterator.next();
                            Object first = pair.k;
                            Object second = pair.l;
                            // selects the first cell whose center lies right of and below the touch, within one cell size
                            if (((Number)first).doubleValue() - x > 0.0D && ((Number)pair.k).doubleValue() - x < (double)this.cellSize
                                    && ((Number)second).doubleValue() - y > 0.0D && ((Number)second).doubleValue() - y < (double)this.cellSize) {
                                selectedCells.add(pair);
                                this.invalidate();
                                break;
                            }
                        }
                        break;
                    case 1:
                    case 3:
                        // On UP or CANCEL, the listener fires only once the number of selected
                        // cells equals the number of recorded centers.
                        if (cellCenters.size() == selectedCells.size()) {
                            this.listener.d();
                        }
                }

                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }
}
