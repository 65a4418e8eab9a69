/*
 * Shows a user's details from the launching Intent and a paged list of their level changes fetched
 * from the server. initData fills the header, resets paging, sets up the LRecyclerView and
 * requests page 1. Pull-to-refresh starts over from page 1, and load-more asks for the next page
 * until the rows loaded reach the server's total. Each page of up to REQUEST_COUNT rows is
 * appended to rankChangeList, and the adapter is given that list after every successful response.
 * The paging counters are static, so every instance of this screen shares them.
 */
package com.ralvezo.shijie.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.ralvezo.shijie.Bean.databean.RankChangeBean;
import com.ralvezo.shijie.R;
import com.ralvezo.shijie.adapter.RankChangeAdapter;
import com.ralvezo.shijie.base.BaseActivity;
import com.ralvezo.shijie.net.RequestManager;
import com.ralvezo.shijie.net.RxSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 等级变动详情
 */
public class RankChangeActivity extends BaseActivity {

    private static final String TAG = "RankChangeActivity";

    private TextView tvName;//用户名称
    private TextView tvMobile;//用户手机号
    private TextView tvLvPoints;//等级
    private TextView tvUuid;//用户标识
    private TextView tvSignInTime;//注册日期
    private LRecyclerView rankChangeLrv;//等级变动详情列表

    private List<RankChangeBean.DataBean.ListBean> rankChangeList;//数据
    private Gson mGson;
    private RankChangeAdapter rankChangeAdapter;
    private LRecyclerViewAdapter mLRVAdapter;

    /**
     * Sent as userId on every page request; it is 0 when the Intent has no userId.
     */
    private int mUserId;//用户id

    private static final int REQUEST_COUNT = 20; //每页请求20
    /**
     * Sum of the list sizes received since the last reset; load-more compares it with
     * mTotalCounter to decide whether to fetch.
     */
    private static int mCurrentCounter = 0; //已加载数据数量

    /**
     * 1-based page number, sent as "current".
     */
    private static int mCurrentPage = 1; //定义请求页数

    /**
     * Overwritten by the total in each successful response. initData does not reset it, so until
     * the first response arrives it holds the last total any instance received, or 1000 before any
     * response.
     */
    private static int mTotalCounter = 1000; //数据总数量

    @Override
    protected int setLayout() {
        return R.layout.activity_rank_change;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("等级变动详情");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvName = findViewById(R.id.tv_name);
        tvMobile = findViewById(R.id.tv_mobile);
        tvLvPoints = findViewById(R.id.tv_lv_points);
        tvUuid = findViewById(R.id.tv_uuid);
        tvSignInTime = findViewById(R.id.tv_sign_in_time);
        rankChangeLrv = findViewById(R.id.rank_change_lrv);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mUserId = intent.getIntExtra("userId", 0);
        String name = intent.getStringExtra("name");
        String mobile = intent.getStringExtra("mobile");
        String userType = intent.getStringExtra("userType");
        int userLevel = intent.getIntExtra("userLevel", 0);
        String uuid = intent.getStringExtra("uuid");
        String createdAt = intent.getStringExtra("createdAt");

        tvName.setText(name);
        tvMobile.setText(mobile);
        // Type and level are joined with no separator, so a userType of "V" with level 3 shows
        // "V3".
        tvLvPoints.setText(userType + userLevel);
        tvUuid.setText("ID：" + uuid);
        tvSignInTime.setText(" (注册日期：" + createdAt + ")");

        mGson = new Gson();

        rankChangeList = new ArrayList<>();
        // 分页状态为静态字段，每次打开页面从第一页开始
        mCurrentPage = 1;
        mCurrentCounter = 0;
        initRankChangeLrv();
        getRankChange();
    }

    private void initRankChangeLrv() {
        rankChangeAdapter = new RankChangeAdapter(this);

        mLRVAdapter = new LRecyclerViewAdapter(rankChangeAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rankChangeLrv.setLayoutManager(linearLayoutManager);
        rankChangeLrv.setAdapter(mLRVAdapter);

        rankChangeLrv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新操作
                mCurrentPage = 1;
                mCurrentCounter = 0;

                // Old rows are cleared and the view is notified before the request, so they are
                // not shown again alongside the new page 1.
                rankChangeList.clear();
                rankChangeAdapter.notifyDataSetChanged();
                getRankChange();
                // Re-enables load-more after an earlier pass marked the list as having no more.
                rankChangeLrv.setNoMore(false);
            }
        });

        rankChangeLrv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With a total of 45 and pages of 20, the count goes 20, 40, 45. At 45 this check
                // fails, and the list is marked as having no more.
                if (mCurrentCounter < mTotalCounter) {
                    //未加载完全部数据才可加载
                    mCurrentPage++;
                    getRankChange();
                } else {
                    rankChangeLrv.setNoMore(true);
                }
            }
        });
    }

    /**
     * 等级变动详情列表
     */
    private void getRankChange() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", mUserId);
        // Page size and page number are read when the request is built, so callers must update
        // mCurrentPage before calling.
        map.put("size", REQUEST_COUNT);
        map.put("current", mCurrentPage);

        RequestManager.getInstance().getRankChange(map)
                .subscribe(new RxSubscriber<ResponseBody>() {
                    @Override
                    public void _onNext(ResponseBody responseBody) {
                        try {
                            String result = responseBody.string();

                            Log.i(TAG, "getRankChange onNext: " + result);

                            RankChangeBean rankChangeBean;
                            if (!TextUtils.isEmpty(result)) {
                                rankChangeBean = mGson.fromJson(result, RankChangeBean.class);
                                if (rankChangeBean.getCode() == 0) {
                                    RankChangeBean.DataBean data = rankChangeBean.getData();

                                    // Updated on every page, so load-more always compares against
                                    // the latest total.
                                    mTotalCounter = data.getTotal();

                                    List<RankChangeBean.DataBean.ListBean> list = data.getList();
                                    rankChangeList.addAll(list);

                                    rankChangeAdapter.setDataList(rankChangeList);
                                    // refreshComplete is passed the page size rather than the
                                    // number of rows received; a failed request ends the refresh
                                    // or load-more in _onError.
                                    rankChangeLrv.refreshComplete(REQUEST_COUNT);
                                    rankChangeAdapter.notifyDataSetChanged();

                                    // The counter grows by the rows actually returned, not by
                                    // REQUEST_COUNT, so a short last page still brings it exactly
                                    // to the total.
                                    mCurrentCounter += list.size();
                                } else {
                                    // A non-zero code only shows msg; the list, the counters and
                                    // the page number stay unchanged.
                                    showToast(rankChangeBean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i(TAG, "getRankChange _onNext: 解析错误");
                        }
                    }

                    @Override
                    public void _onError(int code, String message) {
                        Log.i(TAG, "getRankChange _onError code: " + code + " == message: " + message);
                        rankChangeLrv.refreshComplete(REQUEST_COUNT);
                        // 加载更多失败时页码退回，下次重新请求这一页
                        if (mCurrentPage > 1) {
                            // For example, if page 3 fails, the page drops back to 2 and the next
                            // load-more raises it to 3 again; page 1 is never lowered to 0.
                            mCurrentPage--;
                        }
                        showToast(message);
                    }
                });
    }

}
