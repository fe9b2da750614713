/*
 * A fixed list of an app's action-sheet rows, each pairing an icon with a label; entries and
 * ordinals follow the order of declaration, from OPEN to DELETE.
 */
package app.device

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dalbera.testy.R

/** The rows of an app's action sheet, in order. */
enum class AppAction(@DrawableRes val icon: Int, @StringRes val text: Int) {
    OPEN(R.drawable.ic_action_open, R.string.action_open),
    FIND(R.drawable.ic_action_find, R.string.action_find),
    SHARE(R.drawable.ic_action_share, R.string.action_share),
    INFO(R.drawable.ic_action_info, R.string.action_info),
    DELETE(R.drawable.ic_action_delete, R.string.action_delete),
}
