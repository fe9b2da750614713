package compass

import android.content.Context
import app.ui.SecondaryView

/**
 * Creates the second view shown in RotatedContent.
 */
object SecondaryViewFactory : (Context) -> SecondaryView {
    /**
     * Each call returns a new SecondaryView built on the given context.
     */
    override fun invoke(context: Context): SecondaryView {
        return SecondaryView(context)
    }
}
