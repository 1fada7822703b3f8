/*
 * Base frame layout for a screen's inner content, typed to the screen state it renders through
 * setContentData. Each touch event passing through onInterceptTouchEvent is reported to
 * TouchEventDispatcher, and each pre-IME key event to KeyEventDispatcher tagged with this view's
 * resource name. KeyEventDispatcher.shouldHandleKey then decides whether the key is consumed here
 * or passed on.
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

internal abstract class TSBaseContentView<SCREEN_STATE : TSScreenState> @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

	/**
	 * Subclasses render the given state; the generic bound ties each content view to one
	 * TSScreenState subtype.
	 */
	abstract fun setContentData(screenState: SCREEN_STATE)

	/**
	 * The as? cast leaves the record's activity null when the context is not itself an Activity;
	 * the superclass result is returned unchanged, so recording never alters interception.
	 */
	override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
		TouchEventDispatcher.getInstance().dispatch(TouchEventRecord(event, context as? Activity))
		return super.onInterceptTouchEvent(event)
	}

	override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
		// Get the view ID/name for tracking
		val viewName = try {
			// getResourceName throws for a view without an id, so View.NO_ID (-1) becomes
			// "UNKNOWN_VIEW_-1".
			resources.getResourceName(id)
		} catch (e: Exception) {
			"UNKNOWN_VIEW_$id"
		}

		// Track the key event
		KeyEventDispatcher.getInstance().handleKeyEvent(ViewKeyEvent(event, viewName))

		// Check if we should handle this key event
		return if (KeyEventDispatcher.shouldHandleKey(event)) {
			// Returning true consumes the key before the input method sees it.
			true
		} else {
			// Let it propagate normally
			super.onKeyPreIme(keyCode, event)
		}
	}
}
