/*
 * Answer to store creation, with nothing beyond the inherited code and desc.
 */
package brilerix.callon.nethttp.response;

public class CreateStoreResponse extends HttpResHeader {
}
