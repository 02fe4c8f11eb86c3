/*
 * Carries one Msg in a public field set by the constructor.
 */
package brilerix.sdcar.event;

import brilerix.callon.bean.Msg;

public class RefreshMsgEvent {
    public Msg msg;

    public RefreshMsgEvent(Msg msg) {
        this.msg = msg;
    }
}
