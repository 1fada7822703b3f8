/*
 * Defines the three records the collector emits; the string passed to the base class tags each as
 * touch, click or input, and only the touch record carries a JSON trail.
 */
package com.obridex.accountprotection.collection.dynamic

import android.view.MotionEvent
import org.json.JSONArray
import sdk.collector.ComposeNode as SemanticsNodeInfo

sealed class GestureData(val type: String) {
    data class TouchGestureData(
        val timestamp: Long,
        val trail: JSONArray,
        val scrolled:Boolean? = null
    ): GestureData("touch")

    data class ComposeClickGestureData(
        val timestamp: Long,
        val node: SemanticsNodeInfo?,
        val motionEvent: MotionEvent
    ): GestureData("click")

    data class ComposeInputGestureData(
        val timestamp: Long,
        val node: SemanticsNodeInfo?
    ): GestureData("input")
}
