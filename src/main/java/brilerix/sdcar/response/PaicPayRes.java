/*
 * Declares no fields or methods, so it carries only what HttpResHeader defines.
 */
package brilerix.sdcar.response;

import brilerix.callon.nethttp.response.HttpResHeader;

public class PaicPayRes extends HttpResHeader {
}
