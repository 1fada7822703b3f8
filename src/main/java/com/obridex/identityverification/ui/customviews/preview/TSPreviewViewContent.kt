/*
 * Abstract base for content views shown with a camera preview, each of which must supply a CameraX
 * UseCase. It turns drawing back on for itself and reports touches and pre-IME keys to shared
 * dispatchers before the base view handles them.
 */
package com.obridex.identityverification.ui.customviews.preview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.camera.core.UseCase
import app.input.KeyEventDispatcher
import app.input.ViewKeyEvent
import app.touch.TouchEventDispatcher
import app.touch.TouchEventRecord
import com.obridex.identityverification.logic.TSScreenState
import com.obridex.identityverification.ui.customviews.TSBaseContentView

internal abstract class TSPreviewViewContent<SCREEN_STATE: TSScreenState> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): TSBaseContentView<SCREEN_STATE>(context, attrs, defStyleAttr) {

    init {
        // ViewGroups skip onDraw by default, and clearing this flag lets subclasses draw their own
        // content.
        this.setWillNotDraw(false)
    }
    /**
     * Subclass initializers run after this class's init, so reading this from init would see it
     * unset.
     */
    abstract val useCase: UseCase
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val touchRecord = TouchEventRecord(ev, context as? Activity)
        TouchEventDispatcher.getInstance().handleTouchEvent(touchRecord)
        return super.onInterceptTouchEvent(ev)
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        // Falls back to a synthetic name when the view id has no resource entry
        val resourceName = try {
            resources.getResourceName(id)
        } catch (e: Exception) {
            "UNKNOWN_VIEW_$id"
        }
        val viewKeyEvent = ViewKeyEvent(event, resourceName)
        KeyEventDispatcher.getInstance().handleKeyEvent(viewKeyEvent)
        // A claimed key returns true and is withheld from the input method.
        if(KeyEventDispatcher.shouldHandleKey(event)) return true
        return super.onKeyPreIme(keyCode, event)
    }
}
