/*
 * Wraps one java.util.Timer that runs a caller task repeatedly with a fixed delay between runs.
 * Scheduling again cancels the previous timer first, and cancel releases it.
 */
package com.ts.coresdk

import java.util.Timer
import java.util.TimerTask

class TSTimer {
    private var timer: Timer? = null

    private class TimerTaskAdapter(private val timerTask: ITSTimerTask) : TimerTask() {
        override fun run() {
            timerTask.doTask()
        }
    }

    interface ITSTimerTask {
        fun doTask()
    }

    fun cancel() {
        try {
            if (timer != null) {
                timer!!.cancel()
                timer = null
            }
        } catch (e: Throwable) {
        }
    }

    fun isInitialized(): Boolean {
        return timer != null
    }

    fun scheduleTask(interval: Long, task: ITSTimerTask) {
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        timer = Timer()
        // A zero or negative interval leaves an idle timer with nothing scheduled, yet
        // isInitialized still returns true.
        if (interval > 0) {
            timer!!.schedule(TimerTaskAdapter(task), interval, interval)
        }
    }
}
