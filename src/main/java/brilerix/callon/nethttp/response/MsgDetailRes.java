/*
 * Wraps one Msg under the name sdCxMsg, which is null until setSdCxMsg is called.
 */
package brilerix.callon.nethttp.response;

import brilerix.callon.bean.Msg;

public class MsgDetailRes extends HttpResHeader {

    private Msg sdCxMsg;

    public Msg getSdCxMsg() {
        return sdCxMsg;
    }

    public void setSdCxMsg(Msg sdCxMsg) {
        this.sdCxMsg = sdCxMsg;
    }

}
