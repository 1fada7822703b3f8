/*
 * Shows the completed-verification layout. When its button is tapped, it broadcasts the
 * FINISH_ACTIVITY action through LocalBroadcastManager and closes itself, so any activity in the
 * app still registered for that action also finishes; the processing and recapture screens
 * register for it. Every lifecycle callback and each user interaction is forwarded to
 * ActivityHolder before the superclass runs, and touch handling goes through TouchEventDispatcher.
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

internal class TSVerificationCompletionResult : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityHolder.onActivityCreated(this, savedInstanceState)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.t_s_verification_completed_result)

        // Callback.onClick_enter and onClick_exit wrap the click body, and the finally block makes
        // the exit call run even if sending the broadcast or finish() throws.
        findViewById<Button>(R.id.result_button).setOnClickListener { view ->
            Callback.onClick_enter(view)
            try {
                // This action string must match exactly the IntentFilter used by the receiving
                // screens, or those screens will not be told to close.
                val intent = Intent("FINISH_ACTIVITY")
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                finish()
            } finally {
                Callback.onClick_exit()
            }
        }
    }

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
