// Stand-in for the refresh layout library's RefreshLayout interface (1.x API): the type handed to the
// refresh and load-more callbacks. SmartRefreshLayout implements it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
