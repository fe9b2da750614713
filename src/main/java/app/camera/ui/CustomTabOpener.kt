/*
 * Opens the given url in a Custom Tab with an opaque toolbar color taken from resources. If no app
 * handles the Custom Tab intent, it falls back to a plain view intent for the same url. If nothing
 * handles that either, it shows a short toast. A SecurityException is only printed, and nothing
 * else happens.
 */
package app.camera.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import com.dalbera.testy.R

class CustomTabOpener(val context: Context, val url: String) : Function0<Unit> {

    override fun invoke() {
        com.zipoapps.premiumhelper.e_2.a_2.a().g()
        try {
            val builder = CustomTabsIntent.Builder()
            // OR-ing in the top byte forces full alpha, so the toolbar stays opaque even if the
            // color resource is translucent.
            val toolbarColor = ContextCompat.getColor(context, R.color.custom_tab_toolbar) or -0x1000000
            builder.setDefaultColorSchemeParams(CustomTabColorSchemeParams.Builder().setToolbarColor(toolbarColor).build())
            // The tab does not show the page title.
            builder.setShowTitle(false)
            val tabIntent = builder.build()
            val uri = Uri.parse(url)
            val intent = tabIntent.intent
            intent.setData(uri)
            ContextCompat.startActivity(context, intent, tabIntent.startAnimationBundle)
        } catch (ex: ActivityNotFoundException) {
            ex.printStackTrace()
            // A plain ACTION_VIEW intent lets any installed browser take the link when no Custom
            // Tab handler could be started.
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(url)
                })
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    context,
                    R.string.no_app_for_link,
                    Toast.LENGTH_SHORT
                ).show()

            }
        } catch (ex: SecurityException) {
            ex.printStackTrace()
        }
    }

}
