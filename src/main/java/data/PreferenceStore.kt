package data

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject

/** The apps manager's saved filter and sort order, in the preferences file "sPref". */
class PreferenceStore @Inject constructor(application: Application) {
    val sharedPreferences: SharedPreferences = application.getSharedPreferences("sPref", Context.MODE_PRIVATE)
}
