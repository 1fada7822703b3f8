/*
 * Shows an icon and a title from an inflated view binding, and reports every intercepted touch and
 * every pre-IME key event to shared dispatcher singletons before the normal handling runs. Callers
 * fill the content afterwards through setIcon and setText.
 */
package com.obridex.identityverification.ui.customviews.common

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import com.obridex.identityverification.image_processing.ImageUtils
import com.obridex.idv.databinding.ViewIconWithTextBinding
import app.input.KeyEventDispatcher
import app.input.ViewKeyEvent
import app.touch.TouchEventDispatcher
import app.touch.TouchEventRecord

class TSIconWithTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with attachToRoot set to true adds the layout as children of this view, so both
     * bound views exist from construction on.
     */
    private val binding: ViewIconWithTextBinding =
        ViewIconWithTextBinding.inflate(LayoutInflater.from(context), this, true)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // When the context is not an Activity, the record carries null instead.
        val activity: Activity? = this.context as? Activity
        TouchEventDispatcher.getInstance().dispatch(TouchEventRecord(ev, activity))
        return super.onInterceptTouchEvent(ev)
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        // A view without a resource id makes getResourceName throw, so the fallback builds a name
        // such as UNKNOWN_VIEW_-1.
        val viewId: String = try {
            this.resources.getResourceName(this.id)
        } catch (e: Exception) {
            "UNKNOWN_VIEW_${this.id}"
        }
        KeyEventDispatcher.getInstance().handleKeyEvent(ViewKeyEvent(event, viewId))
        // The event is always reported first; returning true then consumes it, so the default
        // handling never runs.
        if (KeyEventDispatcher.shouldHandleKey(event)) {
            return true
        }
        return super.onKeyPreIme(keyCode, event)
    }

    fun setIcon(iconId: String?, context: Context) {
        // The drawable may come back null, which clears the icon.
        val drawable: Drawable? =
            ImageUtils.getDrawableFromName(context, iconId)
        binding.tsIcon.setImageDrawable(drawable)
    }

    fun setText(text: String) {
        binding.tsTitle.text = text
    }
}
