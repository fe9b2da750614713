package app.service

import android.content.Context
import com.google.android.gms.location.FusedLocationProviderClient

/** The fused location client, and the context whose main executor delivers its updates. */
class LocationUpdateService(val client: FusedLocationProviderClient, val context: Context)
