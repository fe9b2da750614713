package app.camera.ui

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.DecodeCallback
import com.budiyev.android.codescanner.ErrorCallback
import com.dalbera.testy.R
import com.dalbera.testy.ui.tools.scanner.ScannerViewModel
import com.google.zxing.Result
import com.google.zxing.client.result.ParsedResultType
import com.google.zxing.client.result.ResultParser

/**
 * Shows a decoded code: its format as the title, its text as the message, an icon by what the text
 * is, and loadingState true when the text is a web link. Called on the decoder's thread; the states
 * are set on the main thread.
 */
class DecodeResultHandler(
    val iconState: MutableState<Int?>,
    val titleState: MutableState<String?>,
    val loadingState: MutableState<Boolean>,
    val messageState: MutableState<String?>,
) : DecodeCallback {
    override fun onDecoded(result: Result) {
        val kind = ResultParser.parseResult(result).type
        Handler(Looper.getMainLooper()).post {
            iconState.value = when (kind) {
                ParsedResultType.URI -> R.drawable.ic_result_link
                ParsedResultType.PRODUCT, ParsedResultType.ISBN -> R.drawable.ic_result_product
                else -> R.drawable.ic_result_text
            }
            titleState.value = result.barcodeFormat.toString()
            messageState.value = result.text
            loadingState.value = kind == ParsedResultType.URI
        }
    }
}

/** Hands the camera's error to [errorState] (the screen toasts it) and empties the result. */
class ScanErrorHandler(
    val errorState: MutableState<Throwable?>,
    val iconState: MutableState<Int?>,
    val titleState: MutableState<String?>,
    val messageState: MutableState<String?>,
    val loadingState: MutableState<Boolean>,
) : ErrorCallback {
    override fun onError(error: Throwable) {
        Handler(Looper.getMainLooper()).post {
            errorState.value = error
            iconState.value = null
            titleState.value = null
            messageState.value = null
            loadingState.value = false
        }
    }
}

/** Empties the result and scans again. */
class RetryAction(
    val scannerState: MutableState<CodeScanner?>,
    val errorState: MutableState<Throwable?>,
    val iconState: MutableState<Int?>,
    val titleState: MutableState<String?>,
    val messageState: MutableState<String?>,
    val loadingState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        errorState.value = null
        iconState.value = null
        titleState.value = null
        messageState.value = null
        loadingState.value = false
        scannerState.value?.startPreview()
    }
}

/** Shares the scanned text through the system's chooser. */
@Composable
fun MessageActionButton(messageState: MutableState<String?>, context: Context) = FloatingActionButton(
    onClick = remember(context) {
        {
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, messageState.value)
            context.startActivity(Intent.createChooser(send, null))
        }
    },
    shape = CircleShape,
) {
    Icon(Icons.Default.Share, contentDescription = null)
}

/** Copies the scanned text to the clipboard. */
@Composable
fun MessageViewModelButton(viewModel: ScannerViewModel, messageState: MutableState<String?>) = FloatingActionButton(
    onClick = remember(viewModel) { { viewModel.copy(messageState.value.orEmpty()) } },
    shape = CircleShape,
) {
    Icon(Icons.Default.ContentCopy, contentDescription = null)
}
