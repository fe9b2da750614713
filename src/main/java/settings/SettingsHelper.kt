package settings

import android.content.SharedPreferences
import app.core.App

/** The level's settings. The app has no settings screen, so [preferences] stays null and the defaults apply. */
object SettingsHelper {
    @JvmField
    var preferences: SharedPreferences? = null

    /** A preference key or value by its string id. */
    @JvmStatic
    fun getString(id: Int): String = App.instance.getString(id)

    /** Angles are shown in degrees: no setting offers percent. */
    @JvmStatic
    fun isPercentMode(): Boolean = false
}
