package brilerix.callon.bean.tencent;

import brilerix.callon.nethttp.response.HttpResHeader;

/**
 * Answer of the reverse geocoding web API; status 0 is success.
 */
public class MapGecoderRes extends HttpResHeader {
    private int status;
    private String message;
    private Result_gecoder result;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Result_gecoder getResult() {
        return result;
    }
}
