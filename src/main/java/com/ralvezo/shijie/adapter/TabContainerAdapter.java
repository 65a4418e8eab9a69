/*
 * Supplies the tab views for a tab container. Each tab takes its text and its icon pair from
 * arrays indexed by tab position, and all tabs share one normal and one selected text colour. The
 * fragments and the manager are passed on to BaseAdapter.
 */
package com.ralvezo.shijie.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fe.library.adapter.BaseAdapter;
import com.fe.library.widget.AbsTab;
import com.fe.library.widget.DefaultTab;

public class TabContainerAdapter extends BaseAdapter {

    private  String[] mTextArray;
    private  int[] mIconImageArray;
    private  int[] mSelectedIconImageArray;
    private  int mTextColor;
    private  int mSelectedTextColor;

    public TabContainerAdapter(Context context, Fragment[] fragments, FragmentManager fm, String[] text,
                          int textColor, int selectedTextColor, int[] icon, int[] selectedIcon) {
        super(context, fragments, fm);
        mTextArray = text;
        mTextColor = textColor;
        mSelectedTextColor = selectedTextColor;
        mIconImageArray = icon;
        mSelectedIconImageArray = selectedIcon;
    }

    @Override
    public AbsTab getTab(int index) {

        // The text, icon and selected-icon arrays must each have an entry at index, or this throws
        // ArrayIndexOutOfBoundsException.
        DefaultTab absTab = new DefaultTab(mContext, index);
        absTab.setText(mTextArray[index]);
        absTab.setTextColor(mTextColor, mSelectedTextColor);
        absTab.setIconImage(mIconImageArray[index], mSelectedIconImageArray[index]);

        return absTab;
    }
}
