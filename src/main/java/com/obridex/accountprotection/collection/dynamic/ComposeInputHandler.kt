/*
 * Watches one Compose text field and reports changes in its text length as input events. register
 * adds a layout listener to the activity's content view, which guesses from the visible frame
 * whether the keyboard is showing. startMonitoring stores the given semantics node's id, text and
 * content description, then schedules this object on the timer. Each doTask launches a coroutine
 * that finds the node again by id on the main thread. The coroutine stops monitoring once the node
 * is unfocused, and otherwise emits an event whenever the editable text differs from the last
 * value seen. Monitoring also ends when the keyboard closes, when startMonitoring throws, or on
 * unregister.
 */
package com.obridex.accountprotection.collection.dynamic

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import collector.BaseCollector.CollectorCallback
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.ts.coresdk.TSLog
import com.ts.coresdk.TSTimer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import sdk.collector.ComposeTreeHelper as SemanticsHelper
import sdk.collector.ComposeNode as SemanticsNodeInfo

internal class ComposeInputHandler(private val mContext: Context, private val mCallback: CollectorCallback) : TSTimer.ITSTimerTask {

    private val timer: TSTimer = TSTimer()
    private var isKeyboardVisible = false
    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private var contentDescription: String? = null
    /**
     * Id of the watched node. Null means no field is being watched, so both lookups return null or
     * false.
     */
    private var nodeId: Int? = null

    /**
     * Baseline for change detection. It is set when monitoring starts, so text already in the
     * field is not reported as a change.
     */
    private var lastTextValue: String = ""
    private var mActivity: Activity? = null

    fun register(activity: Activity) {
        mActivity = activity
        setupKeyboardVisibilityListener()
    }

    fun unregister() {
        removeKeyboardVisibilityListener()
        stopMonitoring()
        mActivity = null
    }

    /**
     * Rebuilds the node from the activity's current semantics tree on each call instead of keeping
     * a node reference. Returns null when there is no activity, no id, or no node with that id.
     */
    private suspend fun getCurrentText(): String? {
        return withContext(Dispatchers.Main) {
            val activity = mActivity
            val id = nodeId
            val node = if (activity != null && id != null) {
                SemanticsHelper.findComposeView(activity)
                    ?.let { SemanticsHelper.getSemanticsOwner(it) }
                    ?.let { SemanticsHelper.findNodeById(it.rootSemanticsNode, id) }
            } else {
                null
            }
            node?.getTextFromNode()
        }
    }

    private fun SemanticsNode.getTextFromNode(): String {
        val editableText = this.config[SemanticsProperties.EditableText]
        return editableText?.text ?: ""
    }

    private fun SemanticsNodeInfo.getTextFromNode(): String {
        val editableText = this.config[SemanticsProperties.EditableText]
        return editableText?.text ?: ""
    }

    private suspend fun isNodeFocused(): Boolean {
        return withContext(Dispatchers.Main) {
            val activity = mActivity
            val id = nodeId
            val node = if (activity != null && id != null) {
                SemanticsHelper.findComposeView(activity)
                    ?.let { SemanticsHelper.getSemanticsOwner(it) }
                    ?.let { SemanticsHelper.findNodeById(it.rootSemanticsNode, id) }
            } else {
                null
            }
            // A node without the Focused property counts as unfocused, which makes doTask stop
            // monitoring.
            node != null && node.config.getOrNull(SemanticsProperties.Focused) == true
        }
    }

    private fun onKeyboardDismissed() {
        stopMonitoring()
        TSLog.d(mContext, TSModuleInfoRiskIDImp,"Keyboard dismissed, monitoring stopped.")
    }

    private fun onTextChanged(text: String) {
        TSLog.d(mContext, TSModuleInfoRiskIDImp,"Received editable text change event for: $contentDescription length: ${text.length}")
        // Only the text length goes into the event, not the text itself.
        val inputEvent = InteractionCollector.InputEvent(System.currentTimeMillis(), contentDescription, text.length)
        mCallback.onEvent(inputEvent)
    }

    /**
     * Monitor Keyboard visibility changes.
     */
    private fun setupKeyboardVisibilityListener() {
        val view = mActivity?.window?.decorView?.findViewById<View>(android.R.id.content) ?: return
        val rootView = view
        keyboardListener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            rootView.getWindowVisibleDisplayFrame(rect)
            val screenHeight = rootView.rootView.height
            val keypadHeight = screenHeight - rect.bottom

            // Approximate check for keyboard visibility
            val isVisible = keypadHeight > screenHeight * 0.15
            // Only a change from visible to hidden counts as a dismissal, so repeated layouts with
            // the keyboard already hidden do not stop monitoring again.
            if (isKeyboardVisible && !isVisible) {
                onKeyboardDismissed()
            }
            isKeyboardVisible = isVisible
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)
    }

    private fun removeKeyboardVisibilityListener() {
        // Uses the same content-view lookup as registration, so the stored listener instance is
        // removed from that view's observer.
        val view = mActivity?.window?.decorView?.findViewById<View>(android.R.id.content) ?: return
        keyboardListener?.let {
            view.viewTreeObserver.removeOnGlobalLayoutListener(it)
            keyboardListener = null
        }
    }

    fun startMonitoring(child: SemanticsNodeInfo?) {
        if (child == null) return
        try {
            // Clears any earlier field and cancels the timer before rescheduling, so only one node
            // is watched at a time.
            stopMonitoring()

            lastTextValue = child.getTextFromNode()
            nodeId = child.id
            contentDescription = SemanticsHelper.getContentDescription(child)
            TSLog.i(mContext, TSModuleInfoRiskIDImp,"start monitoring compose text field ${contentDescription ?: ""}")
            timer.scheduleTask(DELAY_TIME, this)
        } catch (th: Throwable) {
            // Any failure while reading the node leaves monitoring off, and the error message is
            // logged in place of the default text.
            stopMonitoring("stopMonitoring: Error in startMonitoring: ${th.message}")
        }
    }

    private fun stopMonitoring(message: String = "stop monitoring compose text field ${contentDescription ?: ""}") {
        TSLog.i(mContext, TSModuleInfoRiskIDImp, message)
        timer.cancel()
        // With nodeId cleared, a doTask coroutine that is still running finds no node, reports it
        // as unfocused and stops.
        nodeId = null
    }

    override fun doTask() {
        // Each run uses a new Default-dispatcher scope. The node reads move to Main inside the
        // helper functions.
        CoroutineScope(Dispatchers.Default).launch {
            if (!isNodeFocused()) {
                stopMonitoring("stop monitoring compose text field $contentDescription is not focused")
                return@launch
            }

            val currentText = getCurrentText()
            // A null result means the node could not be read on this run, so it is skipped rather
            // than treated as a change.
            if (currentText != lastTextValue && currentText != null) {
                lastTextValue = currentText
                onTextChanged(currentText)
            }
        }
    }

    companion object {
        /**
         * Passed to scheduleTask as the delay before doTask runs.
         */
        private const val DELAY_TIME = 50L
    }
}
