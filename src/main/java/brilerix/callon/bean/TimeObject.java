/*
 * Holds a time span split into days, hours, minutes and seconds. The constructor stores the values
 * as given, with no range check or carry, so sec 90 stays 90 rather than becoming 1 min 30 sec.
 */
package brilerix.callon.bean;

public class TimeObject {
    private int day;
    private int hour;
    private int min;
    private int sec;

    public TimeObject(int day, int hour, int min, int sec) {
        this.day = day;
        this.hour = hour;
        this.min = min;
        this.sec = sec;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMin() {
        return min;
    }

    public int getSec() {
        return sec;
    }
}
