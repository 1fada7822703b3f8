/*
 * Document-capture variant of the camera view: it gives TSCameraView an animated camera screen and
 * fixed error and title settings, and turns each DocumentCamera state into an optional animation
 * plus title, description and error texts. While an animation started from setContentData runs,
 * the take-photo button stays disabled, and the animation's trailing callback turns it back on.
 * Touch and pre-IME key events are sent to shared dispatchers before the default handling runs.
 */
package com.obridex.identityverification.ui.customviews.preview.camera

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.annotation.AttrRes
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.input.KeyEventDispatcher
import app.input.ViewKeyEvent
import app.touch.TouchEventDispatcher
import app.touch.TouchEventRecord
import com.obridex.identityverification.logic.TSScreenState
import com.obridex.identityverification.ui.customviews.document.TSDocumentCameraScreenAnimationView
import com.obridex.identityverification.ui.toPx

internal class TSDocumentCameraView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  @AttrRes defStyleAttr: Int = 0
) : TSCameraView<TSScreenState.DocumentCamera>(context, attrs, defStyleAttr) {

  private val framePaint = Paint()
  private val edgePaint = Paint()

  companion object {
    // Stroke widths for the two paints set up in init; BORDER is used as is, while EDGE_BORDER
    // goes through toPx.
    const val BORDER = 1f
    const val EDGE_BORDER = 3f
  }

  /**
   * Built on the first read of cameraScreen, not when the view is constructed.
   */
  override val cameraScreen: TSDocumentCameraScreenAnimationView by lazy {
    TSDocumentCameraScreenAnimationView(context)
  }

  override val shouldShowError: Boolean
    get() = true
  override val titleMarginTop: Int
    get() = 32

  init {
    framePaint.color = Color.WHITE
    framePaint.strokeWidth = BORDER
    framePaint.style = Paint.Style.STROKE

    edgePaint.color = Color.WHITE
    edgePaint.strokeWidth = EDGE_BORDER.toPx
    edgePaint.style = Paint.Style.STROKE

    edgePaint.strokeWidth = 3.toPx
  }

  override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
    // Null when the context is not an Activity, for example a wrapper; the record is still
    // dispatched with that null.
    val activity = context as? Activity
    TouchEventDispatcher.getInstance()
      .dispatch(TouchEventRecord(event, activity))
    return super.onInterceptTouchEvent(event)
  }

  override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
    // getResourceName throws for a view with no id or an id that is not a resource, so the name
    // then becomes, for example, UNKNOWN_VIEW_-1.
    val viewName = try {
      resources.getResourceName(id)
    } catch (e: Exception) {
      "UNKNOWN_VIEW_${id}"
    }
    KeyEventDispatcher.getInstance()
      .handleKeyEvent(ViewKeyEvent(event, viewName))
    
    // The dispatcher sees every key first; returning true consumes it before the IME and the
    // default handling.
    return if (KeyEventDispatcher.shouldHandleKey(event)) {
      true
    } else {
      super.onKeyPreIme(keyCode, event)
    }
  }

  override fun setContentData(screenState: TSScreenState.DocumentCamera) {
    // documentAnimation wins when both flags are set; if neither is set, the button keeps its
    // current enabled state.
    if (screenState.documentAnimation) {
      enableTakePhotoButton(false)
      // The scope is null when no lifecycle owner is found in the view tree, for example before
      // the view is attached.
      cameraScreen.startAnimation(
        findViewTreeLifecycleOwner()?.lifecycleScope
      ) {
        enableTakePhotoButton(true)
      }
    } else if (screenState.introduceFrontDocument) {
      enableTakePhotoButton(false)
      cameraScreen.introduceFrontDocument(
        findViewTreeLifecycleOwner()?.lifecycleScope
      ) {
        enableTakePhotoButton(true)
      }
    }
    // The texts are applied at once, without waiting for any animation started above.
    setContent(
      screenState.screenTexts.viewTitle,
      screenState.screenTexts.description,
      screenState.screenTexts.errorMessage
    )
  }
}
