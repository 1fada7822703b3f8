/*
 * A Dialog subclass that reports each touch before normal handling. On ACTION_DOWN it queues the
 * current activity's class string with UserInteractionMonitor. For every event it wraps the event
 * and the dialog's context (as an Activity, or null) in a TouchEventRecord for
 * TouchEventDispatcher, then returns the superclass dispatch result. dispatchTouchEventInternal
 * and the overridden dispatchTouchEvent run the same steps.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

import app.monitor.UserInteractionMonitor;
import app.startup.ActivityHolder;
import app.touch.TouchEventDispatcher;
import app.touch.TouchEventRecord;

public class TouchInterceptDialog extends Dialog
{
    public TouchInterceptDialog(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    protected TouchInterceptDialog(Context context, boolean cancelable, OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
    }

    /**
     * Records the interaction with the monitor and dispatcher, then passes the event to the
     * superclass dispatch.
     */
    public boolean dispatchTouchEventInternal(MotionEvent event)
    {
        // Only the start of a gesture counts, so a tap followed by move events queues one entry.
        // The class name comes from ActivityHolder's current activity, not from the dialog's
        // context.
        if (event != null && event.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            UserInteractionMonitor.getInstance().handleUserInteraction(ActivityHolder.getCurrentActivity().getClass().toString());
        }
        Context context = getContext();
        Activity activity = null;
        // A dialog's context may be a wrapper rather than the Activity itself, and in that case
        // the record carries null.
        if (context instanceof Activity)
        {    activity = (Activity)context;    }

        TouchEventDispatcher.getInstance().dispatch(new TouchEventRecord(event, activity));
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        if (event != null && event.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            UserInteractionMonitor.getInstance().handleUserInteraction(ActivityHolder.getCurrentActivity().getClass().toString());
        }

        Context context = getContext();
        Activity activity = null;
        if (context instanceof Activity)
        {    activity = (Activity)context;    }
        TouchEventDispatcher.getInstance().dispatch(new TouchEventRecord(event, activity));
        // Passes the event on to the superclass dispatch.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void show()
    {
        super.show();
    }

    // The third argument is ignored.
    public TouchInterceptDialog(Context context, int themeResId, int ignoredArg)
    {
        super(context, themeResId);
    }
}
