package brilerix.callon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import brilerix.callon.nethttp.HttpCallBack;
import brilerix.callon.nethttp.HttpHelper;
import brilerix.callon.nethttp.HttpMethod;
import brilerix.callon.nethttp.request.QueryVersionReq;
import brilerix.callon.nethttp.response.QueryVersionRes;
import brilerix.callon.sdcar.activity.AccountActivity;

/** The network layer the jobs rest on: HttpHelper over OkHttp, and HttpCallBack's routing of answers. */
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
    public void aPostReachesTheServerAndTheTypedAnswerComesBack() {
        QueryVersionReq req = new QueryVersionReq();
        req.setSource("2");
        Outcome out = new Outcome();
        HttpHelper.getInstance().post(HttpMethod.QUERYVERSION, req.getBean(), "NetTest", out);
        Host.until(out::done);
        assertNull(out.failure);
        assertEquals("1.7", out.data.getVersionNo());
    }

    @Test
    public void errorCodesFailWithTheServersText() {
        for (String code : new String[]{"INVALID_TOKEN", "ORDER_ERROR", "NETWORK_ERROR", "SERVICE_UNAVAILABLE"}) {
            Outcome out = new Outcome();
            out.onSuccess(HttpMethod.QUERYVERSION, "{\"code\":\"" + code + "\",\"desc\":\"出错了\"}");
            assertEquals(code, "出错了", out.failure);
            assertNull(out.data);
        }
        Outcome other = new Outcome();
        other.onSuccess(HttpMethod.QUERYVERSION, "{\"code\":\"NO_DATA\",\"desc\":\"无\"}");
        assertEquals("NO_DATA", other.data.getCode());
    }

    @Test
    public void aSignedOutAccountFailsOnlyOnTheSendAddressAndSignsOutElsewhere() {
        Outcome send = new Outcome();
        send.onSuccess(HttpMethod.SEND, "{\"code\":\"SALUES_VALID\",\"desc\":\"账号已失效\"}");
        assertEquals("账号已失效", send.failure);
        assertNull(shadowOf(Host.app()).getNextStartedActivity());

        Outcome other = new Outcome();
        other.onSuccess(HttpMethod.QUERYVERSION, "{\"code\":\"SALUES_VALID\",\"desc\":\"账号已失效\"}");
        assertNull(other.failure);
        assertNull(other.data);
        assertEquals(AccountActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void malformedJsonFails() {
        Outcome out = new Outcome();
        out.onSuccess(HttpMethod.QUERYVERSION, "{\"code\":");
        assertEquals("解析异常", out.failure);
    }

    @Test
    public void anUnreachableServerFailsWithTheNetworkText() {
        Outcome out = new Outcome();
        Map<String, Object> params = new HashMap<>();
        HttpHelper.getInstance().post("http://127.0.0.1:1/queryVersion", params, "NetTest", out);
        Host.until(out::done);
        assertEquals(Host.app().getString(R.string.net_disable), out.failure);
    }
}
