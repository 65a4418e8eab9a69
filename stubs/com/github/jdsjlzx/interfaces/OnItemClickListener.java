// A small replacement for the com.github.jdsjlzx LRecyclerView library, written for this app:
// only what the app calls.
package com.github.jdsjlzx.interfaces;

import android.view.View;

/**
 * 列表行点击；position 是内部适配器里的位置（不算刷新头）
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
