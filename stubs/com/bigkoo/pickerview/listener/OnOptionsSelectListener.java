// A small replacement for the com.bigkoo.pickerview (Android-PickerView) library, written for
// this app: only what the app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * 点"确定"时回调三列各自选中的位置；v 是"确定"按钮
 */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
