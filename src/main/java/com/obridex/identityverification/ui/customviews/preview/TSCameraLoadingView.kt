/*
 * Shows a loading screen by filling itself with an inflated layout and ignoring any screen state
 * it is given. Every intercepted touch and every pre-IME key event is first passed to shared
 * dispatchers and then to the normal view handling. Touches always continue to the parent class. A
 * key event stops early when the key dispatcher says it should be handled.
 */
package com.obridex.identityverification.ui.customviews.preview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import app.input.KeyEventDispatcher
import app.input.ViewKeyEvent
import app.touch.TouchEventDispatcher
import app.touch.TouchEventRecord
import com.obridex.identityverification.logic.TSScreenState
import com.obridex.identityverification.ui.customviews.TSBaseContentView
import com.obridex.idv.databinding.TSCameraLoadingViewBinding

internal class TSCameraLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TSBaseContentView<TSScreenState.Loading>(context, attrs, defStyleAttr) {

    /**
     * Inflated without a parent, so the layout params it needs are supplied when it is added in
     * init.
     */
    private val binding = TSCameraLoadingViewBinding.inflate(LayoutInflater.from(context))

    /**
     * The loading state carries nothing this view displays, so each update is a no-op.
     */
    override fun setContentData(screenState: TSScreenState.Loading) = Unit

    init {
        addView(
            binding.root,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        )
    }
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // A context that is not an Activity, such as a ContextWrapper, is recorded as null rather
        // than failing the cast.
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
        // Returning true consumes the key here, so the input method and the default handling never
        // see it.
        if(KeyEventDispatcher.shouldHandleKey(event)) return true
        return super.onKeyPreIme(keyCode, event)
    }
}
