/*
 * Shows a bottom-anchored dialog with four wheels for year, month, day and hour. The wheels start
 * at the current date and hour, or at the given default date when one is passed. Moving the year
 * or month wheel rebuilds the day wheel so it only offers days that exist in that month. Pressing
 * OK runs getTime, which turns the wheel positions into startTime and endTime and hands both to
 * the registered listener.
 */
package brilerix.sdcar.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.Calendar;

import brilerix.callon.R;
import brilerix.callon.util.Constants;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.UIUtils;
import brilerix.callon.view.ModifyWheelView;
import brilerix.callon.view.NumericWheelAdapter;
import widget.OnWheelChangedListener;
import widget.WheelViewChanges;

public class SelectTimeDialog extends Dialog {
    private Context context;
    private ModifyWheelView wv_year;
    private ModifyWheelView wv_month;
    private ModifyWheelView wv_day;
    private ModifyWheelView wv_hours;
    /**
     * The year wheel runs from START_YEAR to END_YEAR inclusive, and a year's wheel index is the
     * year minus START_YEAR, so 2024 sits at index 34. getTime and the day listener add START_YEAR
     * back to get the year.
     */
    private static int START_YEAR = 1990, END_YEAR = 2100;
    private onSelectTimeClickListener listener;
    private View popView;
    /**
     * getTime passes this value to DateUtil.getUpOrNextYear to derive endTime from startTime;
     * nothing in this class changes it.
     */
    private int yearNum = 1;
    private StringBuffer sb;
    /**
     * Both stay empty until the OK button runs getTime, which overwrites them before the listener
     * is called.
     */
    private String startTime = "", endTime = "";
    /**
     * This is null when the dialog is built through the Context constructor; a null or empty value
     * makes every wheel start from the current date and hour.
     */
    private String defaultdate;

    public interface onSelectTimeClickListener {
        public void onSelectTimeClick(String starttime, String endtime);
    }


    public SelectTimeDialog(Activity context, String defaultdate) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.defaultdate = defaultdate;
        initWheel();
    }

    public SelectTimeDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        initWheel();
    }

    private void initWheel() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        popView = inflater.inflate(R.layout.dialog_selecttime, null);
        // The content view must be set before initDateTimePicker, because every wheel is looked up
        // inside popView.
        setContentView(popView);
        setCancelable(true);
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        double widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        double DIALOG_WIDTH_FULL = Constants.DIALOG_WIDTH_FULL;
        // The width is the screen width times a fraction from Constants, and the int cast
        // truncates it to whole pixels.
        wl.width = (int) (widthPixels * DIALOG_WIDTH_FULL);
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogAnimation); // 添加动画
        // 取消按钮关闭对话框
        popView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        initDateTimePicker();
        initView();
    }

    private void initView() {
        popView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getTime refreshes startTime and endTime from the wheels before the listener
                // reads them; OK does not call dismiss here.
                getTime();
                if (listener != null) {
                    listener.onSelectTimeClick(startTime, endTime);
                }
            }
        });
    }

    /**
     * 日期计算
     */
    public void initDateTimePicker() {

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        // 大小月月份
        String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
        String[] months_little = { "4", "6", "9", "11" };

        Arrays.asList(months_big);
        Arrays.asList(months_little);

        // Each wheel field is null until its init method assigns it through findViewById, so each
        // init call must come before that wheel's setCurrentItem.
        initYear();
        // 年
        if (TextUtils.isEmpty(defaultdate)) {
            wv_year.setCurrentItem(year - START_YEAR);
        } else {
            // The default date goes through DateUtil to a time value and back to a year string.
            // The resulting index is only valid if that year lies between START_YEAR and END_YEAR.
            int tyear = Integer.parseInt(DateUtil.getTimeyyyy(DateUtil.getTTimeLong(defaultdate)));
            wv_year.setCurrentItem(tyear - START_YEAR);
        }
        initMonth();
        // 月
        if (TextUtils.isEmpty(defaultdate)) {
            wv_month.setCurrentItem(month - 1);
        } else {
            int tmonth = Integer.parseInt(DateUtil.getTimeMM(DateUtil.getTTimeLong(defaultdate)));
            wv_month.setCurrentItem(tmonth - 1);
        }

        // 日
        if (TextUtils.isEmpty(defaultdate)) {
            // The day wheel is sized from the chosen year and month, so a month of 2024-02 gives
            // 29 entries and 2023-02 gives 28.
            initDay(year, month);
        } else {
            initDay(Integer.parseInt(DateUtil.getTimeyyyy(DateUtil.getTTimeLong(defaultdate))),
                    Integer.parseInt(DateUtil.getTimeMM(DateUtil.getTTimeLong(defaultdate))));
        }

        if (TextUtils.isEmpty(defaultdate)) {
            wv_day.setCurrentItem(day - 1);
        } else {
            int tday = Integer.parseInt(DateUtil.getTimeDD(DateUtil.getTTimeLong(defaultdate)));
            wv_day.setCurrentItem(tday - 1);
        }
        initHour();
        // 时
        if (TextUtils.isEmpty(defaultdate)) {
            // The hour wheel covers 0 to 23, so the hour is used directly as the index with no
            // offset.
            wv_hours.setCurrentItem(hours);
        } else {
            String tiemHH = DateUtil.getTimeHH(DateUtil.getTimeLong(defaultdate));
            wv_hours.setCurrentItem(Integer.parseInt(tiemHH));
        }

        // Rebuilds the day wheel whenever the year or month moves. It keeps the previous day where
        // that day still exists and clamps it otherwise: day 31 with the month switched to April
        // gives maxDay 30 and index 29.
        OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
            public void onChanged(WheelViewChanges wheel, int oldValue, int newValue) {
                int year_num = wv_year.getCurrentItem() + START_YEAR;
                int month_num = wv_month.getCurrentItem() + 1;
                // 判断大小月及是否闰年,用来确定"日"的数据
                int day_num = wv_day.getCurrentItem() + 1;
                int maxDay = getDay(year_num, month_num);
                wv_day.setAdapter(new NumericWheelAdapter(1, maxDay));
                if (day_num > maxDay) {
                    wv_day.setCurrentItem(maxDay - 1);
                } else {
                    wv_day.setCurrentItem(day_num - 1);
                }
            }
        };
        // 添加"年""月"监听
        wv_year.addChangingListener(wheelListener);
        // Only the year and month wheels are watched, since only they change how many days the
        // month has.
        wv_month.addChangingListener(wheelListener);
        // The text size is 16 dp converted to pixels for the current screen density.
        wv_day.TEXT_SIZE = UIUtils.dip2px(context, 16);
        wv_month.TEXT_SIZE = UIUtils.dip2px(context, 16);
        wv_year.TEXT_SIZE = UIUtils.dip2px(context, 16);
        wv_hours.TEXT_SIZE = UIUtils.dip2px(context, 16);

    }

    private void initYear() {
        wv_year = (ModifyWheelView) popView.findViewById(R.id.year);
        wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));// 设置"年"的显示数据
        wv_year.setCyclic(true);// 可循环滚动
        wv_year.setLabel("年");// 添加文字
    }

    private void initMonth() {
        wv_month = (ModifyWheelView) popView.findViewById(R.id.month);
        wv_month.setAdapter(new NumericWheelAdapter(1, 12));
        wv_month.setCyclic(true);// 可循环滚动
        wv_month.setLabel("月");// 添加文字
    }

    private void initDay(int arg1, int arg2) {
        wv_day = (ModifyWheelView) popView.findViewById(R.id.day);
        wv_day.setAdapter(new NumericWheelAdapter(1, getDay(arg1, arg2)));
        wv_day.setCyclic(true);
        wv_day.setLabel("日");
    }

    private void initHour() {
        wv_hours = (ModifyWheelView) popView.findViewById(R.id.hour);
        wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
        wv_hours.setCyclic(true);
        wv_hours.setLabel("时");
    }

    /**
     * Returns the month's day count using the Gregorian leap rule: 2024 and 2000 are leap years
     * and 1900 is not, so February has 29, 29 and 28 days there. A month outside 1 to 12 falls
     * back to the initial 30.
     */
    private int getDay(int year_num, int month_num) {
        int maxDay = 30;
        // 闰年判断
        boolean flag = year_num % 4 == 0 && year_num % 100 != 0 || year_num % 400 == 0;
        switch (month_num) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                maxDay = 31;
                break;
            case 2:
                maxDay = flag ? 29 : 28;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                maxDay = 30;
                break;
        }
        return maxDay;
    }


    /**
     * Reads the four wheels back into calendar values and builds text such as "2024-03-05 7", with
     * month and day zero-padded but the hour not. DateUtil then reparses and reformats that text
     * as startTime, and endTime is computed from it with yearNum.
     */
    public void getTime() {
        int year = wv_year.getCurrentItem() + START_YEAR;
        int month = wv_month.getCurrentItem() + 1;
        int day = wv_day.getCurrentItem() + 1;
        int hours = wv_hours.getCurrentItem();
        String realMonth = month < 10 ? "0" + month : month + "";
        String realDay = day < 10 ? "0" + day : day + "";
        sb = new StringBuffer();
        sb.append(year).append("-").append(realMonth).append("-").append(realDay).append(" ").append(hours);
        startTime = DateUtil.getTimeYHMDHMS(DateUtil.getHTimeLong(sb.toString()));
        endTime = DateUtil.getUpOrNextYear(startTime, yearNum);
    }


    /**
     * Only one listener is kept, so a later call replaces the earlier one. With null, OK still
     * updates the times but notifies no one.
     */
    public void setonSelectTimeClickListener(onSelectTimeClickListener listener) {
        this.listener = listener;
    }

}
