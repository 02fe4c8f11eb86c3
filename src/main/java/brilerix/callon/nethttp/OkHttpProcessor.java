/*
 * Sends HTTP requests on one OkHttp client that has a logging interceptor, and reports each
 * outcome through ICallBack. Each public method builds a Request from the url and the param map
 * and hands it to execute, which enqueues it on OkHttp's threads. The callback first gets
 * startProgressDialog, then onSuccess or onFailure, each followed by stopProgressDialog.
 */
package brilerix.callon.nethttp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import brilerix.callon.util.LoggerInterceptor;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * IHttpProcessor on OkHttp. Params go as a form (post), a query string (get) or form parts
 * (uploadFiles); a String, Number or Boolean value as its text, anything else as its JSON. Without
 * params, post sends its json argument as a JSON body (the callers pass their TAG there with params).
 * Every callback runs on the main thread; a non-2xx status counts as a failure.
 */
public class OkHttpProcessor implements IHttpProcessor {

    /**
     * The media type of the raw JSON body that post sends when params is null.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * A single client serves every call, so the connection pool and the logging interceptor are
     * shared.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new LoggerInterceptor("OkHttpProcessor", true))
            .build();
    /**
     * Bound to the main looper; execute and fail post every callback here because OkHttp calls
     * back on its own threads.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** A param value as it goes on the wire. */
    public static String value(Object value) {
        // Scalars go as their text, so Integer 3 gives "3" and Boolean true gives "true"; a List
        // of "a" and "b" becomes the Gson JSON ["a","b"].
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        return new Gson().toJson(value);
    }

    @Override
    public void post(String url, Map<String, Object> params, String json, ICallBack callBack) {
        RequestBody body;
        // A non-null map, even an empty one, makes a form body and the json argument is ignored;
        // an empty map sends an empty form.
        if (params != null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // Null values are skipped; value(null) would otherwise send the text "null".
                if (e.getValue() != null) form.add(e.getKey(), value(e.getValue()));
            }
            body = form.build();
        } else {
            // A null json becomes an empty body, so a body is always present.
            body = RequestBody.create(JSON, json == null ? "" : json);
        }
        execute(url, new Request.Builder().url(url).post(body).build(), callBack);
    }

    @Override
    public void get(String url, Map<String, Object> params, ICallBack callBack) {
        // HttpUrl.get throws IllegalArgumentException for a malformed url, before any callback
        // runs.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // addQueryParameter percent-encodes both the key and the value, so callers need
                // not escape anything.
                if (e.getValue() != null) builder.addQueryParameter(e.getKey(), value(e.getValue()));
            }
        }
        execute(url, new Request.Builder().url(builder.build()).get().build(), callBack);
    }

    @Override
    public void uploadFiles(String url, Map<String, Object> params, List<File> files, ICallBack callBack) {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() != null) multipart.addFormDataPart(e.getKey(), value(e.getValue()));
            }
        }
        if (files != null) {
            for (File file : files) {
                // Every file goes under the same part name "file" with its own file name, and its
                // content is read from disk when the body is written.
                multipart.addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        }
        execute(url, new Request.Builder().url(url).post(multipart.build()).build(), callBack);
    }

    /**
     * The url is handed back unchanged to onSuccess, so one callback can tell which request
     * answered.
     */
    private void execute(final String url, Request request, final ICallBack callBack) {
        // Posting makes the dialog start on the main thread whatever thread calls this. Because it
        // is queued before the request is enqueued, it runs ahead of any result posted later.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.startProgressDialog();
            }
        });
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status becomes an IOException that names the code and message,
                    // such as "HTTP 404 Not Found", and is routed to fail.
                    if (!response.isSuccessful()) {
                        fail(callBack, new IOException("HTTP " + response.code() + " " + response.message()));
                        return;
                    }
                    // The body is read here on the OkHttp thread, because string() does blocking
                    // I/O and the body can be read only once.
                    final String body = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(url, body);
                            callBack.stopProgressDialog();
                        }
                    });
                } catch (IOException e) {
                    fail(callBack, e);
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // early return above.
                    response.close();
                }
            }
        });
    }

    /**
     * Transport errors, bad statuses and body read errors all pass through here, so each of them
     * reaches onFailure and then stopProgressDialog on the main thread.
     */
    private void fail(final ICallBack callBack, final IOException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(e);
                callBack.stopProgressDialog();
            }
        });
    }
}
