/*
 * Watches the tracked activity for Compose screen changes and reports each change as a
 * "composable_load" event to the collector callback. startTracking stores the activity and, only
 * when the first child of the content view is a ComposeView, runs one check at once and schedules
 * this object on the timer with DELAY_TIME. Each check runs in a coroutine that reads the root
 * semantics node's direct child ids on the main thread and compares them with the last ids it
 * recorded. mActivity and lastComposableView are set by start and stop and read by those
 * coroutines.
 */
package com.obridex.accountprotection.collection.dynamic

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.view.Window
import androidx.compose.ui.platform.ComposeView
import collector.BaseCollector as DataCollector
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.ts.coresdk.TSLog
import com.ts.coresdk.TSTimer
import sdk.collector.ComposeTreeHelper as ComposeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.equality.sameContents

internal class ComposeScreenTracker(
    private val mContext: Context,
    private val mCollectorCallback: DataCollector.CollectorCallback
) :
    TSTimer.ITSTimerTask {
    private val timer = TSTimer()
    private var mActivity: Activity? = null
    /**
     * Empty means no screen has been recorded yet, so the first non-empty read always fires an
     * event.
     */
    private var lastComposableView: List<Int> = listOf()

    private fun clearActivity() {
        mActivity = null
        lastComposableView = listOf()
    }

    /**
     * Reads on the main thread and returns an empty list when the activity is gone, has no
     * ComposeView or semantics owner, or the root has no children; only the root's direct children
     * are collected.
     */
    private suspend fun getCurrentNodes(): List<Int> = withContext(Dispatchers.Main) {
        val activity = mActivity
        if (activity == null || activity.isDestroyed || activity.isFinishing) {
            return@withContext emptyList()
        }
        val composeView = ComposeUtils.findComposeView(activity) ?: return@withContext emptyList()
        val semantics =
            ComposeUtils.getSemanticsOwner(composeView) ?: return@withContext emptyList()
        val root = semantics.rootSemanticsNode
        val allCurrentNodesIds = root.children.map { it.id }
        if (allCurrentNodesIds.isEmpty()) {
            return@withContext emptyList()
        }
        return@withContext allCurrentNodesIds
    }

    private fun launchTracking() {
        TSLog.i(mContext, TSModuleInfoRiskIDImp, "Start tracking Compose screens navigation")
        doTask()
        timer?.scheduleTask(DELAY_TIME, this)
    }

    private suspend fun trackComposableScreen() {
        val structureNodes = getCurrentNodes()
        // An empty read never fires and leaves the stored ids as they are. A superset does not
        // count as a change: with last [1,2] and current [2,1,7], containsAll is true, so no event
        // is sent.
        if (lastComposableView.isEmpty() && structureNodes.isNotEmpty() || (!structureNodes.sameContents(
                lastComposableView
            ) && !structureNodes.containsAll(lastComposableView) && structureNodes.isNotEmpty())
        ) {
            TSLog.i(mContext, TSModuleInfoRiskIDImp, "Compose screen has changed")
            lastComposableView = structureNodes
            mCollectorCallback.onEvent(
                InteractionCollector.LocationEvent(
                    "composable_load",
                    System.currentTimeMillis(),
                    ""
                )
            )
        }
    }

    private fun trackingTask() {
        // Each run starts a new scope that is not tied to the activity, and any Throwable is
        // logged instead of propagating.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                val activity = mActivity
                if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                    trackComposableScreen()
                } else {
                    TSLog.d(
                        mContext, TSModuleInfoRiskIDImp,
                        "ComposeScreenTracker: Activity is destroyed, stopping tracking"
                    )
                }
            } catch (e: Throwable) {
                TSLog.e(
                    mContext, TSModuleInfoRiskIDImp,
                    "Error while tracking screen: $e"
                )
            }
        }
    }

    override fun doTask() {
        trackingTask()
    }


    /**
     * Ignored activities return before the timer is cancelled, so an earlier tracked activity
     * keeps its schedule.
     */
    fun startTracking(activity: Activity) {
        if (ComposeUtils.isComposeIgnored(activity)) {
            return
        }
        // Cancelling before replacing mActivity keeps an earlier schedule from reading the new
        // activity.
        timer?.cancel()
        this.mActivity = activity
        val window: Window? = activity.getWindow()
        val find: ViewGroup? = if ((window == null || window.decorView == null)) {
            null
        } else {
            window.decorView.findViewById(android.R.id.content)
        }
        // When the content view is missing or its first child is not a ComposeView, the activity
        // is still stored but no tracking starts.
        if (find != null) {
            if (find.getChildAt(0) is ComposeView) {
                launchTracking()
            }
        }
    }

    fun stopTracking() {
        // Clearing the stored ids means the next tracked screen is reported as a fresh load.
        timer?.cancel()
        clearActivity()
    }

    companion object {
        private const val DELAY_TIME = 1000L
    }
}
