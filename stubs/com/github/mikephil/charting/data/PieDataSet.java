// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served only by JitPack): keeps what
// the app gives it and draws nothing.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }
}
