package com.google.android.play.core.appupdate

import android.app.Application
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import javax.inject.Inject

/**
 * The app's resources provider (not the Play library): [c] is the Application.
 */
class i @Inject constructor(@JvmField val c: Application) {
    /** The drawable ids of a typed array. */
    fun a(@ArrayRes id: Int): IntArray {
        val typed = c.resources.obtainTypedArray(id)
        return IntArray(typed.length()) { typed.getResourceId(it, 0) }.also { typed.recycle() }
    }

    fun b(@ArrayRes id: Int): IntArray = c.resources.getIntArray(id)

    fun c(@StringRes id: Int): String = c.getString(id)
}
