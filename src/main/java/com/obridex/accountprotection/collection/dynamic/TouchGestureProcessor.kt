/*
 * Converts a touch sequence into a JSON trail of pointer samples for a touch record. Events are
 * thinned to about fifty, and historical samples inside each event are added only for short
 * sequences. Consecutive samples at the same position are dropped. The remaining points are
 * serialized with size and pressure rounded to two decimals.
 */
package com.obridex.accountprotection.collection.dynamic

import android.content.Context
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.ts.coresdk.TSLog
import sdk.collector.CollectorFactory
import sdk.collector.TouchSequence as GestureEvent
import sdk.collector.TouchPoint
import java.text.DecimalFormat
import java.text.NumberFormat
import kotlin.math.ceil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class TouchGestureProcessor(private val mContext: Context): CollectorFactory {
    /**
     * Accumulates for the life of the instance; GestureCollector builds a new instance per
     * gesture.
     */
    private val trail = arrayListOf<TouchPoint>()

    override fun create(gesture: GestureEvent): GestureData? {
        val motionEvents = gesture.events
        // From 25 events on, batched history is ignored and only each event's own coordinates are
        // kept.
        val tooManyEvents = motionEvents.size >= 25
        if (tooManyEvents) {
            TSLog.d(mContext, TSModuleInfoRiskIDImp, "Skipping history")
        }

        // Long gestures are sampled down to about 50 events
        val step = if (motionEvents.size <= 50) 1 else ceil(motionEvents.size / 50.toDouble()).toInt()

        // Example: 120 events give step ceil(2.4) = 3, taking indices 0, 3, …, 117, which is 40
        // events; 50 or fewer events keep step 1.
        for (i in 0..motionEvents.lastIndex step step) {
            // Times are offsets from the first event added to the gesture timestamp; for example,
            // timestamp 1000 and an event 35 ms after the first give 1035.
            val downTime = motionEvents[0].eventTime

            val event = motionEvents[i]
            val baseTime = gesture.timestamp

            val historySize = event.historySize
            val pointerCount = event.pointerCount

            if (!tooManyEvents) {
                // Only every second historical sample is taken.
                for (h in 0 until historySize step 2) {
                    for (p in 0 until pointerCount) {
                        val index = event.getPointerId(p)
                        val x = event.getHistoricalX(p, h)
                        val y = event.getHistoricalY(p, h)
                        val size = event.getHistoricalSize(p, h)
                        val pressure = event.getHistoricalPressure(p, h)
                        val time =
                            baseTime + (event.getHistoricalEventTime(h) - downTime)

                        val point = TouchPoint(index, x, y, size, pressure, time)
                        // A point is skipped only when both x and y equal the last stored point,
                        // whatever that point's pointer id.
                        if (//Anti-quick-dup
                            trail.lastOrNull()?.let {
                                it.x != point.x || it.y != point.y
                            } ?: true
                        ) {
                            trail.add(point)
                        }
                    }
                }
            }

            for (p in 0 until pointerCount) {
                val index = event.getPointerId(p)
                val x = event.getX(p)
                val y = event.getY(p)
                // Size and pressure come from the event's first pointer for every pointer, unlike
                // x and y.
                val size = event.size
                val pressure = event.pressure
                val time = (baseTime + (event.eventTime - downTime))

                val point = TouchPoint(index, x, y, size, pressure, time)
                if (//Anti-quick-dup
                    trail.lastOrNull()?.let {
                        it.x != point.x || it.y != point.y
                    } ?: true
                ) {
                    trail.add(point)
                }
            }
        }

        val touches = JSONArray()
        this.trail.forEach { point ->
            val touch = JSONObject()
            // Example: a size of 0.4567 becomes the string "0.46", and 1.0 becomes "1".
            val format: NumberFormat = DecimalFormat("0.##")
            // A JSONException leaves only the keys put so far, and the object is still appended.
            try {
                touch.put("pId", point.index)
                touch.put("x", point.x)
                touch.put("y", point.y)
                touch.put("size", format.format(point.size))
                touch.put("pressure", format.format(point.pressure))
                touch.put("timestamp", point.timeMillis)
            } catch (e: JSONException) {
            }
            touches.put(touch)
        }

        return GestureData.TouchGestureData(
            gesture.timestamp,
            touches
        )
    }
}
