/*
 * Response type that adds no fields to those of HttpResHeader.
 */
package brilerix.callon.nethttp.response;

public class UpdateVisitInfoRes extends HttpResHeader {
}
