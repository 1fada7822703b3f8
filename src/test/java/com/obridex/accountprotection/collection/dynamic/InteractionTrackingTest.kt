/*
 * Tests touch and screen tracking on Robolectric activities, driving a TouchTracker through
 * activity resume and pause callbacks. The tracker is wired with an event callback, a gesture
 * tracker and an activity screen tracker. One test checks that resume reports a page_load event
 * and hooks the window callback and click listeners, that pause restores both, and that a
 * configuration disabling page_load silences the report. Another checks that a view's own touch
 * listener gets every touch across the pause. The last feeds a TouchSequence to
 * TouchGestureProcessor and checks the trail it builds. The shared configuration is cleared after
 * each test.
 */
package com.obridex.accountprotection.collection.dynamic

import android.app.Activity
import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import collector.BaseCollector
import com.obridex.accountprotection.collection.configuration.providers.models.TSRiskIDConfigurationModel
import config.RiskIdConfigManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import sdk.collector.ActivityScreenTracker
import sdk.collector.TouchClickListener
import sdk.collector.TouchSequence
import sdk.collector.ViewClickListenerReader

@RunWith(AndroidJUnit4::class)
class InteractionTrackingTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * getInstance hands back the manager for this app, so a configuration set in one test would
     * still be in place for the next without the reset below.
     */
    private val config = RiskIdConfigManager.getInstance(app)

    @After
    fun resetConfiguration() {
        config.configuration = null
    }

    @Test
    fun resumedActivityIsReportedAndHookedUntilItPauses() {
        val events = mutableListOf<BaseCollector.EventRecord>()
        // Every event record the tracker reports is collected in order.
        val callback = BaseCollector.CollectorCallback { events += it }
        val tracker = TouchTracker(app, config).apply {
            eventCallback = callback
            gestureProcessor = TouchGestureTracker(app, callback, null)
            // The screen tracker takes the gesture processor, so the processor is assigned first.
            interactionCallback = ActivityScreenTracker(app, gestureProcessor)
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val clicks = mutableListOf<Int>()
        val button = Button(activity).apply { setOnClickListener { clicks += 1 } }
        activity.setContentView(button)
        // The window callback from before tracking, kept so the test can check that pause puts it
        // back.
        val original = activity.window.callback

        tracker.onActivityResumed(activity)
        // Resume reports exactly one event, whose data names the interaction type and the
        // activity's class name.
        val load = events.single()
        assertEquals("page_load", load.getJSONObject("data").getString("interaction_type"))
        assertEquals(Activity::class.java.name, load.getJSONObject("data").getString("location"))
        assertSame(tracker.interactionCallback, activity.window.callback)
        assertTrue(ViewClickListenerReader.getOnClickListener(button) is TouchClickListener)
        // The wrapping listener still calls the button's own listener exactly once per click.
        button.performClick()
        assertEquals(1, clicks.size)

        tracker.onActivityPaused(activity)
        assertSame(original, activity.window.callback)
        assertTrue(ViewClickListenerReader.getOnClickListener(button) !is TouchClickListener)

        events.clear()
        // With page_load listed as disabled, resuming again reports no event.
        config.configuration = TSRiskIDConfigurationModel(disabledFeatures = listOf("page_load"))
        tracker.onActivityResumed(activity)
        assertTrue(events.isEmpty())
    }

    @Test
    fun aViewsOwnTouchListenerKeepsItsTouchesWhileTrackedAndAfterThePause() {
        val callback = BaseCollector.CollectorCallback { }
        val tracker = TouchTracker(app, config).apply {
            eventCallback = callback
            gestureProcessor = TouchGestureTracker(app, callback, null)
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val touches = mutableListOf<Int>()
        val button = Button(activity).apply {
            setOnClickListener { }
            // The listener returns false, so it does not consume the touch, and it records each
            // action it sees.
            setOnTouchListener { _, event -> touches += event.action; false }
        }
        activity.setContentView(button)
        val now = SystemClock.uptimeMillis()

        tracker.onActivityResumed(activity)
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        tracker.onActivityPaused(activity)
        // The UP is sent after the pause; the listener must get it as well, after the DOWN sent
        // while tracked.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 5f, 5f, 0))

        assertEquals(listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), touches)
    }

    @Test
    fun touchTrailDropsRepeatedPointsAndTimesThemFromTheGestureStart() {
        val down = SystemClock.uptimeMillis()
        // 1_000_000 is the gesture's start time, and trail timestamps are that value plus each
        // event's offset from the DOWN.
        val gesture = TouchSequence(1_000_000L).apply {
            events.add(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
            // This MOVE stays at 10,10 like the DOWN, so it is dropped and the trail keeps two
            // points.
            events.add(MotionEvent.obtain(down, down + 16, MotionEvent.ACTION_MOVE, 10f, 10f, 0))
            events.add(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, 20f, 30f, 0))
        }

        val data = TouchGestureProcessor(app).create(gesture) as GestureData.TouchGestureData

        assertEquals(2, data.trail.length())
        assertEquals(1_000_000L, data.trail.getJSONObject(0).getLong("timestamp"))
        assertEquals(20, data.trail.getJSONObject(1).getInt("x"))
        assertEquals(30, data.trail.getJSONObject(1).getInt("y"))
        // The UP came 40 ms after the DOWN, so its timestamp is 1_000_000 + 40 = 1_000_040, and
        // its 20f, 30f position comes out as integers.
        assertEquals(1_000_040L, data.trail.getJSONObject(1).getLong("timestamp"))
    }
}
