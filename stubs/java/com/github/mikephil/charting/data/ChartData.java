// Stand-in for the chart library's ChartData (3.0 API): the data sets of one chart. The charts work out
// the data's bounds each time they draw, so nothing is cached that notifyDataChanged would have to renew.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

public abstract class ChartData<S> {
    protected final List<S> dataSets;

    protected ChartData(List<S> dataSets) {
        this.dataSets = dataSets;
    }

    public List<S> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public S getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /** The set at index as a DataSet, for drawing. */
    public DataSet<?> set(int index) {
        return (DataSet<?>) dataSets.get(index);
    }

    public int getEntryCount() {
        int count = 0;
        for (int i = 0; i < dataSets.size(); i++) count += set(i).getValues().size();
        return count;
    }

    public void notifyDataChanged() {
    }

    public void setValueTextSize(float size) {
        for (int i = 0; i < dataSets.size(); i++) set(i).setValueTextSize(size);
    }

    public void setValueFormatter(IValueFormatter formatter) {
        for (int i = 0; i < dataSets.size(); i++) set(i).setValueFormatter(formatter);
    }

    public void setDrawValues(boolean draw) {
        for (int i = 0; i < dataSets.size(); i++) set(i).setDrawValues(draw);
    }
}
