/*
 * Wraps a window's Window.Callback so events can be observed on their way through. Every callback
 * is forwarded to delegate, touch events go to touchTracker first, and generic motion events are
 * logged. Until delegate is set, boolean callbacks return false, unit callbacks do nothing, and
 * view or action mode callbacks return null, so every event is reported as unhandled. The wrapped
 * window keeps its behaviour only while delegate holds the window's previous callback.
 */
package sdk.collector

import android.content.Context
import android.view.ActionMode
import android.view.KeyEvent
import android.view.KeyboardShortcutGroup
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import runtime.strings.StringDecoder
import com.obridex.accountprotection.collection.dynamic.TouchGestureTracker
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.ts.coresdk.TSLog
import java.util.concurrent.locks.ReentrantLock

/**
 * Window callback that passes every call on to [delegate], if one is set.
 * Touch events are also handed to [touchTracker] before being passed on.
 */
class ActivityScreenTracker(
    @JvmField val context: Context,
    @JvmField val touchTracker: TouchGestureTracker?
) : Window.Callback {
    /**
     * Receives every forwarded call; while it is null, events are dropped and reported as not
     * consumed.
     */
    @JvmField
    var delegate: Window.Callback? = null
    @JvmField
    val lock: ReentrantLock = ReentrantLock()
    @JvmField
    var counter: Int = 1

    override fun dispatchGenericMotionEvent(event: MotionEvent): Boolean {
        // The event is logged with a decoded prefix before it is forwarded, and this happens even
        // when delegate is null.
        TSLog.d(context, TSModuleInfoRiskIDImp, "${StringDecoder.decode("Y0xX")}$event")
        return delegate?.dispatchGenericMotionEvent(event) ?: false
    }

    /**
     * Key, shortcut, accessibility and trackball events pass straight through without being
     * observed.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean = delegate?.dispatchKeyEvent(event) ?: false

    override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean =
        delegate?.dispatchKeyShortcutEvent(event) ?: false

    override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent): Boolean =
        delegate?.dispatchPopulateAccessibilityEvent(event) ?: false

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // The tracker sees each touch event before the delegate does, whether the delegate
        // consumes it, ignores it or is null.
        touchTracker?.processTouchGesture(event)
        return delegate?.dispatchTouchEvent(event) ?: false
    }

    override fun dispatchTrackballEvent(event: MotionEvent): Boolean = delegate?.dispatchTrackballEvent(event) ?: false

    override fun onActionModeFinished(mode: ActionMode) {
        delegate?.onActionModeFinished(mode)
    }

    override fun onActionModeStarted(mode: ActionMode) {
        delegate?.onActionModeStarted(mode)
    }

    override fun onAttachedToWindow() {
        delegate?.onAttachedToWindow()
    }

    override fun onContentChanged() {
        delegate?.onContentChanged()
    }

    override fun onCreatePanelMenu(featureId: Int, menu: Menu): Boolean =
        delegate?.onCreatePanelMenu(featureId, menu) ?: false

    override fun onCreatePanelView(featureId: Int): View? = delegate?.onCreatePanelView(featureId)

    override fun onDetachedFromWindow() {
        delegate?.onDetachedFromWindow()
    }

    override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean =
        delegate?.onMenuItemSelected(featureId, item) ?: false

    override fun onMenuOpened(featureId: Int, menu: Menu): Boolean = delegate?.onMenuOpened(featureId, menu) ?: false

    override fun onPanelClosed(featureId: Int, menu: Menu) {
        delegate?.onPanelClosed(featureId, menu)
    }

    /**
     * Without a delegate this returns false, and a panel is only displayed when this returns true,
     * so no panel is shown.
     */
    override fun onPreparePanel(featureId: Int, view: View?, menu: Menu): Boolean =
        delegate?.onPreparePanel(featureId, view, menu) ?: false

    override fun onProvideKeyboardShortcuts(
        data: MutableList<KeyboardShortcutGroup>,
        menu: Menu?,
        deviceId: Int
    ) {
        delegate?.onProvideKeyboardShortcuts(data, menu, deviceId)
    }

    /**
     * Both search overloads return false without a delegate, so no search is started.
     */
    override fun onSearchRequested(): Boolean = delegate?.onSearchRequested() ?: false

    override fun onSearchRequested(searchEvent: SearchEvent): Boolean =
        delegate?.onSearchRequested(searchEvent) ?: false

    override fun onWindowAttributesChanged(attrs: WindowManager.LayoutParams) {
        delegate?.onWindowAttributesChanged(attrs)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        delegate?.onWindowFocusChanged(hasFocus)
    }

    /**
     * Returning null without a delegate lets the system start its default action mode.
     */
    override fun onWindowStartingActionMode(callback: ActionMode.Callback): ActionMode? =
        delegate?.onWindowStartingActionMode(callback)

    override fun onWindowStartingActionMode(callback: ActionMode.Callback, type: Int): ActionMode? =
        delegate?.onWindowStartingActionMode(callback, type)
}
