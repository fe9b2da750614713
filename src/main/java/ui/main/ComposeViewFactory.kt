package ui.main

import android.content.Context
import views.ComposeHostView

/**
 * Creates the hosted view for the given context.
 */
class ComposeViewFactory : (Context) -> ComposeHostView {

    override fun invoke(context: Context): ComposeHostView {
        // Every call builds a new view; nothing is cached.
        return ComposeHostView(context)
    }
}
