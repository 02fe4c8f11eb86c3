/*
 * Static helpers that build Calendar values holding only a year, month and day, with every
 * time-of-day field at zero, and that read how many days a month has.
 */
package brilerix.callon.view.seleteDateView.utils;

import java.util.Calendar;

public class CalendarUtils {

    public static Calendar getToDay(){
        Calendar calendar = Calendar.getInstance();
        int toYear = calendar.get(Calendar.YEAR);
        int toMon = calendar.get(Calendar.MONTH);
        int toDay = calendar.get(Calendar.DAY_OF_MONTH);
        //set当前时间
        calendar.clear();
        calendar.set(Calendar.YEAR, toYear);
        calendar.set(Calendar.MONTH, toMon);
        calendar.set(Calendar.DAY_OF_MONTH, toDay);
        return calendar;
    }

    //根据年，月，日，构造Calendar对象
    public static Calendar getCalendar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // month is zero-based as in Calendar, so 0 is January, and time fields stay zero after the
        // clear.
        calendar.set(year, month, day);
        return calendar;
    }

    //获得calendar的月份天数
    public static int getMaxMonthCount(Calendar curCalendar){
        // Uses the actual maximum, so February gives 28 or 29 depending on the year set in
        // curCalendar.
        return curCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
