package brilerix.callon.bean;

/**
 * One day of the getDayVisits answer; the same item as GetVisitInfoForDay.
 */
public class GetDayVisitsResList extends GetVisitInfoForDay {
}
