/*
 * Builds a new InfoView around the given Context on each invocation.
 */
package app.device.info

import android.content.Context
import app.ui.view.InfoView

class ContextInfoFactory {
    operator fun invoke(
        contextImpl: Context,
    ): InfoView {
        return InfoView(contextImpl)
    }
}
