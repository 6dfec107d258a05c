// Stand-in for SmartRefreshLayout 1.x RefreshLayout: what a listener may do with the layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh(boolean success);
}
