/*
 * Collects interaction events for whichever activity is in front and puts each hook back when that
 * activity pauses. Resume installs the window interceptor, reports a page load, starts fragment
 * and Compose tracking, wraps click listeners and text watchers across the decor view tree, and
 * starts media-folder observers. Pause undoes these only for the activity held in
 * currentActivityRef. The interceptor's lock and counter, the textWatchers map and the fileMonitor
 * list carry state between the two calls, and a feature in the prefs' disabled list skips its
 * step. The nullable fields are set from outside, and while eventCallback is null, resume hooks
 * nothing.
 */
package com.obridex.accountprotection.collection.dynamic

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.FileObserver
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import collector.BaseCollector.CollectorCallback
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.ts.coresdk.TSLog
import config.RiskIdConfigManager
import sdk.collector.ActivityScreenTracker
import sdk.collector.FragmentCallbackRegistrar
import sdk.collector.MediaDirs
import sdk.collector.TouchClickListener
import sdk.collector.ViewClickListenerReader
import java.lang.ref.WeakReference
import kotlin.concurrent.withLock

/**
 * Follows the resumed activity: puts [interactionCallback] in front of its window callback so
 * touches reach [gestureProcessor], wraps its views' click listeners, watches its text fields and
 * the media folders for screenshots, and reports page loads. A paused activity gets everything
 * back.
 */
internal class TouchTracker(context: Context, private val prefs: RiskIdConfigManager) : Application.ActivityLifecycleCallbacks {

    val appContext: Context = context.applicationContext
    var eventCallback: CollectorCallback? = null
    var gestureProcessor: TouchGestureTracker? = null
    var interactionCallback: ActivityScreenTracker? = null
    var fragmentTracker: FragmentCallbackRegistrar? = null
    var composeTracker: ComposeScreenTracker? = null
    /**
     * Weak, so holding the current activity does not keep it alive. Destroy also clears it when it
     * matches.
     */
    var currentActivityRef: WeakReference<Activity>? = null
    var fileMonitor: FileMonitor? = null

    /** Views whose listeners were wrapped, so they can be given back. */
    val trackedItems: MutableList<View> = ArrayList()

    /** The text field last typed into. */
    var activeTarget: View? = null

    /**
     * Keyed by field, so a field is watched at most once, and the pause removes exactly the
     * watcher added to it.
     */
    private val textWatchers = HashMap<EditText, TextWatcher>()

    class FileMonitor {
        val observers: MutableList<FileObserver> = ArrayList()
    }

    /**
     * True only when the prefs return a collection containing the feature; a null collection means
     * nothing is disabled.
     */
    private fun isDisabled(feature: String) = prefs.getDisabledFeatures()?.contains(feature) == true

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivityRef = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        // With no event callback the whole resume is ignored, including the activity reference
        // update below.
        val callback = eventCallback ?: return
        currentActivityRef = WeakReference(activity)
        gestureProcessor?.let {
            it.updateActivityReference(activity)
            it.analyzeScreenType()
        }
        val window = activity.window ?: return
        interactionCallback?.let { interceptor ->
            interceptor.lock.withLock {
                // The identity check keeps the interceptor from being installed over itself on a
                // second resume, which would make it its own delegate.
                if (window.callback !== interceptor) {
                    interceptor.delegate = window.callback
                    window.callback = interceptor
                    // A value of 2 marks the interceptor as installed here. The pause restores the
                    // delegate only while it is still 2, then sets it to 3.
                    interceptor.counter = 2
                }
            }
        }
        if (!isDisabled("page_load")) {
            callback.onEvent(InteractionCollector.LocationEvent("page_load", System.currentTimeMillis(), activity.javaClass.name))
        }
        // Without a decor view group, only the interceptor and page-load steps above have run;
        // fragment, Compose, view and screenshot tracking are skipped.
        val decorView = window.decorView as? ViewGroup ?: return
        if (!isDisabled("fragment_load")) fragmentTracker?.registerCallbacks(decorView, activity)
        composeTracker?.startTracking(activity)
        traverseViews(decorView, false)
        if (!isDisabled("screenshot")) watchScreenshots(activity, callback)
    }

    override fun onActivityPaused(activity: Activity) {
        // Only the activity last seen created or resumed is undone; a pause of any other activity
        // is ignored.
        if (currentActivityRef?.get() !== activity) return
        val window = activity.window
        interactionCallback?.let { interceptor ->
            interceptor.lock.withLock {
                // If the window no longer holds the interceptor, its current callback is left in
                // place rather than replaced with the stale delegate.
                if (interceptor.counter == 2 && window != null && window.callback === interceptor) {
                    window.callback = interceptor.delegate
                    interceptor.delegate = null
                }
                interceptor.counter = 3
            }
        }
        (window?.decorView as? ViewGroup)?.let { traverseViews(it, true) }
        fragmentTracker?.unregisterCallbacks(activity)
        composeTracker?.stopTracking()
        gestureProcessor?.clearContext()
        // Stops and forgets every media observer, so the next resume finds an empty list and
        // starts new ones.
        fileMonitor?.let { monitor ->
            monitor.observers.forEach { it.stopWatching() }
            monitor.observers.clear()
        }
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivityRef?.get() === activity) currentActivityRef = null
    }

    /**
     * Wraps (or, with [restore], unwraps) the click listeners of every view under [root] and the
     * text watchers of its text fields.
     */
    fun traverseViews(root: ViewGroup, restore: Boolean) {
        for (i in 0 until root.childCount) {
            val view = root.getChildAt(i)
            if (restore) {
                // Only views whose current click listener is the wrapper get their saved click and
                // touch listeners back.
                val wrapper = ViewClickListenerReader.getOnClickListener(view) as? TouchClickListener
                if (wrapper != null) {
                    view.setOnClickListener(wrapper.clickListener)
                    view.setOnTouchListener(wrapper.touchListener)
                }
                if (view is EditText) textWatchers.remove(view)?.let { view.removeTextChangedListener(it) }
            } else {
                wrapClick(view)
                // The map check keeps a second resume from adding a second watcher to the same
                // field.
                if (view is EditText && !isDisabled("input") && view !in textWatchers) watchText(view)
            }
            // Recurses into each child group, so the whole tree under root is covered depth first.
            if (view is ViewGroup) traverseViews(view, restore)
        }
        // Runs on every restore call, including the nested ones for child groups. The listeners
        // were restored from the views themselves, not from this list.
        if (restore) trackedItems.clear()
    }

    private fun wrapClick(view: View) {
        val processor = gestureProcessor ?: return
        if (isDisabled("click")) return
        val listener = ViewClickListenerReader.getOnClickListener(view) ?: return
        // An already wrapped listener is left alone, so repeated resumes never wrap a wrapper.
        if (listener is TouchClickListener) return
        val wrapper = TouchClickListener(appContext, processor)
        wrapper.clickListener = listener
        // The view's own touch listener, read as its click listener is: the wrapper passes touches on
        // to it, and the restore gives it back.
        wrapper.touchListener = runCatching {
            // Any failure reading the field, or a value that is not a touch listener, leaves
            // touchListener null.
            ViewClickListenerReader.getListenerInfoField()?.get(view)?.let { info ->
                info.javaClass.getDeclaredField("mOnTouchListener").apply { isAccessible = true }.get(info)
            }
        }.getOrNull() as? View.OnTouchListener
        view.setOnClickListener(wrapper)
        view.setOnTouchListener(wrapper)
        trackedItems.add(view)
    }

    /** Reports the length of a field's text after each change, never the text itself. */
    private fun watchText(view: EditText) {
        val name = try {
            // A view with no id, or an id not found in resources, throws here, and the numeric id
            // is used instead.
            view.resources.getResourceEntryName(view.id)
        } catch (_: Exception) {
            view.id.toString()
        }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                activeTarget = view
                // After a field goes from "abc" to "abcd" the event carries length 4; a null
                // Editable reports 0.
                eventCallback?.onEvent(InteractionCollector.InputEvent(System.currentTimeMillis(), name, s?.length ?: 0))
            }
        }
        view.addTextChangedListener(watcher)
        textWatchers[view] = watcher
    }

    /** Reports each file added to the media folders while the activity is in front. */
    @Suppress("DEPRECATION")
    private fun watchScreenshots(activity: Activity, callback: CollectorCallback) {
        val monitor = fileMonitor ?: FileMonitor().also { fileMonitor = it }
        // Observers left running from an earlier resume are kept, so each media folder is watched
        // once until the pause clears them.
        if (monitor.observers.isNotEmpty()) return
        MediaDirs.mediaDirs.forEach { dir ->
            val observer = object : FileObserver(dir.path, CREATE) {
                override fun onEvent(event: Int, path: String?) {
                    // Fires for each file created in the folder, whatever it is. The path is
                    // relative to the watched folder and may be null, and the activity is the one
                    // resumed when the observer was made.
                    callback.onEvent(InteractionCollector.ScreenshotEvent(System.currentTimeMillis(), activity.javaClass.name, path))
                }
            }
            try {
                observer.startWatching()
                monitor.observers.add(observer)
            } catch (t: Throwable) {
                TSLog.w(appContext, TSModuleInfoRiskIDImp, "Can't watch $dir: $t")
            }
        }
    }
}
