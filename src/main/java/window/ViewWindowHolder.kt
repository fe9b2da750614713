/*
 * insetsController is created once at construction and is null when window is null.
 */
package window

import A2.O0_2
import android.view.View
import android.view.Window

class ViewWindowHolder(val view: View, val window: Window?) {
    val insetsController: O0_2? = window?.let { w ->
        O0_2(view, w)
    }
}
