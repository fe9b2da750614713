/*
 * Builds the colour screen. ColorScreen gets a ColorViewModel from Hilt, collects its palette list
 * and keeps the selected palette in remembered state. It hands both to a ColorGridContent, which
 * fills a two-column lazy grid. ColorCard draws one swatch of that grid with its shade label and
 * hex text, and forwards taps to the action its caller supplies.
 */
package app.colors

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import app.device.ColorPaletteItem
import app.ui.buttons.TextComponents
import app.ui.network.NetworkColors
import app.ui.statusbar.Dimens

/**
 * The card and the icon button share the same onClick, so tapping either one runs the caller's
 * action. The swatch has a width-to-height ratio of 1.7, so a card 170 dp wide gets a swatch 100
 * dp tall.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ColorCard(color: ColorPaletteItem, onClick: () -> Unit) {
    Card(
        onClick = onClick,
        modifier = Modifier
            .padding(Dimens.padding)
            .fillMaxWidth()
    ) {
        val backgroundColor = NetworkColors.of(color.color)
        Box(
            modifier = Modifier
                .padding(bottom = Dimens.padding)
                .fillMaxWidth()
                .aspectRatio(1.7f)
                .background(backgroundColor, MaterialTheme.shapes.medium)
        ) {
            IconButton(onClick = onClick) {
                Icon(Icons.Outlined.ContentCopy, contentDescription = null)
            }
        }
        TextComponents.LabelText(Modifier.padding(horizontal = Dimens.padding), color.shade)
        TextComponents.BodyText(Modifier.padding(Dimens.padding), color.hex)
    }
}

@Composable
fun ColorScreen(viewModel: ColorViewModel = hiltViewModel(), navController: NavHostController) {
    val context = LocalContext.current
    // collectAsState starts from the flow's current value, which the view model's init has already
    // filled, so the first read sees the built palettes. first() below throws
    // NoSuchElementException if that list is empty.
    val colorsState = viewModel.colorsFlow.collectAsState()
    // Starts with the first palette selected
    val selectedState = remember { mutableStateOf(colorsState.value.first()) }
    // The content object is rebuilt only when one of these keys changes. selectedState needs no
    // key because invoke reads its value on each call instead of capturing a copy.
    val content = remember(navController, colorsState, viewModel, context) {
        ColorGridContent(navController, colorsState, selectedState, viewModel, context)
    }
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding(),
        contentPadding = PaddingValues(Dimens.padding),
        content = content
    )
}
