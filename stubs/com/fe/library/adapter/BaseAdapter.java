// A small replacement for the com.fe.library tab container library, written for this app:
// only what the app calls.
package com.fe.library.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fe.library.widget.AbsTab;

/**
 * 标签容器的适配器：持有每个标签对应的 Fragment 和用来切换它们的 FragmentManager，
 * 子类只负责造出第 index 个标签
 */
public abstract class BaseAdapter {

    protected Context mContext;
    private final Fragment[] mFragments;
    private final FragmentManager mFragmentManager;

    public BaseAdapter(Context context, Fragment[] fragments, FragmentManager fm) {
        mContext = context;
        mFragments = fragments;
        mFragmentManager = fm;
    }

    public abstract AbsTab getTab(int index);

    public int getCount() {
        return mFragments.length;
    }

    public Fragment getFragment(int index) {
        return mFragments[index];
    }

    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }
}
