package sdk.collector;

/**
 * One touch sample. View-relative coordinates are stored as ints, and raw screen coordinates as
 * floats.
 */
public final class TouchPoint {
    public final int index;
    public final int x;
    public final int y;
    public final long timeMillis;
    public final float rawX;
    public final float rawY;

    public TouchPoint(int index, float x, float y, float rawX, float rawY, long timeMillis) {
        this.index = index;
        // The cast truncates toward zero, so 12.9f becomes 12.
        this.x = (int) x;
        this.y = (int) y;
        this.timeMillis = timeMillis;
        this.rawX = rawX;
        this.rawY = rawY;
    }
}
