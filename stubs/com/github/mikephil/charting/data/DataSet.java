// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served only by JitPack): keeps what
// the app gives it and draws nothing.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    private final List<T> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private boolean drawValues = true;
    private float valueTextSize = 17f;

    public DataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
    }

    public List<T> getEntries() { return entries; }
    public int getEntryCount() { return entries.size(); }
    public T getEntryForIndex(int index) { return entries.get(index); }
    public String getLabel() { return label; }
    public List<Integer> getColors() { return colors; }
    /**
     * With no color set this stub returns 0, while the library's data sets start with one default
     * color.
     */
    public int getColor() { return colors.isEmpty() ? 0 : colors.get(0); }
    public void setColor(int color) { colors.clear(); colors.add(color); }
    public void setColors(List<Integer> colors) { this.colors.clear(); this.colors.addAll(colors); }
    public boolean isDrawValuesEnabled() { return drawValues; }
    public void setDrawValues(boolean enabled) { drawValues = enabled; }
    public float getValueTextSize() { return valueTextSize; }
    public void setValueTextSize(float size) { valueTextSize = size; }
}
