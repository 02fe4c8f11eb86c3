// Stand-in for TencentSearch's SearchParam: a place search by keyword within a radius of a point,
// one page at a time. query() is this stand-in's own: the web API's query string.
package com.tencent.lbssearch.object.param;

import android.net.Uri;

import com.tencent.lbssearch.object.Location;

public class SearchParam {
    private String keyword;
    private Nearby boundary;
    private int pageSize = 10, pageIndex = 1;

    public SearchParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SearchParam boundary(Nearby boundary) {
        this.boundary = boundary;
        return this;
    }

    public SearchParam page_size(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public SearchParam page_index(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public String query() {
        return "keyword=" + Uri.encode(keyword) + "&boundary=" + Uri.encode("nearby(" + boundary.point.lat + ","
                + boundary.point.lng + "," + boundary.r + ")") + "&page_size=" + pageSize + "&page_index=" + pageIndex;
    }

    public static class Nearby {
        private Location point;
        private int r;

        public Nearby point(Location point) {
            this.point = point;
            return this;
        }

        public Nearby r(int r) {
            this.r = r;
            return this;
        }
    }
}
