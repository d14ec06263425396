package com.fs.starfarer.api.util;

/** Stand-in for the game's IntervalUtil: elapses once every interval, each interval between min and max seconds. */
public class IntervalUtil {
    private final float min;
    private final float max;
    private float interval;
    private float elapsed;
    private boolean elapsedThisFrame;

    public IntervalUtil(float min, float max) {
        this.min = min;
        this.max = max;
        this.interval = min;
    }

    public void advance(float amount) {
        elapsed += amount;
        elapsedThisFrame = elapsed >= interval;
        if (elapsedThisFrame) {
            elapsed -= interval;
            interval = min + (float) Math.random() * (max - min);
        }
    }

    public boolean intervalElapsed() {
        return elapsedThisFrame;
    }
}
