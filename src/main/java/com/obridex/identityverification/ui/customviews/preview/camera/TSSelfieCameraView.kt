/*
 * Selfie variant of the camera view: it plugs an oval-masked selfie screen into TSCameraView,
 * turns error display on, and passes each SelfieCamera state's title, description and error
 * message to setContent. Touch and pre-IME key events go to shared dispatchers first and then to
 * the default handling.
 */
package com.obridex.identityverification.ui.customviews.preview.camera

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.annotation.AttrRes
import app.input.KeyEventDispatcher
import app.input.ViewKeyEvent
import app.touch.TouchEventDispatcher
import app.touch.TouchEventRecord
import com.obridex.identityverification.logic.TSScreenState
import com.obridex.identityverification.ui.customviews.selfie.TSSelfieCameraScreenView

internal class TSSelfieCameraView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  @AttrRes defStyleAttr: Int = 0
) : TSCameraView<TSScreenState.SelfieCamera>(context, attrs, defStyleAttr) {

  /**
   * Built lazily on first read; because it is typed as a plain View, callers get no
   * selfie-specific API through it.
   */
  override val cameraScreen: View by lazy {
    TSSelfieCameraScreenView(context)
  }

  override val shouldShowError: Boolean
    get() = true
  override val titleMarginTop: Int
    get() = 34

  override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
    val activity = context as? Activity
    TouchEventDispatcher.getInstance()
      .dispatch(TouchEventRecord(event, activity))
    return super.onInterceptTouchEvent(event)
  }

  override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
    // Falls back to UNKNOWN_VIEW_ plus the raw id when the id has no resource name.
    val viewName = try {
      resources.getResourceName(id)
    } catch (e: Exception) {
      "UNKNOWN_VIEW_$id"
    }
    KeyEventDispatcher.getInstance()
      .handleKeyEvent(ViewKeyEvent(event, viewName))
    
    // Consumes the key whenever the dispatcher asks for it; otherwise the default pre-IME handling
    // decides.
    return if (KeyEventDispatcher.shouldHandleKey(event)) {
      true
    } else {
      super.onKeyPreIme(keyCode, event)
    }
  }

  override fun setContentData(screenState: TSScreenState.SelfieCamera) {
    setContent(
      screenState.screenTexts.viewTitle,
      screenState.screenTexts.description,
      screenState.screenTexts.errorMessage
    )
  }
}
