// Stand-in for SmartRefreshLayout 1.x (no registry serves it): the refresh container as its listeners see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void finishRefresh();

    void finishLoadMore();
}
