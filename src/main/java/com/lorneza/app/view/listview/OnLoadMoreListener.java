/*
 * Callback with a single no-argument method, onLoadMore.
 */
package com.lorneza.app.view.listview;

public interface OnLoadMoreListener {
    void onLoadMore();
}
