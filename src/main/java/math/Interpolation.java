package math;

public final class Interpolation {
    /** (to - from) * t + from: from at t = 0, to at t = 1. */
    public static float lerp(float to, float from, float t, float base) {
        return (to - from) * t + base;
    }
}
