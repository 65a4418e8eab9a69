/*
 * Runs the phone change as two fragment steps in one container. initView registers the screen with
 * the default EventBus, and initData shows OldPhoneFragment. When an event with stepNum 1 arrives
 * on the main thread, eventData swaps in NewPhoneFragment. Registration lasts until onDestroy, so
 * events posted while the screen exists reach it.
 */
package com.ralvezo.shijie.activity;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ralvezo.shijie.Bean.eventbean.ChangePhoneEventBean;
import com.ralvezo.shijie.R;
import com.ralvezo.shijie.base.BaseActivity;
import com.ralvezo.shijie.fragment.NewPhoneFragment;
import com.ralvezo.shijie.fragment.OldPhoneFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 更换手机号：先验证旧手机号（OldPhoneFragment），验证通过后换成新手机号页（NewPhoneFragment），
 * 新手机号提交成功后由 NewPhoneFragment 关闭本页面
 */
public class ChangePhoneActivity extends BaseActivity {

    private static final String TAG = "ChangePhoneActivity";

    @Override
    protected int setLayout() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void initView() {
        // Guarded so a repeated initView does not register twice, because EventBus throws when the
        // same subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ((TextView) findViewById(R.id.tv_title)).setText("更换手机号");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        //第一步 验证旧手机号
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_fragment, new OldPhoneFragment())
                .commit();
    }

    /**
     * 旧手机号验证通过 进入第二步 绑定新手机号
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventData(ChangePhoneEventBean changePhoneEventBean) {
        Log.i(TAG, "eventData stepNum: " + changePhoneEventBean.getStepNum());
        // Only step 1 is handled. Any other stepNum is logged and ignored, so the current fragment
        // stays.
        if (changePhoneEventBean.getStepNum() == 1) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_fragment, new NewPhoneFragment())
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this call the bus keeps a reference to the destroyed activity and keeps
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
