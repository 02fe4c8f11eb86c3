/*
 * Draws a month grid in code: a header with back and forward arrows around the title, and a
 * seven-column GridLayout that is cleared and refilled on every change. month holds the first day
 * of the shown month. showMonth moves it by a step, then adds weekday labels, blank cells up to
 * the first weekday, and one cell per day styled by its place in the range. Tapping a day calls
 * pick, which updates startDay and endDay. pick then redraws with step 0 and then notifies the
 * listener.
 */
package brilerix.callon.view.seleteDateView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import brilerix.callon.view.seleteDateView.utils.CalendarUtils;

/**
 * 日期范围选择: one month at a time with ‹ › to change it. The first tap picks the start day, a
 * tap on a later day picks the end day, any other tap starts again from that day. Days after today
 * cannot be picked. Every tap reports (start, end) to the listener; end is null until picked.
 */
public class AirCalendarView extends LinearLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    public interface OnSelectedDayListener {
        void onDaySelected(Calendar startDay, Calendar endDay);
    }

    private OnSelectedDayListener listener;
    private final Calendar month = CalendarUtils.getToDay();
    private Calendar startDay, endDay;
    private final TextView title;
    private final GridLayout days;

    public AirCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Pinning to day 1 makes DAY_OF_WEEK in showMonth the weekday the month starts on. It also
        // keeps month steps from skipping a short month.
        month.set(Calendar.DAY_OF_MONTH, 1);
        LinearLayout header = new LinearLayout(context);
        header.addView(cell("‹", 0xFF333333), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        title = cell("", 0xFF333333);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
        header.addView(cell("›", 0xFF333333), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.getChildAt(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(-1);
            }
        });
        header.getChildAt(2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(1);
            }
        });
        addView(header);
        days = new GridLayout(context);
        days.setColumnCount(7);
        addView(days);
        showMonth(0);
    }

    public void setOnSelectedDayListener(OnSelectedDayListener listener) {
        this.listener = listener;
    }

    private TextView cell(String text, int color) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setTextColor(color);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 20, 0, 20);
        return cell;
    }

    private void addCell(TextView cell) {
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        // Width 0 with column weight 1 makes the seven columns share the width equally.
        lp.width = 0;
        days.addView(cell, lp);
    }

    private void showMonth(int step) {
        // Step 0 just redraws the current month, as after a pick.
        month.add(Calendar.MONTH, step);
        title.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
        days.removeAllViews();
        for (String w : WEEK) {
            addCell(cell(w, 0xFF999999));
        }
        // Calendar.SUNDAY is 1, so a month starting on Wednesday (4) gets three blank cells under
        // 日, 一 and 二.
        for (int i = 1; i < month.get(Calendar.DAY_OF_WEEK); i++) {
            addCell(cell("", 0));
        }
        Calendar today = CalendarUtils.getToDay();
        for (int d = 1; d <= CalendarUtils.getMaxMonthCount(month); d++) {
            final Calendar day = CalendarUtils.getCalendar(month.get(Calendar.YEAR), month.get(Calendar.MONTH), d);
            boolean picked = day.equals(startDay) || day.equals(endDay);
            // Between is strict, so the start and end cells keep the darker picked fill.
            boolean between = startDay != null && endDay != null && day.after(startDay) && day.before(endDay);
            // Days after today are grey whatever the selection; picked days get white text on the
            // dark fill.
            TextView cell = cell(String.valueOf(d), day.after(today) ? 0xFFCCCCCC : picked ? 0xFFFFFFFF : 0xFF333333);
            if (picked || between) {
                cell.setBackgroundColor(picked ? 0xFF3D95FC : 0xFFD6E8FE);
            }
            // Only today and earlier days get a click listener.
            if (!day.after(today)) {
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pick(day);
                    }
                });
            }
            addCell(cell);
        }
    }

    private void pick(Calendar day) {
        // Example: start the 5th with no end. Tapping the 9th sets the end. Tapping the 3rd, or
        // any day once an end exists, makes it the new start and clears the end.
        if (startDay != null && endDay == null && day.after(startDay)) {
            endDay = day;
        } else {
            startDay = day;
            endDay = null;
        }
        // The redraw comes first, so the grid already shows the new range when the listener runs.
        showMonth(0);
        if (listener != null) {
            listener.onDaySelected(startDay, endDay);
        }
    }
}
