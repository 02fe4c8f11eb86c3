package brilerix.callon.bean.tencent;

import java.util.List;

import brilerix.callon.nethttp.response.HttpResHeader;

/**
 * Answer of the place search web API; status 0 is success.
 */
public class MapSearchRes extends HttpResHeader {
    private int status;
    private String message;
    private List<SearchResultBean> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<SearchResultBean> getData() {
        return data;
    }
}
