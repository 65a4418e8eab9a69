/*
 * Base fragment that inflates the subclass layout in onCreateView and, once the view exists, runs
 * initView and then initData. bindView looks up children in the stored root view.
 */
package com.ralvezo.shijie.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralvezo.shijie.utils.ToastUtils;

public abstract class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";
    protected abstract int setLayout();//获取布局
    protected abstract void initView();//初始化组件
    protected abstract void initData();//初始化数据

    private View mView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: ");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(setLayout(), container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.i(TAG, "onViewCreated: ");
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    /**
     * 快速获取控件
     */
    public <T extends View> T bindView(int id) {
        // Only valid after onCreateView has stored mView; an earlier call dereferences a null
        // root.
        return mView.findViewById(id);
    }

    /**
     * 弹出系统Toast。通过ToastUtils将它封装起来
     */
    public void showToast(String content) {
        ToastUtils.showSToast(getContext(),content);
    }

}
