/*
 * Fills the view with a grid of circles that change color once a finger passes over them, and
 * calls the listener when a touch lifts with every circle covered. onLayout picks the cell size
 * and row count, onDraw paints the grid and records each center it draws in cellCenters, and
 * onTouchEvent matches touches against those recorded centers. Until the first draw no centers are
 * recorded, so touches select nothing.
 */
package com.dalbera.testy.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashSet;
import java.util.Iterator;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;

import o5.TouchStyles;

import androidx.core.content.ContextCompat;

import com.dalbera.testy.R;

import kotlin.jvm.functions.Function0;

public final class TouchscreenView extends View {
    public final Lazy paintLazy;
    /**
     * Both stay 1 until a layout with a non-zero width sets them.
     */
    public int cellSize;
    public int rowCount;
    public Function0 listener;

    /**
     * Holds Pair(cx, cy) of boxed floats; onTouchEvent copies these pairs into selectedCells and
     * onDraw rebuilds equal pairs from the same arithmetic, so contains matches.
     */
    public final HashSet cellCenters;
    public final HashSet selectedCells;

    public TouchscreenView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.paintLazy = LazyKt.lazy(TouchStyles.touchPaintInit);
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
        // 40 columns when the smallest screen width is at least 600 dp, otherwise 20: a 1080 px
        // wide, 2000 px tall view with 20 columns gets 54 px cells and 2000 / 54 = 37 rows.
        int columns = this.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? 40 : 20;
        if (this.getWidth() != 0) {
            int oldCellSize = this.cellSize;
            int oldRowCount = this.rowCount;
            this.cellSize = this.getWidth() / columns;
            this.rowCount = this.getHeight() / this.cellSize;
            // Another size makes another grid: onDraw records its centers, and the touches start over
            if (this.cellSize != oldCellSize || this.rowCount != oldRowCount) {
                this.cellCenters.clear();
                this.selectedCells.clear();
            }
        }

    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int columns = this.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? 40 : 20;
        int row = 0;

        for(int rows = this.rowCount; row < rows; ++row) {
            int column = 0;

            while(true) {
                if (column >= columns) {
                    break;
                }

                // Column 3 with 54 px cells has its center at 3 * 54 + 27 = 189.
                float cx = (float)(column * this.cellSize) + (float)this.cellSize / 2.0F;
                float cy = (float)(row * this.cellSize) + (float)this.cellSize / 2.0F;
                Paint paint = this.getPaint();
                int colorRes;
                if (this.selectedCells.contains(new Pair(Float.valueOf(cx), Float.valueOf(cy)))) {
                    colorRes = R.color.touch_cell_touched;
                } else {
                    colorRes = R.color.touch_mark;
                }

                paint.setColor(ContextCompat.getColor(this.getContext(), colorRes));
                canvas.drawCircle(cx, cy, (float)this.cellSize / 2.0F, this.getPaint());
                // Redraws add the same centers again, which the set ignores.
                this.cellCenters.add(new Pair(Float.valueOf(cx), Float.valueOf(cy)));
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
                int action = event.getActionMasked();
                switch(action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // Shifting the touch back by half a cell turns the check below into 0 <
                        // center - x < cellSize: with 54 px cells a touch at x = 200 gives 173,
                        // and the center 189 lies 16 past it, so it matches.
                        double x = (double)event.getX() - (double)this.cellSize / 2.0D;
                        double y = (double)event.getY() - (double)this.cellSize / 2.0D;
                        Iterator iterator = cellCenters.iterator();

                        while(iterator.hasNext()) {
                            Pair pair = (Pair)iterator.next();
                            Object first = pair.getFirst();
                            Object second = pair.getSecond();
                            // Selects the cell the touch lies in: its center is within half a cell on both axes
                            if (((Number)first).doubleValue() - x > 0.0D && ((Number)first).doubleValue() - x < (double)this.cellSize
                                    && ((Number)second).doubleValue() - y > 0.0D && ((Number)second).doubleValue() - y < (double)this.cellSize) {
                                selectedCells.add(pair);
                                this.invalidate();
                                // Stops at the first matching cell, so one event selects at most
                                // one.
                                break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Every selected pair comes from cellCenters, so equal sizes mean every
                        // cell has been touched; the listener then fires on each later lift too.
                        if (cellCenters.size() == selectedCells.size()) {
                            this.listener.invoke();
                        }
                }

                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }
}
