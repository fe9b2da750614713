package app.device.info

import android.content.Context
import android.graphics.Color
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.ImageView
import app.ui.statusbar.Dimens
import app.ui.util.ColorUtils
import com.budiyev.android.codescanner.CodeScannerView
import d1.z_2

class ScannerViewFactory(private val kind: Int) : (Any?) -> Any {

	override fun invoke(arg: Any?): Any {
		when (kind) {
			0 -> {
				// Kind 0 turns the span scope into a span value; any other kind builds a scanner
				// view from a Context.
				val spanScope = arg as v0.u_2
				val packedSpan = E2.a_2.b(spanScope.a())
				return v0.c_2(packedSpan)
			}
			else -> {
				val context = arg as Context
				return CodeScannerView(context).apply {
					c = SurfaceView(context)
					d = f4.l_2(context)
					// Sizes below are dp times density, rounded; at density 2.5 the 16 dp button
					// padding becomes 40 px.
					val density = context.resources.displayMetrics.density
					val defaultButtonPadding = Math.round(16 * density)
					v = Math.round(20 * density)
					e = ImageView(context)
					e.scaleType = ImageView.ScaleType.CENTER
					e.setOnClickListener(b_2())
					l = ImageView(context)
					l.scaleType = ImageView.ScaleType.CENTER
					l.setOnClickListener(c_2())

					val viewFinder = d
					viewFinder.i = 1f
					viewFinder.j = 1f
					viewFinder.a(viewFinder.width, viewFinder.height)
					if (viewFinder.isLaidOut) {
						viewFinder.invalidate()
					}

					// Black at alpha 0x77, 119 of 255, so the camera stays visible behind the
					// mask.
					setMaskColor(0x77000000)
					setMaskVisible(true)
					setFrameColor(Color.WHITE)
					setFrameVisible(true)
					setFrameThickness(Math.round(2 * density))
					setFrameCornersSize(Math.round(50 * density))
					setFrameCornersRadius(Math.round(0 * density))
					setFrameCornersCapRounded(false)
					setFrameSize(0.75f)
					setFrameVerticalBias(0.5f)
					setAutoFocusButtonColor(Color.WHITE)
					setFlashButtonColor(Color.WHITE)
					setAutoFocusButtonVisible(true)
					setAutoFocusButtonPosition(CodeScannerView.w)
					setFlashButtonVisible(true)
					setFlashButtonPosition(CodeScannerView.x)
					setAutoFocusButtonPaddingHorizontal(defaultButtonPadding)
					setAutoFocusButtonPaddingVertical(defaultButtonPadding)
					setFlashButtonPaddingHorizontal(defaultButtonPadding)
					setFlashButtonPaddingVertical(defaultButtonPadding)
					setAutoFocusButtonOnIcon(context.getDrawable(R.drawable.ic_auto_focus_on))
					setAutoFocusButtonOffIcon(context.getDrawable(R.drawable.ic_auto_focus_off))
					setFlashButtonOnIcon(context.getDrawable(R.drawable.ic_flash_on))
					setFlashButtonOffIcon(context.getDrawable(R.drawable.ic_flash_off))

					// Both flags are switched on only in the layout editor preview.
					if (isInEditMode) {
						setAutoFocusEnabled(true)
						setFlashEnabled(true)
					}

					// Add order sets stacking: camera surface at the back, viewfinder over it, the
					// two buttons on top.
					addView(c, CodeScannerView.d_3(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
					addView(d, CodeScannerView.d_3(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
					addView(e, CodeScannerView.d_3(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
					addView(l, CodeScannerView.d_3(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
					// These calls replace several values set above; corner size 50 and thickness 2
					// are raw pixels here, not scaled by density.
					val color = ColorUtils.toArgb(z_2.c)
					setAutoFocusButtonColor(color)
					setAutoFocusButtonVisible(true)
					setFlashButtonColor(color)
					setFlashButtonVisible(true)
					setFrameAspectRatioHeight(1f)
					setFrameAspectRatioWidth(1f)
					setFrameColor(color)
					setFrameCornersRadius(Dimens.cornerRadius.value.toInt())
					setFrameCornersSize(50)
					setFrameSize(0.75f)
					setFrameThickness(2)
					setMaskColor(ColorUtils.toArgb(z_2.b(0.3f, z_2.b)))
				}
			}
		}
	}
}
