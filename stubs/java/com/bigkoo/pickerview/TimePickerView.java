// Stand-in for the picker library's TimePickerView (3.x API): a dialog at the bottom of the screen with a
// bar holding the cancel and submit buttons, and one android.widget.NumberPicker for each date and time
// field that setType turns on (year, month, day, hour, minute, second), labelled with setLabel's texts. It
// starts at setDate's value (now if unset) and keeps the date within setRangDate's bounds; fields that are
// not shown keep the starting value. Submit calls onTimeSelect with the chosen date and closes the dialog.
// NumberPicker has no divider colour or line spacing, so those settings have no effect; its text size and
// colour can only be set from Android 10 on.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimePickerView extends Dialog {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Calendar base;
    private final int[] values = new int[6];
    private final int[] start = new int[6];
    private final int[] end = new int[6];
    private final NumberPicker[] pickers = new NumberPicker[6];

    private TimePickerView(Builder b) {
        super(b.context);
        base = (Calendar) (b.date != null ? b.date : Calendar.getInstance()).clone();
        for (int i = 0; i < 6; i++) {
            values[i] = base.get(FIELDS[i]);
            start[i] = b.startDate != null ? b.startDate.get(FIELDS[i]) : i == 0 ? 1900 : -1;
            end[i] = b.endDate != null ? b.endDate.get(FIELDS[i]) : i == 0 ? 2100 : 99;
        }
        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(b.context);
        bar.setBackgroundColor(b.titleBgColor);
        Button cancel = button(b, b.cancelText, b.cancelColor);
        Button submit = button(b, b.submitText, b.submitColor);
        View gap = new View(b.context);
        bar.addView(cancel);
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(b.context);
        wheels.setGravity(Gravity.CENTER);
        wheels.setBackgroundColor(b.bgColor);
        for (int i = 0; i < 6; i++) {
            if (!b.type[i]) continue;
            NumberPicker picker = new NumberPicker(b.context);
            String label = b.labels[i] == null ? "" : b.labels[i];
            int offset = i == 1 ? 1 : 0;
            picker.setFormatter(v -> v + label);
            picker.setWrapSelectorWheel(false);
            if (Build.VERSION.SDK_INT >= 29) {
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.contentSize, b.context.getResources().getDisplayMetrics()));
                picker.setTextColor(b.textColorCenter);
            }
            final int field = i;
            picker.setOnValueChangedListener((p, oldValue, newValue) -> {
                values[field] = newValue - offset;
                sync();
            });
            pickers[i] = picker;
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        sync();
        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            Calendar c = (Calendar) base.clone();
            c.set(values[0], values[1], values[2], values[3], values[4], values[5]);
            b.listener.onTimeSelect(c.getTime(), v);
            dismiss();
        });
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private Button button(Builder b, String text, int color) {
        Button button = new Button(b.context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.titleSize);
        button.setBackgroundColor(0);
        return button;
    }

    /**
     * Puts each field, from the year down, within its bounds: the range's where all larger fields equal
     * the range's start or end, else the field's own (e.g. the days of the chosen month). Then shows them.
     */
    private void sync() {
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < 6; i++) {
            int natural = i == 1 ? 11 : i == 2 ? new GregorianCalendar(values[0], values[1], 1).getActualMaximum(Calendar.DAY_OF_MONTH)
                    : i == 3 ? 23 : 59;
            int min = atStart ? Math.max(start[i], i == 2 ? 1 : 0) : i == 2 ? 1 : 0;
            int max = atEnd ? Math.min(end[i], i == 0 ? end[i] : natural) : natural;
            values[i] = Math.max(min, Math.min(max, values[i]));
            atStart &= values[i] == start[i];
            atEnd &= values[i] == end[i];
            NumberPicker picker = pickers[i];
            if (picker != null) {
                int offset = i == 1 ? 1 : 0;
                picker.setMinValue(min + offset);
                picker.setMaxValue(max + offset);
                picker.setValue(values[i] + offset);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String cancelText;
        private String submitText;
        private int cancelColor;
        private int submitColor;
        private int contentSize;
        private int titleSize;
        private int textColorCenter;
        private int titleBgColor;
        private int bgColor;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private String[] labels = new String[6];

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second are shown. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        /** Text size of the pickers, in sp. */
        public Builder setContentSize(int size) {
            contentSize = size;
            return this;
        }

        /** Text size of the bar's buttons, in sp. */
        public Builder setTitleSize(int size) {
            titleSize = size;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
