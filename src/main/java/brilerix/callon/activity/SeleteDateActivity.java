/*
 * Lets the user pick a start day and an optional end day on an AirCalendarView and hands them back
 * to the caller. Each selection callback overwrites the two stored date strings. The title-bar
 * right button returns them with result code 108, the start under the extra "intent" and the end
 * under "intent1", and refuses with a toast until a start day exists.
 */
package brilerix.callon.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.Calendar;

import brilerix.callon.R;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.view.seleteDateView.AirCalendarView;

public class SeleteDateActivity extends BaseActivity {

    private AirCalendarView calendarView;
    private String startDateStr;
    private String endDateStr;

    @Override
    protected void initView() {
        setTitle("日期选择");
        findViewById(R.id.txtTitleRight).setOnClickListener(this);
        calendarView = (AirCalendarView) findViewById(R.id.calendarView);
        calendarView.setOnSelectedDayListener(new AirCalendarView.OnSelectedDayListener() {
            @Override
            public void onDaySelected(Calendar startDay, Calendar endDay) {
                // getDateStr only returns null for a null day, never an empty string, so a cleared
                // selection resets the field to null. The end field stays null while only a start
                // day is chosen.
                if (!TextUtils.isEmpty(getDateStr(startDay))) {
                    startDateStr = getDateStr(startDay);
                } else {
                    startDateStr = null;
                }


                if (!TextUtils.isEmpty(getDateStr(endDay))) {
                    endDateStr = getDateStr(endDay);
                } else {
                    endDateStr = null;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtTitleRight) {
            Intent intent = new Intent();
            if (TextUtils.isEmpty(startDateStr)) {
                AndroidUtils.showToast(self, "请先选择查询日期");
            } else {
                intent.putExtra("intent", startDateStr);
                intent.putExtra("intent1", endDateStr);
                setResult(108, intent);
                finish();
            }
        }
    }

    private String getDateStr(Calendar calendar) {
        if (calendar == null) {
            return null;
        }

        // Calendar months are zero-based, hence the +1, and no part is zero-padded: a Calendar
        // with MONTH 2 and DATE 5 gives a string ending in "-3-5".
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) +
                "-" + calendar.get(Calendar.DATE);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.selete_date_activity;
    }
}
