// A small replacement for the com.fe.library tab container library, written for this app:
// only what the app calls.
package com.fe.library.listener;

import com.fe.library.widget.AbsTab;

/**
 * 底部标签被选中时的回调
 */
public interface OnTabSelectedListener {

    void onTabSelected(AbsTab tab);
}
