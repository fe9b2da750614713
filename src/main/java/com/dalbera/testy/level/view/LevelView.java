package com.dalbera.testy.level.view;

import callbacks.RenderCallback;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import renderer.LevelRenderer;
import renderer.ProviderLocker;

/**
 * Owns a LevelRenderer only between surfaceCreated and surfaceDestroyed, so every callback
 * null-checks it before use.
 */
public final class LevelView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
   public int angleColor;
   public int levelBackgroundColor;
   public ProviderLocker providerLocker;
   public LevelRenderer levelRenderer;
   public static final int STATE_NONE;

   public LevelView(Context context, AttributeSet attrs) {
      super(context, attrs, 0);
      // These are the ARGB ints of opaque black and opaque green (Color.BLACK and Color.GREEN).
      this.levelBackgroundColor = -16777216;
      this.angleColor = -16711936;
      this.getHolder().addCallback(this);
      this.setFocusable(true);
      this.setOnTouchListener(this);
   }

   @Override
   public final boolean onTouch(View v, MotionEvent event) {
      // Action 0 is ACTION_DOWN, so only the start of a gesture can toggle the lock; every event
      // is consumed by returning true.
      if (event.getAction() == 0) {
         LevelRenderer renderer = this.levelRenderer;
         if (renderer != null) {
            int x = (int)event.getX();
            int y = (int)event.getY();
            if (renderer.lockVisible) {
               int orientation = renderer.orientation;
               Rect lockRect = renderer.lockRect;
               // The touch point is mapped into the rotated drawing space of the current orientation
               // before it is tested against the lock button.
               hit: {
                  // Orientations 1 and 2 test the raw point, and orientation 4 mirrors y against
                  // the surface height.
                  if ((orientation != 2 && orientation != 1 || !lockRect.contains(x, y)) && (renderer.orientation != 4 || !lockRect.contains(x, renderer.height - y))) {
                     if (renderer.orientation == 3) {
                        float middleX = renderer.middleX;
                        float middleY = renderer.middleY;
                        // Orientation 3 rotates the point a quarter turn about the centre. With
                        // middle (100,200) and touch (120,150), the tested point is (100-50,
                        // 200-20) = (50,180).
                        if (lockRect.contains((int)(middleX - (middleY - y)), (int)(middleY - (x - middleX)))) {
                           break hit;
                        }
                     }
                     if (renderer.orientation != 5) {
                        return true;
                     }
                     float middleX = renderer.middleX;
                     float middleY = renderer.middleY;
                     // Orientation 5 uses the same rotation, then mirrors y against the height.
                     if (!lockRect.contains((int)(middleX - (middleY - y)), (int)(renderer.height - (middleY - (x - middleX))))) {
                        return true;
                     }
                  }
               }
               // Flips the lock state and reports the new value to the listener.
               boolean locked = renderer.locked ^= true;
               renderer.lockListener.onLockChanged(locked);
            }
         }
      }

      return true;
   }

   public final void setProviderLocker(ProviderLocker locker) {
      this.providerLocker = locker;
   }

   @Override
   public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      LevelRenderer renderer = this.levelRenderer;
      if (renderer != null) {
         renderer.width = width;
         renderer.height = height;
         // The level takes the smaller of the free space along the short side and along the long side.
         float shortSide = height > width ? width : height;
         float factor = 2;
         float padding = renderer.padding;
         float fitShort = shortSide - factor * padding;
         // For a 1080x1920 surface with padding 10, displayPadding 5, displayHeight 100 and
         // lockHeight 50: fitShort = 1060 and fitLong = 1920 - 380 = 1540, so levelSize is 1060.
         float fitLong = (height >= width ? height : width) - (3 * padding + (renderer.displayPadding * 2 + renderer.displayHeight) + renderer.lockHeight) * factor;
         renderer.levelSize = fitShort > fitLong ? fitLong : fitShort;
         // Reapplied so that values derived from the orientation use the new size.
         renderer.applyOrientation(renderer.orientation);
      }

   }

   @Override
   public final void surfaceDestroyed(SurfaceHolder holder) {
      LevelRenderer renderer = this.levelRenderer;
      if (renderer != null) {
         // Rendering is paused before the images are cleared under renderLock. The renderer is
         // then dropped, and a new one is built in surfaceCreated.
         renderer.setPaused(true);
      }

      renderer = this.levelRenderer;
      if (renderer != null) {
         synchronized (renderer.renderLock) {
            renderer.displayDrawable = null;
            renderer.displayBitmap = null;
            renderer.bubbleDrawable = null;
            renderer.bubbleBitmap = null;
            renderer.markerDrawable = null;
            renderer.markerBitmap = null;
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
      LevelRenderer renderer = this.levelRenderer;
      if (renderer != null) {
         // The renderer runs only while the window has focus.
         renderer.setPaused(hasWindowFocus ^ true);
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
      LevelRenderer renderer = new LevelRenderer(holder, context, new Handler(Looper.getMainLooper()), this.levelBackgroundColor, this.angleColor, new RenderCallback(29, this));
      this.levelRenderer = renderer;
   }

   static {
      STATE_NONE = 0;
   }
}
