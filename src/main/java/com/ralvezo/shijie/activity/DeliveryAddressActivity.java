/*
 * Shows the user's delivery addresses in a list and lets the user add, edit, delete or pick one;
 * the list is fetched from the server again each time the screen resumes. Adding and editing open
 * EditorAddressActivity with a "type" extra of "add" or "edit". Deleting asks for confirmation,
 * calls the server, then reloads the whole list. Picking a row stores its index in mPosition and
 * leaves the screen; when the caller's "type" is "shopCart", the back path posts that address to
 * EventBus as a ShopCartEventBean of type "address". dataBeanList holds the list from the latest
 * successful load and is what every click position indexes into.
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
import com.github.jdsjlzx.interfaces.OnItemLongClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.ralvezo.shijie.Bean.databean.DeliveryAddressBean;
import com.ralvezo.shijie.Bean.databean.RemoveDeliveryAddressBean;
import com.ralvezo.shijie.Bean.eventbean.ShopCartEventBean;
import com.ralvezo.shijie.R;
import com.ralvezo.shijie.adapter.DeliveryAddressAdapter;
import com.ralvezo.shijie.base.BaseActivity;
import com.ralvezo.shijie.dialog.TipsDialog;
import com.ralvezo.shijie.net.RequestManager;
import com.ralvezo.shijie.net.RxSubscriber;
import com.ralvezo.shijie.utils.FastClickUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

//选择收货地址
public class DeliveryAddressActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "DeliveryAddressActivity";
    /**
     * Caller's "type" extra, read in initData; only the value "shopCart" makes a back press report
     * the chosen address.
     */
    private String type;
    private View loadError,noneData;
    private TipsDialog tipsDialog;
    private List<DeliveryAddressBean.DataBean.ListBean> dataBeanList;
    private Gson mGson;
    private LRecyclerView deliveryAddressLrv;
    private DeliveryAddressAdapter deliveryAddressAdapter;
    private LRecyclerViewAdapter mLRVAdapter;
    /**
     * Index of the tapped row in dataBeanList; -1 means nothing was picked, so backing out posts
     * no event.
     */
    private int mPosition = -1;

    @Override
    protected void initView() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("选择收货地址");
        View ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        deliveryAddressLrv = findViewById(R.id.delivery_address_lrv);

        View tvAddAddress = findViewById(R.id.tv_add_address);
        tvAddAddress.setOnClickListener(this);

        noneData = findViewById(R.id.none_data);
        loadError = findViewById(R.id.load_error);
    }

    @Override
    protected void initData() {
        type = getIntent().getStringExtra("type");
        mGson = new Gson();
        tipsDialog = new TipsDialog(this);
        // The adapter created here is used by getDeliveryAddress, so this setup has to run before
        // any load fills it.
        initDeliveryAddressLrv();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_delivery_address;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
        // Loading here rather than once at start refreshes the list after returning from
        // EditorAddressActivity, so added or edited addresses show up.
        getDeliveryAddress();
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the screen is already finishing when the event is posted; the
        // receiver gets the address through EventBus, not through a result intent.
        super.onBackPressed();
        Log.i(TAG, "onBackPressed: ");
        if (!TextUtils.isEmpty(type)){
            if (type.equals("shopCart")){
                if (dataBeanList==null){
                    return;
                }
                // Reached with -1 when the user backs out without tapping a row, so nothing is
                // posted and the cart's address stays as it was.
                if (mPosition==-1){
                    return;
                }
                String name="",mobile="",provinceName="",cityName="",counName="",specificAddress="";
                // If a reload left the list shorter than the stored index, the fields stay empty
                // strings and an event with a blank address is still posted.
                if (dataBeanList.size()>mPosition){
                    DeliveryAddressBean.DataBean.ListBean dataBean = dataBeanList.get(mPosition);
                    name = dataBean.getName();
                    mobile = dataBean.getMobile();
                    provinceName = dataBean.getProvinceName();
                    cityName = dataBean.getCityName();
                    counName = dataBean.getCounName();
                    specificAddress = dataBean.getSpecificAddress();
                }

                ShopCartEventBean eventBean = new ShopCartEventBean();
                eventBean.setEventType("address");
                eventBean.setName(name);
                eventBean.setMobile(mobile);
                eventBean.setProvinceName(provinceName);
                eventBean.setCityName(cityName);
                eventBean.setCounName(counName);
                eventBean.setSpecificAddress(specificAddress);
                EventBus.getDefault().post(eventBean);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_address:
                // A second tap that FastClickUtil counts as too quick is dropped, so the editor is
                // not opened twice.
                if (FastClickUtil.isFastClick()){
                    return;
                }
                Intent intent = new Intent(this,EditorAddressActivity.class);
                intent.putExtra("type","add");
                startActivity(intent);
                break;
        }
    }

    //获取收货地址列表
    private void getDeliveryAddress() {
        Map<String, Object> map = new HashMap<>();
        // A page size of 1000*10 = 10000 with page 1 asks for the whole list in one request, which
        // is why the list has paging and load-more turned off.
        map.put("size",1000*10);
        map.put("current",1);
        RequestManager.getInstance().getDeliveryAddress(map).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody responseBody) {
                try {
                    String s = responseBody.string();
                    Log.i(TAG, "getDeliveryAddress onNext: " + s);
                    if (!TextUtils.isEmpty(s)) {
                        // A parse failure, or a null data or list, throws here and lands in the
                        // catch below, which only logs and leaves the views as they were.
                        DeliveryAddressBean deliveryAddressBean = mGson.fromJson(s, DeliveryAddressBean.class);
                        if (deliveryAddressBean.getCode()==0) {
                            DeliveryAddressBean.DataBean data = deliveryAddressBean.getData();
                            dataBeanList = data.getList();
                            // Exactly one of the list, the empty view and the error view is left
                            // visible.
                            if (dataBeanList.size()>0) {
                                loadError.setVisibility(View.GONE);
                                noneData.setVisibility(View.GONE);
                                deliveryAddressLrv.setVisibility(View.VISIBLE);
                            } else {
                                deliveryAddressLrv.setVisibility(View.GONE);
                                loadError.setVisibility(View.GONE);
                                noneData.setVisibility(View.VISIBLE);
                            }
                            // Click callbacks use their position as an index into dataBeanList, so
                            // the adapter must be fed this same list.
                            deliveryAddressAdapter.setDataList(dataBeanList);
                            deliveryAddressAdapter.notifyDataSetChanged();
                        }else {
                            // A non-zero code shows the server's message and keeps the previous
                            // list and views.
                            showToast(deliveryAddressBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "getDeliveryAddress _onNext: 解析错误");
                }
            }

            @Override
            public void _onError(int code, String message) {
                Log.i(TAG, "getDeliveryAddress _onError code: " + code + " == message: " + message);
                // A network or server error swaps the list for the load-error view.
                loadError.setVisibility(View.VISIBLE);
                noneData.setVisibility(View.GONE);
                deliveryAddressLrv.setVisibility(View.GONE);
                showToast(message);
            }
        });
    }

    //删除收货地址
    private void removeDeliveryAddress(int position) {
        // The id is read when the user confirms, from whatever list is current at that moment.
        int id = dataBeanList.get(position).getId();
        RequestManager.getInstance().removeDeliveryAddress(id).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody responseBody) {
                try {
                    String s = responseBody.string();
                    Log.i(TAG, "removeDeliveryAddress onNext: " + s);
                    if (!TextUtils.isEmpty(s)) {
                        RemoveDeliveryAddressBean removeDeliveryAddressBean = mGson.fromJson(s, RemoveDeliveryAddressBean.class);
                        if (removeDeliveryAddressBean.getCode()==0) {
                            // On success the whole list is fetched again rather than removing the
                            // row locally, so the view matches the server.
                            getDeliveryAddress();
                        }else {
                            showToast(removeDeliveryAddressBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "removeDeliveryAddress _onNext: 解析错误");
                }
            }

            @Override
            public void _onError(int code, String message) {
                Log.i(TAG, "removeDeliveryAddress _onError code: " + code + " == message: " + message);
                showToast(message);
            }
        });
    }

    private void initDeliveryAddressLrv() {
        deliveryAddressAdapter = new DeliveryAddressAdapter(this);
        // The LRecyclerViewAdapter wraps the data adapter; row click listeners go on the wrapper,
        // while the edit-button listener goes on the inner adapter.
        mLRVAdapter = new LRecyclerViewAdapter(deliveryAddressAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.dp_10)
                .setColorResource(R.color.transparent)
                .build();
        deliveryAddressLrv.addItemDecoration(divider);
        deliveryAddressLrv.setLayoutManager(linearLayoutManager);
        deliveryAddressLrv.setAdapter(mLRVAdapter);
        // Pull-to-refresh and load-more are both off because one request returns everything and
        // onResume reloads.
        deliveryAddressLrv.setPullRefreshEnabled(false);
        deliveryAddressLrv.setLoadMoreEnabled(false);

        mLRVAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                tipsDialog.setTips("确定删除吗？");
                tipsDialog.show();
                // A new confirm listener is set on the shared dialog for every long press,
                // replacing the previous one, so confirming deletes only the row last
                // long-pressed.
                tipsDialog.setOnConfirmClickListener(new TipsDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        tipsDialog.dismiss();
                        removeDeliveryAddress(position);
                    }
                });
            }
        });

        mLRVAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a row selects it and leaves at once; onBackPressed then posts it when
                // the screen was opened from the cart.
                mPosition = position;
                onBackPressed();
            }
        });

        deliveryAddressAdapter.setOnItemEditorClickListener(new DeliveryAddressAdapter.OnItemEditorClickListener() {
            @Override
            public void onItemEditorClick(View view, int position) {
                // The editor gets the address id plus each field as extras, so it can prefill the
                // form and update that record.
                DeliveryAddressBean.DataBean.ListBean listBean = dataBeanList.get(position);
                int addressId = listBean.getId();
                String name = listBean.getName();
                String mobile = listBean.getMobile();
                String provinceName = listBean.getProvinceName();
                String cityName = listBean.getCityName();
                String counName = listBean.getCounName();
                String specificAddress = listBean.getSpecificAddress();
                Intent intent = new Intent(DeliveryAddressActivity.this,EditorAddressActivity.class);
                intent.putExtra("type","edit");
                intent.putExtra("addressId",addressId);
                intent.putExtra("name",name);
                intent.putExtra("mobile",mobile);
                intent.putExtra("provinceName",provinceName);
                intent.putExtra("cityName",cityName);
                intent.putExtra("counName",counName);
                intent.putExtra("specificAddress",specificAddress);
                startActivity(intent);
            }
        });
    }
}
