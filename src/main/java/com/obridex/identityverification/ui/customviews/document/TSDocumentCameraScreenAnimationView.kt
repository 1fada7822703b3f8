/*
 * Paints an overlay around a document-shaped window, drawing background-colored strips outside it,
 * a thin white outline and thick white corner brackets, and plays card animations in an inflated
 * child layout. onMeasure fixes the size from the display width, and onDraw repeats the same
 * arithmetic from the canvas size so the window fits the measured box. The two animation methods
 * toggle documentFront and documentBack inside a caller-supplied lifecycle scope, then call back.
 * Touch and pre-IME key events go to shared dispatcher singletons, and the key dispatcher decides
 * whether a key is consumed here.
 */
package com.obridex.identityverification.ui.customviews.document

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleCoroutineScope

import com.obridex.identityverification.ui.toPx
import com.obridex.idv.R
import com.obridex.idv.databinding.TsDocumentAnimationLayoutBinding

import app.input.KeyEventDispatcher
import app.input.ViewKeyEvent
import app.touch.TouchEventDispatcher
import app.touch.TouchEventRecord

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * This class is used to handle the document view by adding a transparent
 * rectangle in the center to display the document corners.
 *
 * @property context  The Context the view is running in, through which
 * it can access the current theme, resources, etc.
 *
 * @property attrs  The attributes of the XML tag that is inflating the view.
 */
class TSDocumentCameraScreenAnimationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * White outline stroke; its BORDER width is used without toPx, unlike the other sizes.
     */
    private val framePaint = Paint()
    private val edgePaint = Paint()
    /**
     * Inflated without a parent so init can attach the root with explicit MATCH_PARENT params;
     * public, exposing documentFront and documentBack.
     */
    val binding = TsDocumentAnimationLayoutBinding.inflate(LayoutInflater.from(context))

    /**
     * MARGIN_TOP serves both as the window's top offset and as the bracket stroke width, and
     * EDGE_LENGTH is each bracket arm's length.
     */
    companion object {
        const val EDGE_LENGTH = 15f
        const val BORDER = 1f
        const val MARGIN_TOP = 3
        const val HORIZONTAL_PADDING = 32
        const val SHAPE_RATIO = 0.6559486f
    }


    init {
        val layoutParam = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        addView(binding.root, layoutParam)
        fillPaint.color = Color.TRANSPARENT

        fillPaint.style = Paint.Style.FILL
        fillPaint.strokeWidth = 0f
        fillPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        bgPaint.color =
            ContextCompat.getColor(context, R.color.camera_background_color)

        bgPaint.style = Paint.Style.FILL

        framePaint.color = Color.WHITE
        framePaint.strokeWidth = BORDER
        framePaint.style = Paint.Style.STROKE




        edgePaint.color = Color.WHITE
        edgePaint.strokeWidth = MARGIN_TOP.toFloat().toPx
        edgePaint.style = Paint.Style.STROKE

        // This assignment overrides the one above, so brackets end up MARGIN_TOP.toPx wide.
        edgePaint.strokeWidth = MARGIN_TOP.toPx

        // A ViewGroup skips onDraw by default; without this the overlay is never painted.
        setWillNotDraw(false)

    }


    /**
     * Example: with a 1000 px canvas and 100 px padding after toPx, rectShapeWidth is 800 ×
     * SHAPE_RATIO ≈ 524.76 and rectShapeHeight truncates to 524, so widthDifference ≈ 100.1 and
     * the corners sit about 100 px in from each side. If the canvas is only 400 px high, the
     * height clamps to 400, the ratio drops to about 0.76 and widthDifference grows to about 131,
     * pulling the corners inward.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val topOffset = MARGIN_TOP.toPx
        // scale the padded canvas width by the shape ratio
        val rectShapeWidth = (canvas.width - 2 * HORIZONTAL_PADDING.toPx) * SHAPE_RATIO
        // limit the shape height to the canvas height
        val rectShapeHeight = rectShapeWidth.toInt()
            .coerceAtMost(canvas.height)
        // calculate the difference of actual rectShapeWidth with given rectShapeWidth
        val widthDifference =
            HORIZONTAL_PADDING.toPx / (rectShapeHeight / rectShapeWidth)
        // left Edge
        val cornerLeftEdge = widthDifference
        // right Edge
        val cornerRightEdge = canvas.width.toFloat() - cornerLeftEdge

        // bottom edge
        val cornerBottomEdge = (rectShapeHeight - 6).toFloat()

        val eraser = Paint(Paint.ANTI_ALIAS_FLAG)
        eraser.color = 0
        eraser.style = Paint.Style.FILL
        eraser.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        canvas.drawRect(
            0f, 0f, canvas.width.toFloat(), topOffset.toFloat(), bgPaint
        )
        // Side strips run down to rectShapeWidth, the unclamped float, used here as a y
        // coordinate, while the outline stops at cornerBottomEdge, six raw pixels above the
        // clamped height.
        canvas.drawRect(0f, topOffset.toFloat(), cornerLeftEdge, rectShapeWidth, bgPaint)
        canvas.drawRect(cornerRightEdge, topOffset.toFloat(), canvas.width.toFloat(), rectShapeWidth, bgPaint)
        canvas.drawRect(cornerLeftEdge, topOffset.toFloat(), cornerRightEdge, cornerBottomEdge, framePaint)


        // draw edge lines
        val cornerTop = topOffset - 1.toPx

        // Each arm starts 1.toPx past the corner so the two thick strokes overlap and the joint
        // has no notch.
        canvas.drawLine(cornerLeftEdge, cornerTop.toFloat(), cornerLeftEdge, topOffset +
            EDGE_LENGTH.toPx, edgePaint)
        canvas.drawLine(cornerLeftEdge - 1.toPx, topOffset.toFloat(), cornerLeftEdge +
            EDGE_LENGTH.toPx, topOffset.toFloat(), edgePaint)
        // end top left corner

        // top right corner
        canvas.drawLine(cornerRightEdge, topOffset - 1.toPx, cornerRightEdge, topOffset +
            EDGE_LENGTH.toPx, edgePaint)
        canvas.drawLine(cornerRightEdge - EDGE_LENGTH.toPx, topOffset.toFloat(), cornerRightEdge +
            1.toPx, topOffset.toFloat(), edgePaint)

        // bottom left corner
        canvas.drawLine(cornerLeftEdge, cornerBottomEdge - EDGE_LENGTH.toPx, cornerLeftEdge, cornerBottomEdge +
            1.toPx, edgePaint)
        canvas.drawLine(cornerLeftEdge - 1.toPx, cornerBottomEdge, cornerLeftEdge + EDGE_LENGTH.toPx, cornerBottomEdge, edgePaint)

        // bottom right corner
        canvas.drawLine(cornerRightEdge, cornerBottomEdge - EDGE_LENGTH.toPx, cornerRightEdge, cornerBottomEdge +
            1.toPx, edgePaint)

        canvas.drawLine(cornerRightEdge - EDGE_LENGTH.toPx, cornerBottomEdge, cornerRightEdge +
            1.toPx, cornerBottomEdge, edgePaint)


// cover the bottom frame line between the corners with the background
        canvas.drawRect(
            cornerLeftEdge + EDGE_LENGTH.toPx, cornerBottomEdge,
            cornerRightEdge - EDGE_LENGTH.toPx,
            cornerBottomEdge + 2.toPx, bgPaint
        )

    }

    /**
     * Reports every event offered for interception, with the hosting Activity or null when the
     * context is not one, then returns the superclass answer, leaving interception unchanged.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val activity = context as? Activity
        TouchEventDispatcher.getInstance().handleTouchEvent(TouchEventRecord(ev, activity))
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Handles key events at the View level BEFORE they reach the Activity/Window level.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        // Create view ID from resource name
        val viewId = try {
            // getResourceName throws when the id has no resource entry, for example when no id was
            // set, so the fallback still reports the raw id.
            resources.getResourceName(id)
        } catch (e: Exception) {
            "UNKNOWN_VIEW_${id}"
        }

        KeyEventDispatcher.getInstance().handleKeyEvent(
            ViewKeyEvent(event, viewId)
        )

        // If we should handle/suppress this key, consume it here (don't pass to Activity)
        if (KeyEventDispatcher.shouldHandleKey(event)) {
            return true // Consumed - won't reach Activity level
        }

        // Otherwise, let it pass through to Activity level
        return super.onKeyPreIme(keyCode, event)
    }

    /**
     * Ignores the parent's width spec and forces the full system display width, taken from
     * Resources.getSystem() rather than this window. The height uses onDraw's formula, where 32
     * matches HORIZONTAL_PADDING, and is clamped to the spec's size whatever its mode.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val widthMeasuredSpec = View.MeasureSpec.makeMeasureSpec(
            Resources.getSystem().displayMetrics.widthPixels, View.MeasureSpec.EXACTLY
        )
        val resultShapeHeight =
            ((Resources.getSystem().displayMetrics.widthPixels - 2 * 32.toPx) * SHAPE_RATIO)
                .toInt().coerceAtMost(View.MeasureSpec.getSize(heightMeasureSpec))
        val heightMeasuredSpec = View.MeasureSpec.makeMeasureSpec(
            resultShapeHeight, View.MeasureSpec.EXACTLY
        )

        super.onMeasure(widthMeasuredSpec, heightMeasuredSpec)
    }

    /**
     * Becoming effectively visible, including through an ancestor, triggers a redraw and
     * re-measure.
     */
    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (isVisible) {
            invalidate()
            requestLayout()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
    }
    /**
     * With a null scope nothing runs and onEnded is never called.
     */
    fun startAnimation(lifecycleScope: LifecycleCoroutineScope?, onEnded: () -> Unit) {
        lifecycleScope?.launch(Dispatchers.Main) {
            binding.documentFront.isVisible = true
            binding.documentBack.isVisible = true

            // front_animator is aimed at documentBack and back_animator at documentFront.
            val frontAnimator = AnimatorInflater.loadAnimator(context.applicationContext, R.animator.front_animator) as AnimatorSet
            val backAnimator = AnimatorInflater.loadAnimator(context.applicationContext, R.animator.back_animator) as AnimatorSet

            frontAnimator.setTarget(binding.documentBack)
            backAnimator.setTarget(binding.documentFront)

            frontAnimator.start()
            backAnimator.start()

            // Only the back set is observed, so completion follows that set alone; Android also
            // calls onAnimationEnd after a cancel, so onEnded runs then too.
            backAnimator.addListener(object : Animator.AnimatorListener{
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // documentFront hides at once, documentBack stays 1000 ms longer, then onEnded
                    // fires; cancelling the scope during the delay skips the callback.
                    lifecycleScope.launch(Dispatchers.Main) {
                        binding.documentFront.visibility = View.INVISIBLE
                        delay(1000)
                        binding.documentBack.visibility = View.INVISIBLE
                        onEnded()
                    }

                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
        }
    }

    /**
     * Shows only the front card for 3000 ms, then hides it and calls onEnded on the main thread; a
     * null scope or a cancellation during the delay means no callback.
     */
    fun introduceFrontDocument(lifecycleScope: LifecycleCoroutineScope?, onEnded: () -> Unit) {
        lifecycleScope?.launch(Dispatchers.Main) {
            binding.documentFront.isVisible = true
            binding.documentBack.visibility = View.INVISIBLE
            delay(3000)
            binding.documentFront.visibility = View.INVISIBLE
            withContext(Dispatchers.Main) {
                onEnded()
            }
        }
    }


}
