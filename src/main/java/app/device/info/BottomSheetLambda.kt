/*
 * Wraps sheet content as a column-scoped composable that draws the content and then a bottom
 * spacer of Dimens.sheetBottomSpacing height.
 */
package app.device.info

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.statusbar.Dimens

class BottomSheetLambda(
    private val content: @Composable () -> Unit,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        content()
        Spacer(Modifier.height(Dimens.sheetBottomSpacing))
    }
}
