// Stand-in for the chart library's easing options (3.0 API). Animations complete at once here.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption { Linear }
}
