/*
 * Response with no fields beyond those inherited from HttpResHeader.
 */
package brilerix.sdcar.response;

import brilerix.callon.nethttp.response.HttpResHeader;

public class DqRes extends HttpResHeader{
}
