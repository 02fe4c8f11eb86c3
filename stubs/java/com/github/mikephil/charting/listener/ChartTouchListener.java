// Stand-in for the chart library's ChartTouchListener (3.0 API): only its gesture names are used.
package com.github.mikephil.charting.listener;

public class ChartTouchListener {
    public enum ChartGesture { NONE, DRAG, SINGLE_TAP }
}
