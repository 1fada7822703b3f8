/*
 * Defines the interaction collector and the event and payload types its handlers emit. collectAll
 * stores the caller's callback on the TouchTracker and builds a fresh gesture tracker, screen
 * tracker, fragment tracker and Compose tracker around it. It then replays lifecycle calls for an
 * activity that is already known, so that screen is tracked without waiting for it to reopen.
 * registerActivityCallbacks is needed for the TouchTracker to receive lifecycle events for later
 * activities. Each event class pairs an EventRecord named interaction with a payload whose keys
 * are fixed in its init block.
 */
package com.obridex.accountprotection.collection.dynamic

import android.app.Application
import android.content.Context
import android.view.MotionEvent
import collector.BaseCollector
import collector.BaseCollector.CollectedEvent
import collector.BaseCollector.CollectorCallback
import collector.BaseCollector.EventRecord
import sdk.collector.ActivityScreenTracker
import sdk.collector.FragmentCallbackRegistrar as FragmentTracker
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.ts.coresdk.TSLog
import config.RiskIdConfigManager as ConfigManager
import org.json.JSONArray
import java.text.DecimalFormat
import java.text.NumberFormat

/**
 * The TouchTracker is created once per collector, and each collectAll call replaces the handlers
 * it holds.
 */
class InteractionCollector(context: Context) : BaseCollector() {
    // Store application context
    val context: Context = context.applicationContext
    private val prefs: ConfigManager = ConfigManager.getInstance(this.context)
    internal val touchTracker: TouchTracker = TouchTracker(this.context, prefs)

    override fun getCollectorName(): String {
        return "interaction"
    }

    /**
     * Hooks touchTracker into lifecycle events for every activity; collectAll on its own only
     * replays the activity already referenced.
     */
    fun registerActivityCallbacks() {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(touchTracker)
    }

    override fun collectAll(eventData: CollectedEvent?, callback: CollectorCallback): Boolean {
        // Collection is skipped only when all six features appear in the disabled list; a null
        // list, or any feature left enabled, lets it start. Both paths return true.
        if (prefs.getDisabledFeatures()?.contains("page_load") == true && prefs.getDisabledFeatures()?.contains("fragment_load") == true && prefs.getDisabledFeatures()?.contains("touch") == true && prefs.getDisabledFeatures()?.contains("input") == true && prefs.getDisabledFeatures()?.contains("click") == true && prefs.getDisabledFeatures()?.contains("screenshot") == true) {
            TSLog.d(context, TSModuleInfoRiskIDImp, "Interaction collector -> collection disabled")
            return true
        }

        TSLog.d(context, TSModuleInfoRiskIDImp, "Interaction collector -> start collecting")
        // Set before the handlers so the tracker and every handler built below report through the
        // same callback.
        touchTracker.eventCallback = callback

        // Initialize all handlers with the callback
        touchTracker.gestureProcessor = TouchGestureTracker(touchTracker.appContext, callback, touchTracker.currentActivityRef)
        // Must follow the gestureProcessor assignment above, because the !! takes the tracker that
        // line just created.
        touchTracker.interactionCallback = ActivityScreenTracker(touchTracker.appContext, touchTracker.gestureProcessor!!)
        touchTracker.fragmentTracker = FragmentTracker(callback)
        touchTracker.composeTracker = ComposeScreenTracker(touchTracker.appContext, callback)

        // Resume tracking for the current activity if available
        touchTracker.currentActivityRef?.get()?.let { act ->
            touchTracker.onActivityCreated(act, null)
            // When the referenced activity is still alive, it is replayed through created, started
            // and resumed in that order, with no saved state, so the new handlers attach to it.
            touchTracker.onActivityStarted(act)
            touchTracker.onActivityResumed(act)
        }

        return true
    }


    // ------------------- NESTED CLASSES -------------------
    class ClickPayload(
        interactionType: String?, targetId: String?, targetType: String?, motionEvent: MotionEvent?,
        isOverlayDetected: Boolean, keyboardHeight: Int
    ) : CollectedEvent() {
        /**
         * interaction_type is always added, while target_id and target_type are left out when
         * null. keyboardHeight -1 means the height was ignored or unavailable.
         */
        init {
            add("interaction_type", interactionType)
            if (targetId != null) {
                add("target_id", targetId)
            }
            if (targetType != null) {
                add("target_type", targetType)
            }
            put("isOverlayDetected", isOverlayDetected)
            put("keyboardHeight", keyboardHeight)

            // Pressure and size are sent as strings with at most two decimals, e.g. 0.4567 becomes
            // "0.46" and 1.0 becomes "1"; coordinates stay as floats.
            val formatter: NumberFormat = DecimalFormat("0.##")
            if (motionEvent != null) {
                // x and y are screen coordinates, while offsetX and offsetY are relative to the
                // view that received the event.
                add("x", motionEvent.rawX)
                add("y", motionEvent.rawY)
                add("pressure", formatter.format(motionEvent.pressure.toDouble()))
                add("size", formatter.format(motionEvent.size.toDouble()))
                add("offsetX", motionEvent.x)
                add("offsetY", motionEvent.y)
            }
        }
    }

    /**
     * length is put even when null, but location is added only when present.
     */
    class InputPayload(location: String?, length: Int?) : CollectedEvent() {
        init {
            add("interaction_type", "input")
            if (location != null) {
                add("location", location)
            }
            put("length", length)
        }
    }

    class LocationPayload(interactionType: String?, location: String?) : CollectedEvent() {
        init {
            add("interaction_type", interactionType)
            add("location", location)
        }
    }

    class ScrollPayload(
        interactionType: String?,
        trail: JSONArray?,
        scrolled: Boolean?,
        isOverlayDetected: Boolean,
        keyboardHeight: Int
    ) : CollectedEvent() {
        init {
            add("interaction_type", interactionType)
            put("scrolled", scrolled)
            put("trail", trail)
            put("isOverlayDetected", isOverlayDetected)
            put("keyboardHeight", keyboardHeight)
        }
    }

    class ScreenshotPayload(location: String?, fileName: String?) : CollectedEvent() {
        init {
            add("interaction_type", "screenshot")
            add("location", location)
            add("fileName", fileName)
        }
    }

    /**
     * Each event record below uses the name interaction and wraps the matching payload, passing
     * the timestamp through as given.
     */
    class InputEvent(timestamp: Long?, location: String?, length: Int) :
        EventRecord("interaction", timestamp, InputPayload(location, length))

    class LocationEvent(interactionType: String?, timestamp: Long?, location: String?) :
        EventRecord("interaction", timestamp, LocationPayload(interactionType, location))

    class ScrollEvent(
        timestamp: Long?, interactionType: String?, trail: JSONArray?, scrolled: Boolean,
        isOverlayDetected: Boolean, keyboardHeight: Int
    ) : EventRecord(
        "interaction", timestamp, ScrollPayload(
            interactionType,
            trail,
            scrolled,
            isOverlayDetected,
            keyboardHeight
        )
    )

    class ScreenshotEvent(timestamp: Long?, location: String?, fileName: String?) :
        EventRecord("interaction", timestamp, ScreenshotPayload(location, fileName))

    /**
     * Unlike ScrollEvent, the interaction type comes before the timestamp in this constructor.
     */
    class TouchEvent(
        interactionType: String?,
        timestamp: Long?,
        targetId: String?,
        targetType: String?,
        motionEvent: MotionEvent?,
        isOverlayDetected: Boolean,
        keyboardHeight: Int
    ) : EventRecord(
        "interaction", timestamp, ClickPayload(
            interactionType, targetId, targetType, motionEvent,
            isOverlayDetected, keyboardHeight
        )
    )
}
