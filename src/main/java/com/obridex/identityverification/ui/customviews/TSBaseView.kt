/*
 * Outer frame layout for a screen that hosts a TSBaseContentView of the matching screen state,
 * with setContent attaching that content for a given activity. Like the content view, it reports
 * intercepted touch events and pre-IME key events before letting them continue, so input is
 * recorded at this layer too. Whether a key stops here is left to
 * KeyEventDispatcher.shouldHandleKey.
 */
package com.obridex.identityverification.ui.customviews

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.FrameLayout

import com.obridex.identityverification.logic.TSScreenState

import app.input.KeyEventDispatcher
import app.input.ViewKeyEvent
import app.touch.TouchEventDispatcher
import app.touch.TouchEventRecord

/**
 * The second type parameter forces the hosted content view to render the same screen state type as
 * this container.
 */
internal abstract class TSBaseView<SCREEN_STATE : TSScreenState, BASE_CONTENT_VIEW : TSBaseContentView<SCREEN_STATE>> @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

	/**
	 * Receives the activity alongside the view; subclasses decide how the content is placed.
	 */
	abstract fun setContent(activity: Activity, view: BASE_CONTENT_VIEW)

	/**
	 * Records the event, then returns the superclass result, so tracking does not change
	 * interception.
	 */
	override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
		TouchEventDispatcher.getInstance().dispatch(TouchEventRecord(event, context as? Activity))
		return super.onInterceptTouchEvent(event)
	}

	/**
	 * Views without a resource id make getResourceName throw, giving a name like
	 * "UNKNOWN_VIEW_-1".
	 */
	override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
		val viewName = try {
			resources.getResourceName(id)
		} catch (e: Exception) {
			"UNKNOWN_VIEW_$id"
		}
		// Recording happens before the consume decision, so keys are tracked whether or not they
		// are consumed.
		KeyEventDispatcher.getInstance().handleKeyEvent(ViewKeyEvent(event, viewName))
		// True consumes the key ahead of the input method; otherwise normal pre-IME handling runs.
		return if (KeyEventDispatcher.shouldHandleKey(event)) true
		else super.onKeyPreIme(keyCode, event)
	}
}
