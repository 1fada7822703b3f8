package app.foreground;

import android.view.MotionEvent;

public final class TouchUtils {

    // true when the event came through an obscured or partially obscured window
    public static boolean hasTouchFlags(MotionEvent event) {
        // Any Throwable, including the NullPointerException from a null event, yields false
        // instead of propagating.
        try {
            int flags = event.getFlags();
            if ((flags & 1) != 0) {
                return true;
            }
            if ((flags & 2) != 0) {
                return true;
            }
            return false;
        } catch (Throwable th) {
            return false;
        }
    }
}
