// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served only by JitPack): keeps what
// the app gives it and draws nothing.
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {
}
