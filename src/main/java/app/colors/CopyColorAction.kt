/*
 * Copies one swatch's hex string to the clipboard as plain text labelled "color", then shows a
 * toast built from color_copied with that hex in upper case. For example, "#00abcd" is copied as
 * is and shown as "#00ABCD".
 */
package app.colors

import android.content.ClipData
import android.content.Context
import app.device.ColorPaletteItem
import app.ui2.AppUtils
import com.dalbera.testy.R
import java.util.Locale

class CopyColorAction(
    private val viewModel: ColorViewModel,
    private val color: ColorPaletteItem,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        val text = color.hex
        val clipData = ClipData.newPlainText("color", text)
        viewModel.clipboardManager.setPrimaryClip(clipData)
        AppUtils.showToast(
            context,
            context.getString(R.string.color_copied, color.hex.uppercase(
                Locale.ROOT))
        )
    }
}
