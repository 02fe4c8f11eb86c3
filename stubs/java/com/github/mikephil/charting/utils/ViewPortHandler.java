// Stand-in for the chart library's ViewPortHandler (3.0 API). Only its type is used, in the value
// formatter's signature; the charts pass their own instance.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
