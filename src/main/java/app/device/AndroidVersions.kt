/*
 * Maps an API level to its Android version name.
 */
package app.device

import javax.inject.Inject

/** Android's version names by API level. */
class AndroidVersions @Inject constructor() {
    /**
     * Levels 1 to 28, and 32, are looked up directly; 0, negatives and levels above 36 give "?".
     */
    fun versionName(sdk: Int): String = when (sdk) {
        1 -> "1.0"; 2 -> "1.1"; 3 -> "1.5"; 4 -> "1.6"; 5 -> "2.0"; 6 -> "2.0.1"; 7 -> "2.1"; 8 -> "2.2"
        9 -> "2.3"; 10 -> "2.3.3"; 11 -> "3.0"; 12 -> "3.1"; 13 -> "3.2"; 14 -> "4.0"; 15 -> "4.0.3"
        16 -> "4.1"; 17 -> "4.2"; 18 -> "4.3"; 19 -> "4.4"; 20 -> "4.4W"; 21 -> "5.0"; 22 -> "5.1"
        23 -> "6.0"; 24 -> "7.0"; 25 -> "7.1"; 26 -> "8.0"; 27 -> "8.1"; 28 -> "9"; 32 -> "12L"
        // Later levels are computed rather than listed: 30 gives "11" and 34 gives "14".
        29, 30, 31 -> (sdk - 19).toString()
        in 33..36 -> (sdk - 20).toString()
        else -> "?"
    }
}
