// Stand-in for AndroidX AutoScrollHelper.ClampedScroller under the name the app's files use: ramps the scroll speed up, then down after a stop.
package app.scroll;

public final class ScrollState {
    public long startTime = Long.MIN_VALUE;
    public long stopTime = -1;
    public long deltaTime;
    public float stopValue;
    public int rampUpDuration;
    public int rampDownDuration;
    public float deltaY;

    /** The ramp value (0..1) at currentTime. */
    public final float getValueAt(long currentTime) {
        if (currentTime < startTime) {
            return 0f;
        }
        if (stopTime < 0 || currentTime < stopTime) {
            return 0.5f * Math.max(0f, Math.min(1f, (currentTime - startTime) / (float) rampUpDuration));
        }
        float done = Math.max(0f, Math.min(1f, (currentTime - stopTime) / (float) rampDownDuration));
        return (1f - stopValue) + stopValue * done;
    }
}
