/*
 * Describes each dangerous-permission group as a singleton of a sealed class. Each one pairs a
 * string title and a drawable icon with the manifest permission names it covers. Because the class
 * is sealed, every group is one of the objects declared in this package and module, so a when over
 * AppPermission can be exhaustive without else. A new group needs a new object here and a new
 * branch in such whens.
 */
package com.dalbera.testy.data

import android.Manifest
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dalbera.testy.R

/** A group of dangerous permissions: its title, its icon and the manifest permissions it holds. */
sealed class AppPermission(
    @StringRes val title: Int,
    @DrawableRes val icon: Int,
    val permissions: List<String>
)

/**
 * Single-permission groups still use a list, so callers can iterate every group the same way.
 */
object BodyPermission : AppPermission(
    R.string.permission_body, R.drawable.ic_permission_body,
    listOf(Manifest.permission.BODY_SENSORS)
)

/**
 * The read and the write permission are listed together under one title and one icon.
 */
object CalendarPermission : AppPermission(
    R.string.permission_calendar, R.drawable.ic_permission_calendar,
    listOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
)

object CallPermission : AppPermission(
    R.string.permission_call, R.drawable.ic_permission_call,
    listOf(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.PROCESS_OUTGOING_CALLS)
)

object CameraPermission : AppPermission(
    R.string.permission_camera, R.drawable.ic_permission_camera,
    listOf(Manifest.permission.CAMERA)
)

object ContactsPermission : AppPermission(
    R.string.permission_contacts, R.drawable.ic_permission_contacts,
    listOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS)
)

object FilesPermission : AppPermission(
    R.string.permission_files, R.drawable.ic_permission_files,
    listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
)

object LocationPermission : AppPermission(
    R.string.permission_location, R.drawable.ic_permission_location,
    listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
)

object MicrophonePermission : AppPermission(
    R.string.permission_microphone, R.drawable.ic_permission_microphone,
    listOf(Manifest.permission.RECORD_AUDIO)
)

/**
 * The largest group, with six permissions; the order within a list carries no meaning in this
 * class.
 */
object PhonePermission : AppPermission(
    R.string.permission_phone, R.drawable.ic_permission_phone,
    listOf(
        Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.CALL_PHONE,
        Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.ADD_VOICEMAIL, Manifest.permission.USE_SIP
    )
)

object PhysicalActivityPermission : AppPermission(
    R.string.permission_physical_activity, R.drawable.ic_permission_physical_activity,
    listOf(Manifest.permission.ACTIVITY_RECOGNITION)
)

/**
 * As in every group here, the list holds only permission name strings, and the titles and icons
 * are resource ids resolved by whatever displays them.
 */
object SmsPermission : AppPermission(
    R.string.permission_sms, R.drawable.ic_permission_sms,
    listOf(
        Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS,
        Manifest.permission.RECEIVE_WAP_PUSH, Manifest.permission.RECEIVE_MMS
    )
)
