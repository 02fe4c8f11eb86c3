/*
 * Read-only unread count for one message type.
 */
package brilerix.callon.bean;

public class MsgNum {
    private int msgType;// 消息类型
    private int num;// 未读数量

    public int getMsgType() {
        return msgType;
    }

    public int getNum() {
        return num;
    }
}
