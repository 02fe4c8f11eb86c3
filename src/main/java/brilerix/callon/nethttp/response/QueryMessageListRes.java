/*
 * Message list answer that exposes its ArrayList directly, so callers share and can change it.
 */
package brilerix.callon.nethttp.response;

import java.util.ArrayList;

import brilerix.callon.bean.Msg;

public class QueryMessageListRes extends HttpResHeader {
    private ArrayList<Msg> list;// 消息列表

    public ArrayList<Msg> getList() {
        return list;
    }
}
