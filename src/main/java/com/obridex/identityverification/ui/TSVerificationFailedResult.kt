/*
 * Shows the failed-verification layout. Its button ends this screen and broadcasts FINISH_ACTIVITY
 * locally, so registered screens such as the processing and recapture ones close as well. Back
 * presses are ignored, which leaves the button as the only exit this screen's own code offers.
 * Lifecycle callbacks and user interactions are reported to ActivityHolder before the superclass,
 * and touches pass through TouchEventDispatcher first.
 */
package com.obridex.identityverification.ui

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dynatrace.android.callback.Callback
import com.obridex.idv.R
import app.startup.ActivityHolder
import app.touch.TouchEventDispatcher

internal class TSVerificationFailedResult : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityHolder.onActivityCreated(this, savedInstanceState)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.t_s_verification_failed_result)

        // Callback enter and exit calls bracket the click, and the exit call sits in finally so it
        // still runs if the body throws.
        findViewById<Button>(R.id.failed_button).setOnClickListener { view ->
            Callback.onClick_enter(view)
            try {
                // finish() only marks the activity as finishing and returns, so the broadcast
                // below is still sent. Calling it before the broadcast, where the completion
                // screen calls it after, makes no difference to the receivers.
                finish()
                val intent = Intent("FINISH_ACTIVITY")
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            } finally {
                Callback.onClick_exit()
            }
           }

    }

    //Disable back button presses
    override fun onBackPressed() {}

    // Touch events go to the dispatcher first; the activity only handles them if it declines
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        val handled = TouchEventDispatcher.dispatchTouchEvent(event)
        return if (!handled) super.dispatchTouchEvent(event) else handled
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val handled = TouchEventDispatcher.onTouchEvent(event)
        return if (!handled) super.onTouchEvent(event) else handled
    }

    public override fun onDestroy() {
        ActivityHolder.onActivityDestroyed(this)
        super.onDestroy()
    }

    public override fun onPause() {
        ActivityHolder.onActivityPaused(this)
        super.onPause()
    }

    public override fun onResume() {
        ActivityHolder.onActivityResumed(this)
        super.onResume()
    }

    public override fun onStart() {
        ActivityHolder.onActivityStarted(this)
        super.onStart()
    }

    public override fun onStop() {
        ActivityHolder.onActivityStopped(this)
        super.onStop()
    }

    override fun onUserInteraction() {
        ActivityHolder.onUserInteraction(this)
        super.onUserInteraction()
    }

}
