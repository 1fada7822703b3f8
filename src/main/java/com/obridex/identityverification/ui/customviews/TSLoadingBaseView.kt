/*
 * Loading screen container that binds the Loading screen state to a TSCameraLoadingView content
 * view through TSRegularBaseView. It adds its own touch and key tracking in front of the parent
 * class's handling: each intercepted touch event and pre-IME key event is reported first, then
 * handed to the parent's override unless the key is consumed here.
 */
package com.obridex.identityverification.ui.customviews

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent

import com.obridex.identityverification.logic.TSScreenState
import com.obridex.identityverification.ui.customviews.preview.TSCameraLoadingView

import app.input.KeyEventDispatcher
import app.input.ViewKeyEvent
import app.touch.TouchEventDispatcher
import app.touch.TouchEventRecord

/**
 * Fixes both generic parameters, so only Loading states and TSCameraLoadingView content fit this
 * container.
 */
internal class TSLoadingBaseView @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TSRegularBaseView<TSScreenState.Loading, TSCameraLoadingView>(context, attrs, defStyleAttr) {

	/**
	 * Reports the event, then leaves the interception decision to the parent class.
	 */
	override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
		TouchEventDispatcher.getInstance()
			.dispatch(TouchEventRecord(event, getContext() as? Activity))
		return super.onInterceptTouchEvent(event)
	}

	/**
	 * When shouldHandleKey is true the key is consumed here and the parent class's onKeyPreIme is
	 * not called.
	 */
	override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
		val viewName = try {
			// A missing id makes the lookup throw; string concatenation then yields, e.g.,
			// "UNKNOWN_VIEW_-1".
			getResources().getResourceName(getId())
		} catch (e: Exception) {
			"UNKNOWN_VIEW_" + getId()
		}
		KeyEventDispatcher.getInstance()
			.handleKeyEvent(ViewKeyEvent(event, viewName))
		return if (KeyEventDispatcher.shouldHandleKey(event)) true
		else super.onKeyPreIme(keyCode, event)
	}
}
