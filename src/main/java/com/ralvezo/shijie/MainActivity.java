/*
 * Hosts the app's five bottom tabs and loads the current user's profile into static fields on
 * Constant. initView finds the tab container and builds the fragments plus three arrays (default
 * icons, selected icons, labels), and initData hands them to a TabContainerAdapter, so initData
 * depends on initView having run first. getUserInfo then requests the profile and, on code 0,
 * copies user type, upgrade floor limits, score and real-name status into Constant. The back key
 * exits only when pressed twice within 1.5 seconds.
 */
package com.ralvezo.shijie;

import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.fe.library.TabContainerView;
import com.fe.library.listener.OnTabSelectedListener;
import com.fe.library.widget.AbsTab;
import com.google.gson.Gson;
import com.ralvezo.shijie.Bean.databean.UserInfoBean;
import com.ralvezo.shijie.adapter.TabContainerAdapter;
import com.ralvezo.shijie.base.BaseActivity;
import com.ralvezo.shijie.base.Constant;
import com.ralvezo.shijie.fragment.CloudStashFragment;
import com.ralvezo.shijie.fragment.MainFragment;
import com.ralvezo.shijie.fragment.MineFragment;
import com.ralvezo.shijie.fragment.OrderFragment;
import com.ralvezo.shijie.fragment.TeamFragment;
import com.ralvezo.shijie.net.RequestManager;
import com.ralvezo.shijie.net.RxSubscriber;
import com.ralvezo.shijie.utils.SharedPreferencesHelper;
import com.ralvezo.shijie.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.ResponseBody;

public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";
    private Gson mGson;
    private Fragment[] fragments;
    private TabContainerView tabContainer;
    private int[] iconImageArray;
    private int[] selectedIconImageArray;
    private String[] nameArray;
    /**
     * Time in ms of the last back press that showed the hint; starting at 0 makes the first press
     * always show the hint.
     */
    private long exitTime = 0;//用于退出APP
    private SharedPreferencesHelper sharedPreferencesHelper;

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        sharedPreferencesHelper = new SharedPreferencesHelper(this);
        tabContainer = findViewById(R.id.tab_container);
        //首页、团队、订单、云仓、我的
        fragments = new Fragment[]{new MainFragment(), new TeamFragment(), new OrderFragment(), new CloudStashFragment(), new MineFragment()};
        // The fragments, icon arrays and labels are parallel: index i of each describes the same
        // tab, in the order home, team, order, cloud warehouse, mine.
        iconImageArray = new int[]{
                R.mipmap.icon_main_default,
                R.mipmap.icon_team_default,
                R.mipmap.icon_order_default,
                R.mipmap.icon_cloud_warehouse_default,
                R.mipmap.icon_mine_default
        };
        selectedIconImageArray = new int[]{
                R.mipmap.icon_main_selected,
                R.mipmap.icon_team_selected,
                R.mipmap.icon_order_selected,
                R.mipmap.icon_cloud_warehouse_selected,
                R.mipmap.icon_mine_selected
        };
        nameArray = new String[]{
                "首页",
                "团队",
                "订单",
                "云仓",
                "我的"
        };
    }

    @Override
    protected void initData() {
        // Uses the fragments and arrays built in initView; if they are still null, the adapter
        // gets null.
        tabContainer.setAdapter(new TabContainerAdapter(this,
                fragments,
                getSupportFragmentManager(),
                nameArray,
                getResources().getColor(R.color.color_666666),
                getResources().getColor(R.color.color_0571D6),
                iconImageArray,
                selectedIconImageArray
        ));
        // Opens on index 0, the home tab.
        tabContainer.setCurrentItem(0);
        tabContainer.setTabHostBgColor(getResources().getColor(R.color.white));
        tabContainer.setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(AbsTab tab) {

            }
        });

        // Gson must exist before getUserInfo, because the response callback parses with it.
        mGson = new Gson();
        getUserInfo();
    }

    /**
     * 获取用户个人信息
     */
    private void getUserInfo() {
        // The map is empty, so this call adds no request parameters of its own.
        HashMap<String, Object> requestMap = new HashMap<>();
        RequestManager.getInstance().getUserInfo(requestMap).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody responseBody) {
                try {
                    String resultStr = responseBody.string();
                    Log.i(TAG, "getUserInfo onNext: " + resultStr);
                    // An empty body returns silently: no toast, and Constant keeps its previous
                    // values.
                    if (TextUtils.isEmpty(resultStr))
                        return;
                    UserInfoBean userInfoBean = mGson.fromJson(resultStr, UserInfoBean.class);
                    // Code 0 is success; any other code shows the server's msg as a toast.
                    if (userInfoBean.getCode() == 0) {
                        UserInfoBean.DataBean dataBean = userInfoBean.getData();
                        String userType = dataBean.getUserType();
                        int realNameFlag = dataBean.getRealNameFlag(); //是否实名 0:未 1:已
                        Constant.userType = userType;
                        Constant.maFloorLimit = dataBean.getUpgradeMaFloorLimit();
                        Constant.gaFloorLimit = dataBean.getUpgradeGaFloorLimit();
                        Constant.score = dataBean.getScore();
                        // Flag 0 gives false; any other value, 1 or unexpected, gives true.
                        if (realNameFlag == 0) {
                            Constant.isRealName = false;
                        } else {
                            Constant.isRealName = true;
                        }
                    } else {
                        showToast(userInfoBean.getMsg());
                    }
                } catch (Exception e) {
                    // Malformed JSON, or a null data object failing at getUserType, lands here and
                    // is only logged, so the user sees nothing.
                    e.printStackTrace();
                    Log.i(TAG, "getUserInfo _onNext: 解析错误");
                }
            }

            @Override
            public void _onError(int code, String msg) {
                Log.i(TAG, "getUserInfo _onError code: " + code + " == message: " + msg);
                showToast(msg);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking ACTION_DOWN keeps one physical press from counting twice.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at 10000 ms shows the hint and stores 10000; a press at 11200 (gap
            // 1200, not over 1500) exits; a press at 11600 instead shows the hint again and
            // restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 1500) {
                ToastUtils.showSToast(this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                // Removes the stored selectedTabPosition key before the process ends.
                sharedPreferencesHelper.remove("selectedTabPosition");
                finish();
                System.exit(0);
            }
            // Returning true consumes the key, so the default back handling does not close the
            // activity on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
