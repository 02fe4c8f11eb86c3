/*
 * Sends params as a form POST to url on one shared OkHttp client and reports the outcome to
 * HttpCallBack on the main thread. execute builds the form and enqueues the call. OkHttp's
 * callback then turns each outcome into answer(ok, status, text), which posts the listener call to
 * the main looper, so onSuccess and onFailure may touch views.
 */
package brilerix.callon.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import brilerix.callon.listener.HttpCallBack;
import brilerix.callon.nethttp.OkHttpProcessor;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * POSTs params as a form to url off the main thread and answers on the main thread:
 * onSuccess(body, requestCode) for a 2xx status, else onFailure(status, reason, requestCode),
 * with status 0 for a network error.
 */
public class HttpTask {

    /**
     * A single client serves every task, so all requests share its connection pool and dispatcher
     * threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final HttpCallBack callback;
    private final Map<String, Object> params;
    private final String url;
    private final int requestCode;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public HttpTask(HttpCallBack callback, Map<String, Object> params, String url, Context context, int requestCode) {
        this.callback = callback;
        this.params = params;
        this.url = url;
        this.requestCode = requestCode;
    }

    public void execute() {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // Entries whose value is null are left out of the form rather than sent empty.
                if (e.getValue() != null) form.add(e.getKey(), OkHttpProcessor.value(e.getValue()));
            }
        }
        client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a missing message into the text "null" instead of passing
                // null on.
                answer(false, 0, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status check. An IOException while reading it is
                    // reported like a network failure, with status 0.
                    String body = response.body().string();
                    if (response.isSuccessful()) {
                        answer(true, response.code(), body);
                    } else {
                        answer(false, response.code(), response.message());
                    }
                } catch (IOException e) {
                    answer(false, 0, String.valueOf(e.getMessage()));
                } finally {
                    // Closing in finally releases the connection on every path, including a failed
                    // read.
                    response.close();
                }
            }
        });
    }

    private void answer(final boolean ok, final int status, final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess(text, requestCode);
                } else {
                    callback.onFailure(status, text, requestCode);
                }
            }
        });
    }
}
