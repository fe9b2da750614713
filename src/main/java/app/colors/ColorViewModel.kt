/*
 * Builds every palette once, in the constructor, and publishes the list through colorsFlow. Names
 * come from theme_colors, each palette's own colour from primary_colors at the same index, and its
 * swatches from the matching entry of paletteShades. Each swatch is labelled by its position in
 * colorShades. The clipboard manager is exposed so CopyColorAction can write to it.
 */
package app.colors

import android.content.ClipboardManager
import androidx.lifecycle.ViewModel
import app.core.App
import app.device.ColorPalette
import app.device.ColorPaletteItem
import com.dalbera.testy.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

@HiltViewModel
class ColorViewModel @Inject constructor(appComponent: com.google.android.play.core.appupdate.i, val clipboardManager: ClipboardManager) :
    ViewModel() {
    /**
     * Starts empty and is set once, in init.
     */
    val colorsFlow = MutableStateFlow<List<ColorPalette>>(emptyList())

    init {
        val names = (appComponent.c as App).resources.getStringArray(R.array.theme_colors)
        val primaryColors = appComponent.b(R.array.primary_colors)
        // Shade labels go by position: a palette's first colour is "50" and its eleventh is
        // "A100". A palette array with more than 14 entries throws IndexOutOfBoundsException in
        // the lookup below.
        val colorShades = listOf(
            "50", "100", "200", "300", "400", "500", "600", "700", "800", "900", "A100", "A200", "A400", "A700"
        )
        val paletteShades = listOf(
            appComponent.b(R.array.blue),
            appComponent.b(R.array.amber),
            appComponent.b(R.array.bluegrey),
            appComponent.b(R.array.purple),
            appComponent.b(R.array.deeppurple),
            appComponent.b(R.array.pink),
            appComponent.b(R.array.cyan),
            appComponent.b(R.array.e29),
            appComponent.b(R.array.orange),
            appComponent.b(R.array.i28),
            appComponent.b(R.array.brown),
            appComponent.b(R.array.da0),
            appComponent.b(R.array.grey50),
            appComponent.b(R.array.green),
            appComponent.b(R.array.greencustom),
            appComponent.b(R.array.indigo),
            appComponent.b(R.array.lightblue),
            appComponent.b(R.array.lightgreen),
            appComponent.b(R.array.lime)
        )
        // Indexes by position in names, so primaryColors needs at least as many entries as names.
        // names may have at most the 19 entries of paletteShades, or the lookups throw.
        colorsFlow.value = names.mapIndexed { paletteIndex: Int, palette: String ->
            val paletteColor = primaryColors[paletteIndex]
            val paletteColors = paletteShades[paletteIndex]
            // An Int whose low 24 bits are 0x00ABCD gives "abcd", padded to "#00abcd". The mask
            // also drops the alpha byte, which would otherwise yield eight digits.
            val colors = paletteColors.mapIndexed { index, color ->
                // RGB part only, as a six digit hex string
                val hexColor =
                    "#" + Integer.toHexString(color and 16777215).padStart(6, '0')
                ColorPaletteItem(color, hexColor, colorShades[index])
            }
            ColorPalette(palette, paletteColor, ArrayList(colors))
        }
    }
}
