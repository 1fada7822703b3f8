/*
 * Shows the recapture layout with a button that passes this activity to
 * TSIdentityVerification.recapture, while the screen itself stays open. Like the processing
 * screen, it ignores back presses and closes when a FINISH_ACTIVITY local broadcast arrives. Its
 * receiver is registered through ReceiverRegistry from onCreate until onDestroy, so a broadcast
 * from the completion or failed screen closes it even while it sits in the back stack. Lifecycle
 * callbacks and user interactions are reported to ActivityHolder before the superclass runs.
 */
package com.obridex.identityverification.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MotionEvent
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dynatrace.android.callback.Callback
import com.obridex.identityverification.TSIdentityVerification
import com.obridex.idv.R
import app.toast.ReceiverRegistry
import app.startup.ActivityHolder
import app.touch.TouchEventDispatcher

internal class TSVerificationRecaptureResult : AppCompatActivity() {
    /**
     * Held as a field so that onDestroy unregisters the exact receiver instance created in
     * onCreate.
     */
    private lateinit var broadcastReceiver: BroadcastReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityHolder.onActivityCreated(this, savedInstanceState)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.t_s_verification_recapture_result)
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Only the FINISH_ACTIVITY action finishes the screen; a null intent matches
                // nothing and is ignored.
                when (intent?.action) {
                    "FINISH_ACTIVITY" -> {
                        finish()
                    }
                }
            }
        }

        ReceiverRegistry.registerReceiver(LocalBroadcastManager.getInstance(this), broadcastReceiver, IntentFilter("FINISH_ACTIVITY"))
        // Nothing here finishes this activity after recapture starts, so closing it is left to the
        // broadcast receiver above.
        findViewById<Button>(R.id.recapture_button).setOnClickListener { view ->
            Callback.onClick_enter(view)
            // Callback enter and exit wrap the click, with the exit call in finally so it runs
            // even if recapture throws.
            try {
                TSIdentityVerification.recapture(this)
            } finally {
                Callback.onClick_exit()
            }
           }
    }

    //Disable back button presses
    override fun onBackPressed() {}

    override fun onDestroy() {
        ActivityHolder.onActivityDestroyed(this)
        super.onDestroy()
        // Unregistering only in onDestroy keeps the receiver live while the screen is stopped.
        ReceiverRegistry.unregisterReceiver(LocalBroadcastManager.getInstance(this), broadcastReceiver)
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
