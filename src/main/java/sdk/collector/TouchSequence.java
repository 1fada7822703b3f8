/*
 * Groups the MotionEvents recorded for one touch sequence under the timestamp given at
 * construction; the events list starts empty and can be changed or replaced.
 */
package sdk.collector;

import android.view.MotionEvent;

import java.util.ArrayList;

public final class TouchSequence {
    public final long timestamp;
    public ArrayList<MotionEvent> events;

    public TouchSequence(long timestamp) {
        this.timestamp = timestamp;
        this.events = new ArrayList<MotionEvent>();
    }

    public final Long getTimestamp() {
        return this.timestamp;
    }

    public final ArrayList<MotionEvent> getEvents() {
        return this.events;
    }
}
