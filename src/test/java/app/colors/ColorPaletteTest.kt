/*
 * Checks the palettes that ColorViewModel builds from resources, with the view model constructed
 * directly instead of through Hilt. The list holds one palette per name in theme_colors. The first
 * palette is Blue, with its base color. Hex strings are lowercase with a leading #, shades run
 * from "50" to "A700", and Grey ends at "900".
 */
package app.colors

import android.app.Application
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import app.device.ColorPaletteItem
import app.di.AppModule
import com.dalbera.testy.R
import com.google.android.play.core.appupdate.i
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ColorPaletteTest {
    @get:Rule
    val compose = createComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val clipboard = AppModule.provideClipboardManager(app)
    private val viewModel = ColorViewModel(i(app), clipboard)

    @Test
    fun onePalettePerNameWithHexAndShade() {
        // The palettes are already present in the flow's value right after construction, so no
        // collection or waiting is needed.
        val palettes = viewModel.colorsFlow.value
        assertEquals(app.resources.getStringArray(R.array.theme_colors).size, palettes.size)
        val blue = palettes.first()
        assertEquals("Blue", blue.name)
        assertEquals(0xFF2196F3.toInt(), blue.color)
        assertEquals(ColorPaletteItem(0xFFE3F2FD.toInt(), "#e3f2fd", "50"), blue.palette.first())
        assertEquals("A700", blue.palette.last().shade)
        // A leading zero of the hex stays; Grey has no accent shades
        val cyan = palettes.first { it.name == "Cyan" }
        // Index 9 is the tenth shade, "900", in Cyan's list.
        assertEquals("#006064" to "900", cyan.palette[9].hex to cyan.palette[9].shade)
        assertEquals("900", palettes.first { it.name == "Grey" }.palette.last().shade)
    }
}
