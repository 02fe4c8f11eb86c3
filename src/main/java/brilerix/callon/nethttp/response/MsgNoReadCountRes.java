/*
 * Holds unread message counts: a list of MsgNum entries, one per message type, and an int total.
 */
package brilerix.callon.nethttp.response;

import java.util.List;

import brilerix.callon.bean.MsgNum;

public class MsgNoReadCountRes extends HttpResHeader{


    /**
     * {
     * "msgTypeNums": [
     * {
     * "rTypeNum": 123,
     * "cNum": 3,
     * "rType": "W"
     * },
     * {
     * "rTypeNum": 124,
     * "cNum": 3,
     * "rType": "M"
     * },
     * {
     * "rTypeNum": 125,
     * "cNum": 3,
     * "rType": "TC"
     * }
     * ],
     * "total": 6
     * }
     */
    private List<MsgNum> msgTypeNums;

    /**
     * total is stored as given and is not computed from msgTypeNums, so the two can differ. It
     * defaults to 0 when never set.
     */
    private int total;

    public List<MsgNum> getMsgTypeNums() {
        return msgTypeNums;
    }

    public void setMsgTypeNums(List<MsgNum> msgTypeNums) {
        this.msgTypeNums = msgTypeNums;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
