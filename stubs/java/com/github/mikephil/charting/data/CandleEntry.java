// Stand-in for the chart library's CandleEntry (3.0 API). The app only tests for it and reads its high,
// which is its y value here.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    public CandleEntry(float x, float high) {
        super(x, high);
    }

    public float getHigh() {
        return getY();
    }
}
