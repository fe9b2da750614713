// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served only by JitPack): keeps what
// the app gives it and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {
    private int holeColor;

    public PieChart(Context context) {
        super(context);
    }

    public int getHoleColor() { return holeColor; }
    public void setHoleColor(int color) { holeColor = color; }
}
