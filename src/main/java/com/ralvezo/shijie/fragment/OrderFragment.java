/*
 * Shows the sold and purchased order lists as two tabbed ViewPager pages and remembers the last
 * chosen tab in SharedPreferences under "selectedTabPosition". getDataView builds fresh page
 * fragments and an adapter, restores the saved tab and then tracks selection in
 * selectedTabPosition. setUserVisibleHint saves that position whenever the fragment is hidden.
 * When it is shown while resumed, it reapplies the status bar styling and rebuilds the pages.
 * onResume reapplies the status bar only while the fragment is the visible one.
 */
package com.ralvezo.shijie.fragment;

import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralvezo.shijie.R;
import com.ralvezo.shijie.base.BaseFragment;
import com.ralvezo.shijie.utils.SharedPreferencesHelper;
import com.ralvezo.shijie.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment {
    private static final String TAG = "OrderFragment";
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private int selectedTabPosition;
    private SharedPreferencesHelper sharedPreferencesHelper;
    private boolean isVisible;

    @Override
    protected int setLayout() {
        Log.i(TAG, "setLayout: fragment_order");
        return R.layout.fragment_order;
    }

    @Override
    protected void initView() {
        tabLayout = bindView(R.id.tab_title);
        viewPager = bindView(R.id.vp);
        // The helper is created here, but setUserVisibleHint can run before the view exists, which
        // is why the save path checks it for null.
        sharedPreferencesHelper = new SharedPreferencesHelper(getContext());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i(TAG, "setUserVisibleHint: " + isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            // A visibility hint can arrive before the fragment is resumed; in that case onResume
            // applies the status bar instead, and initData builds the pages.
            if (isResumed()) {
                resumeLoad();
                // Each time the fragment becomes visible, the pages are built from new fragment
                // instances and the saved tab is selected again.
                getDataView();
            }
        } else {
            Log.i(TAG, "setUserVisibleHint selectedTabPosition: " + selectedTabPosition);
            if (sharedPreferencesHelper != null) {
                // Saved on hide so the next getDataView reopens the tab the user left.
                sharedPreferencesHelper.put("selectedTabPosition", selectedTabPosition);
            }
        }
    }

    private void resumeLoad() {
        // Sets a white status bar for the order screen, then applies the further status bar
        // setting.
        StatusBarUtil.setColorNoTranslucent(getActivity(), getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBar(getActivity(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
        if (getUserVisibleHint()) {
            resumeLoad();
        }
    }

    @Override
    protected void initData() {
        getDataView();
    }

    private void getDataView() {
        final List<Fragment> fragmentList = new ArrayList<>();
        final List<String> titleList = new ArrayList<>();
        fragmentList.add(new SellFragment(false));
        titleList.add("售出订单");
        fragmentList.add(new PurchaseFragment(false));
        titleList.add("购入订单");
        // With BEHAVIOR_SET_USER_VISIBLE_HINT, the child pages get setUserVisibleHint calls as the
        // user swipes between them.
        FragmentStatePagerAdapter fragmentStatePagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }

            // Restoring nothing and saving null means the pages always come from fragmentList,
            // never from saved pager state.
            @Override
            public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
            }

            @Nullable
            @Override
            public Parcelable saveState() {
                return null;
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }
        };
        viewPager.setAdapter(fragmentStatePagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The default 0 opens "售出订单"; for example, leaving the fragment on the purchase tab stores
        // 1, so the next build selects "购入订单".
        int selectedPosition = (int) sharedPreferencesHelper.get("selectedTabPosition", 0);
        // The restored tab is recorded too, so leaving the tab saves the one on screen.
        selectedTabPosition = selectedPosition;
        Log.i(TAG, "getDataView selectedPosition: " + selectedPosition);
        tabLayout.getTabAt(selectedPosition).select();
        // The listener is attached after the programmatic select, so restoring the tab does not
        // fire onTabSelected; only the user's later taps update selectedTabPosition.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTabPosition = tab.getPosition();
                Log.i(TAG, "onTabSelected selectedTabPosition: " + selectedTabPosition);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

}
