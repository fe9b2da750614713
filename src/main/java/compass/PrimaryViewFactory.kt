package compass

import android.content.Context
import app.ui.PrimaryView

/**
 * Creates the first view shown in RotatedContent.
 */
object PrimaryViewFactory : (Context) -> PrimaryView {
    /**
     * Each call returns a new PrimaryView built on the given context.
     */
    override fun invoke(context: Context): PrimaryView {
        return PrimaryView(context)
    }
}
