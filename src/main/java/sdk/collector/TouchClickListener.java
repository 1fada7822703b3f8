/*
 * Wraps a view's original touch and click listeners so that each click can be paired with the
 * touch-up that caused it. onTouch stores a copy of the latest ACTION_UP event in pendingEvent and
 * forwards the event to the wrapped touch listener. onClick runs the wrapped click listener, then
 * passes a fresh copy of that stored event, with the click time, to the TouchGestureTracker. This
 * relies on the view delivering the up event to onTouch before the click fires.
 */
package sdk.collector;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.dynatrace.android.callback.Callback;
import com.obridex.accountprotection.collection.dynamic.TouchGestureTracker;
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp;
import com.ts.coresdk.TSLog;

import runtime.strings.StringDecoder;

public final class TouchClickListener implements View.OnTouchListener, View.OnClickListener {
    public final Context context;
    public final TouchGestureTracker collector;

    /**
     * Owned copy of the last up event; onClick recycles it and sets it back to null.
     */
    public MotionEvent pendingEvent;
    public View.OnClickListener clickListener;
    public View.OnTouchListener touchListener;

    public TouchClickListener(Context context, TouchGestureTracker collector) {
        this.context = context;
        this.collector = collector;
    }

    @Override
    public final void onClick(View view) {
        Callback.onClick_enter(view);
        try {
            try {
                // Captured before the wrapped listener runs, so the reported time does not include
                // that listener's work.
                long clickTime = System.currentTimeMillis();

                // execute original click
                this.clickListener.onClick(view);

                String className = view.getAccessibilityClassName().toString();
                TSLog.d(context,
                        TSModuleInfoRiskIDImp.INSTANCE,
                        "Received view click for: " + className + " id: " + view.getId()
                );

                // hand a copy of the last up event over to the collector
                if (pendingEvent != null) {
                    TSLog.d(context,
                            TSModuleInfoRiskIDImp.INSTANCE,
                            "touch x: " + pendingEvent.getX() + " y: " + pendingEvent.getY()
                    );
                    // The collector gets its own copy, which is why the stored event can be
                    // recycled right after.
                    collector.processViewClick(view, MotionEvent.obtain(pendingEvent), clickTime);
                    pendingEvent.recycle();
                }
                pendingEvent = null;
            } catch (Throwable e) {
                TSLog.e(context,
                        TSModuleInfoRiskIDImp.INSTANCE,
                        "Failed to process click event",
                        e
                );
            }
        } finally {
            // In finally so the exit call pairs with the enter call even if the catch block itself
            // throws.
            Callback.onClick_exit();
        }
    }

    // to keep track of last up event
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        final String DEBUG_PREFIX = StringDecoder.decode("Y0x2");
        final String WARN_PREFIX = StringDecoder.decode("Y0xd");
        final String ID_PREFIX = StringDecoder.decode("Y0xs");
        try {
            // store data
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Copied because Android may reuse the event object it passes in once this method
                // returns.
                pendingEvent = MotionEvent.obtain(event);

                // Falls back to the prefix plus the numeric id when the view has no resource entry
                // name.
                String id = ID_PREFIX + view.getId();
                try {
                    id = view.getResources().getResourceEntryName(view.getId());
                } catch (Exception e) {
                    TSLog.w(context,
                            TSModuleInfoRiskIDImp.INSTANCE,
                            WARN_PREFIX + id
                    );
                }

                TSLog.d(context,
                        TSModuleInfoRiskIDImp.INSTANCE,
                        DEBUG_PREFIX + id + " time: " + event.getEventTime() + " x: " + event.getX() + " y: " + event.getY()
                );
            }

            // Returning false when there is no wrapped listener lets the view handle the event
            // itself, so its click still fires.
            if (this.touchListener == null) {
                return false;
            }

            return this.touchListener.onTouch(view, event);
        } catch (Throwable e) {
            TSLog.e(context,
                    TSModuleInfoRiskIDImp.INSTANCE,
                    StringDecoder.decode("Y0xt"),
                    e
            );
        }

        // Reached only after a caught throwable.
        return false;
    }

}
