// A small replacement for the com.github.jdsjlzx LRecyclerView library, written for this app:
// only what the app calls.
package com.github.jdsjlzx.interfaces;

/**
 * 下拉刷新
 */
public interface OnRefreshListener {

    void onRefresh();
}
