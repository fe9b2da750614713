package com.dalbera.testy.level.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.gauge.GaugeRenderer;

/**
 * Owns a GaugeRenderer only between surfaceCreated and surfaceDestroyed, so every callback
 * null-checks it before use.
 */
public final class LevelView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
   public int angleColor;
   public int levelBackgroundColor;
   public GaugeRenderer levelRenderer;
   public static final int STATE_NONE = 0;

   public LevelView(Context context, AttributeSet attrs) {
      super(context, attrs, 0);
      this.levelBackgroundColor = Color.BLACK;
      this.angleColor = Color.GREEN;
      this.getHolder().addCallback(this);
      this.setFocusable(true);
      this.setOnTouchListener(this);
   }

   @Override
   public final boolean onTouch(View v, MotionEvent event) {
      // Every event is consumed.
      return true;
   }

   @Override
   public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      GaugeRenderer renderer = this.levelRenderer;
      if (renderer != null) {
         renderer.surfaceWidth = width;
         renderer.surfaceHeight = height;
         // The level takes the smaller of the free space along the short side and along the long side.
         float shortSide = height > width ? width : height;
         float factor = 2;
         float padding = renderer.arrowSpacing;
         float fitShort = shortSide - factor * padding;
         // For a 1080x1920 surface with padding 10, label spacing 5 and value height 100:
         // fitShort = 1060 and fitLong = 1920 - 280 = 1640, so dialDiameter is 1060.
         float fitLong = (height >= width ? height : width) - (3 * padding + (renderer.labelSpacing * 2 + renderer.valueHeight)) * factor;
         renderer.dialDiameter = fitShort > fitLong ? fitLong : fitShort;
         // Reapplied so that values derived from the orientation use the new size.
         renderer.setMode(renderer.gaugeMode);
      }

   }

   @Override
   public final void surfaceDestroyed(SurfaceHolder holder) {
      GaugeRenderer renderer = this.levelRenderer;
      if (renderer != null) {
         // Rendering is stopped before the images are cleared under the holder's lock. The renderer
         // is then dropped, and a new one is built in surfaceCreated.
         renderer.updateRunState(true);
      }

      renderer = this.levelRenderer;
      if (renderer != null) {
         synchronized (renderer.surfaceHolder) {
            renderer.dialBackground = null;
            renderer.bubble = null;
            renderer.markerView = null;
         }
      }

      this.levelRenderer = null;
      System.gc();
   }

   public final int getAngleColor() {
      return this.angleColor;
   }

   public final int getLevelBackgroundColor() {
      return this.levelBackgroundColor;
   }

   @Override
   public final void onWindowFocusChanged(boolean hasWindowFocus) {
      GaugeRenderer renderer = this.levelRenderer;
      if (renderer != null) {
         // The renderer runs only while the window has focus.
         renderer.updateRunState(!hasWindowFocus);
      }

   }

   public final void setAngleColor(int color) {
      this.angleColor = color;
   }

   public final void setLevelBackgroundColor(int color) {
      this.levelBackgroundColor = color;
   }

   @Override
   public final void surfaceCreated(SurfaceHolder holder) {
      Context context = this.getContext();
      // The colours are read only here, so later setter calls reach the renderer only after the
      // surface is recreated.
      GaugeRenderer renderer = new GaugeRenderer(holder, context, new Handler(Looper.getMainLooper()), this.levelBackgroundColor, this.angleColor, enabled -> { });
      this.levelRenderer = renderer;
   }
}
