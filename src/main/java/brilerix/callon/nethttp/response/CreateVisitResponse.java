package brilerix.callon.nethttp.response;

/**
 * Answer to visit creation; only the inherited code and desc are read.
 */
public class CreateVisitResponse extends HttpResHeader {
}
