/*
 * Shows the processing layout and waits to be closed from elsewhere. The back button is disabled,
 * and no code here finishes the screen except on a FINISH_ACTIVITY broadcast on the app's
 * LocalBroadcastManager, which the completion and failed screens send. The receiver is registered
 * through ReceiverRegistry in onCreate and unregistered in onDestroy, so it stays active while the
 * screen is stopped or hidden behind another activity. Lifecycle and interaction events are
 * forwarded to ActivityHolder before the superclass.
 */
package com.obridex.identityverification.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.obridex.idv.R
import app.toast.ReceiverRegistry
import app.startup.ActivityHolder
import app.touch.TouchEventDispatcher

internal class TSVerificationProcessingResult : AppCompatActivity() {
    /**
     * Kept as a field because onDestroy must pass the same instance that was registered in
     * onCreate.
     */
    private lateinit var broadcastReceiver: BroadcastReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityHolder.onActivityCreated(this, savedInstanceState)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.t_s_verification_processing_result)
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A null intent or any other action falls through the when and is ignored; the
                // filter already limits delivery to FINISH_ACTIVITY.
                when (intent?.action) {
                    "FINISH_ACTIVITY" -> {
                        finish()
                    }
                }
            }
        }
        ReceiverRegistry.registerReceiver(LocalBroadcastManager.getInstance(this), broadcastReceiver, IntentFilter("FINISH_ACTIVITY"))
    }

    //Disable back button presses
    override fun onBackPressed() {}

    override fun onDestroy() {
        ActivityHolder.onActivityDestroyed(this)
        super.onDestroy()
        // Unregistering here rather than in onStop means a broadcast sent while this screen is in
        // the background still closes it.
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
