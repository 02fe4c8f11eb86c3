package brilerix.callon;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import brilerix.callon.nethttp.HttpCallBack;
import brilerix.callon.nethttp.HttpHelper;
import brilerix.callon.nethttp.HttpMethod;
import brilerix.callon.nethttp.response.QueryVersionRes;

/** The network layer's failures that the other tests rest on and none of them reaches: a malformed answer, an unreachable server. */
public class NetTest extends Host {

    /** What a callback was handed: the typed response or the failure text. */
    static class Outcome extends HttpCallBack<QueryVersionRes> {
        QueryVersionRes data;
        String failure;

        @Override
        public void startProgressDialog() {
        }

        @Override
        public void stopProgressDialog() {
        }

        @Override
        public void onSuccess(QueryVersionRes data) {
            this.data = data;
        }

        @Override
        public void onFailure(String message) {
            failure = message;
        }

        boolean done() {
            return data != null || failure != null;
        }
    }

    @Test
    public void aMalformedAnswerOrAnUnreachableServerFailsWithItsText() {
        Outcome malformed = new Outcome();
        malformed.onSuccess(HttpMethod.QUERYVERSION, "{\"code\":");
        assertEquals("解析异常", malformed.failure);

        Outcome unreachable = new Outcome();
        Map<String, Object> params = new HashMap<>();
        HttpHelper.getInstance().post("http://127.0.0.1:1/queryVersion", params, "NetTest", unreachable);
        Host.until(unreachable::done);
        assertEquals(Host.app().getString(R.string.net_disable), unreachable.failure);
    }
}
