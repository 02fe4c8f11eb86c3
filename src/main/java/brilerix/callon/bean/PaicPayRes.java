package brilerix.callon.bean;

/**
 * Adds no fields; only the fields of HttpResHeader are read from this response.
 */
public class PaicPayRes extends HttpResHeader {
}
