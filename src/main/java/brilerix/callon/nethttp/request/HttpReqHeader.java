/*
 * Base type for the request classes, each of which supplies its key-value map through getBean.
 */
package brilerix.callon.nethttp.request;

import java.util.Map;

public abstract class HttpReqHeader {
    String sign;

    public abstract Map<String, Object> getBean();
}
