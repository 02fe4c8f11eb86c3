/*
 * Read-only push-message fields: type, message id and order number, named with underscores as in
 * msg_type.
 */
package brilerix.callon.bean;

public class JPmessage {
    private String msg_type;// 消息类型 system系统消息 order保单动态
    private String msg_id;// 消息id
    private String order_id;// 订单号

    public String getMsg_type() {
        return msg_type;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getOrder_id() {
        return order_id;
    }
}
