/*
 * Draws the selfie mask: the whole view is filled with the camera background colour except for an
 * oval window, which is outlined in white so that whatever lies beneath the view shows through.
 * onMeasure fixes the view to the device's screen width and a height derived from that width.
 * onDraw rebuilds the oval from the canvas size on every pass, reusing one Path. Touch and pre-IME
 * key events are sent to shared dispatchers before the default handling.
 */
package com.obridex.identityverification.ui.customviews.selfie

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.core.content.res.ResourcesCompat
import app.input.KeyEventDispatcher
import app.input.ViewKeyEvent
import app.touch.TouchEventDispatcher
import app.touch.TouchEventRecord
import com.obridex.identityverification.ui.toPx
import com.obridex.idv.R

class TSSelfieCameraScreenView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  private val fillPaint = Paint()

  private val mPath: Path = Path()
  private val mTransparentPaint: Paint = Paint()
  private val mStrokePaint: Paint = Paint()
  private val mSemiBlackPaint: Paint = Paint()


  companion object {
    // Height-to-width factor of the oval: a width of 732 after padding gives 732 * 1.2346153 ≈
    // 903.7 in height.
    const val SHAPE_RATIO = 1.2346153f
    const val HORIZONTAL_PADDING = 58
    const val MARGIN_TOP = 0
  }

  init {
    fillPaint.color = Color.WHITE
    fillPaint.strokeWidth = 4f
    fillPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    fillPaint.isAntiAlias = true

    mTransparentPaint.color = Color.TRANSPARENT
    mStrokePaint.color = Color.WHITE
    mStrokePaint.style = Paint.Style.STROKE
    mStrokePaint.strokeWidth = 10f

    mSemiBlackPaint.color = Color.TRANSPARENT
    mSemiBlackPaint.strokeWidth = 10f

    // ViewGroups skip onDraw by default, so without this the mask would never be drawn.
    setWillNotDraw(false)
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    val top = MARGIN_TOP.toPx
    // Despite its name, this is the oval's uncapped height: a canvas width of 1080 and a padding
    // of 174 after toPx give (1080 - 348) * 1.2346153 ≈ 903.7. The next line truncates that to 903
    // and caps it at the canvas height.
    val oldWidth = (canvas.width - 2 * HORIZONTAL_PADDING.toPx) * SHAPE_RATIO
    val height = oldWidth.toInt().coerceAtMost(canvas.height).toFloat()
    // Widens the side padding by the same factor the height was cut by. Uncapped, 174 / (903 /
    // 903.7) ≈ 174.1; with a 700-high canvas, 174 / (700 / 903.7) ≈ 224.7, which leaves an oval
    // about 631 wide.
    val paddingX = HORIZONTAL_PADDING.toPx / (height / oldWidth)
    val newRightX = canvas.width.toFloat() - paddingX
    val bottom = MARGIN_TOP.toPx + height
    val rect = RectF(paddingX, top, newRightX, bottom)

    // controlling the path mode to pass the clipPath parameters.
    mPath.reset()
    mPath.addOval(rect, Path.Direction.CW)
    // The inverse fill makes the path cover everything outside the oval, and that is the region
    // the clip below keeps.
    mPath.fillType = Path.FillType.INVERSE_EVEN_ODD

    // The ring is drawn before clipping, so the clip does not limit it; drawColor then paints over
    // the part of the stroke that lies outside the oval.
    canvas.drawOval(rect, mStrokePaint)
    canvas.drawPath(mPath, mSemiBlackPaint)
    canvas.clipPath(mPath)

    canvas.drawColor(
      ResourcesCompat.getColor(
        resources, R.color.camera_background_color, null
      )
    )
  }

  override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
    val activity = context as? Activity
    TouchEventDispatcher.getInstance()
      .dispatch(TouchEventRecord(event, activity))
    return super.onInterceptTouchEvent(event)
  }

  override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
    val viewName = try {
      resources.getResourceName(id)
    } catch (e: Exception) {
      "UNKNOWN_VIEW_$id"
    }
    KeyEventDispatcher.getInstance()
      .handleKeyEvent(ViewKeyEvent(event, viewName))
    
    return if (KeyEventDispatcher.shouldHandleKey(event)) {
      true
    } else {
      super.onKeyPreIme(keyCode, event)
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // Takes the whole display's width from system resources and ignores the parent's width spec.
    val width = Resources.getSystem().displayMetrics.widthPixels
    val newWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)

    val height = (width - 2 * HORIZONTAL_PADDING.toPx) * SHAPE_RATIO
    // The height is capped at the size in the parent's height spec, whatever its mode: 903 from
    // the example above stays 903 under a limit of 2000, and a spec carrying size 0 gives zero
    // height.
    val newHeightSpec = MeasureSpec.makeMeasureSpec(
      height.toInt().coerceAtMost(MeasureSpec.getSize(heightMeasureSpec)),
      MeasureSpec.EXACTLY
    )
    super.onMeasure(newWidthSpec, newHeightSpec)
  }
}
