/*
 * Holds the two fixed list entries that AppSheet places above its action rows: a large title from
 * a string resource and a vertical spacer. They are stored as composable LazyItemScope lambdas so
 * they can be passed directly as item content.
 */
package app.sheet

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dalbera.testy.R
import app.ui.buttons.largeResourceTitle
import app.ui.statusbar.Dimens

internal object SheetItems {

    /**
     * Padded horizontally by the same itemPadding as the action rows, with that padding repeated
     * below.
     */
    val titleItem: @Composable LazyItemScope.() -> Unit = {
        largeResourceTitle(
            modifier = Modifier
                .padding(horizontal = Dimens.itemPadding)
                .padding(bottom = Dimens.itemPadding),
            resId = R.string.app_flutter_translated
        )
    }

    /**
     * Puts Dimens.spacing of vertical gap between the title and the first action row.
     */
    val spacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(Dimens.spacing))
    }
}
