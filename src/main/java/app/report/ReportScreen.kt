/*
 * Builds the report screen: a back button, a title, a looping Lottie animation and, while
 * isLoading is true, the format selector with its export button. The format choice is held in
 * remembered state here and passed down, so the selector row and the export action share one
 * value. When a composition runs with a non-null submitRequest, its file and MIME type are turned
 * into a content URI and sent out through an ACTION_SEND intent.
 */
package app.report

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.core.content.FileProvider
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import app.device.ExportFormat
import app.ui.buttons.FadeAnimatedVisibility
import app.ui.buttons.TitleText
import app.ui.statusbar.Dimens
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zipoapps.premiumhelper.PremiumHelper

@Composable
fun ReportScreen(
    viewModel: ReportViewModel = hiltViewModel(),
    navController: NavHostController,
) {
    val composition = rememberLottieComposition(LottieCompositionSpec.Asset("lottie/generating.json"))

    val colorScheme = MaterialTheme.colorScheme

    // List order sets segment order, and JSON also matches the default selection below.
    val formats = listOf(ExportFormat.JSON, ExportFormat.TXT, ExportFormat.PDF)

    val isLoading = viewModel.isLoading.collectAsState()

    val submitRequest = viewModel.submitRequest.collectAsState()

    // remember alone keeps the choice across recompositions; it resets to JSON when the screen
    // leaves composition.
    val selectedFormatState = remember { mutableStateOf(ExportFormat.JSON) }

    // Share the generated report file
    val request = submitRequest.value
    if (request != null) {
        val context = LocalContext.current
        val file = request.first
        val mimeType = request.second

        // getUriForFile throws IllegalArgumentException unless the provider with this authority is
        // configured to share the files directory where the report was written.
        val uri = FileProvider.getUriForFile(
            context,
            "com.example.testy.provider", file
        )

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            // Without the read grant the receiving app could not open the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            type = mimeType
            putExtra(Intent.EXTRA_STREAM, uri)
        }

        PremiumHelper.getInstance().g()
        context.startActivity(shareIntent)
    }

    // The back button sits at the Box's default top-start corner while the centered column fills
    // the screen.
    Box(modifier = Modifier.fillMaxSize()) {
        FloatingActionButton(
            onClick = { navController.popBackStack() },
            modifier = Modifier.padding(Dimens.screenPadding),
        ) {
            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            TitleText(Modifier.padding(Dimens.contentPadding), 2131952262, TextAlign.Center)
            // composition.value is null until the asset has loaded, and the animation draws
            // nothing until then.
            LottieAnimation(
                composition = composition.value,
                modifier = Modifier.aspectRatio(1f),
                iterations = LottieConstants.IterateForever,
            )
            FadeAnimatedVisibility(visible = isLoading.value) {
                // AnimatedFormatSelector extends AnimatedVisibilityScope, so it can only be called
                // inside this visibility block's content.
                AnimatedFormatSelector(
                    viewModel = viewModel,
                    formats = formats,
                    colorScheme = colorScheme,
                    selectedState = selectedFormatState,
                )
            }
        }
    }
}
