/*
 * Draws a fixed-size round camera button that shows a bitmap when idle and, after a click, a
 * spinning ring of three arcs. A click sets buttonState to Loading; its observer cancels the
 * TSTimer and schedules this view as the timer's task, and reset returns the state to None, which
 * only redraws. Each doTask call updates the gap and start angle on the IO dispatcher, then
 * invalidates on the main thread so onDraw draws for the current state. Pre-IME key events are
 * also passed to KeyEventDispatcher.
 */
package com.obridex.identityverification.ui.buttons

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.input.KeyEventDispatcher
import app.input.ViewKeyEvent
import app.ui.HostView
import com.obridex.identityverification.ui.toPx
import com.obridex.idv.R
import com.ts.coresdk.TSTimer
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class TSTakePictureButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), TSTimer.ITSTimerTask {
    /**
     * Acts only when the state's class changes, so assigning the same state again does nothing.
     * The timer is cancelled before each switch: None stops the animation, and Loading restarts it
     * with a fresh schedule.
     */
    private var buttonState: ButtonState by Delegates.observable(ButtonState.None) { _, old, new ->
        if (old::class != new::class) {
            cancel()
            when (new) {
                ButtonState.Loading -> {
                    prepareLoadingState(25L)
                }

                ButtonState.None -> {
                    prepareNoneState()
                }

                else -> {}
            }
        }
    }
    private val backgroundBitmap = context.getDrawable(R.drawable.ts_camera_button)?.toBitmap()
    private val timer = TSTimer()
    private val mLoadingPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Rotation of the first arc in degrees; doTask adds 10 on each tick that does not return
     * early.
     */
    private var startAngel: Int = -90
    /**
     * Degrees cut from each arc's sweep; doTask moves it in steps of 5 between 10 and 115.
     */
    private var spaceBetweenParts = 115f
    private val leftSideLoading = PADDING.toPx
    private val topSideLoading = PADDING.toPx
    private val rightSideLoading = BUTTON_SIZE.toPx - PADDING.toPx
    private val bottomSideLoading = BUTTON_SIZE.toPx - PADDING.toPx
    /**
     * Bounds of the ring, inset by PADDING on every side of the BUTTON_SIZE square.
     */
    private val ovalLoading = RectF().apply {
        set(leftSideLoading, topSideLoading, rightSideLoading, bottomSideLoading)
    }
    private var spaceDirection: SpaceDirectionTypes = SpaceDirectionTypes.Down
    /**
     * Counts ticks spent holding at either end of the gap range.
     */
    private var count = 0
    private var shouldClearCanvas = false

    internal fun cancel() {
        this.timer.cancel()
    }

    /**
     * Three arcs 120 degrees apart, each starting DIVIDER_ANGLE/2 (integer 3) past its slot. Sweep
     * is 360/3 - 7 - gap = 113 - gap, e.g. 103 at gap 10 and -2 at gap 115; with startAngel -90
     * the arcs start at -87, 33 and 153.
     */
    private fun drawLoading(canvas: Canvas) {
        for (i in 0..2) {
            canvas.drawArc(
                ovalLoading,
                startAngel.plus(120 * i).plus(DIVIDER_ANGLE / 2).toFloat(),
                DEGREES_IN_CIRCLE / TOTAL_SECTIONS - DIVIDER_ANGLE - spaceBetweenParts,
                false,
                mLoadingPaint
            )
        }
    }

    private fun drawNone(canvas: Canvas) {
        // Scales the drawable into the full button square; nothing is drawn if the drawable could
        // not be loaded.
        backgroundBitmap?.let {
            canvas.drawBitmap(it, null, RectF(0f, 0f, BUTTON_SIZE.toPx, BUTTON_SIZE.toPx), null)
        }
    }

    init {
        mLoadingPaint.apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = PADDING
            strokeCap = Paint.Cap.ROUND
        }
        // Runs after the property initializers above; buttonState already starts as None, so this
        // only enables the view.
        reset()
    }

    internal fun prepareLoadingState(interval: Long) {
        // The view stays disabled until reset is called.
        isEnabled = false
        timer.scheduleTask(interval, this)
    }

    internal fun prepareNoneState() {
        invalidate()
    }

    /**
     * The whole tick is skipped when the view has no lifecycle owner. Trace from gap 115 moving
     * Down: 21 ticks bring it to 10. Then count runs from 1 to 9; odd counts return early, and
     * even counts only rotate by 10. The next tick sets Up, clears count and raises the gap to 15.
     */
    override fun doTask() {
        val lifecycleScope = findViewTreeLifecycleOwner()?.lifecycleScope
        lifecycleScope?.launch(Dispatchers.IO) {
            // At either end of the gap range, hold still for a few ticks before reversing direction
            if (spaceBetweenParts == 115f && (spaceDirection == SpaceDirectionTypes.Up || spaceDirection == SpaceDirectionTypes.SaveState)) {
                if (count < 9) {
                    spaceDirection = SpaceDirectionTypes.SaveState
                    count++
                    if (count % 2 != 0)
                        return@launch
                } else {
                    spaceDirection = SpaceDirectionTypes.Down
                    count = 0
                }
            }
            if (spaceBetweenParts == 10f && (spaceDirection == SpaceDirectionTypes.Down || spaceDirection == SpaceDirectionTypes.SaveState)) {
                if (count < 9) {
                    spaceDirection = SpaceDirectionTypes.SaveState
                    count++
                    if (count % 2 != 0)
                        return@launch
                } else {
                    spaceDirection = SpaceDirectionTypes.Up
                    count = 0
                }
            }
            spaceBetweenParts += when (spaceDirection) {
                SpaceDirectionTypes.Up -> 5
                SpaceDirectionTypes.Down -> -5
                SpaceDirectionTypes.SaveState -> 0
            }
            startAngel += 10

            // Redrawing is handed back to the main thread because this update runs on the IO
            // dispatcher.
            withContext(Dispatchers.Main) { invalidate() }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Reattaching does not restart the animation, since only a change of state schedules the
        // timer again.
        cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (shouldClearCanvas) {
            shouldClearCanvas = false
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        }
        when (buttonState) {
            ButtonState.Loading -> {
                drawLoading(canvas)
            }

            ButtonState.None -> {
                drawNone(canvas)
            }

            else -> {}
        }
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        // Labels the event with the resource name of the view's id, or UNKNOWN_VIEW_ plus the id
        // when the lookup throws.
        val resourceName = try {
            (this as HostView).resources.getResourceName((this as HostView).id)
        } catch (e: Exception) {
            "UNKNOWN_VIEW_" + (this as HostView).id
        }
        KeyEventDispatcher.getInstance().handleKeyEvent(ViewKeyEvent(event, resourceName))
        // Events the dispatcher marks for consumption stop here and never reach the default
        // handling.
        if (KeyEventDispatcher.shouldConsume(event)) {
            return true
        }
        return super.onKeyPreIme(keyCode, event)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the parent's constraints and always measures as an exact square, BUTTON_SIZE
        // converted via toPx.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                BUTTON_SIZE.toPx.toInt(),
                MeasureSpec.EXACTLY
            ),
            MeasureSpec.makeMeasureSpec(
                BUTTON_SIZE.toPx.toInt(),
                MeasureSpec.EXACTLY
            )
        )
    }

    override fun performClick(): Boolean {
        // Always reports the click as handled; the change to Loading starts the animation and
        // disables the view.
        super.performClick()
        buttonState = ButtonState.Loading
        return true
    }

    /**
     * Makes the button usable again and shows the idle bitmap, stopping the timer if it was
     * loading.
     */
    fun reset() {
        isEnabled = true
        buttonState = ButtonState.None
    }

    private enum class SpaceDirectionTypes {
        /**
         * SaveState marks the hold at either end of the range, where the gap changes by 0.
         */
        Up, Down, SaveState
    }

    companion object {
        const val BUTTON_SIZE = 80
        const val TOTAL_SECTIONS = 3
        const val DIVIDER_ANGLE = 7
        const val DEGREES_IN_CIRCLE = 360
        const val PADDING = 10f
    }
}
