/*
 * Shows the logistics details of one order. The order id comes from the "orderId" intent extra, a
 * single request fetches the details, and the reply fills the header texts, the main delivery's
 * tracking list and an optional list of sub-deliveries. initData sets up both list views and their
 * adapters before the request starts, because the response callback writes into those adapters.
 * Neither list pages or refreshes: each successful reply replaces the data and redraws it.
 * Non-zero response codes show the server message, and network errors show the error message.
 */
package com.ralvezo.shijie.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.ralvezo.shijie.Bean.databean.LogisticsDetailsBean;
import com.ralvezo.shijie.R;
import com.ralvezo.shijie.adapter.MaterialFlowAdapter;
import com.ralvezo.shijie.adapter.SubDeliveryListAdapter;
import com.ralvezo.shijie.base.BaseActivity;
import com.ralvezo.shijie.net.RequestManager;
import com.ralvezo.shijie.net.RxSubscriber;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * 物流单
 */
public class MaterialFlowActivity extends BaseActivity {

    private static final String TAG = "MaterialFlowActivity";

    private TextView tvOrderId;
    private TextView tvReceiveName;
    private TextView tvReceiveMobile;
    private TextView tvReceiveAddress;
    private TextView tvHwbNumber;
    private TextView tvHwbStatus;
    private LRecyclerView mainDeliveryLrv;
    private TextView tvVice;
    private LRecyclerView subDeliveryListLrv;

    /**
     * Tracking entries of the main delivery. This list and the sub-delivery list are replaced on
     * each successful reply and handed to their adapters.
     */
    private List<LogisticsDetailsBean.DataBean.MainDeliveryBean.TrackListBean> trackList;
    private List<LogisticsDetailsBean.DataBean.SubDeliveryListBean> subDeliveryList;

    /**
     * Order id sent to getLogisticsDetails; it is 0 when the intent carries no "orderId" extra.
     */
    private int orderId;
    private MaterialFlowAdapter materialFlowAdapter;
    private Gson mGson;
    private SubDeliveryListAdapter subDeliveryListAdapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_material_flow;
    }

    @Override
    protected void initView() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("物流信息");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvOrderId = findViewById(R.id.tv_order_id);
        tvReceiveName = findViewById(R.id.tv_receive_name);
        tvReceiveMobile = findViewById(R.id.tv_receive_mobile);
        tvReceiveAddress = findViewById(R.id.tv_receive_address);
        tvHwbNumber = findViewById(R.id.tv_hwb_number);
        tvHwbStatus = findViewById(R.id.tv_hwb_status);
        mainDeliveryLrv = findViewById(R.id.main_delivery_lrv);
        subDeliveryListLrv = findViewById(R.id.sub_delivery_list_lrv);
        tvVice = findViewById(R.id.tv_vice);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        orderId = intent.getIntExtra("orderId", 0);
        mGson = new Gson();
        // Both adapters must exist before getLogisticsDetails, since its callback calls
        // setDataList and notifyDataSetChanged on them.
        initMaterialFlowLrv();
        initSubDeliveryListLrv();
        getLogisticsDetails();
    }

    /**
     * 获取物流详情
     */
    private void getLogisticsDetails() {
        Log.i(TAG, "getLogisticsDetails: ");
        RequestManager.getInstance().getLogisticsDetails(orderId).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody responseBody) {
                try {
                    String response = responseBody.string();
                    Log.i(TAG, "getLogisticsDetails onNext: " + response);
                    if (!TextUtils.isEmpty(response)) {
                        LogisticsDetailsBean logisticsDetailsBean = mGson.fromJson(response, LogisticsDetailsBean.class);
                        // Code 0 means success and fills the screen. Any other code shows the
                        // server's msg, and the views keep whatever they showed before.
                        if (logisticsDetailsBean.getCode() == 0) {
                            LogisticsDetailsBean.DataBean dataBean = logisticsDetailsBean.getData();
                            String orderNo = dataBean.getOrderNo();
                            String receiveName = dataBean.getReceiveName();
                            String receiveMobile = dataBean.getReceiveMobile();
                            String receiveAddress = dataBean.getReceiveAddress();
                            tvOrderId.setText("订单号：" + orderNo);
                            tvReceiveName.setText("收件人名称：" + receiveName);
                            tvReceiveMobile.setText("收件人手机号：" + receiveMobile);
                            tvReceiveAddress.setText("收货地址：" + receiveAddress);

                            LogisticsDetailsBean.DataBean.MainDeliveryBean mainDelivery = dataBean.getMainDelivery();
                            // When mainDelivery is null, the tracking list and the number and
                            // status rows are left untouched.
                            if (null != mainDelivery) {
                                String deliveryNo = mainDelivery.getDeliveryNo();
                                String deliveryStateShow = mainDelivery.getDeliveryStateShow();
                                // Each row is made visible only when its text is non-empty.
                                // Nothing here hides it again, so an empty value leaves its
                                // visibility as it was.
                                if (!TextUtils.isEmpty(deliveryNo)) {
                                    tvHwbNumber.setText("物流单号：" + deliveryNo);
                                    tvHwbNumber.setVisibility(View.VISIBLE);
                                }
                                if (!TextUtils.isEmpty(deliveryStateShow)) {
                                    tvHwbStatus.setText("物流状态：" + deliveryStateShow);
                                    tvHwbStatus.setVisibility(View.VISIBLE);
                                }
                                trackList = mainDelivery.getTrackList();
                                materialFlowAdapter.setDataList(trackList);
                                // notifyDataSetChanged redraws the whole tracking list, not just
                                // the changed items.
                                materialFlowAdapter.notifyDataSetChanged();
                            }
                            subDeliveryList = dataBean.getSubDeliveryList();

                            // A null or empty list hides both the sub-delivery heading and its
                            // list, for example a reply with no sub-deliveries sets both to GONE.
                            if (subDeliveryList != null && subDeliveryList.size() > 0) {
                                tvVice.setVisibility(View.VISIBLE);
                                subDeliveryListLrv.setVisibility(View.VISIBLE);
                                subDeliveryListAdapter.setDataList(subDeliveryList);
                                subDeliveryListAdapter.notifyDataSetChanged();
                            } else {
                                tvVice.setVisibility(View.GONE);
                                subDeliveryListLrv.setVisibility(View.GONE);
                            }

                        } else {
                            showToast(logisticsDetailsBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    // A failure to read the body or parse it is only logged. No toast is shown,
                    // and the screen keeps its current content.
                    e.printStackTrace();
                    Log.i(TAG, "getLogisticsDetails _onNext: 解析错误");
                }
            }

            @Override
            public void _onError(int code, String message) {
                Log.i(TAG, "getLogisticsDetails _onError code: " + code + " == message: " + message);
                showToast(message);
            }
        });
    }

    /**
     * 初始化物流信息lrv
     */
    private void initMaterialFlowLrv() {
        materialFlowAdapter = new MaterialFlowAdapter(this);
        // LRecyclerView takes its adapter through an LRecyclerViewAdapter that wraps the item
        // adapter.
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(materialFlowAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mainDeliveryLrv.setLayoutManager(linearLayoutManager);
        mainDeliveryLrv.setAdapter(mLRecyclerViewAdapter);
        // Load-more and pull-to-refresh are switched off because the whole list arrives in one
        // response.
        mainDeliveryLrv.setLoadMoreEnabled(false);
        mainDeliveryLrv.setPullRefreshEnabled(false);
    }

    /**
     * 初始化子物流lrv
     */
    private void initSubDeliveryListLrv() {
        subDeliveryListAdapter = new SubDeliveryListAdapter(this);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(subDeliveryListAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        // A transparent divider of height dp_10 puts space between sub-delivery items without
        // drawing a visible line.
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.dp_10)
                .setColorResource(R.color.transparent)
                .build();
        subDeliveryListLrv.addItemDecoration(divider);

        subDeliveryListLrv.setLayoutManager(linearLayoutManager);
        subDeliveryListLrv.setAdapter(lRecyclerViewAdapter);
        subDeliveryListLrv.setLoadMoreEnabled(false);
        subDeliveryListLrv.setPullRefreshEnabled(false);
    }
}
