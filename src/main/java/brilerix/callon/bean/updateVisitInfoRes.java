/*
 * Adds no fields or methods; it reuses HttpResHeader as its own response type.
 */
package brilerix.callon.bean;

public class updateVisitInfoRes extends HttpResHeader {
}
