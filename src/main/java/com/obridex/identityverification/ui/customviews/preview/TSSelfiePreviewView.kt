/*
 * Shows a selfie camera preview by having the parent preview view use the user-facing camera, with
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
 * Extends [TSPreviewView] with the [VerifyCameraSelector.Selfie] type for
 * the user facing camera.
 */
internal class TSSelfiePreviewView<
        SCREEN_STATE : TSScreenState,
        PREVIEW_CONTENT : TSPreviewViewContent<SCREEN_STATE>
        > @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : TSPreviewView<SCREEN_STATE, PREVIEW_CONTENT>(context, attrs, defStyleAttr) {

    /**
     * A getter, so the selector is fixed and nothing is stored per instance.
     */
    override val cameraSelectorType: VerifyCameraSelector
        get() = VerifyCameraSelector.Selfie
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val touchRecord = TouchEventRecord(ev, context as? Activity)
        TouchEventDispatcher.getInstance().handleTouchEvent(touchRecord)
        return super.onInterceptTouchEvent(ev)
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        // Falls back to a synthetic name when the view id has no resource entry
        val resourceName = try {
            // Views without a resource id land in the catch, for example NO_ID giving
            // "UNKNOWN_VIEW_-1".
            resources.getResourceName(id)
        } catch (e: Exception) {
            "UNKNOWN_VIEW_$id"
        }
        val viewKeyEvent = ViewKeyEvent(event, resourceName)
        KeyEventDispatcher.getInstance().handleKeyEvent(viewKeyEvent)
        // The dispatcher is told about the event before this check, so it sees keys whether or not
        // they are consumed.
        if(KeyEventDispatcher.shouldHandleKey(event)) return true
        return super.onKeyPreIme(keyCode, event)
    }
}
