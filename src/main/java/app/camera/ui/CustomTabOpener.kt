package app.camera.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast

import compat.DrawableLoader

import customtabs.TabIntent

class CustomTabOpener(val context: Context, val url: String) : Function0<Unit> {

    override fun invoke() {
        com.zipoapps.premiumhelper.e_2.a_2.a().g()
        try {
            val builder = TabIntent.Builder()
            // Forces the alpha byte to 0xFF, so the toolbar color is always opaque.
            val toolbarColor = DrawableLoader.getColor(context, 2131099755) or -0x1000000
            val bundle = Bundle()
            bundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor)
            builder.colorSchemeBundle = bundle
            // The value 0 asks the tab not to show the page title.
            builder.intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 0)
            val tabIntent = builder.build()
            val uri = Uri.parse(url)
            val intent = tabIntent.intent
            intent.setData(uri)
            DrawableLoader.startActivity(context, intent, tabIntent.startAnimationBundle)
        } catch (ex: ActivityNotFoundException) {
            ex.printStackTrace()
            try {
                context.startActivity(Intent("android.intent.action.VIEW").apply {
                    data = Uri.parse(url)
                })
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    context,
                    2131951827,
                    Toast.LENGTH_SHORT
                ).show()

            }
        } catch (ex: SecurityException) {
            ex.printStackTrace()
        }
    }

}
