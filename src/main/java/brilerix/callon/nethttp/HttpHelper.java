/*
 * Process-wide singleton that forwards each post, get and uploadFiles call unchanged to one static
 * IHttpProcessor set through init. init must run before any request, otherwise the forwarding
 * methods throw NullPointerException. A later init swaps the transport for every holder of the
 * instance.
 */
package brilerix.callon.nethttp;

import java.io.File;
import java.util.List;
import java.util.Map;

public class HttpHelper implements IHttpProcessor {

    private static IHttpProcessor mIHttpProcessor;// Http工具类
    private static HttpHelper instance;

    private HttpHelper() {

    }

    public static HttpHelper getInstance() {

        // The lock is taken on every call, not only the first.
        synchronized (HttpHelper.class) {
            if (instance == null) {
                instance = new HttpHelper();
            }
        }
        return instance;
    }

    public static void init(IHttpProcessor iHttpProcessor) {

        mIHttpProcessor = iHttpProcessor;
    }

    @Override
    public void post(String url, Map<String, Object> params, String json, ICallBack callBack) {

        mIHttpProcessor.post(url, params, json, callBack);
    }

    @Override
    public void get(String url, Map<String, Object> params, ICallBack callBack) {

        mIHttpProcessor.get(url, params,  callBack);
    }

    @Override
    public void uploadFiles(String url, Map<String, Object> params, List<File> files, ICallBack callBack) {

        mIHttpProcessor.uploadFiles(url, params, files, callBack);
    }
}
