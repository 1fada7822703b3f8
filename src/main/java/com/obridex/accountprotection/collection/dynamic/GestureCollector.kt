/*
 * Turns a recorded touch sequence into a GestureData record for the risk collector. create
 * classifies the sequence against a semantics snapshot of the activity's Compose view, taken once
 * at construction. It then routes the sequence to the click, input or touch builder, and any
 * throwable ends in the touch builder as well. The click and input builders fall back to the touch
 * builder when the feature list names them. The touch builder checks the snapshot for scroll
 * changes, which set the scrolled flag through a callback, and delegates the trail to
 * TouchGestureProcessor.
 */
package com.obridex.accountprotection.collection.dynamic

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.ts.coresdk.TSLog
import sdk.collector.CollectorFactory
import sdk.collector.ComposeTreeHelper as ComposeHelper
import sdk.collector.TouchSequence as GestureEvent
import collector.ScrollCallback
import sdk.collector.ComposeNode as SemanticsNodeInfo
import config.RiskIdConfigManager

class GestureCollector(val mContext: Context, var activity: Activity?): CollectorFactory {
    /**
     * Null when there is no activity, no Compose view or no semantics owner; it is then passed as
     * null to every hit test, and the scroll check is skipped.
     */
    private var scrollChecker: SemanticsSnapshot?
    var scrolled: Boolean? = null

    init {
        val composeView = activity?.let { ComposeHelper.findComposeView(it) }
        scrollChecker = SemanticsSnapshot.SemanticsTreeBuilder.fromView(composeView)
    }

    private val config: RiskIdConfigManager = RiskIdConfigManager.getInstance(mContext)

    override fun create(gesture: GestureEvent): GestureData? {
        try {
            if(activity == null || activity!!.isDestroyed || activity!!.isFinishing){
                return null
            }
            if(ComposeHelper.hasActiveFlag(mContext)){
                return null
            }

            // Reset before every gesture so that only a scroll found during this call's check sets
            // it to true; otherwise it stays null rather than false.
            scrolled = null

            val motionEvents = gesture.events

            val (gestureType, node) = classifyGesture(motionEvents)

            return when(gestureType){
                GestureType.Click -> processClick(gesture, node, motionEvents.last())
                GestureType.Input -> processInput(gesture, node)
                GestureType.Touch -> processTouch(gesture)
            }
        }
        catch (t: Throwable){
            TSLog.e(mContext, TSModuleInfoRiskIDImp, "Error in compose processGesture, t:$t")
            // Any failure, including one during classification, still yields a touch record unless
            // the touch feature check returns null.
            return processTouch(gesture)
        }
    }

    private fun processInput(gesture: GestureEvent, node: SemanticsNodeInfo?): GestureData? {
        val inputEnabled = config.enabledFeatures?.contains("input") == true

        val composeInputEnabled = config.enabledFeatures?.contains("composeInput") == true

        // When the feature list names input or composeInput, the gesture is reported as a plain
        // touch instead of an input record.
        if(inputEnabled || composeInputEnabled){
            return processTouch(gesture)
        }
        return GestureData.ComposeInputGestureData(
            gesture.timestamp,
            node
        )
    }

    private fun processClick(
        gesture: GestureEvent,
        node: SemanticsNodeInfo?,
        pseudoEvent: MotionEvent
    ): GestureData? {
        val clickEnabled = config.enabledFeatures?.contains("click") == true

        val composeClickEnabled = config.enabledFeatures?.contains("composeClick") == true

        // Same fallback as for input, keyed on click or composeClick.
        if(clickEnabled || composeClickEnabled){
            return processTouch(gesture)
        }

        return GestureData.ComposeClickGestureData(
            gesture.timestamp,
            node,
            pseudoEvent
        )
    }

    private fun processTouch(gesture: GestureEvent): GestureData? {
        val touchEnabled = config.enabledFeatures?.contains("touch") == true

        val composeTouchEnabled = config.enabledFeatures?.contains("composeTouch") == true

        // The feature list naming touch or composeTouch makes this return null, and the click and
        // input fallbacks return null with it.
        if(touchEnabled || composeTouchEnabled){
            return null
        }

        // The callback runs synchronously inside checkScroll, so scrolled is settled before the
        // record below is built.
        scrollChecker?.checkScroll(mContext, ScrollCallback {
            scrolled = true
        })

        // A fresh processor per gesture starts with an empty trail; the cast expects
        // TouchGestureData, and the result is rebuilt only to add scrolled.
        val data = TouchGestureProcessor(mContext).create(gesture) as GestureData.TouchGestureData
        return GestureData.TouchGestureData(
            gesture.timestamp,
            data.trail,
            scrolled
        )
    }

    private fun classifyGesture(events: ArrayList<MotionEvent>): Pair<GestureType, SemanticsNodeInfo?> {
        val firstNode = ComposeHelper.hitTest(events.first(), scrollChecker)
        val lastNode = ComposeHelper.hitTest(events.last(), scrollChecker)

        // Both ends hitting no node also counts as a match.
        val nodeMatch = (firstNode?.id == lastNode?.id)

        // With no hit node this is true without scanning, but such a gesture still ends as Touch
        // because every capability check below is then false.
        val allMatch = firstNode == null || events.isEmpty() ||
                events.all {
                    ComposeHelper.hitTest(it, scrollChecker)?.id == firstNode.id
                }

        val hasClick = firstNode?.config?.contains(SemanticsActions.OnClick) == true

        val isEditable = firstNode?.config?.contains(SemanticsProperties.EditableText) == true

        val hasSetText = firstNode?.config?.contains(SemanticsActions.SetText) == true

        val hasFocus = firstNode?.config?.contains(SemanticsProperties.Focused) == true

        return when {
            // Example: a tap that starts and ends on a focused field exposing EditableText and
            // SetText is Input; the same tap on a node with OnClick is Click; a drag from that
            // node onto another is Touch.
            nodeMatch && allMatch && isEditable && hasSetText && hasFocus -> GestureType.Input
            nodeMatch && allMatch && hasClick -> GestureType.Click

            else -> GestureType.Touch
        } to firstNode
    }

    private enum class GestureType {
        Click, Touch, Input
    }

    companion object {
        /**
         * Last seen scroll value per semantics node id, shared by all collectors and written by
         * SemanticsSnapshot, so a scroll is reported once per change across gestures.
         */
        internal val scrollValues = mutableMapOf<Int, Float>()
    }
}
