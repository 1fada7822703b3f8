/*
 * Shows a document camera preview by having the parent preview view use the back camera, with
 * content typed to the same screen state. Each intercepted touch is recorded with its Activity, if
 * any, before normal interception runs. Each pre-IME key event is reported under the view's
 * resource name and may be consumed there.
 */
package com.obridex.identityverification.ui.customviews.preview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import app.input.KeyEventDispatcher
import app.input.ViewKeyEvent
import app.touch.TouchEventDispatcher
import app.touch.TouchEventRecord
import com.obridex.identityverification.logic.TSScreenState
import com.obridex.identityverification.ui.customviews.TSPreviewView

/**
 * A camera preview view.
 *
 * Extends [TSPreviewView] with the [VerifyCameraSelector.Back] type for
 * the back facing camera.
 */
internal class TSDocumentPreviewView<
        SCREEN_STATE : TSScreenState,
        PREVIEW_CONTENT : TSPreviewViewContent<SCREEN_STATE>
        > @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TSPreviewView<SCREEN_STATE, PREVIEW_CONTENT>(context, attrs, defStyleAttr) {

    /**
     * A getter, so every read returns the same fixed selector and no state is stored.
     */
    override val cameraSelectorType: VerifyCameraSelector
        get() = VerifyCameraSelector.Back
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val touchRecord = TouchEventRecord(ev, context as? Activity)
        // Recording happens before delegation, so the value the parent returns for interception is
        // unchanged.
        TouchEventDispatcher.getInstance().handleTouchEvent(touchRecord)
        return super.onInterceptTouchEvent(ev)
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        // Falls back to a synthetic name when the view id has no resource entry
        val resourceName = try {
            // getResourceName throws for an id with no entry, including NO_ID (-1), which yields
            // "UNKNOWN_VIEW_-1".
            resources.getResourceName(id)
        } catch (e: Exception) {
            "UNKNOWN_VIEW_$id"
        }
        val viewKeyEvent = ViewKeyEvent(event, resourceName)
        KeyEventDispatcher.getInstance().handleKeyEvent(viewKeyEvent)
        // When the dispatcher claims the key, true ends pre-IME handling and the keyCode is never
        // passed on.
        if(KeyEventDispatcher.shouldHandleKey(event)) return true
        return super.onKeyPreIme(keyCode, event)
    }
}
