// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served only by JitPack): keeps what
// the app gives it and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;

public abstract class Chart<T> extends View {
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private Description description = new Description();
    private T data;
    private int noDataTextColor;
    private boolean touchEnabled = true;

    public Chart(Context context) {
        super(context);
    }

    public Legend getLegend() { return legend; }
    public XAxis getXAxis() { return xAxis; }
    public Description getDescription() { return description; }
    public void setDescription(Description description) { this.description = description; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; invalidate(); }
    public int getNoDataTextColor() { return noDataTextColor; }
    public void setNoDataTextColor(int color) { noDataTextColor = color; }
    public boolean isTouchEnabled() { return touchEnabled; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    /** Animates the drawing along x over the given milliseconds; nothing is drawn here. */
    public void animateX(int durationMillis) { invalidate(); }
}
