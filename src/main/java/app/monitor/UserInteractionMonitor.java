/*
 * Delivers interaction reports to registered listeners off the caller's thread.
 * handleUserInteraction only enqueues a class-name string on a concurrent queue. A background
 * thread, started when the lazily created singleton is first requested, drains the queue and
 * passes each string to every listener registered at that moment. The listener list is guarded by
 * synchronizing on itself, so registration and delivery never overlap.
 */
package app.monitor;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class UserInteractionMonitor
{
    /**
     * Milliseconds the worker sleeps when it finds the queue empty, bounding how long a new entry
     * waits before delivery.
     */
    private static final int USER_INTERACTION_HANDLING_INTERVAL = 20;

    private final ConcurrentLinkedQueue<String> userInteractionQueue = new ConcurrentLinkedQueue<>();
    private final List<UserInteractionListener> userInteractionCallbackList = new ArrayList<>();

    private UserInteractionMonitor()
    {
        startWorker();
    }

    public static UserInteractionMonitor getInstance()
    {
        return UserInteractionMonitor.InstanceHolder.getHolderInstance();
    }

    public static void recordActivity(Activity activity)
    {
        getInstance().handleUserInteraction(activity.getClass().toString());
    }


    /**
     * Just keep dequeuing user interaction and notifying callers until the end of time.
     */
    private void processInteractions()
    {
        while (true)
        {
            if (userInteractionQueue.isEmpty())
            {
                try {
                    Thread.sleep(USER_INTERACTION_HANDLING_INTERVAL);
                } catch (InterruptedException e) {
                    // An interrupt ends the worker thread with this exception, so nothing queued
                    // afterwards is delivered.
                    throw new RuntimeException(e);
                }
            }

            while (!userInteractionQueue.isEmpty())
            {
                String activityName = userInteractionQueue.poll();
                synchronized (userInteractionCallbackList)
                {
                    for (UserInteractionListener userInteractionCallback : userInteractionCallbackList)
                    {
                        try
                        {
                            // An exception from one listener is swallowed so the remaining
                            // listeners still receive the same name.
                            userInteractionCallback.handleUserInteractionEvent(activityName);
                        }
                        catch (Exception ignored)
                        { }
                    }
                }
            }
        }
    }

    /**
     * Start the worker thread to process the incoming interaction events.
     */
    private void startWorker()
    {
        new Thread(this::processInteractions).start();
    }

    public void handleUserInteraction(String activity)
    {
        userInteractionQueue.add(activity);
    }

    /**
     * Register for callback on user interaction event.
     *
     * @param listener The listener to be notified.
     */
    public void registerForUserInteraction(UserInteractionListener listener)
    {
        synchronized (userInteractionCallbackList)
        {
            userInteractionCallbackList.add(listener);
        }
    }

    private static class InstanceHolder
    {
        /**
         * The JVM initializes this holder, and so builds the monitor and starts its thread, only
         * on the first getInstance call.
         */
        private static final UserInteractionMonitor INSTANCE = new UserInteractionMonitor();

        static UserInteractionMonitor getHolderInstance()
        {
            return InstanceHolder.INSTANCE;
        }
    }

}
