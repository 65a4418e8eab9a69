/*
 * Base screen for activities. onCreate locks portrait, inflates the subclass layout, paints the
 * status bar white and registers the activity with AppManager. It then calls initBaseView,
 * initView and initData in that order. Subclasses supply the layout id and both init hooks, and
 * setTitle fills an optional shared title view.
 */
package com.ralvezo.shijie.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvezo.shijie.R;
import com.ralvezo.shijie.utils.AppManager;
import com.ralvezo.shijie.utils.StatusBarUtil;
import com.ralvezo.shijie.utils.ToastUtils;

public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    protected abstract int setLayout();//获取布局
    protected abstract void initView();//初始化组件
    protected abstract void initData();//初始化数据
    protected void initBaseView(){};//初始化基类View

    private TextView tvTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//纵向
        setContentView(setLayout());
        // Looked up after setContentView; it stays null when the layout has no tv_title, which
        // setTitle tolerates.
        tvTitle = findViewById(R.id.tv_title);
        StatusBarUtil.setColorNoTranslucent(this,getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBar(this,true);
        AppManager appManager = AppManager.getAppManager();
        appManager.addActivity(this);

        initBaseView();

        initView();

        // Exceptions from initData are printed and swallowed so the screen still opens, but errors
        // thrown by initView are not caught.
        try {
            initData();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    protected void setTitle(String title){
        if (tvTitle != null){
            tvTitle.setText(title);
        }
    }

    /**
     * 弹出系统Toast。通过ToastUtils将它封装起来
     */
    public void showToast(String content) {
        ToastUtils.showSToast(this,content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
        AppManager.getAppManager().finishActivity(this);
    }
}
