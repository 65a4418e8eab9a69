// A small replacement for the com.fe.library tab container library, written for this app:
// only what the app calls.
package com.fe.library.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 一个底部标签（index 是它的位置）：选中状态变化时由子类刷新图标和文字
 */
public abstract class AbsTab extends LinearLayout {

    public AbsTab(Context context, int index) {
        super(context);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        onSelectedChanged(selected);
    }

    /**
     * 选中状态变化后刷新外观
     */
    protected abstract void onSelectedChanged(boolean selected);
}
