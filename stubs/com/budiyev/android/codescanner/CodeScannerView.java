// Stand-in for the code-scanner library (com.github.yuriy-budiyev:code-scanner, served only by JitPack):
// only the members the app calls.
// A frame holding the preview surface; its look (mask, frame, buttons) is only stored.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public final class CodeScannerView extends FrameLayout {
    private final SurfaceView previewView;
    private int maskColor;
    private int frameColor;
    private int frameThickness;
    private int frameCornersSize;
    private int frameCornersRadius;
    private float frameSize;
    private float frameAspectRatioWidth = 1f;
    private float frameAspectRatioHeight = 1f;
    private int autoFocusButtonColor;
    private boolean autoFocusButtonVisible;
    private int flashButtonColor;
    private boolean flashButtonVisible;

    /**
     * Only a bare surface is added. The library's view paints the mask and viewfinder from these
     * settings and shows tappable focus and flash buttons, and none of that happens here.
     */
    public CodeScannerView(Context context) {
        super(context);
        previewView = new SurfaceView(context);
        addView(previewView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    SurfaceView getPreviewView() { return previewView; }

    public void setMaskColor(int color) { maskColor = color; }
    public void setFrameColor(int color) { frameColor = color; }
    public void setFrameThickness(int thickness) { frameThickness = thickness; }
    public void setFrameCornersSize(int size) { frameCornersSize = size; }
    public void setFrameCornersRadius(int radius) { frameCornersRadius = radius; }
    public void setFrameSize(float size) { frameSize = size; }
    public void setFrameAspectRatioWidth(float ratio) { frameAspectRatioWidth = ratio; }
    public void setFrameAspectRatioHeight(float ratio) { frameAspectRatioHeight = ratio; }
    public void setAutoFocusButtonColor(int color) { autoFocusButtonColor = color; }
    public void setAutoFocusButtonVisible(boolean visible) { autoFocusButtonVisible = visible; }
    public void setFlashButtonColor(int color) { flashButtonColor = color; }
    public void setFlashButtonVisible(boolean visible) { flashButtonVisible = visible; }
}
