/*
 * Starts from DateUtil.today() and moves it back with Calendar fields; each end is the following
 * period's start less one second.
 */
package brilerix.callon.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Bounds of the last full week, month and year: the first day at 00:00:00, the last at 23:59:59.
 */
public class AllDateUtil {

    /**
     * Delegates to DateUtil.getTime, so a null date gives an empty string.
     */
    public static String getFormatString(Date date, String pattern) {
        return DateUtil.getTime(date, pattern);
    }

    private static Date end(Calendar nextStart) {
        return new Date(nextStart.getTimeInMillis() - 1000);
    }

    public static Date getBeginDayOfLastWeek() {
        Calendar c = DateUtil.today();
        // (DAY_OF_WEEK + 5) % 7 counts the days since Monday, with Sunday (1) giving 6; on a
        // Wednesday (4) it is 2, so 9 days back is last Monday.
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7) - 7);
        return c.getTime();
    }

    public static Date getEndDayOfLastWeek() {
        Calendar c = DateUtil.today();
        // This is this week's Monday at 00:00:00; end then yields last Sunday at 23:59:59.
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return end(c);
    }

    public static Date getBeginDayOfLastMonth() {
        Calendar c = DateUtil.today();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -1);
        return c.getTime();
    }

    public static Date getEndDayOfLastMonth() {
        Calendar c = DateUtil.today();
        c.set(Calendar.DAY_OF_MONTH, 1);
        return end(c);
    }

    public static Date getBeginDayOfLastYear() {
        Calendar c = DateUtil.today();
        c.set(Calendar.DAY_OF_YEAR, 1);
        c.add(Calendar.YEAR, -1);
        return c.getTime();
    }

    public static Date getEndDayOfLastYear() {
        Calendar c = DateUtil.today();
        c.set(Calendar.DAY_OF_YEAR, 1);
        return end(c);
    }
}
