/*
 * Collects readings from sensor events and turns each event's values into one line series per
 * value position, published through chartData for a chart to draw. The entry lists in
 * seriesEntries and the x counter nextX live across events, so each event extends the series built
 * before. Every event rebuilds all LineDataSet objects over those shared lists.
 */
package sensors

import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

import androidx.lifecycle.ViewModel

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.dalbera.testy.R

import dagger.hilt.android.lifecycle.HiltViewModel

import java.util.ArrayList

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow

import app.environment.AppEnvironment

@HiltViewModel
class SensorChartViewModel @Inject constructor(
    app: AppEnvironment,
    private val resources: com.google.android.play.core.appupdate.i,
) : ViewModel(), SensorEventListener {
    val sensorManager: SensorManager =
        app.application.applicationContext
            .getSystemService(SensorManager::class.java)!!

    /**
     * Position i holds the entries for value i of each event; once a list has more than 50 entries
     * the oldest is dropped before each add, so it stays at 51.
     */
    private val seriesEntries: ArrayList<ArrayList<Entry>> = ArrayList()
    /**
     * Shared by all series and bumped once per value: with three values per event, the first event
     * places x 0, 1, 2 in series 1 to 3 and the next uses 3, 4, 5.
     */
    private var nextX = 0f

    val selection = MutableStateFlow<Sensor?>(null)

    // State holding the chart lines, one per sensor value
    val chartData = MutableStateFlow<List<LineDataSet>>(emptyList())

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) return
        // colors is indexed by value position below, so it needs an entry for each value an event
        // carries.
        val colors = resources.b(R.array.simple_colors)
        val lineDataSets = event.values.mapIndexed { index, fl ->
            val entries = if (seriesEntries.size > index) {
                val data = seriesEntries[index]
                if (data.size > 50) {
                    data.removeAt(0)
                }
                data.add(Entry(nextX, fl))
                nextX++
                data
            } else {
                // First value for this series
                val data = arrayListOf(Entry(nextX, fl))
                nextX++
                seriesEntries.add(data)
                data
            }

            // Labels run from "Core 1" upward by value position.
            LineDataSet(entries, "Core ${index + 1}").apply {
                setDrawValues(false)
                setDrawCircles(false)
                setDrawCircleHole(false)
                lineWidth = 3f
                mode = LineDataSet.Mode.CUBIC_BEZIER
                valueTextSize = 0f
                // Rebuilding from red, green and blue drops the stored alpha, so every line is
                // drawn fully opaque.
                val color = Color.rgb(
                    Color.red(colors[index]),
                    Color.green(colors[index]),
                    Color.blue(colors[index])
                )
                // Single line colour: setColor leaves exactly one colour for the whole line.
                setColor(color)
            }
        }
        // toList publishes a new list object on every event.
        chartData.value = lineDataSets.toList()
    }

    /**
     * Accuracy changes are ignored.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
