// Stand-in for the app-shielding runtime's touch record (an event and the activity it happened in), which this
// source tree does not hold.
package app.touch

import android.app.Activity
import android.view.MotionEvent

class TouchEventRecord(val event: MotionEvent?, val activity: Activity?)
