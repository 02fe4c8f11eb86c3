// Stand-in for the chart library's Entry (3.0 API): one point. Nothing reads an object attached with
// setData, so it is not kept.
package com.github.mikephil.charting.data;

public class Entry {
    private float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setData(Object data) {
    }
}
