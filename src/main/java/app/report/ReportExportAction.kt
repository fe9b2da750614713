/*
 * Runs one of two jobs, picked by kind, when invoked. Kind 0 writes the report in the selected
 * format to a timestamped file under the app's files directory and passes the file and its MIME
 * type to the view model's submitReport. Any other kind builds an OBJECT serial descriptor from a
 * name and a serializer.
 */
package app.report

import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import app.device.ExportFormat
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.io.FileOutputStream
import androidx.compose.runtime.MutableState
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor

/**
 * No checks run here: target and source are cast inside invoke, so an argument of the wrong type
 * for its kind fails with a ClassCastException only when invoke runs.
 */
class ReportExportAction(
    private val kind: Int,
    private val target: Any,   // kind 0 -> ReportViewModel; otherwise -> serial name
    private val source: Any,   // kind 0 -> state: MutableState<ExportFormat>; otherwise -> object serializer
) : () -> Any {

    @OptIn(InternalSerializationApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val viewModel = target as ReportViewModel
                val formatState = source as MutableState<ExportFormat>
                // Read at call time, so one action object exports whatever format is selected when
                // the button is pressed.
                val format = formatState.value

                when (format) {
                    ExportFormat.JSON -> {
                        // Each section is added only when its state holds a value and null
                        // sections are left out, so with only device and OS info the result is
                        // {"basicInfo":…,"osInfo":…}.
                        val jsonObject = JsonObject()
                        viewModel.deviceInfoState.value?.let { jsonObject.add("basicInfo", Gson().toJsonTree(it)) }
                        viewModel.networkInfoState.value?.let { jsonObject.add("networkInfo", Gson().toJsonTree(it)) }
                        viewModel.cpuInfoState.value?.let { jsonObject.add("cpuInfo", Gson().toJsonTree(it)) }
                        viewModel.displayInfoState.value?.let { jsonObject.add("displayInfo", Gson().toJsonTree(it)) }
                        viewModel.osInfoState.value?.let { jsonObject.add("osInfo", Gson().toJsonTree(it)) }
                        viewModel.sensorInfoState.value?.let { jsonObject.add("sensorsInfo", Gson().toJsonTree(it)) }
                        viewModel.storageInfoState.value?.let { jsonObject.add("storageInfo", Gson().toJsonTree(it)) }

                        val jsonString = jsonObject.toString()
                        // The millisecond timestamp keeps names apart across exports; two exports
                        // in the same millisecond would share a name and the second would
                        // overwrite the first.
                        val file = File(viewModel.contextProvider.get().filesDir, "test_report_${System.currentTimeMillis()}.json")
                        // use closes the writer, so the text is flushed to disk before
                        // submitReport hands the file on.
                        file.printWriter().use { it.print(jsonString) }
                        viewModel.submitReport(file, "application/json")
                    }
                    ExportFormat.TXT -> {
                        // TXT and PDF are built from the same text, so both carry the same
                        // content.
                        val textContent: String = viewModel.buildReportText()
                        val file = File(viewModel.contextProvider.get().filesDir, "test_report_${System.currentTimeMillis()}.txt")
                        file.printWriter().use { it.print(textContent) }
                        viewModel.submitReport(file, "text/plain")
                    }
                    ExportFormat.PDF -> {
                        val document = PdfDocument()
                        val paint = Paint().apply {
                            typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
                            textSize = 12f
                            color = android.graphics.Color.BLACK
                        }
                        // 595 by 842 points is A4 size; this is page number 1.
                        val pageInfo = PdfDocument.PageInfo.Builder(595, 842, 1).create()
                        val page = document.startPage(pageInfo)

                        val canvas = page.canvas
                        // Baselines fall at 12, 24, 36 and so on; the 70th line lands at 840, the
                        // last baseline inside the 842-point page.
                        val lines = viewModel.buildReportText().split("\n")

                        // One line every 12 points, all on a single page
                        lines.forEachIndexed { index, line ->
                            canvas.drawText(line, 10f, (index + 1) * 12f, paint)
                        }

                        // The page must be finished before writeTo, which rejects a document that
                        // still has a page open.
                        document.finishPage(page)

                        val file = File(viewModel.contextProvider.get().filesDir, "test_report_${System.currentTimeMillis()}.pdf")
                        try {
                            FileOutputStream(file).use { document.writeTo(it) }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return Unit
                        } finally {
                            // The document is closed whether or not the write succeeded. A failed
                            // write is logged and nothing is submitted.
                            document.close()
                        }
                        viewModel.submitReport(file, "application/pdf")
                    }
                }
                // Kind 0 yields Unit on every path, including the early return after a failed PDF
                // write.
                Unit
            }
            else -> {
                // Descriptor of an object serializer, built on demand
                val serialName = target as String
                val objectSerializer = source as zb.l0_2
                // buildSerialDescriptor rejects a blank serial name with an
                // IllegalArgumentException.
                buildSerialDescriptor(serialName, StructureKind.OBJECT, builder = zb.k0_2(objectSerializer))
            }
        }
    }
}
