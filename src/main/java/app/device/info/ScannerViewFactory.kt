package app.device.info

import android.content.Context
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import app.ui.statusbar.Dimens
import com.budiyev.android.codescanner.CodeScannerView

class ScannerViewFactory(private val kind: Int) : (Any?) -> Any {

	override fun invoke(arg: Any?): Any {
		when (kind) {
			0 -> {
				// Kind 0 turns the span scope into a span value; any other kind builds a scanner
				// view from a Context.
				val spanScope = arg as LazyGridItemSpanScope
				return GridItemSpan(spanScope.maxLineSpan)
			}
			else -> {
				val context = arg as Context
				// The library's constructor builds the preview surface, viewfinder and buttons; the
				// app then sets its own look.
				return CodeScannerView(context).apply {
					// Corner size 50 and thickness 2 are raw pixels here, not scaled by density.
					val color = Color.White.toArgb()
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
					setMaskColor(Color.Black.copy(alpha = 0.3f).toArgb())
				}
			}
		}
	}
}
