// A small replacement for the com.fe.library tab container library, written for this app:
// only what the app calls. XML attributes other than the standard android:layout_* are not read.
package com.fe.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fe.library.adapter.BaseAdapter;
import com.fe.library.listener.OnTabSelectedListener;
import com.fe.library.widget.AbsTab;

/**
 * 上面是显示当前 Fragment 的内容区，下面是一排标签。
 * 点击标签：选中它、显示它的 Fragment（add/show/hide）、回调 OnTabSelectedListener。
 * 被隐藏的 Fragment 收到 setUserVisibleHint(false)，再次显示时收到 setUserVisibleHint(true)。
 */
public class TabContainerView extends LinearLayout {

    private static final String TAG = "TabContainerView";

    private final FrameLayout mContentLayout;
    private final LinearLayout mTabHost;
    private BaseAdapter mAdapter;
    private AbsTab[] mTabs;
    private int mCurrentItem = -1;
    private OnTabSelectedListener mOnTabSelectedListener;

    public TabContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        // 内容区：Fragment 放在这里，id 由系统生成
        mContentLayout = new FrameLayout(context);
        mContentLayout.setId(View.generateViewId());
        addView(mContentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        // 底部标签栏
        mTabHost = new LinearLayout(context);
        mTabHost.setOrientation(HORIZONTAL);
        addView(mTabHost, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
        mCurrentItem = -1;
        mTabHost.removeAllViews();
        int count = adapter.getCount();
        mTabs = new AbsTab[count];
        for (int i = 0; i < count; i++) {
            final int index = i;
            AbsTab tab = adapter.getTab(i);
            tab.setSelected(false);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "onClick: tab " + index);
                    setCurrentItem(index);
                }
            });
            mTabs[i] = tab;
            mTabHost.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * 选中第 index 个标签并显示它的 Fragment
     */
    public void setCurrentItem(int index) {
        Log.i(TAG, "setCurrentItem: " + index);
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == index);
        }
        if (index != mCurrentItem) {
            showFragment(index);
            mCurrentItem = index;
        }
        if (mOnTabSelectedListener != null) {
            mOnTabSelectedListener.onTabSelected(mTabs[index]);
        }
    }

    public void setTabHostBgColor(int color) {
        mTabHost.setBackgroundColor(color);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mOnTabSelectedListener = listener;
    }

    private void showFragment(int index) {
        FragmentManager fm = mAdapter.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment target = mAdapter.getFragment(index);
        for (int i = 0; i < mAdapter.getCount(); i++) {
            Fragment fragment = mAdapter.getFragment(i);
            if (i != index && fragment.isAdded() && !fragment.isHidden()) {
                transaction.hide(fragment);
                fragment.setUserVisibleHint(false);
            }
        }
        boolean added = target.isAdded();
        if (added) {
            transaction.show(target);
        } else {
            transaction.add(mContentLayout.getId(), target, TAG + ":" + index);
        }
        // 状态已保存时也要能切换（例如从后台回来之前），所以允许丢失状态
        transaction.commitNowAllowingStateLoss();
        if (added) {
            // 已经 resume 的页面靠这个回调重新加载数据
            target.setUserVisibleHint(true);
        }
    }
}
