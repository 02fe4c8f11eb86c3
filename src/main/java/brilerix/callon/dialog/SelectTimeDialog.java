/*
 * Shows a bottom sheet of year, month, day and hour wheels and, on OK, reports a start time built
 * from the chosen values and an end time yearNum years later. The wheels start on the current
 * time, or on the date parsed from the default string when one is passed. Changing the year or
 * month rebuilds the day wheel so its range matches that month. getTime reads all four wheels and
 * formats both times through DateUtil. OK does not dismiss the dialog itself.
 */
package brilerix.callon.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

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
	private TextView tv_numMonth;
	private ImageView iv_add, iv_remove;
	/**
	 * Years added to the chosen year to form the end time; only setInitValue writes it, setting it
	 * back to 1.
	 */
	private int yearNum = 1;
	private onSelectTimeClickListener listener;
	private View popView;
	private ModifyWheelView wv_year;
	private ModifyWheelView wv_month;
	private ModifyWheelView wv_day;
	private ModifyWheelView wv_hours;
	private String defaultdate;
	/**
	 * Year wheel range; a wheel index maps to a year as index plus START_YEAR, so index 0 is 1990.
	 */
	private static int START_YEAR = 1990, END_YEAR = 2100;
	private String startTime = "";
	private String endTime = "";
	private StringBuffer sb;

	public SelectTimeDialog(Activity activity, String defaultdate) {
		super(activity, R.style.MyDialogStyle);
		this.context = activity;
		this.defaultdate = defaultdate;
		initWheel();
	}

	/**
	 * Leaves defaultdate null, so every wheel starts on the current date and hour.
	 */
	public SelectTimeDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
		initWheel();
	}

	private void initWheel() {
		popView = LayoutInflater.from(context).inflate(
				R.layout.dialog_selecttime, null);
		setContentView(popView);
		setCancelable(true);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸信息
		lp.width = (int) (d.widthPixels * Constants.DIALOG_WIDTH_FULL);
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.DialogAnimation);
		popView.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		initDateTimePicker();
		initView();

	}

	private void initView() {
		tv_numMonth = (TextView) popView.findViewById(R.id.tv_numMonth);
		popView.findViewById(R.id.btn_ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getTime();
						if (listener != null)
							listener.onSelectTimeClick(startTime, endTime);
					}
				});
	}

	public void initDateTimePicker() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based, so one is added to get 1 to 12.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);

		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = { "4", "6", "9", "11" };

		Arrays.asList(months_big);
		Arrays.asList(months_little);
		// 加载年
		initYear();
		// A non-empty default is parsed again through DateUtil for each field, and each wheel is
		// positioned by subtracting its range start; for example, year 2010 selects index 20.
		if (TextUtils.isEmpty(defaultdate))
			wv_year.setCurrentItem(year - START_YEAR);
		else {
			// 传入了默认时间
			int yearDef = Integer.parseInt(DateUtil.getTimeyyyy(DateUtil
					.getTTimeLong(defaultdate)));
			wv_year.setCurrentItem(yearDef - START_YEAR);
		}
		// 加载月
		initMonth();
		if (TextUtils.isEmpty(defaultdate))
			wv_month.setCurrentItem(month - 1);
		else {
			// 传入了默认时间
			int monthDef = Integer.parseInt(DateUtil.getTimeMM(DateUtil
					.getTTimeLong(defaultdate)));
			wv_month.setCurrentItem(monthDef - 1);
		}
		// 加载日
		if (TextUtils.isEmpty(defaultdate))
			initDay(year, month);
		else {
			// The day wheel is sized from the initial year and month before any change event, so
			// February of a non-leap year starts with 28 days.
			initDay(Integer.parseInt(DateUtil.getTimeyyyy(DateUtil
					.getTTimeLong(defaultdate))), Integer.parseInt(DateUtil
					.getTimeMM(DateUtil.getTTimeLong(defaultdate))));
		}
		if (TextUtils.isEmpty(defaultdate))
			wv_day.setCurrentItem(day - 1);
		else {
			// 传入了默认时间
			int dayDef = Integer.parseInt(DateUtil.getTimeDD(DateUtil
					.getTTimeLong(defaultdate)));
			wv_day.setCurrentItem(dayDef - 1);
		}
		// 加载小时
		initHour();
		if (TextUtils.isEmpty(defaultdate))
			wv_hours.setCurrentItem(hour);
		else {
			int hourDef = Integer.parseInt(DateUtil.getTimeHH(DateUtil
					.getTimeLong(defaultdate)));
			wv_hours.setCurrentItem(hourDef);
		}

		// 添加change事件
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelViewChanges wheel, int oldValue,
					int newValue) {
				// Shared by the year and month wheels only; it recomputes the day count from the
				// current selections of those two wheels.
				int year_num = wv_year.getCurrentItem() + START_YEAR;
				int month_num = wv_month.getCurrentItem() + 1;
				int selectDay = wv_day.getCurrentItem() + 1;
				int lastDay = getDay(year_num, month_num);
				// 判断大小月及是否闰年,用来确定"日"的数据
				wv_day.setAdapter(new NumericWheelAdapter(1, lastDay));
				// Keeps the chosen day when it still exists and otherwise clamps it: day 31 with
				// the month moved to April becomes day 30, index 29.
				if (selectDay > lastDay)
					wv_day.setCurrentItem(lastDay - 1);
				else
					wv_day.setCurrentItem(selectDay - 1);
			}
		};
		// 添加"年"监听
		wv_year.addChangingListener(wheelListener);
		// 添加"月"监听
		wv_month.addChangingListener(wheelListener);
		// The 16 dp text size is converted to pixels and written to each wheel's TEXT_SIZE field
		// after the adapters are set.
		int textSize = UIUtils.dip2px(context, 16);
		wv_day.TEXT_SIZE = textSize;
		wv_month.TEXT_SIZE = textSize;
		wv_year.TEXT_SIZE = textSize;
		wv_hours.TEXT_SIZE = textSize;
	}

	/**
	 * 设置年
	 */
	private void initYear() {
		wv_year = (ModifyWheelView) popView.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));// 设置"年"的显示数据
		wv_year.setCyclic(true);// 可循环滚动
		wv_year.setLabel("年");// 添加文字
	}

	/**
	 * 设置月
	 */
	private void initMonth() {
		wv_month = (ModifyWheelView) popView.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
	}

	/**
	 * 设置日
	 */
	private void initDay(int year, int month) {
		wv_day = (ModifyWheelView) popView.findViewById(R.id.day);
		wv_day.setAdapter(new NumericWheelAdapter(1, getDay(year, month)));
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
	 * 返回指定年月的天数
	 */
	private int getDay(int year, int month) {
		// Leap years follow the Gregorian rule: 2000 gives February 29 days, while 1900 gives 28
		// because it is divisible by 100 but not by 400.
		int day = 30;
		boolean flag = false;
		// 闰年判断
		if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0)
			flag = true;
		else
			flag = false;
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

	/**
	 * 获取时间
	 */
	public void getTime() {
		// Wheel indices are converted back with the same offsets used when positioning: year adds
		// START_YEAR, month and day add 1, and hour is the index itself.
		int year = (wv_year.getCurrentItem() + START_YEAR);
		int month = (wv_month.getCurrentItem() + 1);
		int day = (wv_day.getCurrentItem() + 1);
		int hour = (wv_hours.getCurrentItem());
		String strMonth, strDay;
		// Month and day are zero-padded to two digits, so month 3 becomes "03", while the hour is
		// appended without padding.
		if (month < 10)
			strMonth = "0" + month;
		else
			strMonth = month + "";
		if (day < 10)
			strDay = "0" + day;
		else
			strDay = day + "";
		sb = new StringBuffer();
		sb.append(year).append("-").append(strMonth).append("-")
				.append(strDay).append(" ").append(hour);
		// The "year-MM-dd hour" string is turned into a long by DateUtil.getHTimeLong and
		// formatted back with getTimeYHMDHMS. The end time repeats this with yearNum added to the
		// year, so with yearNum 1 it has the same month, day and hour one year later.
		startTime = DateUtil.getTimeYHMDHMS(DateUtil.getHTimeLong(sb
				.toString()));

		sb = new StringBuffer();
		sb.append(yearNum + year).append("-").append(strMonth).append("-")
				.append(strDay).append(" ").append(hour);
		endTime = DateUtil.getTimeYHMDHMS(DateUtil.getHTimeLong(sb.toString()));
	}

	/**
	 * Resets the end-time offset to one year; call it before OK for getTime to use that value.
	 */
	public void setInitValue() {
		yearNum = 1;
	}

	public void setonSelectTimeClickListener(onSelectTimeClickListener listener) {
		this.listener = listener;
	}

	public interface onSelectTimeClickListener {
		/**
		 * 点击事件
		 */
		public void onSelectTimeClick(String startTime, String endTime);

	}

}
