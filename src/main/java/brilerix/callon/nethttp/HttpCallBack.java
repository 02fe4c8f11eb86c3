/*
 * Parses a raw response body with Gson into the class given as the subclass's generic argument,
 * then routes it by its code field to the subclass's typed onSuccess or onFailure(String). Parse
 * failures and I/O failures both reach onFailure with a message. SALUES_VALID is reported as an
 * error only for the HttpMethod.SEND request; for any other request IntentUtil.jumpOut is called.
 */
package brilerix.callon.nethttp;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import brilerix.callon.R;
import brilerix.callon.nethttp.response.HttpResHeader;
import brilerix.callon.util.IntentUtil;
import brilerix.callon.util.UIUtils;

public abstract class HttpCallBack<D extends HttpResHeader> implements ICallBack {

    @Override
    public void onSuccess(String sNetMethod, String response) {

        Gson gson = new Gson();
        Class<?> clazz = analysisClassInfo(this);
        D object = null;
        // A syntax error and a null parse result both end in the same parse-error message and
        // return before any code check runs.
        try {
            object = (D) gson.fromJson(response, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            onFailure("解析异常");
            return;
        }

        if (object == null) {
            onFailure("解析异常");
            return;
        }

        if (TextUtils.isEmpty(object.getCode())) {

            onSuccess(object);
        } else if (object.getCode().equals("INVALID_TOKEN") ||
                object.getCode().equals("ORDER_ERROR") || object.getCode().equals("NETWORK_ERROR") ||
                object.getCode().equals("SERVICE_UNAVAILABLE")) {
            onFailure(object.getDesc());
        } else if (object.getCode().equals("SALUES_VALID")) {
            // the verification code request reports the error, any other request signs out
            if (HttpMethod.SEND.equals(sNetMethod)) {
                onFailure(object.getDesc());
            } else {
                IntentUtil.jumpOut();
            }
        } else {
            // Codes outside the listed ones still count as success, so a subclass sees them only
            // through data.getCode().
            onSuccess(object);
        }
    }

    // resolves the response class from the generic type argument of the subclass
    private Class<?> analysisClassInfo(Object object) {

        Type genType = object.getClass().getGenericSuperclass();
        // Throws ClassCastException unless the runtime class directly extends HttpCallBack with a
        // concrete class argument: new HttpCallBack<X>(){} works, but a subclass of that subclass
        // does not.
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        return (Class<?>) params[0];
    }

    @Override
    public void onFailure(IOException e) {

        onFailure(UIUtils.getString(R.string.net_disable));
    }

    public abstract void onSuccess(D data);

    public abstract void onFailure(String message);
}
