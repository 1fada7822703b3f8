// Stand-in for the app-shielding runtime's touch-event dispatcher, which this source tree does not hold.
// It consumes no event: the static hooks answer false, so the callers' normal handling always runs.
package app.touch

import android.view.MotionEvent

object TouchEventDispatcher {
    @JvmStatic fun getInstance(): TouchEventDispatcher = this

    @JvmStatic fun dispatchTouchEvent(event: MotionEvent?): Boolean = false
    @JvmStatic fun onTouchEvent(event: MotionEvent?): Boolean = false

    fun dispatch(record: TouchEventRecord) {}
    fun handleTouchEvent(record: TouchEventRecord) {}
}
