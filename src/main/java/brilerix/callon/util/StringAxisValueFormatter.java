/*
 * Turns chart axis values into labels by using each value as an index into the given string list.
 */
package brilerix.callon.util;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

public class StringAxisValueFormatter implements IAxisValueFormatter {
    private List<String> mStrs;

    public StringAxisValueFormatter(List<String> mStrs) {
        this.mStrs = mStrs;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The cast truncates, so 2.7 labels as entry 2; any index at or past the list size gives
        // null.
        int index = (int) value;
        if (index < mStrs.size()) {
            return mStrs.get(index);
        }
        return null;
    }
}
