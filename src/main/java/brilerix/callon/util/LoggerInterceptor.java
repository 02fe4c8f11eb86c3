/*
 * OkHttp interceptor that logs the request's method, URL, headers and any text body, forwards it
 * with chain.proceed, and logs the status line and elapsed time. With showResponse on, it also
 * logs response headers and the body. Output goes through L, so nothing prints unless debug is on,
 * but the bodies are still read and buffered.
 */
package brilerix.callon.util;

import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class LoggerInterceptor implements Interceptor {
    public static final String TAG = "OkHttpUtils";
    private String tag;
    private boolean showResponse;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public LoggerInterceptor(String tag, boolean showResponse) {
        // A null or empty tag falls back to TAG.
        if (TextUtils.isEmpty(tag)) {
            tag = TAG;
        }
        this.showResponse = showResponse;
        this.tag = tag;
    }

    /**
     * This constructor never logs response headers or bodies.
     */
    public LoggerInterceptor(String tag) {
        this(tag, false);
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        //这个chain里面包含了request和response，所以你要什么都可以从这里拿

        Request request = chain.request();
        String requestUrl = request.url().toString();
        Headers headers = request.headers();

        L.e(tag,"<------------request'log-------------->");
        L.e(tag,"method : " + request.method());
        L.e(tag,"url : " + requestUrl);
        if (headers != null && headers.size() > 0) {
            int size = headers.size();
            for (int i = 0; i < size; i++) {
                String name = headers.name(i);
                L.e(tag,name + ": " + headers.value(i));
            }
        }
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            MediaType mediaType = requestBody.contentType();
            if (mediaType != null) {
                L.e(tag,"requestBody's contentType : " + mediaType.toString());
                // Only text-like types are printed; a multipart/form-data upload, for example,
                // gets the placeholder line instead.
                if (isText(mediaType)) {
                    L.iJsonFormat(tag, "requestBody's content : " + bodyToString(request));
                } else {
                    L.e(tag, "requestBody's content :  maybe [file part] , too large too print , ignored!");
                }
            }
        }

        // The clock starts just before proceed, so the request logging above is not counted.
        long startNs = System.nanoTime();

        Response response=null;
        try {
             response = chain.proceed(request);
        } catch (Exception e) {
            // The failure is logged and then rethrown, so the caller sees the original exception.
            L.e(tag,"<-- HTTP FAILED: " + e);
            throw e;
        }

        // toMillis truncates: 1,499,999 ns logs as 1ms.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        L.e(tag,"<------------response'log-------------->");
        L.e(tag,"<-- " + response.code() + ' ' + response.message() + ' '
                + response.request().url() + " (" + tookMs + "ms" +')');

        if(showResponse) {
            Headers headersrs = response.headers();
            for (int i = 0, count = headersrs.size(); i < count; i++) {
                L.e(tag,headersrs.name(i)+ ": " + headersrs.value(i));
            }

            ResponseBody responseBody = response.body();
            long contentLength = responseBody.contentLength();
            BufferedSource source = responseBody.source();
            // Asking for Long.MAX_VALUE bytes buffers the whole body in memory before it is read.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    // Falls back to UTF-8 when the content type names no charset. An unsupported
                    // charset ends logging early, and the response is still returned unchanged.
                    charset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    L.e(tag, "Couldn't decode the response body; charset is likely malformed.");
                    L.e(tag,"<-- END HTTP");
                    return response;
                }
            }

            // Only a declared length of 0 is skipped; an unknown length (-1) is still read and
            // logged.
            if (contentLength != 0) {
                // Reading a clone leaves the source buffer unread, so whoever consumes the
                // response still receives the full body.
                L.iJsonFormat(tag, buffer.clone().readString(charset));
            }
            L.e(tag,"<-- END HTTP");
         }
        return response;
    }

    private boolean isText(MediaType mediaType) {
        if (mediaType.type() != null && mediaType.type().equals("text")) {
            return true;
        }
        if (mediaType.subtype() != null) {
            if (mediaType.subtype().equals("json") ||
                    mediaType.subtype().equals("xml") ||
                    mediaType.subtype().equals("html") ||
                    mediaType.subtype().equals("webviewhtml") ||
                    mediaType.subtype().equals("x-www-form-urlencoded")
                    )
                return true;
        }
        return false;
    }

    private String bodyToString(final Request request) {
        try {
            // The rebuilt request shares the same body object; writing it into a fresh Buffer
            // yields its bytes, which are always decoded as UTF-8 whatever charset is declared.
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            // A write failure gives a fixed message string instead of an exception, so request
            // logging never stops the call.
            return "something error when show requestBody.";
        }
    }
}
