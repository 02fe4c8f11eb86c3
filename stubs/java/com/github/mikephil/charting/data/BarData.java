// Stand-in for the chart library's BarData (3.0 API): bar sets, their bar width in x units, and grouping.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class BarData extends ChartData<BarDataSet> {
    private float barWidth = 0.85f;

    public BarData() {
        super(new ArrayList<>());
    }

    public void addDataSet(BarDataSet set) {
        dataSets.add(set);
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    /**
     * Puts the k-th entries of all sets side by side as group k. Groups follow each other from fromX, each
     * groupSpace + sets * (barWidth + barSpace) wide, with half the group space at either end; each entry's
     * x becomes the centre of its bar. Needs at least two sets.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (dataSets.size() < 2) throw new IllegalStateException("groupBars needs at least two bar data sets");
        float slot = barWidth + barSpace;
        float groupWidth = groupSpace + dataSets.size() * slot;
        int groups = 0;
        for (BarDataSet set : dataSets) groups = Math.max(groups, set.getValues().size());
        for (int g = 0; g < groups; g++) {
            float start = fromX + g * groupWidth + groupSpace / 2;
            for (int j = 0; j < dataSets.size(); j++) {
                if (g < dataSets.get(j).getValues().size()) dataSets.get(j).getValues().get(g).setX(start + j * slot + slot / 2);
            }
        }
    }
}
