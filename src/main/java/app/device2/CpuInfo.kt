/*
 * Collects CPU details for display: architecture, the model text from /proc/cpuinfo, supported
 * ABIs, core count, the first thermal zone's temperature and each core's current frequency from
 * sysfs. getCpuInfo stores a fresh temperature reading before it builds the sheet, and getCores
 * and getLineDataSets read every core's frequency again on each call. getLineDataSets is meant to
 * be called over and over: dataSets keeps one list per core between calls, so each call appends
 * one point per core. The companion readers catch every exception and fall back to an empty list,
 * an empty string or zero.
 */
package app.device2

import android.os.Build
import app.device.CpuCoreInfo
import com.dalbera.testy.R
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader
import javax.inject.Inject

class CpuInfo @Inject constructor(val host: com.google.android.play.core.appupdate.i) {
    /**
     * One list of chart points per core index, created on first use and kept between
     * getLineDataSets calls.
     */
    val dataSets = ArrayList<ArrayList<Entry>>()
    /**
     * Holds the last reading taken by getCpuInfo, or 0 when that read failed.
     */
    var temperature: Float = 0.0f

    /**
     * Queried on each access rather than cached.
     */
    private val coreCount get() = Runtime.getRuntime().availableProcessors()

    /** The CPU sheet's rows; no temperature when the thermal zone reads 0. */
    fun getCpuInfo(): app.device.CpuInfo {
        // Stored first so the zero check below and any later reader of the field see the same
        // reading.
        temperature = readTemperature()
        return app.device.CpuInfo(
            System.getProperty("os.arch") ?: "",
            getCpuModel(),
            Build.SUPPORTED_ABIS.joinToString(),
            coreCount.toString(),
            if (temperature == 0.0f) null else "$temperature °C",
        )
    }

    /** Each core's name, line colour and current frequency. */
    fun getCores(): List<CpuCoreInfo> {
        val colors = host.b(R.array.simple_colors)
        return (0 until coreCount).map {
            // Integer division from the file's kHz, e.g. 1804800 becomes "1804 MHz", and a failed
            // read shows "0 MHz". The modulo reuses colours when there are more cores than
            // colours, e.g. core index 9 with 8 colours gets colour 1.
            CpuCoreInfo("Core ${it + 1}", colors[it % colors.size], "${getCpuFrequency(it) / 1000} MHz")
        }
    }

    /** Adds each core's frequency in MHz to its line, keeping the last 50 points of each. */
    fun getLineDataSets(): List<LineDataSet> {
        val colors = host.b(R.array.simple_colors)
        return (0 until coreCount).map { index ->
            if (dataSets.size <= index) dataSets.add(ArrayList())
            val entries = dataSets[index]
            // X keeps counting from the last point even after trimming (0, 1, 2, …, 50, 51), so
            // the line moves forward without gaps.
            val x = entries.lastOrNull()?.x?.plus(1f) ?: 0f
            // Dropping the oldest point before adding the new one caps each list at 50 points.
            if (entries.size >= 50) entries.removeAt(0)
            entries.add(Entry(x, getCpuFrequency(index) / 1000f))
            // The entries are copied, so this data set does not change when later calls add to or
            // trim the shared list.
            LineDataSet(ArrayList(entries), "Core ${index + 1}").apply {
                color = colors[index % colors.size]
                lineWidth = 2f
                mode = LineDataSet.Mode.CUBIC_BEZIER
                setDrawValues(false)
                setDrawCircles(false)
            }
        }
    }

    companion object {
        fun readCpuInfoBlocks(): List<String> {
            return try {
                val process = ProcessBuilder("/system/bin/cat", "/proc/cpuinfo").start()
                val inputStream = process.inputStream
                var content = ""
                val buffer = ByteArray(1024)
                var bytesRead: Int
                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    content += String(buffer, 0, bytesRead, Charsets.UTF_8)
                }
                inputStream.close()
                // Blocks in /proc/cpuinfo are separated by blank lines, and any failure above
                // yields an empty list.
                content.split("\n\n")
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            }
        }

        fun getCpuModel(): String {
            val blocks = readCpuInfoBlocks()
            if (blocks.isEmpty()) return ""
            val firstBlock = blocks.first()
            if (firstBlock.isEmpty()) return ""
            return try {
                // Returns the text after the first colon up to the last newline, trimmed: for a
                // block "a: b\nc: d", startIndex is 1 and endIndex is 4, so the result is "b".
                // With no newline the last character is cut off, and a bad range throws and gives
                // "".
                val startIndex = firstBlock.indexOf(": ").takeIf { it != -1 } ?: 0
                val endIndex = firstBlock.lastIndexOf("\n").takeIf { it != -1 } ?: firstBlock.lastIndex
                firstBlock.substring(startIndex + 1, endIndex).trim()
            } catch (e: Exception) {
                ""
            }
        }

        fun readTemperature(): Float {
            return try {
                val process = Runtime.getRuntime().exec("cat sys/class/thermal/thermal_zone0/temp")
                // Waits for the process to exit, then reads the first output line in millidegrees,
                // e.g. 42000 gives 42.0. A missing or non-numeric line throws and ends in 0.
                process.waitFor()
                val line = BufferedReader(InputStreamReader(process.inputStream)).use { it.readLine() }
                process.destroy()
                line.toFloat() / 1000.0f
            } catch (e: Exception) {
                e.printStackTrace()
                0.0f
            }
        }

        fun getCpuFrequency(cpuIndex: Int): Int {
            // A missing or unreadable file, or text that is not a number, makes this return 0.
            val cpuInfoPath = "/sys/devices/system/cpu/cpu" + cpuIndex + "/cpufreq/scaling_cur_freq"
            try {
                val reader = BufferedReader(InputStreamReader(FileInputStream(cpuInfoPath)), 1000)
                val frequencyText = reader.readLine()
                reader.close()
                return frequencyText.toInt()
            } catch (e: Exception) {
                return 0
            }
        }
    }
}
