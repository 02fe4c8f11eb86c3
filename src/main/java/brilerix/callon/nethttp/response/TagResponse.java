/*
 * Response extending HttpResHeader with a list of TagType; the field starts null until setList
 * assigns it.
 */
package brilerix.callon.nethttp.response;

import java.util.List;

import brilerix.callon.bean.TagType;

public class TagResponse extends HttpResHeader {
    private List<TagType> list;

    public List<TagType> getList() {
        return list;
    }

    public void setList(List<TagType> list) {
        this.list = list;
    }
}
