// Stand-in for the chart library's ILineDataSet (3.0 API): the type LineData holds; LineDataSet implements it.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
