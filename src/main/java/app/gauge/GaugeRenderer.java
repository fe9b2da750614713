/*
 * Draws a spirit-level style gauge onto a SurfaceHolder and animates its bubble on a Handler loop.
 * setMode works out all layout geometry for the chosen DisplayMode while holding the surface lock,
 * and on its first call it starts the loop. run moves the bubble toward targetRotation or
 * secondaryTarget at a speed proportional to the remaining distance, and snaps it back when it
 * leaves the dial. It then draws a frame through drawFrame and reposts itself about every tickMs
 * until stopped is set. The public fields are the shared state: setMode writes layout, run writes
 * motion, and the shown code only reads the target and display values.
 */
package app.gauge;

import settings.SettingsHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.SurfaceHolder;

import app.sensor.DisplayMode;

import androidx.core.content.ContextCompat;

import com.dalbera.testy.R;

import kotlin.NoWhenBranchMatchedException;

import java.text.DecimalFormat;

public final class GaugeRenderer implements Runnable {
   /**
    * Sine of 45 degrees, about 0.7071.
    */
   static public final float CONST = (float) Math.sin( Math.PI / 4);
   public float bottomBound;
   public int bubbleTop;
   public int bubbleBottom;
   public int baseline;
   public int labelBaseline;
   /**
    * Side of the square LANDING dial and diameter of its round limit in run; its default is 0, so
    * it needs a value before setMode(LANDING).
    */
   public float dialDiameter;
   public float primaryValue;
   /**
    * Only values beyond ±0.1 matter: above 0.1 draws a down arrow, below -0.1 an up arrow, and
    * anything between draws no arrow.
    */
   public float trend;
   public float secondaryValue;
   public float smoothedValue;
   public float previousValue;
   public float offsetValue;
   public long lastUpdateTime;
   /**
    * Stays 0 until the first run, so run can tell its first tick, which only stamps the time and
    * draws.
    */
   public long lastFrameTime;
   /**
    * Seconds between the last two ticks, used to scale the per-second speed into a per-frame step.
    */
   public float frameDelta;
   /**
    * Bubble x position normalized to the travel range and multiplied by the mode's reverse factor:
    * 0 at the dial center and ±1 at the travel limits.
    */
   public float lastRotation;
   /**
    * Normalized x target in the same units as lastRotation; TOP, BOTTOM and LANDING steer toward
    * it.
    */
   public float targetRotation;
   /**
    * Normalized target that LEFT and RIGHT use for x, and that LANDING uses for y.
    */
   public float secondaryTarget;
   public int baseHeight;
   /**
    * Bubble x velocity in pixels per second, recomputed every tick by run.
    */
   public float secondaryRotation;
   public int dialExtent;
   public float pivotX;
   public int surfaceWidth;
   public float pivotY;
   public int surfaceHeight;
   public float leftBound;
   public float rightBound;
   public int dialWidth;
   public int dialHeight;
   public int travelWidth;
   public int travelHeight;
   public float scaledSpeed;
   public float centerX;
   public float centerY;
   public int bubbleWidth;
   public int bubbleHeight;
   public int bubbleHalfWidth;
   public int bubbleHalfHeight;
   public int markerOffset;
   public float topBound;
   public final SurfaceHolder surfaceHolder;
   public final Handler updateHandler;
   public final int backgroundColor;
   public final StateListener frameCallback;
   public final long tickMs;
   public Drawable dialBackground;
   public Drawable landingBackground;
   public Drawable bubble;
   public Drawable landingView;
   public Drawable markerView;
   public Drawable centerView;
   public final boolean showAngles;
   public final DecimalFormat angleFormat;
   public final String angleSample;
   public final Paint textPaint;
   public final Paint shadowPaint;
   public final int blankTextHeight;
   public final int valueHeight;
   public final int valueWidth;
   public final int rangeHeight;
   public final int rangeWidth;
   public final int horizontalPadding;
   public final int verticalPadding;
   public final int markerWidth;
   public final float arrowSpacing;
   public final int footerSpacing;
   public final int indicatorWidth;
   public final int labelSpacing;
   public final Rect valueBounds;
   public final Rect rangeBounds;
   public final int pivotOffset;
   /**
    * Read only by the guard in setMode; the constructor sets it to false.
    */
   public boolean isFirstRun;
   public final boolean flightMode;
   public DisplayMode gaugeMode;
   /**
    * True whenever no further tick should be posted; updateRunState keeps it consistent with
    * running.
    */
   public boolean stopped;
   public boolean running;

   /**
    * Loads the drawables, reads preferences and measures text once, so the per-frame code does no
    * lookups. The listener is told false right away. Layout fields stay zero until setMode runs.
    */
   public GaugeRenderer(SurfaceHolder surfaceProvider, Context context, Handler updateCallback, int backgroundColor, int textColor, StateListener reportProvider) {
      this.surfaceHolder = surfaceProvider;
      this.updateHandler = updateCallback;
      this.backgroundColor = backgroundColor;
      this.frameCallback = reportProvider;
      // Integer division, so a frame rate of 30 gives 33 ms rather than 33.3.
      this.tickMs = 1000L / context.getResources().getInteger(R.integer.level_frame_rate);
      dialBackground = ContextCompat.getDrawable(context, R.drawable.level_dial_background);
      landingBackground = ContextCompat.getDrawable(context, R.drawable.level_landing_background);
      bubble = ContextCompat.getDrawable(context, R.drawable.level_bubble);
      landingView = ContextCompat.getDrawable(context, R.drawable.level_bubble_landing);
      markerView = ContextCompat.getDrawable(context, R.drawable.level_marker);
      centerView = ContextCompat.getDrawable(context, R.drawable.level_center);
      BitmapFactory.decodeResource(context.getResources(), R.drawable.level_image);
      SharedPreferences preferences = SettingsHelper.preferences;
      // With no preferences object, angles are shown.
      this.showAngles = preferences != null ? preferences.getBoolean(SettingsHelper.getString(R.string.level_pref_show_angles), true) : true;
      // Quoting '%' keeps it literal, so DecimalFormat does not multiply by 100. The zero digits
      // force leading zeros, so 12.34 prints as "012.3". angleSample repeats the widest digit for
      // measuring.
      this.angleFormat = new DecimalFormat(SettingsHelper.isPercentMode() ? "000.0\u2009'%'" : "00.0\u2009\u00b0");
      // Text measured in place of the live value, so the layout does not change width as the
      // digits change.
      this.angleSample = SettingsHelper.isPercentMode() ? "888.8\u2009%" : "88.8\u2009\u00b0";

      Paint paint = new Paint();
      paint.setColor(textColor);
      paint.setAntiAlias(true);
      paint.setTextSize(context.getResources().getDimension(R.dimen.level_text_size));
      Paint.Align align = Paint.Align.CENTER;
      paint.setTextAlign(align);
      this.textPaint = paint;
      Paint shadow = new Paint();
      // Colour 0 is fully transparent in ARGB, so drawing with this paint puts no visible pixels
      // on screen.
      shadow.setColor(0);
      shadow.setAntiAlias(true);
      shadow.setTextSize(context.getResources().getDimension(R.dimen.level_text_size));
      shadow.setTextAlign(align);
      this.shadowPaint = shadow;

      Rect rect = new Rect();
      // Read from a fresh Rect before any measuring, so it is 0, and the layout terms that
      // subtract it in setMode change nothing.
      this.blankTextHeight = rect.height();
      // The shadow paint has the same text size as textPaint, so its bounds fit the visible text.
      this.shadowPaint.getTextBounds(this.angleSample, 0, this.angleSample.length(), rect);
      this.valueHeight = rect.height();
      this.valueWidth = rect.width();
      // The range box is sized from the same angleSample measurement as the value box.
      this.rangeHeight = rect.height();
      this.rangeWidth = rect.width();
      this.horizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.level_dial_padding_horizontal);
      this.verticalPadding = context.getResources().getDimensionPixelSize(R.dimen.level_dial_padding_vertical);
      this.markerWidth = context.getResources().getDimensionPixelSize(R.dimen.level_marker_width);
      this.arrowSpacing = context.getResources().getDimension(R.dimen.level_margin);
      this.footerSpacing = context.getResources().getDimensionPixelSize(R.dimen.level_footer_spacing);
      this.indicatorWidth = context.getResources().getDimensionPixelSize(R.dimen.level_indicator_width);
      this.labelSpacing = context.getResources().getDimensionPixelSize(R.dimen.level_display_padding);
      this.valueBounds = new Rect();
      this.rangeBounds = new Rect();
      this.pivotOffset = context.getResources().getDimensionPixelSize(R.dimen.level_arrow_offset);
      this.isFirstRun = false;
      reportProvider.onStateChanged(false);
      SharedPreferences motionPreferences = SettingsHelper.preferences;
      this.flightMode = motionPreferences != null ? motionPreferences.getBoolean(SettingsHelper.getString(R.string.level_pref_flight_mode), false) : false;
      // The loop does not run until setMode first sets running and calls updateRunState.
      this.gaugeMode = DisplayMode.TOP;
      this.stopped = true;
      this.running = false;
   }

   /**
    * Callers must hold the surfaceHolder lock, as run does. The outer save and the final restore
    * undo the mode rotation and the dial clip, so each frame starts from an unchanged canvas.
    */
   public final void drawFrame(Canvas canvas) {
      canvas.save();
      canvas.drawColor(this.backgroundColor);
      // LANDING draws two readings side by side and a bubble that moves in both axes. The other
      // modes draw one reading and a bubble that moves only along x.
      if (this.gaugeMode == DisplayMode.LANDING) {
         if (this.showAngles) {
            float textOffset = this.valueHeight / 2.0F;
            // The shadow sample goes at the same spot as the value, so both share one anchor.
            // secondaryValue is left of center and primaryValue right of it.
            canvas.drawText(this.angleSample, this.centerX - (this.valueBounds.width() + this.arrowSpacing) / 2.0F, this.valueBounds.centerY() + textOffset, this.shadowPaint);
            canvas.drawText(this.angleFormat.format(this.secondaryValue), this.centerX - (this.valueBounds.width() + this.arrowSpacing) / 2.0F, this.valueBounds.centerY() + textOffset, this.textPaint);
            canvas.save();
            float rotateX = this.centerX - this.valueBounds.width() - this.arrowSpacing / 2.0F;
            float offset = this.pivotOffset;
            canvas.rotate(90.0F, rotateX - offset / 4.0F, this.valueBounds.centerY() - offset / 2.0F);
            canvas.restore();
            canvas.drawText(this.angleSample, (this.valueBounds.width() + this.arrowSpacing) / 2.0F + this.centerX, this.valueBounds.centerY() + textOffset, this.shadowPaint);
            canvas.drawText(this.angleFormat.format(this.primaryValue), (this.valueBounds.width() + this.arrowSpacing) / 2.0F + this.centerX, textOffset + this.valueBounds.centerY(), this.textPaint);
         }

         // The bubble is centered on (pivotX, pivotY), the position run updates each tick.
         if (this.landingView != null) {
            this.landingView.setBounds((int) (this.pivotX - this.bubbleHalfWidth), (int) (this.pivotY - this.bubbleHalfHeight), (int) (this.pivotX + this.bubbleHalfWidth), (int) (this.pivotY + this.bubbleHalfHeight));
         }

         if (this.landingBackground != null) {
            this.landingBackground.draw(canvas);
         }

         if (this.landingView != null) {
            this.landingView.draw(canvas);
         }

         if (this.centerView != null) {
            this.centerView.draw(canvas);
         }
      } else {
         // Rotating about the center lets one horizontal layout serve TOP, BOTTOM, LEFT and RIGHT.
         canvas.rotate(this.gaugeMode.getRotation(), this.centerX, this.centerY);
         if (this.showAngles) {
            float textOffset = this.valueHeight / 2.0F;
            canvas.drawText(this.angleSample, this.centerX, this.valueBounds.centerY() + textOffset, this.shadowPaint);
            canvas.drawText(this.angleFormat.format(this.primaryValue), this.centerX, this.valueBounds.centerY() + textOffset, this.textPaint);
            // The arrow sits at the right edge of valueBounds, inside the extra 2 × indicatorWidth
            // that setMode adds in these modes.
            if (this.trend > 0.1F) {
               canvas.drawText("\u2193", this.valueBounds.width() / 2.0F + this.centerX, textOffset + this.valueBounds.centerY(), this.textPaint);
            } else if (this.trend < -0.1F) {
               canvas.drawText("\u2191", this.valueBounds.width() / 2.0F + this.centerX, textOffset + this.valueBounds.centerY(), this.textPaint);
            }
         }

         if (this.dialBackground != null) {
            this.dialBackground.draw(canvas);
         }

         // Clips to the dial minus its padding, so a bubble near a travel limit is cut off at the
         // inner edge.
         canvas.clipRect(this.leftBound + this.horizontalPadding, this.topBound + this.verticalPadding, this.rightBound - this.horizontalPadding, this.bottomBound - this.verticalPadding);
         if (this.bubble != null) {
            // Only x follows pivotX here; the vertical extent is the fixed bubbleTop..bubbleBottom
            // from setMode.
            this.bubble.setBounds((int) (this.pivotX - this.bubbleHalfWidth), this.bubbleTop, (int) (this.pivotX + this.bubbleHalfWidth), this.bubbleBottom);
         }

         if (this.bubble != null) {
            this.bubble.draw(canvas);
         }

         // markers on both sides of the center
         if (this.markerView != null) {
            // Left marker: its right edge lies markerOffset left of center.
            float markerRight = this.centerX - this.markerOffset;
            this.markerView.setBounds((int) (markerRight - this.markerWidth), (int) this.topBound, (int) markerRight, (int) this.bottomBound);
         }

         if (this.markerView != null) {
            this.markerView.draw(canvas);
         }

         // The same drawable is rebounded for the right marker, so each setBounds must come right
         // before its own draw.
         if (this.markerView != null) {
            float markerLeft = this.centerX + this.markerOffset;
            this.markerView.setBounds((int) markerLeft, (int) this.topBound, (int) (markerLeft + this.markerWidth), (int) this.bottomBound);
         }

         if (this.markerView != null) {
            this.markerView.draw(canvas);
         }
      }

      canvas.restore();
   }

   /**
    * The loop keeps going only if running is set and no stop is forced. A resumed loop schedules
    * its next tick after one tickMs.
    */
   public final void updateRunState(boolean forceStop) {
      boolean stop;
      if (this.running && !forceStop) {
         stop = false;
      } else {
         stop = true;
      }

      this.stopped = stop;
      if (!this.stopped) {
         this.updateHandler.postDelayed(this, this.tickMs);
      }
   }

   /**
    * The call is ignored only when flightMode, isFirstRun and running are all true. Otherwise it
    * recomputes every layout field from surfaceWidth and surfaceHeight, which must already be set.
    */
   public final void setMode(DisplayMode mode) {
      if (!this.flightMode || !this.isFirstRun || !this.running) {
         // Takes the same lock that run holds while drawing, so no frame is drawn from
         // half-updated geometry.
         synchronized (this.surfaceHolder) {
            this.gaugeMode = mode;
            // Side modes swap the roles of width and height. Example: a 1080×1920 surface in LEFT
            // gives baseHeight 1080, dialExtent 1920 and baseline (840 / 2) + 1080 = 1500. LANDING
            // uses the TOP layout.
            switch (mode) {
               case TOP:
               case BOTTOM:
                  this.baseHeight = this.surfaceHeight;
                  this.dialExtent = this.surfaceWidth;
                  this.baseline = this.baseHeight - this.blankTextHeight;
                  break;
               case LEFT:
               case RIGHT:
                  this.baseHeight = this.surfaceWidth;
                  this.dialExtent = this.surfaceHeight;
                  this.baseline = (this.dialExtent - this.baseHeight) / 2 + this.baseHeight - this.blankTextHeight;
                  break;
               default:
                  this.baseHeight = this.surfaceHeight;
                  this.dialExtent = this.surfaceWidth;
                  this.baseline = this.baseHeight - this.blankTextHeight;
                  break;
            }

            // Labels sit footerSpacing above the baseline.
            this.labelBaseline = this.baseline - this.blankTextHeight - this.footerSpacing;
            this.centerX = this.surfaceWidth / 2.0F;
            this.centerY = this.surfaceHeight / 2.0F;
            switch (mode) {
               case TOP:
               case BOTTOM:
               case LEFT:
               case RIGHT:
                  // Example: dialExtent 1080 and arrowSpacing 24 give dialWidth 1032 and
                  // dialHeight (int) 154.8 = 154.
                  this.dialWidth = (int) (this.dialExtent - 2 * this.arrowSpacing);
                  this.dialHeight = (int) (this.dialWidth * 0.15F);
                  break;
               case LANDING:
                  // The LANDING dial is a square of dialDiameter.
                  this.dialHeight = this.dialWidth = (int) this.dialDiameter;
                  break;
               default:
                  // Reached only by an enum value not listed here. A null mode throws at the
                  // switch, after gaugeMode has already been assigned.
                  throw new NoWhenBranchMatchedException();
            }

            // sensitivity factor chosen in the preferences
            float width = this.dialWidth;
            SharedPreferences preferences = SettingsHelper.preferences;
            String speed;
            // A missing preferences object or a null setting becomes "", which matches neither
            // high nor low, so the factor is 1.0.
            if (preferences == null || (speed = preferences.getString(SettingsHelper.getString(R.string.level_pref_sensitivity), SettingsHelper.getString(R.string.level_sensitivity_normal))) == null) {
               speed = "";
            }

            float factor;
            if (speed.equals(SettingsHelper.getString(R.string.level_sensitivity_high))) {
               factor = 1.5F;
            } else {
               SharedPreferences speedPreferences = SettingsHelper.preferences;
               String speedSetting;
               if (speedPreferences == null || (speedSetting = speedPreferences.getString(SettingsHelper.getString(R.string.level_pref_sensitivity), SettingsHelper.getString(R.string.level_sensitivity_normal))) == null) {
                  speedSetting = "";
               }
               factor = speedSetting.equals(SettingsHelper.getString(R.string.level_sensitivity_low)) ? 0.5F : 1.0F;
            }

            // Speed gain in pixels per second per unit of normalized error. Example: 1032 × 1.5 =
            // 1548 on high sensitivity.
            this.scaledSpeed = width * factor;
            float x = this.centerX;
            int dialW = this.dialWidth;
            // dialW / 2 is integer division, so odd widths lose half a pixel on each side.
            this.leftBound = x - dialW / 2;
            this.rightBound = dialW / 2 + x;
            float y = this.centerY;
            int dialH = this.dialHeight;
            this.topBound = y - dialH / 2;
            float bottom = this.bottomBound = y + dialH / 2;
            // The bubble is square, with a side of 15% of the dial width. Example: 1032 gives
            // halfWidth (int) 77.4 = 77 and a 154 px side.
            int halfWidth = (int) (dialW * 0.15F / 2.0F);
            this.bubbleHalfWidth = halfWidth;
            int halfHeight = this.bubbleHalfHeight = (int) (halfWidth * 1.0F);
            this.bubbleWidth = halfWidth * 2;
            int bubbleH = halfHeight * 2;
            this.bubbleHeight = bubbleH;
            // The bubble bottom sits half a bubble height above the dial bottom. Example:
            // bottomBound 1037 and height 154 give bubbleBottom 960 and bubbleTop 806.
            this.bubbleTop = (this.bubbleBottom = (int) (bottom - bubbleH * 0.5F)) - bubbleH;
            // Both branches box the value text above labelBaseline with labelSpacing on each side.
            // The non-LANDING box is 2 × indicatorWidth wider on the right, to leave room for the
            // trend arrow.
            if (this.gaugeMode == DisplayMode.LANDING) {
               float left = x - this.valueWidth / 2;
               float padding = this.labelSpacing;
               float textBottom = this.labelBaseline - this.arrowSpacing;
               float textTop = textBottom - this.labelSpacing * 2 - this.valueHeight;
               this.valueBounds.set((int) (left - padding), (int) (textTop - this.blankTextHeight / 2), (int) (x + this.valueWidth / 2 + padding), (int) (textBottom - this.blankTextHeight / 2));
            } else {
               float left = x - this.valueWidth / 2;
               float padding = this.labelSpacing;
               float textBottom = this.labelBaseline - this.arrowSpacing;
               float textTop = textBottom - this.labelSpacing * 2 - this.valueHeight;
               this.valueBounds.set((int) (left - padding), (int) (textTop - this.blankTextHeight / 2), (int) (x + this.valueWidth / 2 + padding + this.indicatorWidth * 2), (int) (textBottom - this.blankTextHeight / 2));
            }

            // The range box is centered on x and placed arrowSpacing below the top of a
            // baseHeight-tall band centered on centerY.
            float rangeLeft = this.centerX - this.rangeWidth / 2;
            float rangePadding = this.labelSpacing;
            float rangeTop = this.centerY - this.baseHeight / 2;
            this.rangeBounds.set((int) (rangeLeft - rangePadding), (int) (rangeTop + this.arrowSpacing), (int) (this.centerX + this.rangeWidth / 2 + rangePadding),
                  (int) (this.centerY - this.baseHeight / 2 + this.arrowSpacing + this.labelSpacing * 2 + this.rangeHeight));
            // Example: 1032 × 0.085 = 87.72, so markerOffset is 87.
            this.markerOffset = (int) (this.dialWidth * 0.17F / 2.0F);
            // Range the bubble center can travel. run divides by it, so it maps pixel offsets to
            // the normalized -1..1 scale. Both travel values use horizontalPadding.
            this.travelWidth = this.dialWidth - this.bubbleWidth - this.horizontalPadding * 2;
            this.travelHeight = this.dialHeight - this.bubbleHeight - this.horizontalPadding * 2;
            if (this.dialBackground != null) {
               this.dialBackground.setBounds((int) this.leftBound, (int) this.topBound, (int) this.rightBound, (int) this.bottomBound);
            }

            if (this.landingBackground != null) {
               this.landingBackground.setBounds((int) this.leftBound, (int) this.topBound, (int) this.rightBound, (int) this.bottomBound);
            }

            if (this.centerView != null) {
               float offset = this.markerOffset;
               float margin = this.markerWidth;
               // A square centered on the screen, extending markerOffset + markerWidth on each
               // side.
               this.centerView.setBounds((int) (this.centerX - offset - margin), (int) (this.centerY - offset - margin), (int) (this.centerX + offset + margin), (int) (this.centerY + offset + margin));
            }

            // Any mode change puts the bubble back at the dial center.
            this.pivotX = (this.rightBound + this.leftBound) / 2.0F;
            this.pivotY = (this.bottomBound + this.topBound) / 2.0F;
            // Only the first successful call starts the loop; later calls change geometry only.
            if (!this.running) {
               this.running = true;
               this.updateRunState(false);
            }
         }
      }
   }

   @Override
   public final void run() {
      // Runs on the handler's thread. Motion is integrated first, and then the frame is drawn.
      long now = this.lastUpdateTime = System.currentTimeMillis();
      long previous = this.lastFrameTime;
      // On the first tick lastFrameTime is 0, so there is no delta and no motion update.
      if (previous > 0L) {
         this.frameDelta = (now - previous) / 1000.0F;
         float reverse = this.gaugeMode.getReverse();
         // Example: leftBound 24, rightBound 1056, pivotX 640 and travelWidth 846 give (1280 −
         // 1080) / 846 ≈ 0.236, times reverse.
         this.lastRotation = (this.pivotX * 2.0F - this.leftBound - this.rightBound) * reverse / this.travelWidth;
         switch (this.gaugeMode) {
            case TOP:
            case BOTTOM:
               // Velocity is proportional to the distance from the target, so the bubble slows as
               // it closes in.
               this.secondaryRotation = (this.targetRotation - this.lastRotation) * this.gaugeMode.getReverse() * this.scaledSpeed;
               break;
            case LEFT:
            case RIGHT:
               this.secondaryRotation = (this.secondaryTarget - this.lastRotation) * this.gaugeMode.getReverse() * this.scaledSpeed;
               break;
            case LANDING: {
               float currentY = this.pivotY;
               // Normalizes y the same way x is normalized, but using the dial's top and bottom
               // bounds and travelHeight.
               float normalizedY = (2.0F * currentY - this.topBound - this.bottomBound) / this.travelHeight;
               float speed = this.scaledSpeed;
               this.secondaryRotation = (this.targetRotation - this.lastRotation) * speed;
               // y moves straight away by the proportional step, without a stored velocity.
               this.pivotY = (this.secondaryTarget - normalizedY) * speed * this.frameDelta + currentY;
               break;
            }
            default:
               throw new NoWhenBranchMatchedException();
         }

         // Euler step: position plus velocity times elapsed seconds.
         float nextX = this.secondaryRotation * this.frameDelta + this.pivotX;
         this.pivotX = nextX;
         // put the bubble back on its target once it leaves the dial
         if (this.gaugeMode == DisplayMode.LANDING) {
            float dx = this.centerX - nextX;
            float dy = this.centerY - this.pivotY;
            // LANDING limits the bubble to a circle: its center may not go beyond dialDiameter / 2
            // − bubbleHalfWidth from the screen center.
            if ((float) Math.sqrt(dy * dy + dx * dx) > this.dialDiameter / 2.0F - this.bubbleHalfWidth) {
               // Inverts the normalization to put the bubble on its target. Example: target 0.5,
               // travelWidth 846 and bounds summing to 1080 give (423 + 1080) / 2 = 751.5.
               this.pivotX = (this.targetRotation * this.travelWidth + this.leftBound + this.rightBound) / 2.0F;
               this.pivotY = (this.secondaryTarget * this.travelHeight + this.topBound + this.bottomBound) / 2.0F;
            }
         } else {
            float left = this.leftBound;
            float halfWidth = this.bubbleHalfWidth;
            // Edge modes reset only x, once the bubble edge would pass the dial edge.
            if (nextX < left + halfWidth || nextX > this.rightBound - halfWidth) {
               this.pivotX = (this.targetRotation * this.travelWidth + left + this.rightBound) / 2.0F;
            }
         }
      }

      // The time stamp always advances, including on the first tick, so the next tick has a delta.
      this.lastFrameTime = this.lastUpdateTime;
      Canvas canvas = null;
      try {
         // lockCanvas can return null, for example before the surface exists. That frame is then
         // skipped, but the loop keeps going.
         canvas = this.surfaceHolder.lockCanvas(null);
         if (canvas != null) {
            synchronized (this.surfaceHolder) {
               this.drawFrame(canvas);
            }
         }
      } finally {
         // Only a canvas that was locked is posted back.
         if (canvas != null) {
            this.surfaceHolder.unlockCanvasAndPost(canvas);
         }
      }

      // Clears any tick already queued, for example by updateRunState, so only one tick stays
      // pending.
      this.updateHandler.removeCallbacks(this);
      if (!this.stopped) {
         // Subtracts the time this tick took from tickMs. Example: with tickMs 33 and 5 ms of
         // work, the next tick comes after 28 ms. A negative delay runs the tick as soon as the
         // handler can.
         this.updateHandler.postDelayed(this, this.tickMs - System.currentTimeMillis() + this.lastFrameTime);
      }
   }

   /**
    * Receives an enabled flag; the constructor reports false through it once.
    */
   public interface StateListener {
      void onStateChanged(boolean enabled);
   }
}
