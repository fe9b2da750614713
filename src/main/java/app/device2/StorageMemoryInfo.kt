/*
 * Reports RAM and storage sizes either as byte counts or as readable text. The memory methods ask
 * ActivityManager for fresh MemoryInfo on each call. The companion storage methods read StatFs for
 * the data directory or external storage, and every external method first checks that the storage
 * is mounted, returning 0 or "" otherwise. All the formatted storage text goes through formatSize.
 */
package app.device2

import android.app.ActivityManager
import android.os.Environment
import android.os.StatFs
import app.di.AppComponent
import app.environment.AppEnvironment
import javax.inject.Inject

class StorageMemoryInfo @Inject constructor(val container: AppEnvironment) {
    fun getAvailableMemory(): Long {
        // Throws if the context is not an AppComponent or if the system service is null.
        val activityManager = (container.context as AppComponent)
            .applicationContext
            .getSystemService(ActivityManager::class.java)!!
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo.availMem
    }

    fun getMemorySummary(): String {
        val total = getTotalMemory()
        val available = getAvailableMemory()
        val kb = 1024L
        // Whole megabytes by integer division, e.g. 3221225472 available and 8589934592 total give
        // "3072 MB / 8192 MB".
        return "${available / kb / kb} MB / ${total / kb / kb} MB"
    }

    fun getTotalMemory(): Long {
        val activityManager = (container.context as AppComponent)
            .applicationContext
            .getSystemService(ActivityManager::class.java)!!
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo.totalMem
    }

    companion object {
        /**
         * Divides by 1024 at most three times, so 1536 gives "1.5 KB", 500 gives "500.0" with no
         * unit, and sizes over 1024 GB stay in GB, e.g. "5120.0 GB". The decimal separator follows
         * the default locale.
         */
        fun formatSize(bytes: Long): String {
            var units: String? = null
            var normalized = bytes.toFloat()
            if (normalized >= 1024f) {
                units = "KB"
                normalized /= 1024f
                if (normalized >= 1024f) {
                    units = "MB"
                    normalized /= 1024f
                    if (normalized >= 1024f) {
                        units = "GB"
                        normalized /= 1024f
                    }
                }
            }
            val formatted = String.format("%.1f", normalized)
            return if (units != null) formatted + " " + units else formatted
        }

        fun getAvailableExternalBytes(): Long {
            // Returns 0 when unmounted, so callers cannot tell unmounted storage from storage with
            // no free space.
            return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val stats = StatFs(Environment.getExternalStorageDirectory().path)
                stats.blockSizeLong * stats.availableBlocksLong
            } else {
                0L
            }
        }

        fun getAvailableExternalFormatted(): String {
            return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val stats = StatFs(Environment.getExternalStorageDirectory().path)
                formatSize(stats.blockSizeLong * stats.availableBlocksLong)
            } else {
                ""
            }
        }

        fun getExternalSummary(): String {
            // When unmounted, both halves are empty and the result is " / ".
            return getAvailableExternalFormatted() + " / " + getTotalExternalFormatted()
        }

        fun getInternalSummary(): String {
            val availableStats = StatFs(Environment.getDataDirectory().path)
            // Free space uses availableBlocksLong, while the total below uses blockCountLong.
            val availableText = formatSize(availableStats.blockSizeLong * availableStats.availableBlocksLong)
            val totalStats = StatFs(Environment.getDataDirectory().path)
            return availableText + " / " + formatSize(totalStats.blockSizeLong * totalStats.blockCountLong)
        }

        fun getTotalExternalBytes(): Long {
            return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val stats = StatFs(Environment.getExternalStorageDirectory().path)
                stats.blockSizeLong * stats.blockCountLong
            } else {
                0L
            }
        }

        fun getTotalExternalFormatted(): String {
            return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val stats = StatFs(Environment.getExternalStorageDirectory().path)
                formatSize(stats.blockSizeLong * stats.blockCountLong)
            } else {
                ""
            }
        }
    }
}
