/*
 * Wheel-based picker for a date and an hour, shown inside a dialog. Construction runs initWheel,
 * which sizes the window and then calls initDateTimePicker. That method fills the wheels in the
 * order year, month, day, hour, because the length of the day wheel depends on the chosen year and
 * month. Each wheel starts at the current moment or at a given default date, and getTime reads the
 * chosen values back.
 */
package brilerix.sdcar.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import brilerix.callon.R;
import brilerix.callon.util.Constants;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.UIUtils;
import brilerix.callon.view.NumericWheelAdapter;
import widget.OnWheelChangedListener;
import widget.WheelView;
import widget.WheelViewChanges;

public class DateDialog extends Dialog {
	private View popView;// 菜单
	private Activity activity;// 当前页面
	private String defaultdate;

	/**
	 * These two fields are shared by all instances, so changing them through the static setters
	 * affects only dialogs whose year wheel is built afterwards. With the values here the wheel
	 * spans 111 years, from 1990 to 2100.
	 */
	private static int START_YEAR = 1990, END_YEAR = 2100;

	/**
	 * Copied from START_YEAR when the year wheel is built, so wheel index plus startYear still
	 * gives the right year even if START_YEAR is changed later.
	 */
	private int startYear;// 年份滚轮创建时的起始年份

	private WheelView wv_hours,wv_year, wv_month, wv_day;


	/**
	 * 日期&小时滚轮
	 * 
	 * @param activity
	 *            当前页面
	 */
	public DateDialog(Activity activity) {
		super(activity, R.style.MyDialogStyle);
		this.activity = activity;
		initWheel();
	}
	public DateDialog(Activity activity, String defaultdate) {
		super(activity, R.style.MyDialogStyle);
		this.activity = activity;
		this.defaultdate=defaultdate;
		initWheel();
	}
	/**
	 * 给确定按钮添加监听事件
	 * 
	 * @param listener
	 *            点击事件
	 */
	public void setWheelOnclickListener(android.view.View.OnClickListener listener) {
		// Only attaches the listener to the OK button; the dialog does not dismiss itself there,
		// so closing it after reading getTime is left to the listener.
		popView.findViewById(R.id.btn_ok).setOnClickListener(listener);
	}

	public static int getSTART_YEAR() {
		return START_YEAR;
	}

	public static void setSTART_YEAR(int sTART_YEAR) {
		START_YEAR = sTART_YEAR;
	}

	public static int getEND_YEAR() {
		return END_YEAR;
	}

	public static void setEND_YEAR(int eND_YEAR) {
		END_YEAR = eND_YEAR;
	}

	/**
	 * 设置加载界面
	 */
	private void initWheel() {
		// The width is the screen width times Constants.DIALOG_WIDTH_NORMAL_EIGHT; the close icon
		// and, since the dialog is cancelable, the back key are its built-in ways to close.
		popView = LayoutInflater.from(activity).inflate(
				R.layout.popup_window_datae_wheelview, null);
		setContentView(popView);
		setCancelable(true);

		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		double width = activity.getResources().getDisplayMetrics().widthPixels*Constants.DIALOG_WIDTH_NORMAL_EIGHT;
		params.width=(int)width;
		window.setAttributes(params);
		window.setWindowAnimations(R.style.DialogAnimation);

		popView.findViewById(R.id.iv_close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		initDateTimePicker();
	}

	/**
	 * 
	 * @Method Name : initDateTimePicker
	 * @return : void
	 * @Description : 时间加载
	 */
	public void initDateTimePicker() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
	
		// 添加大小月月份并将其转换为list
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = { "4", "6", "9", "11" };

		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);


		// 年
		initYear();
		// Wheel items are zero-based offsets from START_YEAR; for example, the year 2024 with
		// START_YEAR 1990 selects item 34.
		if (TextUtils.isEmpty(defaultdate)) {
			wv_year.setCurrentItem(year - START_YEAR);
		}else {
			long timeLong = DateUtil.getTTimeLong(defaultdate);
			String timeyyyy = DateUtil.getTimeyyyy(timeLong);
			int parseInt = Integer.parseInt(timeyyyy);
			wv_year.setCurrentItem(parseInt - START_YEAR);
		}
		
		// 月
		initMonth();
		if (TextUtils.isEmpty(defaultdate)) {
			wv_month.setCurrentItem(month - 1);
		}else {
			long timeLong = DateUtil.getTTimeLong(defaultdate);
			String timeMM = DateUtil.getTimeMM(timeLong);
			int today =Integer.parseInt(timeMM) ;
			wv_month.setCurrentItem(today - 1);
		}

		// 日
		if (TextUtils.isEmpty(defaultdate)) {
			// The day wheel is created only here, sized by getDay for the year and month just
			// chosen, so its position can be set only after this call.
			initDay(year, month );
		}else {
			long timeLong = DateUtil.getTTimeLong(defaultdate);
			String timeMM = DateUtil.getTimeMM(timeLong);
			String timeyyyy = DateUtil.getTimeyyyy(timeLong);
			initDay(Integer.parseInt(timeyyyy), Integer.parseInt(timeMM) );
		}

		if (TextUtils.isEmpty(defaultdate)) {
			wv_day.setCurrentItem(day - 1);
		} else {
			long time = DateUtil.getTTimeLong(defaultdate);
			String timeDD = DateUtil.getTimeDD(time);
			int day2 = Integer.parseInt(timeDD);
			wv_day.setCurrentItem(day2 - 1);
		}

		//时
		initHour();
		if (TextUtils.isEmpty(defaultdate)) {
			wv_hours.setCurrentItem(hour);
		} else {
			Long timeLong = DateUtil.getTimeLong(defaultdate);
			String timeHH = DateUtil.getTimeHH(timeLong);
			wv_hours.setCurrentItem(Integer.parseInt(timeHH));
		}
		
		// "年"、"月"变化时重新计算"日"
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			// The listener is registered only after the initial positions are set, so the setup
			// above does not trigger it. It rebuilds the day wheel for the new month length and
			// then clamps the day. For example, with day 31 selected and February 2023 chosen,
			// maxDays is 28 and curMaxDays 31 is not below it, so the wheel moves to item 27, the
			// 28th.
			@Override
			public void onChanged(WheelViewChanges wheel, int oldValue, int newValue) {
				int year_num = wv_year.getCurrentItem() + startYear ;
				// 判断大小月及是否闰年,用来确定"日"的数据

				int maxDays = 0;
				int month_num = wv_month.getCurrentItem() + 1;
				maxDays = getDay(year_num, month_num);
				wv_day.setAdapter(new NumericWheelAdapter(1, maxDays));// 重新设置日的数据


				int curMaxDays = wv_day.getCurrentItem() + 1;
				if (curMaxDays < maxDays) {
					wv_day.setCurrentItem(curMaxDays - 1);

				} else {
					wv_day.setCurrentItem(maxDays - 1);

				}
			}
		};
		wv_year.addChangingListener(wheelListener_month);
		wv_month.addChangingListener(wheelListener_month);

		// 根据屏幕密度来指定选择器字体的大小
		int textSize = UIUtils.dip2px(activity, 16);
		// 16 dp is converted to pixels for the screen density and written straight into the
		// TEXT_SIZE field of each wheel.
		wv_day.TEXT_SIZE = textSize;
		wv_month.TEXT_SIZE = textSize;
		wv_year.TEXT_SIZE = textSize;
		wv_hours.TEXT_SIZE = textSize;
	}

	/**
	 * 初始化年份
	 */
	private void initYear() {
		wv_year = (WheelView) popView.findViewById(R.id.year);
		startYear = START_YEAR;
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));// 设置"年"的显示数据
		wv_year.setCyclic(true);// 可循环滚动
		wv_year.setLabel("年");// 添加文字
	}

	/**
	 * 初始化月份
	 */
	private void initMonth() {
		wv_month = (WheelView) popView.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
	}

	/**
	 * 初始化天的时间
	 * 
	 * @param year
	 *            初始化年份时间
	 * 
	 * @param month
	 *            初始化月份时间
	 */
	private void initDay(int year, int month) {
		wv_day = (WheelView) popView.findViewById(R.id.day);
		wv_day.setAdapter(new NumericWheelAdapter(1, getDay(year, month)));
		wv_day.setCyclic(true);
		wv_day.setLabel("日");
	}

	/**
	 * 初始化小时的时间
	 */
	private void initHour() {
		wv_hours = (WheelView) popView.findViewById(R.id.hour);
		wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
		wv_hours.setCyclic(true);
		wv_hours.setLabel("时");
	}
	
	/**
	 * @MethodName : getDay
	 * @Description : 计算天数
	 * @param year
	 *            年份
	 * @param month
	 *            月份
	 * @return 天数
	 */
	private int getDay(int year, int month) {
		// Leap years follow the Gregorian rule: 2024 and 2000 give February 29 days, while 1900
		// and 2023 give 28. Any month outside 1 to 12 falls to the default of 30.
		int day = 30;
		// 闰年判断
		boolean flag = year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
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

	// 获取选中的时间
	public String getTime() {
		 // Each wheel index is turned back into a value: the year by adding startYear, the month
		 // and day by adding 1, and the hour unchanged.
		 int year = wv_year.getCurrentItem() + startYear ;
		 int month = wv_month.getCurrentItem() + 1;
	     int day = wv_day.getCurrentItem() + 1;
	     int hour = wv_hours.getCurrentItem() ;
	    
	     // Month and day are padded to two digits. For 5 March 2024 at hour 9 the string built is
	     // "2024-03-05 9", which DateUtil parses to a time value and formats again for the result.
	     String mont =""; 
	     if (month<10) {
			mont="0"+month;
		}else {
			mont=month+""; 
		}
	     
	     String dayy =""; 
	      if (day<10) {
	    		dayy="0"+day;
	 		}else {
	 			dayy=day+""; 
	 		}
	      
		StringBuffer sb = new StringBuffer();
		sb.append(year).append("-").append(mont).append("-").append(dayy)
				.append(" ").append(hour);
		
		
		return DateUtil.getTimeYHMDHMS(DateUtil.getHTimeLong(sb.toString()));
		}
	
}
