/*
 * Takes a finished GestureData and turns it into output on the shared callback, choosing by
 * subtype. Touch gestures become scroll events. Compose clicks become touch events carrying the
 * node's content description and semantic role. Compose input gestures emit nothing; they start
 * monitoring the node through the input handler. The overlay flag and keyboard height pass through
 * unchanged, and a gesture's own scrolled value takes priority over the caller's default.
 */
package com.obridex.accountprotection.collection.dynamic

import android.content.Context
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import collector.BaseCollector.CollectorCallback
import sdk.collector.ComposeTreeHelper

/**
 * Routes processed gesture data to the appropriate event handler.
 * Dispatches scroll events, click events, and compose input handling.
 */
class GestureDispatcher(
    context: Context,
    val callback: CollectorCallback
) {

    /**
     * Internal so the tracker can register it with each new activity and unregister it when the
     * context is cleared.
     */
    internal val inputHandler = ComposeInputHandler(context, callback)

    fun dispatch(
        gestureData: GestureData,
        isOverlayDetected: Boolean,
        defaultScrolled: Boolean,
        keyboardHeight: Int
    ) {
        when (gestureData) {
            is GestureData.TouchGestureData -> {
                // A null scrolled on the gesture falls back to the tracker's flag, e.g. null with
                // a default of true sends true, while an explicit false stays false.
                val scrolled = gestureData.scrolled ?: defaultScrolled
                callback.onEvent(
                    InteractionCollector.ScrollEvent(
                        gestureData.timestamp,
                        gestureData.type,
                        gestureData.trail,
                        scrolled,
                        isOverlayDetected,
                        keyboardHeight
                    )
                )
            }
            is GestureData.ComposeClickGestureData -> {
                val node = gestureData.node
                val targetId = ComposeTreeHelper.getContentDescription(node)
                // The role is null when there is no node or no Role property, and is otherwise
                // sent as its string form.
                val targetType = node?.config?.getOrNull(SemanticsProperties.Role)?.toString()
                callback.onEvent(
                    InteractionCollector.TouchEvent(
                        gestureData.type,
                        gestureData.timestamp,
                        targetId,
                        targetType,
                        gestureData.motionEvent,
                        isOverlayDetected,
                        keyboardHeight
                    )
                )
            }
            is GestureData.ComposeInputGestureData -> {
                inputHandler.startMonitoring(gestureData.node)
            }
        }
    }
}
