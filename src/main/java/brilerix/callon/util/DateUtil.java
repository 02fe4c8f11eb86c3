package brilerix.callon.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import brilerix.callon.bean.TimeObject;
import brilerix.sdcar.dialog.RegisterDateDialog;

/**
 * Dates as the screens show and send them. Strings are read as "yyyy-MM-dd HH:mm:ss" or any
 * shorter prefix of it (down to "yyyy-MM-dd"), or as "yyyyMMdd"; an unreadable one gives null or "".
 */
public class DateUtil {

    private static final String[] READ = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH", "yyyy-MM-dd", "yyyyMMdd"};
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static Date parse(String text) {
        if (text == null) return null;
        text = text.trim();
        for (String pattern : READ) {
            ParsePosition pos = new ParsePosition(0);
            Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(text, pos);
            if (date != null && (pos.getIndex() == text.length() || text.charAt(pos.getIndex()) == '.')) return date;
        }
        return null;
    }

    private static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static String now(String pattern) {
        return format(new Date(), pattern);
    }

    /** Today at 00:00:00. */
    static Calendar today() {
        return midnight(new Date());
    }

    private static Calendar midnight(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Calendar days from a to b. */
    private static int days(Date a, Date b) {
        return (int) Math.round((midnight(b).getTimeInMillis() - midnight(a).getTimeInMillis()) / (double) DAY);
    }

    // ---- now

    /** Today, "yyyy-MM-dd". */
    public static String getStringDateS() {
        return now("yyyy-MM-dd");
    }

    /** Today for the daily report title, "yyyy年MM月dd" (the caller adds 日报). */
    public static String getStringDateSS() {
        return now("yyyy年MM月dd");
    }

    /** This month, "yyyy年MM月". */
    public static String getStringDate() {
        return now("yyyy年MM月");
    }

    /** This month, "yyyy-MM". */
    public static String getStringDateShort() {
        return now("yyyy-MM");
    }

    /** Now, "yyyy年MM月dd日 HH:mm". */
    public static String getNowDateC() {
        return now("yyyy年MM月dd日 HH:mm");
    }

    /** Now, "yyyy-MM-dd HH:mm:ss". */
    public static String getStringToday1() {
        return now("yyyy-MM-dd HH:mm:ss");
    }

    /** Today's start, "yyyy-MM-dd 00:00:00". */
    public static String getStringTodayZero() {
        return now("yyyy-MM-dd") + " 00:00:00";
    }

    public static String getStringDateToday(String pattern) {
        return now(pattern);
    }

    /** Yesterday in the pattern. */
    public static String getNextDay(String pattern) {
        Calendar c = today();
        c.add(Calendar.DAY_OF_MONTH, -1);
        return format(c.getTime(), pattern);
    }

    /** Monday of this week in the pattern; without one, "yyyy-MM-dd 00:00:00". */
    public static String getWeekStart(String pattern) {
        Calendar c = today();
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return format(c.getTime(), pattern);
    }

    public static String getWeekStart() {
        return getWeekStart("yyyy-MM-dd HH:mm:ss");
    }

    public static String getMonthStart(String pattern) {
        Calendar c = today();
        c.set(Calendar.DAY_OF_MONTH, 1);
        return format(c.getTime(), pattern);
    }

    public static String getMonthStart() {
        return getMonthStart("yyyy-MM-dd HH:mm:ss");
    }

    public static String getYearStart(String pattern) {
        Calendar c = today();
        c.set(Calendar.DAY_OF_YEAR, 1);
        return format(c.getTime(), pattern);
    }

    public static String getYearStart() {
        return getYearStart("yyyy-MM-dd HH:mm:ss");
    }

    /** "monday" and "sunday" (Dates) of last week. */
    public static Map<String, Date> getLastWeek() {
        Calendar c = today();
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7) - 7);
        Map<String, Date> week = new HashMap<>();
        week.put("monday", c.getTime());
        c.add(Calendar.DAY_OF_MONTH, 6);
        week.put("sunday", c.getTime());
        return week;
    }

    /** Today plus the days. */
    public static Calendar getOldCalender(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    // ---- Date to text

    public static String getTime(Date date, String pattern) {
        return format(date, pattern);
    }

    /** "yyyy-MM-dd HH:mm" */
    public static String dateToStr(Date date) {
        return format(date, "yyyy-MM-dd HH:mm");
    }

    /** "HH:mm" */
    public static String dateToStrHHMM(Date date) {
        return format(date, "HH:mm");
    }

    /** "MM-dd HH:mm" */
    public static String dateToStrHHMMhhmm(Date date) {
        return format(date, "MM-dd HH:mm");
    }

    /** "yyyy-MM-dd" */
    public static String dateToStrYYMMdd(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    /** "yyyy年MM月dd日" */
    public static String dateToStrYYMMdds(Date date) {
        return format(date, "yyyy年MM月dd日");
    }

    public static String getTimeYHMDHMS(long time) {
        return format(new Date(time), "yyyy-MM-dd HH:mm:ss");
    }

    public static String getTimeyyyy(long time) {
        return format(new Date(time), "yyyy");
    }

    public static String getTimeMM(long time) {
        return format(new Date(time), "MM");
    }

    public static String getTimeDD(long time) {
        return format(new Date(time), "dd");
    }

    public static String getTimeHH(Long time) {
        return format(new Date(time), "HH");
    }

    /** "MM月dd" */
    public static String LonggetTimeMD(long time) {
        return format(new Date(time), "MM月dd");
    }

    // ---- text to Date or millis

    public static Date strToDate(String text) {
        return parse(text);
    }

    public static Date strToDateLong(String text) {
        return parse(text);
    }

    public static Date ymdhmsToDate(String text) {
        return parse(text);
    }

    /** Millis of the time; 0 when unreadable. */
    public static long getTimeLong(String text) {
        Date date = parse(text);
        return date == null ? 0 : date.getTime();
    }

    public static long getTTimeLong(String text) {
        return getTimeLong(text);
    }

    public static long getHTimeLong(String text) {
        return getTimeLong(text);
    }

    public static long getTime1(String text) {
        return getTimeLong(text);
    }

    // ---- text to text

    /** "yyyy-MM-dd HH" (callers add 时). */
    public static String strToDateTostr(String text) {
        return format(parse(text), "yyyy-MM-dd HH");
    }

    /** "yyyy年MM月dd日" */
    public static String strToDateToChstr(String text) {
        return format(parse(text), "yyyy年MM月dd日");
    }

    /** "yyyy年MM月dd日HH时" */
    public static String strToDateToChHHstr(String text) {
        return format(parse(text), "yyyy年MM月dd日HH时");
    }

    /** "yyyy-MM-dd HH:mm" */
    public static String strToDateToHMstr(String text) {
        return format(parse(text), "yyyy-MM-dd HH:mm");
    }

    /** "yyyy-MM-dd HH时" */
    public static String strTostrYMDH(String text) {
        return format(parse(text), "yyyy-MM-dd HH时");
    }

    /** "yyyy-MM-dd HH:mm" */
    public static String strTostrYMDHM(String text) {
        return format(parse(text), "yyyy-MM-dd HH:mm");
    }

    /** "yyyy年MM月dd日" */
    public static String strTostrYMR(String text) {
        return format(parse(text), "yyyy年MM月dd日");
    }

    /** "yyyy-MM-dd", e.g. from a recognised "20150612". */
    public static String strTostrymd(String text) {
        return format(parse(text), "yyyy-MM-dd");
    }

    /** 星期一 .. 星期日 of a date. */
    public static String getWeekByDateStr(String text) {
        return format(parse(text), "EEEE");
    }

    // ---- arithmetic

    /** The date plus the days, "yyyy-MM-dd HH:mm:ss". */
    public static String getNextDay(String text, String days) {
        Date date = parse(text);
        if (date == null) return "";
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(days));
        return format(c.getTime(), "yyyy-MM-dd HH:mm:ss");
    }

    /** The time plus the years (minus for earlier), "yyyy-MM-dd HH:mm:ss". */
    public static String getUpOrNextYear(String text, int years) {
        Date date = parse(text);
        if (date == null) return "";
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.YEAR, years);
        return format(c.getTime(), "yyyy-MM-dd HH:mm:ss");
    }

    /** The date plus the years, "yyyy-MM-dd". */
    public static String getNextYearDate(String text, String years) {
        Date date = parse(text);
        if (date == null) return "";
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.YEAR, Integer.parseInt(years.trim()));
        return format(c.getTime(), "yyyy-MM-dd");
    }

    /** Whole years from one date to another, as "N年". */
    public static String getYearTwoDate(String from, String to) {
        Date a = parse(from), b = parse(to);
        if (a == null || b == null) return "";
        Calendar c = Calendar.getInstance();
        c.setTime(b);
        int years = c.get(Calendar.YEAR);
        c.setTime(a);
        years -= c.get(Calendar.YEAR);
        c.add(Calendar.YEAR, years);
        if (c.getTime().after(b)) years--;
        return years + "年";
    }

    /** Calendar days from today to the date (negative once past); 0 when unreadable. */
    public static int getDayToNow(String text) {
        Date date = parse(text);
        return date == null ? 0 : days(new Date(), date);
    }

    /** Millis from now to the time. */
    public static long getDayToNowLong(String text) {
        return getTimeLong(text) - System.currentTimeMillis();
    }

    /** Days, hours, minutes and seconds between two times. */
    public static TimeObject getDistanceTime(String from, String to) {
        long diff = Math.abs(getTimeLong(to) - getTimeLong(from)) / 1000;
        return new TimeObject((int) (diff / 86400), (int) (diff % 86400 / 3600), (int) (diff % 3600 / 60), (int) (diff % 60));
    }

    /** Calendar days between two dates, either order. */
    public static int getTimeDistance(Date a, Date b) {
        return Math.abs(days(a, b));
    }

    /** The time is later than now. */
    public static boolean isPastNowDay(String text) {
        Date date = parse(text);
        return date != null && date.after(new Date());
    }

    /** The time is less than the days away from now, before or after. */
    public static boolean isLowStrTime(String text, float days) {
        Date date = parse(text);
        return date != null && Math.abs(date.getTime() - System.currentTimeMillis()) < days * DAY;
    }

    /** The dialog's date is later than now. */
    public static boolean checkCurrentDate(RegisterDateDialog dialog) {
        return getTimeLong(dialog.getTime()) > System.currentTimeMillis();
    }
}
