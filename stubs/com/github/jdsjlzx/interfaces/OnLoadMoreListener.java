// A small replacement for the com.github.jdsjlzx LRecyclerView library, written for this app:
// only what the app calls.
package com.github.jdsjlzx.interfaces;

/**
 * 滑到最后一行时加载下一页
 */
public interface OnLoadMoreListener {

    void onLoadMore();
}
