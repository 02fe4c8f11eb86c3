/*
 * Serves as the base for request objects, each of which supplies its parameters as a map through
 * getBean.
 */
package brilerix.callon.bean;

import java.util.Map;

public abstract class HttpReqHeader {

    //用户唯一签名
    String sign;

    public abstract Map<String,Object> getBean();
}
