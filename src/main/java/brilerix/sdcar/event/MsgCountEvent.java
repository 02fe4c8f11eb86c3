/*
 * Bundles an int magType, an unread-count response, an int source and a refresh flag, all set by
 * the constructor and exposed through getters and setters.
 */
package brilerix.sdcar.event;

import brilerix.callon.nethttp.response.MsgNoReadCountRes;

public class MsgCountEvent {

    private int magType;
    //是否刷新
    private boolean refresh;
    /**
     * Stored as given, so it is null if the caller passes null.
     */
    private MsgNoReadCountRes msgNoReadCountRes;
    private int source;

    /**
     * The argument order differs from the field order: the response comes second and the refresh
     * flag last.
     */
    public MsgCountEvent(int magType, MsgNoReadCountRes msgNoReadCountRes,int source, boolean refresh) {
        this.magType = magType;
        this.msgNoReadCountRes = msgNoReadCountRes;
        this.source = source;
        this.refresh = refresh;
    }

    public int getMagType() {
        return magType;
    }

    public void setMagType(int magType) {
        this.magType = magType;
    }

    public MsgNoReadCountRes getMsgNoReadCountRes() {
        return msgNoReadCountRes;
    }

    public void setMsgNoReadCountRes(MsgNoReadCountRes msgNoReadCountRes) {
        this.msgNoReadCountRes = msgNoReadCountRes;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
