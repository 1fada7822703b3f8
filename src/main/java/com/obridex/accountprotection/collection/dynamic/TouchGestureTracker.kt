/*
 * Turns raw window touch events into gesture records and view clicks into click events, both
 * reported through the shared callback. A DOWN starts a TouchSequence and picks a collector from
 * the detected screen type. MOVE and CANCEL append copies, thinning the list once it passes 1000.
 * An UP captures overlay and keyboard state, then posts a 100 ms delayed task that builds
 * GestureData and hands it to the GestureDispatcher. The pending map ties each UP copy to its
 * sequence, and processViewClick removes matching entries under the same lock, so a click matching
 * that UP within the delay suppresses the gesture. analyzeScreenType should run before a DOWN for
 * the collector choice to reflect the screen.
 */
package com.obridex.accountprotection.collection.dynamic

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import collector.BaseCollector.CollectorCallback
import sdk.collector.CollectorFactory
import sdk.collector.ComposeTreeHelper as ComposeViewFinder
import sdk.collector.TouchSequence
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.ts.coresdk.TSLog
import config.RiskIdConfigManager as ConfigManager
import app.foreground.TouchUtils as OverlayDetector
import app.foreground.ScreenViewType
import java.lang.ref.WeakReference

/**
 * Processes touch and click events for both Views and Jetpack Compose screens.
 *
 * @param appContext           Application context for operations like keyboard detection
 * @param eventCallback        Called when a touch event is processed
 * @param currentActivityRef   WeakReference to the current activity
 */
class TouchGestureTracker(
    private val appContext: Context,
    private val eventCallback: CollectorCallback,
    private var currentActivityRef: WeakReference<Activity>?
) {

    /**
     * Non-null only between a DOWN and its UP, so MOVE events outside a gesture are dropped.
     */
    private var currentGesture: TouchSequence? = null
    private var currentCollector: CollectorFactory? = null
    /**
     * Keys are the UP copies. An entry leaves the map when the delayed task dispatches it or when
     * processViewClick matches a click to it. Both of those lock on this map.
     */
    private val pendingEvents = HashMap<MotionEvent, TouchSequence?>()
    private val mainThreadHandler = Handler(Looper.getMainLooper())
    /**
     * Set by any MOVE and reset on DOWN; the delayed task reads it when it runs, 100 ms after the
     * UP, not at the UP itself.
     */
    private var scrolled = false
    /**
     * Written only by analyzeScreenType and null until that runs.
     */
    private var detectedScreenType: ScreenViewType? = null

    private val configManager = ConfigManager.getInstance(appContext)
    private val eventRouter = GestureDispatcher(appContext, eventCallback)

    /** Determines the appropriate collector for the screen type. */
    private fun resolveCollector(): CollectorFactory {
        val screen = currentActivityRef?.get() ?: return TouchGestureProcessor(appContext)
        return try {
            // Only an explicit VIEW type picks TouchGestureProcessor. A null type, e.g. before
            // analyzeScreenType, or either Compose type uses GestureCollector. A missing activity
            // or a throwing constructor falls back to TouchGestureProcessor.
            if (detectedScreenType == ScreenViewType.VIEW) TouchGestureProcessor(appContext)
            else GestureCollector(appContext, screen)
        } catch (_: Throwable) {
            TouchGestureProcessor(appContext)
        }
    }

    /**
     * Removing every post on the main handler drops any UP still in its 100 ms wait, so that
     * gesture is never dispatched. The scroll values held by GestureCollector are cleared too.
     */
    fun clearContext() {
        currentActivityRef = null
        (currentCollector as? GestureCollector)?.let {
            it.activity = null
        }
        currentCollector = null
        mainThreadHandler.removeCallbacksAndMessages(null)
        eventRouter.inputHandler.unregister()
        GestureCollector.scrollValues.clear()
    }

    /**
     * Also registers the input handler with the new activity; clearContext undoes both steps.
     */
    fun updateActivityReference(activity: Activity) {
        currentActivityRef = WeakReference(activity)
        eventRouter.inputHandler.register(activity)
    }

    /**
     * Processes a pointer event from the window: collects DOWN, MOVE and UP events and builds a [GestureData].
     * On ACTION_DOWN resets gesture state and resolves collector; on ACTION_MOVE and ACTION_CANCEL accumulates
     * MotionEvents and reduces trail; on ACTION_UP captures event and schedules dispatch after 100ms.
     */
    fun processTouchGesture(ev: MotionEvent) {
        try {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The gesture's timestamp is wall-clock time at DOWN, not the event's own
                    // time.
                    currentGesture = TouchSequence(System.currentTimeMillis())
                    scrolled = false
                    // The collector is fixed at DOWN, so a screen type change during the gesture
                    // does not affect it.
                    currentCollector = resolveCollector()
                    // MotionEvent.obtain makes a copy, because the system may reuse ev once
                    // dispatch returns.
                    val eventCopy = MotionEvent.obtain(ev)
                    currentGesture!!.events.add(eventCopy)
                }

                MotionEvent.ACTION_UP -> {
                    val eventCopy = MotionEvent.obtain(ev)
                    currentGesture?.events?.add(eventCopy)
                    pendingEvents[eventCopy] = currentGesture
                    ev.getPointerId(0)
                    // Captured into locals because currentGesture is cleared below and the next
                    // DOWN replaces both fields before the delayed task may run.
                    val finalGesture = currentGesture
                    val collector = currentCollector
                    TSLog.d(
                        appContext,
                        TSModuleInfoRiskIDImp,
                        "@# scrolled: $scrolled"
                    )

                    // Each check is skipped when its key is in the ignore list; a missing
                    // configuration counts as not ignored.
                    val overlayIgnored = configManager.configuration?.deviceEventDataCollectionIgnoreList?.contains(
                        "isOverlayDetected") == true
                    val isOverlay = if (!overlayIgnored) {
                        OverlayDetector.hasTouchFlags(eventCopy)
                    } else false

                    val keyboardHeightIgnored =
                        configManager.configuration?.deviceEventDataCollectionIgnoreList?.contains("keyboardHeight") == true
                    val rootView: View? = if (!keyboardHeightIgnored) {
                        try {
                            currentActivityRef?.get()?.findViewById(android.R.id.content)
                        } catch (_: Throwable) {
                            null
                        }
                    } else {
                        null
                    }

                    // Keyboard height is the bottom IME inset, in pixels, of the content view's
                    // window. It is -1 when ignored, with no activity, with no insets or on any
                    // error; a hidden keyboard gives 0, not -1.
                    val keyboardHeight = if (!keyboardHeightIgnored && rootView != null) {
                        try {
                            val insets = rootView.let { ViewCompat.getRootWindowInsets(it) }
                            insets?.getInsets(WindowInsetsCompat.Type.ime())?.bottom
                                ?: -1
                        } catch (_: Throwable) {
                            -1
                        }
                    } else {
                        -1
                    }

                    // Cleared so that MOVE events after this UP are not appended to the finished
                    // sequence.
                    currentGesture = null
                    // The delay gives processViewClick time to claim the same UP; the task runs on
                    // the main thread.
                    mainThreadHandler.postDelayed({
                        synchronized(pendingEvents) {
                            try {
                                // A key removed by a click, or a null sequence from an UP without
                                // a DOWN, means nothing is dispatched.
                                if (pendingEvents[eventCopy] != null) {
                                    TSLog.d(appContext, TSModuleInfoRiskIDImp,"@## scrolled: $scrolled")
                                    val gesture = collector!!.create(finalGesture!!)
                                    eventRouter.dispatch(gesture, isOverlay, scrolled, keyboardHeight)
                                    pendingEvents.remove(eventCopy)
                                }
                            } catch (e: Exception) {
                                // Failures in creating or dispatching the gesture, including the
                                // !! checks above, are only logged, and the map entry is not
                                // removed.
                                TSLog.e(appContext, TSModuleInfoRiskIDImp,"Failed to process gesture", e)
                            }
                        }
                    }, 100)
                }

                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_CANCEL -> {
                    currentGesture?.let {
                        // CANCEL events are recorded but do not mark the gesture as scrolled.
                        if (ev.action == MotionEvent.ACTION_MOVE) scrolled = true
                        val eventCopy = MotionEvent.obtain(ev)
                        it.events.add(eventCopy)
                        // Past 1000 events, the list keeps every step-th event starting from the
                        // first, with step = ceil(size / 50). For example, 1001 events give step
                        // 21, keeping indexes 0, 21, …, 987, which is 48 events.
                        if (it.events.size > 1000) {
                            val reduced = ArrayList<MotionEvent>()
                            val step = Math.ceil(it.events.size / 50.0).toInt()
                            var i = 0
                            while (i < it.events.size) {
                                reduced.add(it.events[i])
                                i += step
                            }
                            it.events = reduced
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            TSLog.e(appContext, TSModuleInfoRiskIDImp,"Failed to process touch event", e)
        }
    }

    /**
     * Processes a click on a view.
     */
    fun processViewClick(view: View, motionEvent: MotionEvent?, timestamp: Long) {
        try {
        // Holding the pendingEvents lock keeps this from interleaving with a delayed gesture task.
        synchronized(pendingEvents) {
            // Get the view type and resource name
            val viewType = view.accessibilityClassName.toString()
            // A view whose id has no entry name, e.g. one with no id, makes the lookup throw, so
            // the name is null and a warning is logged.
            val resourceName: String? = try {
                view.resources.getResourceEntryName(view.id)
            } catch (_: Exception) {
                TSLog.w(appContext, TSModuleInfoRiskIDImp, "Couldn't get view entry name of $viewType id: ${view.id}")
                null
            }

            // Only handle if we have a motion event
            if (motionEvent != null) {
                // A null motionEvent skips everything from here on, so no click event is sent.
                TSLog.d(appContext, TSModuleInfoRiskIDImp,"touch x: ${motionEvent.rawX} y: ${motionEvent.rawY}")
                // Check for overlay at the current time
                val overlayIgnored = configManager.configuration?.deviceEventDataCollectionIgnoreList?.contains("isOverlayDetected") == true
                val isOverlay = if (!overlayIgnored) {
                    OverlayDetector.hasTouchFlags(motionEvent)
                } else false

                // Get keyboard height at the current time
                val keyboardHeightIgnored =
                    configManager.configuration?.deviceEventDataCollectionIgnoreList?.contains("keyboardHeight") == true
                // Unlike the gesture path, the insets come from the clicked view itself rather
                // than the content view.
                val keyboardHeight = if (!keyboardHeightIgnored) {
                    try {
                        ViewCompat.getRootWindowInsets(view)?.getInsets(WindowInsetsCompat.Type.ime())?.bottom
                            ?: -1
                    } catch (_: Throwable) {
                        -1
                    }
                } else {
                    -1
                }

                // The resource entry name becomes target_id, and the accessibility class name
                // becomes target_type.
                val dynamicEvent = InteractionCollector.TouchEvent(
                    "click", timestamp, resourceName, viewType,
                    motionEvent, isOverlay, keyboardHeight
                )
                eventCallback.onEvent(dynamicEvent)

                // Clean up pending events for this motion event
                val it = pendingEvents.keys.iterator()
                // Removes every pending UP copy with the same raw position and event time, so that
                // gesture's delayed task finds no entry and sends no scroll event.
                while (it.hasNext()) {
                    val me = it.next()
                    if (me.rawX == motionEvent.rawX && me.rawY == motionEvent.rawY &&
                        me.eventTime == motionEvent.eventTime) {
                        it.remove()
                    }
                }
                // The event is recycled here, so callers must not use it after this call.
                motionEvent.recycle()
            }
        }
        } catch (e: Throwable) {
            TSLog.e(appContext, TSModuleInfoRiskIDImp, "Failed to process click event", e)
        }
    }

    /** Returns true if the screen contains Jetpack Compose views. */
    fun isJetpackComposeDetected(): Boolean = detectedScreenType == ScreenViewType.COMPOSE_ROOT || detectedScreenType == ScreenViewType.COMPOSE_NESTED

    /** Determines the screen type (View vs Compose) of the current activity. */
    fun analyzeScreenType() {
        // With no live activity, the previously detected type is kept.
        val activity = currentActivityRef?.get() ?: return
        val decorView = activity.window?.decorView?.findViewById<ViewGroup>(android.R.id.content)

        // A ComposeView as the first child of the content view gives COMPOSE_ROOT, and one found
        // deeper in the tree gives COMPOSE_NESTED. Anything else, including a missing content
        // view, gives VIEW.
        detectedScreenType = if (decorView?.getChildAt(0) is ComposeView) {
            ScreenViewType.COMPOSE_ROOT
        } else if (decorView?.let { ComposeViewFinder.findComposeViewInTree(it) } != null) {
            ScreenViewType.COMPOSE_NESTED
        } else {
            ScreenViewType.VIEW
        }
    }
}
