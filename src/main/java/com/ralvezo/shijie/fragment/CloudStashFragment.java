/*
 * Shows the user's warehoused products from the server and lets them check items, adjust per-item
 * quantities, pick a delivery address and submit a shipment request. initView binds the views and
 * registers for EventBus. initData builds the list and runs the first load, and becoming visible
 * again reloads. getAgencyProduct replaces the shared dataBeans list. The adapter's button
 * callbacks and the select-all toggle then change those same objects in place. deliverGoods reads
 * the checked items together with the address fields, which only eventData sets, and after a
 * successful send it reloads the list, which discards the current selection.
 */
package com.ralvezo.shijie.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.ralvezo.shijie.Bean.bodybean.DeliverGoodsItemBean;
import com.ralvezo.shijie.Bean.databean.CloudStashBean;
import com.ralvezo.shijie.Bean.databean.DefaultBean;
import com.ralvezo.shijie.Bean.eventbean.ShopCartEventBean;
import com.ralvezo.shijie.R;
import com.ralvezo.shijie.activity.DeliveryAddressActivity;
import com.ralvezo.shijie.activity.ProductDetailsActivity;
import com.ralvezo.shijie.adapter.CloudStashAdapter;
import com.ralvezo.shijie.base.BaseFragment;
import com.ralvezo.shijie.base.Constant;
import com.ralvezo.shijie.dialog.LoadingDialog;
import com.ralvezo.shijie.net.RequestManager;
import com.ralvezo.shijie.net.RxSubscriber;
import com.ralvezo.shijie.utils.FastClickUtil;
import com.ralvezo.shijie.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the three views bound in initView, which onClick tells apart by
 * view id.
 */
public class CloudStashFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "CloudStashFragment";
    private PullRefreshLayout prl;
    private TextView tvManager;
    private TextView tvAddress;
    private LinearLayout llUserInfo;
    private TextView tvUserName;
    private TextView tvUserPhone;
    private TextView tvSelectAll;
    private LRecyclerView cloudStashLrv;
    private List<CloudStashBean.DataBean> beanList;
    /**
     * The single list that the adapter displays and every handler indexes by position. It starts
     * empty, so select-all or delivery before the first load iterates nothing, and each successful
     * load replaces it wholesale.
     */
    private List<CloudStashBean.DataBean> dataBeans = new ArrayList<>();
    private CloudStashAdapter cloudStashAdapter;
    private LRecyclerViewAdapter mLRVAdapter;
    /**
     * Mirrors the select-all icon. selectedAll toggles it, onItemSelectClick recomputes it from
     * the items, and a reload resets it to false.
     */
    private boolean isSelectedAll;
    /**
     * These three fields are written only by eventData. An empty addressee is the only check
     * deliverGoods makes before building a request.
     */
    private String addressee;
    private String mobile;
    private String address;
    /**
     * noneData, loadError and the list are shown one at a time, according to the outcome of the
     * last load.
     */
    private View noneData;
    private View loadError;
    private LoadingDialog loadingDialog;
    private Gson mGson;

    @Override
    protected void initView() {
        // The isRegistered guard avoids registering the same subscriber twice, which EventBus
        // rejects. onDestroyView undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        prl = bindView(R.id.prl);
        tvManager = bindView(R.id.tv_manager);
        tvManager.setOnClickListener(this);
        tvAddress = bindView(R.id.tv_address);
        llUserInfo = bindView(R.id.ll_user_info);
        tvUserName = bindView(R.id.tv_user_name);
        tvUserPhone = bindView(R.id.tv_user_phone);
        tvSelectAll = bindView(R.id.tv_select_all);
        tvSelectAll.setOnClickListener(this);
        View llDistribution = bindView(R.id.ll_distribution);
        llDistribution.setOnClickListener(this);
        cloudStashLrv = bindView(R.id.cloud_stash_lrv);
        loadError = bindView(R.id.load_error);
        noneData = bindView(R.id.none_data);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_cloud_warehouse;
    }

    @Override
    protected void initData() {
        Log.i(TAG, "initData: ");
        loadingDialog = new LoadingDialog(getContext());
        // Must exist before getAgencyProduct, because both response handlers parse with it.
        mGson = new Gson();
        // Has to run before getAgencyProduct, because the load callback writes into
        // cloudStashAdapter and prl's refresh listener is set there.
        initProductLrv();
        cloudStashLrv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A row can line up with the top mid-list, so the list must also be unable to
                // scroll further up: pull-to-refresh is enabled only at its start and does not
                // compete with scrolling the list upward. With no children it counts as the top.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ?
                        0 : recyclerView.getChildAt(0).getTop();
                prl.setEnabled(topRowVerticalPosition >= 0 && !recyclerView.canScrollVertically(-1));
            }
        });
        // This is the first load. Later loads come from setUserVisibleHint, pull-to-refresh and a
        // successful delivery.
        getAgencyProduct();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i(TAG, "setUserVisibleHint: " + isVisibleToUser);
        // The hint can arrive before the fragment is resumed and its views exist. Checking
        // isResumed limits the reload and status-bar change to a page that is already running and
        // is being shown again.
        if (isVisibleToUser && isResumed()) {
            resumeLoad();
            getAgencyProduct();
        }
    }

    private void resumeLoad() {
        Log.i(TAG, "resumeLoad: ");
        StatusBarUtil.setColorNoTranslucent(getActivity(), getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBar(getActivity(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
        // Only restyles the status bar here. Reloading on a visibility change is left to
        // setUserVisibleHint.
        if (getUserVisibleHint()) {
            resumeLoad();
        }
    }

    /**
     * Because the subscription is sticky, the latest ShopCartEventBean posted before registration
     * is still delivered when the fragment registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void eventData(ShopCartEventBean bean) {
        Log.i(TAG, "eventData: ");
        if (bean != null && !TextUtils.isEmpty(bean.getEventType())) {//不为空
            // Only events of type "address" are handled, and any other type is ignored.
            if (bean.getEventType().equals("address")) {
                addressee = bean.getName();
                mobile = bean.getMobile();
                address = bean.getProvinceName() + bean.getCityName() + bean.getCounName() + bean.getSpecificAddress();
                llUserInfo.setVisibility(View.VISIBLE);
                tvAddress.setText("配送信息");
                // String concatenation turns a null part into the text "null". For example, a null
                // city gives something like "AnullBC", so the label falls back to the bare
                // heading.
                if (!TextUtils.isEmpty(address) && !address.contains("null")) {
                    tvAddress.setText("配送信息：" + address);
                }
                tvUserName.setText(addressee);
                tvUserPhone.setText(mobile);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_manager:
                deliverGoods();
                break;
            case R.id.ll_distribution://更换配送信息
                Intent intent = new Intent(getContext(), DeliveryAddressActivity.class);
                intent.putExtra("type", "shopCart");
                // The address fields used by deliverGoods are filled by eventData.
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_select_all:
                selectedAll();
                break;
        }
    }

    /**
     * 获取代仓商品
     */
    private void getAgencyProduct() {
        // The request is sent with an empty parameter map.
        HashMap<String, Object> map = new HashMap<>();
        RequestManager.getInstance().getAgencyProduct(map).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody response) {
                try {
                    // The body can be read only once, so it is read into json here for both
                    // logging and parsing.
                    String json = response.string();
                    Log.i(TAG, "getAgencyProduct onNext: " + json);
                    if (!TextUtils.isEmpty(json)) {
                        CloudStashBean bean = mGson.fromJson(json, CloudStashBean.class);
                        // A code of 0 means success. Any other code shows the server message and
                        // the error view. An empty body changes nothing on screen.
                        if (bean.getCode() == 0) {
                            // Replacing the list drops any checks and adjusted quantities. Handing
                            // the same list to the adapter keeps adapter positions equal to
                            // dataBeans indices.
                            dataBeans = bean.getData();
                            // 新加载的商品都未选中
                            isSelectedAll = false;
                            tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_not_selected), null, null, null);
                            cloudStashAdapter.setDataList(dataBeans);
                            cloudStashAdapter.notifyDataSetChanged();
                            if (dataBeans.size() > 0) {
                                loadError.setVisibility(View.GONE);
                                noneData.setVisibility(View.GONE);
                                cloudStashLrv.setVisibility(View.VISIBLE);
                            } else {
                                loadError.setVisibility(View.GONE);
                                noneData.setVisibility(View.VISIBLE);
                                cloudStashLrv.setVisibility(View.GONE);
                            }
                        } else {
                            showToast(bean.getMsg());
                            loadError.setVisibility(View.VISIBLE);
                            noneData.setVisibility(View.GONE);
                            cloudStashLrv.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "getAgencyProduct _onNext: 解析错误");
                }
            }

            @Override
            public void _onError(int code, String message) {
                Log.i(TAG, "getAgencyProduct _onError code: " + code + " == message: " + message);
                // A network or server error hides both the list and the empty view and shows the
                // error view.
                loadError.setVisibility(View.VISIBLE);
                noneData.setVisibility(View.GONE);
                cloudStashLrv.setVisibility(View.GONE);
                showToast(message);
            }
        });
    }

    /**
     * 是否全选
     */
    private void selectedAll() {
        // Flips the flag and then pushes the new value onto every item. With an empty list only
        // the icon changes.
        if (isSelectedAll) {//取消全选
            isSelectedAll = false;
            tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_not_selected), null, null, null);
        } else {
            isSelectedAll = true;
            tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_now_selected), null, null, null);
        }
        for (int i = 0; i < dataBeans.size(); i++) {
            dataBeans.get(i).setChecked(isSelectedAll);
        }
        cloudStashAdapter.setDataList(dataBeans);
        cloudStashAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化商品列表
     */
    private void initProductLrv() {
        beanList = new ArrayList<>();
        cloudStashAdapter = new CloudStashAdapter(getContext());
        // No header is added to this wrapper, so the click position is used directly as an index
        // into dataBeans.
        mLRVAdapter = new LRecyclerViewAdapter(cloudStashAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        DividerDecoration divider = new DividerDecoration.Builder(getContext())
                .setHeight(R.dimen.dp_10)
                .setColorResource(R.color.transparent)
                .build();
        cloudStashLrv.addItemDecoration(divider);
        cloudStashLrv.setLayoutManager(layoutManager);
        cloudStashLrv.setAdapter(mLRVAdapter);
        // The list's own refresh and load-more are turned off. Refresh is handled by the
        // surrounding prl instead, which the scroll listener in initData enables only at the top.
        cloudStashLrv.setLoadMoreEnabled(false);
        cloudStashLrv.setPullRefreshEnabled(false);
        mLRVAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores a tap that follows too quickly after the previous one. Otherwise the
                // details screen could be opened twice.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // Users who are not real-name verified get a toast instead of the product details.
                if (!Constant.isRealName) {
                    showToast("请先实名认证");
                    return;
                }
                // Passes the item's fields as extras, read from dataBeans at the clicked position.
                Intent intent = new Intent(getContext(), ProductDetailsActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("productId", dataBeans.get(position).getId());
                intent.putExtra("productLogo", dataBeans.get(position).getLogoUri());
                intent.putExtra("productDetailUri", dataBeans.get(position).getDetailUri());
                intent.putExtra("productName", dataBeans.get(position).getName());
                intent.putExtra("productPrice", dataBeans.get(position).getPrice());
                intent.putExtra("productSettlePrice", dataBeans.get(position).getSettlePrice());
                intent.putExtra("productScore", dataBeans.get(position).getScore());
                startActivity(intent);
            }
        });

        prl.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i(TAG, "onRefresh: ");
                getAgencyProduct();
                // The spinner is stopped straight away, without waiting for the request to finish.
                prl.setRefreshing(false);
            }
        });

        //item内部按钮点击监听
        cloudStashAdapter.setOnItemButtonClickListener(new CloudStashAdapter.OnItemButtonClickListener() {
            /**
             * 选中切换
             */
            @Override
            public void onItemSelectClick(View itemView, int position) {
                Log.i(TAG, "onItemSelectClick position: " + position);
                // The item's checked flag is not changed here. This only re-derives select-all
                // from all items: with 3 items of which 2 are checked it becomes false. An empty
                // list leaves it true.
                isSelectedAll = true;
                for (int i = 0; i < dataBeans.size(); i++) {
                    if (!dataBeans.get(i).isChecked()) {
                        isSelectedAll = false;
                    }
                }
                if (isSelectedAll) {
                    tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_now_selected), null, null, null);
                } else {
                    tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_not_selected), null, null, null);
                }
            }

            /**
             * 减少数量
             */
            @Override
            public void onItemDecreaseClick(View itemView, int position) {
                // inventory is used as the quantity to ship. The decrease and increase buttons
                // keep it within 1 to stockNum.
                int inventory = dataBeans.get(position).getInventory();
                Log.i(TAG, "onItemDecreaseClick inventory: " + inventory);
                // At 1 the decrease is refused. For example, 1 stays 1 with a toast, while 3
                // becomes 2.
                if (inventory <= 1) {
                    showToast("不可少于一件");
                    return;
                }
                inventory--;
                dataBeans.get(position).setInventory(inventory);
                cloudStashAdapter.setDataList(dataBeans);
                cloudStashAdapter.notifyDataSetChanged();
            }

            /**
             * 增加数量
             */
            @Override
            public void onItemAugmentClick(View itemView, int position) {
                int inventory = dataBeans.get(position).getInventory();
                int stockNum = dataBeans.get(position).getStockNum();
                Log.i(TAG, "onItemAugmentClick inventory: " + inventory + " ==stockNum: " + stockNum);
                // With inventory 5 and stockNum 5 the increase is refused. With 4 and 5, the value
                // becomes 5.
                if (inventory >= stockNum) {
                    showToast("不可超过库存数");
                    return;
                }
                inventory++;
                dataBeans.get(position).setInventory(inventory);
                cloudStashAdapter.setDataList(dataBeans);
                cloudStashAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 发货
     */
    private void deliverGoods() {
        Log.i(TAG, "deliverGoods: ");
        // Delivery needs an address chosen through eventData first. Otherwise only a toast is
        // shown and no request is made.
        if (TextUtils.isEmpty(addressee)) {
            showToast("请选择配送信息");
            return;
        }
        List<DeliverGoodsItemBean> goodsItemVoList = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("receiveName", addressee);
        map.put("receiveMobile", mobile);
        map.put("receiveAddress", address);
        boolean isSelected = false;
        // Each checked item becomes one entry holding its id and its current inventory as the
        // number to ship. For example, two checked items with quantities 2 and 1 give two entries.
        for (int i = 0; i < dataBeans.size(); i++) {
            if (dataBeans.get(i).isChecked()) {
                isSelected = true;
                int inventory = dataBeans.get(i).getInventory();
                DeliverGoodsItemBean deliverGoodsItemBean = new DeliverGoodsItemBean();
                deliverGoodsItemBean.setGoodsId(dataBeans.get(i).getId());
                deliverGoodsItemBean.setNumber(inventory);
                goodsItemVoList.add(deliverGoodsItemBean);
            }
        }
        // With nothing checked the request is not sent, so an empty goods list never reaches the
        // server.
        if (!isSelected) {
            showToast("至少选择一件商品");
            return;
        }
        map.put("goodsItemVoList", goodsItemVoList);
        RequestManager.getInstance().deliverGoods(map).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody response) {
                try {
                    String json = response.string();
                    Log.i(TAG, "deliverGoods onNext: " + json);
                    if (!TextUtils.isEmpty(json)) {
                        DefaultBean bean = mGson.fromJson(json, DefaultBean.class);
                        if (bean.getCode() == 0) {
                            showToast("发货成功");
                            // Reloading replaces dataBeans, so the shipped selection and the
                            // select-all state are both cleared.
                            getAgencyProduct();//刷新列表
                        } else {
                            showToast(bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "deliverGoods _onNext: 解析错误");
                }
            }

            @Override
            public void _onError(int code, String message) {
                Log.i(TAG, "deliverGoods _onError code: " + code + " == message: " + message);
                showToast(message);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in initView, so events stop reaching a fragment whose views are
        // gone.
        EventBus.getDefault().unregister(this);
    }
}
