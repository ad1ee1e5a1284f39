// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): both callbacks in one.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
