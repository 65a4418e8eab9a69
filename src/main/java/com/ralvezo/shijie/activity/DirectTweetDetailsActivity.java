/*
 * Shows a list of user records fetched from the server and opens RankChangeActivity for the tapped
 * one. initData builds the list and makes a single request with an empty parameter map while a
 * loading dialog is shown. The response fills beanList and the adapter and decides which of the
 * list, empty and error views is visible. beanList is kept so that click positions can be mapped
 * back to records.
 */
package com.ralvezo.shijie.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.ralvezo.shijie.Bean.databean.DirectTweetDetailsBean;
import com.ralvezo.shijie.R;
import com.ralvezo.shijie.adapter.DirectTweetDetailsAdapter;
import com.ralvezo.shijie.base.BaseActivity;
import com.ralvezo.shijie.dialog.LoadingDialog;
import com.ralvezo.shijie.net.RequestManager;
import com.ralvezo.shijie.net.RxSubscriber;
import com.ralvezo.shijie.utils.FastClickUtil;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

//直推详情
public class DirectTweetDetailsActivity extends BaseActivity {

    private static final String TAG = "DirectTweetDetailsActivity";
    private Gson mGson;
    private LoadingDialog loadingDialog;
    private LRecyclerView directTweetDetailsLrv;
    private LRecyclerViewAdapter mLRVAdapter;
    private DirectTweetDetailsAdapter directTweetDetailsAdapter;
    private View loadError, noneData;
    /**
     * List from the last response with code 0; it may be null, which the visibility check handles,
     * and click handlers index into it by position.
     */
    private List<DirectTweetDetailsBean.DataBean> beanList;

    @Override
    protected void initView() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("直推详情");
        View ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        directTweetDetailsLrv = findViewById(R.id.direct_tweet_details_lrv);
        noneData = findViewById(R.id.none_data);
        loadError = findViewById(R.id.load_error);
    }

    @Override
    protected void initData() {
        mGson = new Gson();
        loadingDialog = new LoadingDialog(this);

        initDirectTweetDetailsLrv();
        // Loaded once here and not in onResume, so the list is not refreshed when coming back from
        // RankChangeActivity.
        getDirectTweetDetails();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_direct_tweet_details;
    }

    //初始化直推详情
    private void initDirectTweetDetailsLrv() {
        directTweetDetailsAdapter = new DirectTweetDetailsAdapter(this);
        mLRVAdapter = new LRecyclerViewAdapter(directTweetDetailsAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.dp_10)
                .setColorResource(R.color.transparent)
                .build();
        directTweetDetailsLrv.addItemDecoration(divider);
        directTweetDetailsLrv.setLayoutManager(linearLayoutManager);
        directTweetDetailsLrv.setAdapter(mLRVAdapter);
        // Paging and pull-to-refresh are off; the whole list comes from one request.
        directTweetDetailsLrv.setLoadMoreEnabled(false);
        directTweetDetailsLrv.setPullRefreshEnabled(false);
        mLRVAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A second tap that FastClickUtil counts as too quick is dropped, so
                // RankChangeActivity is not opened twice.
                if (FastClickUtil.isFastClick()){
                    return;
                }
                Intent intent = new Intent(DirectTweetDetailsActivity.this,RankChangeActivity.class);
                // Each field of the tapped record is sent as its own extra under these keys.
                intent.putExtra("userId",beanList.get(position).getId());
                intent.putExtra("name",beanList.get(position).getName());
                intent.putExtra("mobile",beanList.get(position).getMobile());
                intent.putExtra("userType",beanList.get(position).getUserType());
                intent.putExtra("userLevel",beanList.get(position).getUserLevel());
                intent.putExtra("uuid",beanList.get(position).getUuid());
                intent.putExtra("createdAt",beanList.get(position).getCreatedAt());
                startActivity(intent);
            }
        });
    }

    //获取直推列表
    private void getDirectTweetDetails() {
        // The dialog is dismissed on every path below: after the body is read, in the catch, and
        // in _onError.
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        RequestManager.getInstance().getDirectTweetDetails(params).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody responseBody) {
                try {
                    String s = responseBody.string();
                    Log.i(TAG, "getDirectTweetDetails onNext: " + s);
                    // Dismissed before parsing so a parse failure cannot leave it showing; the
                    // catch dismisses it too, in case reading the body throws first.
                    loadingDialog.dismiss();
                    if (!TextUtils.isEmpty(s)) {
                        DirectTweetDetailsBean directTweetDetailsBean = mGson.fromJson(s, DirectTweetDetailsBean.class);
                        if (directTweetDetailsBean.getCode()==0) {
                            beanList = directTweetDetailsBean.getData();
                            // A null data value is still passed to the adapter; the check below
                            // then shows the empty view.
                            directTweetDetailsAdapter.setDataList(beanList);
                            directTweetDetailsAdapter.notifyDataSetChanged();

                            if (beanList != null && beanList.size()>0) {
                                directTweetDetailsLrv.setVisibility(View.VISIBLE);
                                loadError.setVisibility(View.GONE);
                                noneData.setVisibility(View.GONE);
                            }else {
                                directTweetDetailsLrv.setVisibility(View.GONE);
                                loadError.setVisibility(View.GONE);
                                noneData.setVisibility(View.VISIBLE);
                            }
                        }else {
                            // A non-zero code shows the server's message and leaves the views as
                            // they were.
                            showToast(directTweetDetailsBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "getDirectTweetDetails _onNext: 解析错误");
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void _onError(int code, String message) {
                Log.i(TAG, "getDirectTweetDetails _onError code: " + code + " == message: " + message);
                loadingDialog.dismiss();
                // A network or server error swaps the list for the load-error view.
                loadError.setVisibility(View.VISIBLE);
                noneData.setVisibility(View.GONE);
                directTweetDetailsLrv.setVisibility(View.GONE);
                showToast(message);
            }
        });
    }
}
