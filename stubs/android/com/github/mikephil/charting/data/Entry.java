// Stand-in for MPAndroidChart's class of that name (no reachable registry serves the library).
package com.github.mikephil.charting.data;

/**
 * It's one point of a series: x is the slot (hour or day index) and y the value.
 */
public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
