package sdk.collector;

/**
 * One touch sample. View-relative coordinates are stored as ints, with the touch's size and
 * pressure.
 */
public final class TouchPoint {
    public final int index;
    public final int x;
    public final int y;
    public final long timeMillis;
    public final float size;
    public final float pressure;

    public TouchPoint(int index, float x, float y, float size, float pressure, long timeMillis) {
        this.index = index;
        // The cast truncates toward zero, so 12.9f becomes 12.
        this.x = (int) x;
        this.y = (int) y;
        this.timeMillis = timeMillis;
        this.size = size;
        this.pressure = pressure;
    }
}
