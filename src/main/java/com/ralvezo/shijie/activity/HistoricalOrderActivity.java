/*
 * Shows past orders in two tabs, sold and purchased, each a fragment held in a ViewPager linked to
 * a TabLayout. initView finds the views and wires the back arrow, and initData then builds the
 * fragment list, the title list and the adapter, so initView has to run first.
 */
package com.ralvezo.shijie.activity;

import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralvezo.shijie.R;
import com.ralvezo.shijie.base.BaseActivity;
import com.ralvezo.shijie.fragment.PurchaseFragment;
import com.ralvezo.shijie.fragment.SellFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：历史订单
 */
public class HistoricalOrderActivity extends BaseActivity {

    private static final String TAG = "HistoricalOrderActivity";

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int setLayout() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initView() {
        tabLayout = findViewById(R.id.tab_title);
        viewPager = findViewById(R.id.vp);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HistoricalOrderActivity.this.finish();
            }
        });
    }

    @Override
    protected void initData() {
        final List<Fragment> fragmentList = new ArrayList<>();
        final List<String> titleList = new ArrayList<>();

        // Index 0 is the sold list and index 1 the purchased list; titleList must keep the same
        // order because getPageTitle and getItem share positions.
        fragmentList.add(new SellFragment(true));
        titleList.add("售出订单");
        // PurchaseFragment为购入
        fragmentList.add(new PurchaseFragment(true));
        titleList.add("购入订单");
        FragmentStatePagerAdapter fragmentPagerAdapter = new FragmentStatePagerAdapter
                (getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }

            //适配器需要的总数量
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                // The same fragment instance is returned each time, because the list is built once
                // in initData.
                return fragmentList.get(position);
            }

            @Override
            public Parcelable saveState() {
                // Together with the empty restoreState, this stores and restores no pager state,
                // so pages are rebuilt from fragmentList instead.
                return null;
            }

            @Override
            public void restoreState(Parcelable state, ClassLoader loader) {
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
        // The tabs are created from the adapter's count and getPageTitle, so the adapter must be
        // set before this call.
        tabLayout.setupWithViewPager(viewPager);
    }
}
