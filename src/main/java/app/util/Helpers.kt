package app.util

object Helpers {
    /** 1500 gives "1.5 Mbps", 800 gives "800 Kbps". */
    fun formatKbps(kbps: Int): String =
        if (kbps >= 1000) String.format("%.1f Mbps", kbps / 1000f) else "$kbps Kbps"
}
