package app.ui.buttons

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.ui.statusbar.Dimens

@Composable
fun showIconMessage(@StringRes label: Int, text: String) {
    // Equal weights split the row in half. The label takes the left half and the text is
    // right-aligned in the other half.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Dimens.contentPadding, Dimens.verticalPadding)
    ) {
        TextComponents.boldResourceText(
            modifier = Modifier.weight(1f),
            label = label,
            color = 0L
        )
        TextComponents.styledText(
            modifier = Modifier.weight(1f),
            text = text,
            textAlign = TextAlign.End
        )
    }
}
