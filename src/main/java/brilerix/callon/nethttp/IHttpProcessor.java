/*
 * Transport contract behind HttpHelper: each call takes a URL and a parameter map and reports its
 * outcome through the given ICallBack.
 */
package brilerix.callon.nethttp;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface IHttpProcessor {

    void post(String url, Map<String, Object> params, String json, ICallBack callBack);

    void get(String url, Map<String, Object> params, ICallBack callBack);

    void uploadFiles(String url, Map<String, Object> params, List<File> files, ICallBack callBack);
}
