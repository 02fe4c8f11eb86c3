/*
 * Response wrapper that adds a list of PpxhInfo vehicle model entries from brilerix.sdcar.bean.
 */
package brilerix.sdcar.response;

import java.util.ArrayList;

import brilerix.callon.nethttp.response.HttpResHeader;
import brilerix.sdcar.bean.PpxhInfo;

public class PpxhListRes extends HttpResHeader {

    /**
     * No initializer, so getModels returns null until setModels runs.
     */
    private ArrayList<PpxhInfo> models;

    public ArrayList<PpxhInfo> getModels() {
        return models;
    }

    public void setModels(ArrayList<PpxhInfo> models) {
        this.models = models;
    }
}
