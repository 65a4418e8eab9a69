/*
 * Shows the signed-in user's shopping cart, lets them change quantities, tick items, pick a
 * receive method and turn the ticked items into an order. Each quantity, selection and removal
 * change is sent to the server through RequestManager first; the local dataBeans list, the
 * adapter, the select-all icon and the total price are updated only once the reply has code 0. The
 * cart is fetched again on every onResume and after an order is placed. A delivery address arrives
 * as a sticky ShopCartEventBean and is kept in fields that getGenerateOrder sends when delivery is
 * chosen.
 */
package com.ralvezo.shijie.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.ralvezo.shijie.Bean.databean.DefaultBean;
import com.ralvezo.shijie.Bean.databean.GenerateOrderBean;
import com.ralvezo.shijie.Bean.databean.ShopCartBean;
import com.ralvezo.shijie.Bean.eventbean.ShopCartEventBean;
import com.ralvezo.shijie.R;
import com.ralvezo.shijie.activity.dialog.PaymentActivity;
import com.ralvezo.shijie.adapter.ShopCartAdapter;
import com.ralvezo.shijie.base.BaseActivity;
import com.ralvezo.shijie.base.Constant;
import com.ralvezo.shijie.dialog.TipsDialog;
import com.ralvezo.shijie.net.RequestManager;
import com.ralvezo.shijie.net.RxSubscriber;
import com.ralvezo.shijie.utils.ComputeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ShoppingCartActivity";
    //判断收货方式
    private int receiveType = 0;
    private LinearLayout llUserInfo;
    private TextView tvPriceTotal, tvAddress, tvUserName, tvUserPhone, tvOfflineAcquisition, tvReplenishment;
    private ImageView ivDistribution;
    private LRecyclerView shopCartLrv;
    private ShopCartAdapter shopCartAdapter;
    private LRecyclerViewAdapter mLRVAdapter;
    /**
     * True when every row's isChecked is non-zero; recomputed after a cart load or a selection
     * change, and flipped by selectedAll. An empty cart leaves it true, because the checking loop
     * never runs.
     */
    private boolean isSelectAll;
    private TextView tvSelectAll;
    /**
     * The rows shown by the adapter; every adapter callback position indexes into this list.
     * getShopCart replaces the whole list with the server's, while quantity changes and removals
     * edit it in place.
     */
    private List<ShopCartBean.DataBean> dataBeans = new ArrayList<>();
    /**
     * Reusable buffer of cart row ids for shopCartChecked; it is cleared before each use, so it
     * holds only the ids of the latest request.
     */
    private List<Integer> idSelectedList;
    private Gson mGson;
    /**
     * Sum over ticked rows, shown in tvPriceTotal and passed to PaymentActivity as the order
     * amount.
     */
    private double totalPrice;
    private TipsDialog tipsDialog;
    /**
     * Filled only by an "address" event; getGenerateOrder needs a non-empty address before it will
     * place a delivery order.
     */
    private String addressee, mobile, address;
    private View viewLine;

    @Override
    protected void initView() {
        // EventBus throws if the same subscriber is registered twice, so registration is skipped
        // when it already happened; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("购物车");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        llUserInfo = findViewById(R.id.ll_user_info);
        tvPriceTotal = findViewById(R.id.tv_price_total);
        shopCartLrv = findViewById(R.id.shop_cart_lrv);
        tvAddress = findViewById(R.id.tv_address);
        tvUserName = findViewById(R.id.tv_user_name);
        tvUserPhone = findViewById(R.id.tv_user_phone);
        tvOfflineAcquisition = findViewById(R.id.tv_offline_acquisition);
        tvOfflineAcquisition.setOnClickListener(this);
        tvReplenishment = findViewById(R.id.tv_replenishment);
        viewLine = findViewById(R.id.view_line);
        tvReplenishment.setOnClickListener(this);
        // The delivery address row opens the address picker, while the delivery icon alone selects
        // delivery as the receive method.
        findViewById(R.id.ll_distribution).setOnClickListener(this);
        ivDistribution = findViewById(R.id.iv_distribution);
        ivDistribution.setOnClickListener(this);
        tvSelectAll = findViewById(R.id.tv_select_all);
        tvSelectAll.setOnClickListener(this);
        findViewById(R.id.tv_payment).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Log.i(TAG, "initData: ");
        mGson = new Gson();
        // One dialog is shared by all delete confirmations; its confirm listener is replaced every
        // time it is shown.
        tipsDialog = new TipsDialog(this);
        idSelectedList = new ArrayList<>();
        // The list setup needs shopCartLrv, which initView must already have found, and uses
        // tipsDialog and idSelectedList from the lines above.
        initShopCartLrv();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_shopping_cart;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
        // Users whose Constant.userType is empty or not "L" get the replenishment option and lose
        // offline pickup; for "L" only the divider line is shown and the other two views keep
        // their current visibility.
        viewLine.setVisibility(View.GONE);
        if (TextUtils.isEmpty(Constant.userType) || !Constant.userType.equals("L")) {
            tvReplenishment.setVisibility(View.VISIBLE);
            tvOfflineAcquisition.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }
        // The cart is reloaded on every resume, so changes made on other screens, such as after
        // paying, show up when the user returns.
        getShopCart();
    }

    /**
     * Because the subscription is sticky, the last ShopCartEventBean posted before this screen
     * registered is delivered as soon as initView registers it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventData(ShopCartEventBean shopCartEventBean) {
        Log.i(TAG, "eventData: ");
        if (shopCartEventBean != null) {
            if (!TextUtils.isEmpty(shopCartEventBean.getEventType()) && shopCartEventBean.getEventType().equals("address")) {
                addressee = shopCartEventBean.getName();
                mobile = shopCartEventBean.getMobile();
                // Java string concatenation turns any null part into the text "null", which is why
                // the check below looks for that word.
                address = shopCartEventBean.getProvinceName() + shopCartEventBean.getCityName() + shopCartEventBean.getCounName() + shopCartEventBean.getSpecificAddress();
                llUserInfo.setVisibility(View.VISIBLE);
                tvAddress.setText("配送");
                // If any part of the address was null, only the plain "配送" label is kept instead
                // of showing a broken address.
                if (!TextUtils.isEmpty(address) && !address.contains("null")) {
                    tvAddress.setText("配送：" + address);
                }
                tvUserName.setText(addressee);
                tvUserPhone.setText(mobile);
            } else {
                // Any event other than an address event only shows a toast and leaves the stored
                // address unchanged.
                showToast("请重新下单");
            }
        }
    }

    private void initShopCartLrv() {
        shopCartAdapter = new ShopCartAdapter(this);
        mLRVAdapter = new LRecyclerViewAdapter(shopCartAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // A transparent 10dp divider adds space between cart rows without drawing a line.
        DividerDecoration divider = new DividerDecoration.Builder(this).setHeight(R.dimen.dp_10).setColorResource(R.color.transparent).build();
        shopCartLrv.addItemDecoration(divider);
        shopCartLrv.setLayoutManager(linearLayoutManager);
        shopCartLrv.setAdapter(mLRVAdapter);
        // Paging and pull-to-refresh are both off, so the list changes only through getShopCart
        // and the local edits after a successful request.
        shopCartLrv.setLoadMoreEnabled(false);
        shopCartLrv.setPullRefreshEnabled(false);

        shopCartAdapter.setOnItemButtonClickListener(new ShopCartAdapter.OnItemButtonClickListener() {
            @Override
            public void onItemSelectClick(View view, final int position) {
                Log.i(TAG, "onItemSelectClick: ");
                // A tap on one row's checkbox sends a request for that single id.
                idSelectedList.clear();
                idSelectedList.add(dataBeans.get(position).getId());
                // The row's stored isChecked value is sent as is, so whatever value the row holds
                // at click time is the state asked of the server.
                int isChecked = dataBeans.get(position).getIsChecked();
                shopCartChecked(idSelectedList, isChecked);
            }

            @Override
            public void onItemDecreaseClick(View view, final int position) {
                Log.i(TAG, "onItemDecreaseClick: ");
                final int shopId = dataBeans.get(position).getId();
                // A quantity of 1 becomes 0 here, which asks the user to confirm removal instead
                // of sending a zero quantity.
                final int shopNum = dataBeans.get(position).getNumber() - 1;
                if (shopNum <= 0) {
                    tipsDialog.setTips("确定删除吗？");
                    tipsDialog.show();
                    // position and shopId are captured when the dialog is shown and used only if
                    // the user confirms.
                    tipsDialog.setOnConfirmClickListener(new TipsDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick() {
                            tipsDialog.dismiss();
                            removeShop(position, shopId);
                        }
                    });
                } else {
                    changeShopNum(position, shopId, shopNum);
                }
            }

            @Override
            public void onItemAugmentClick(View view, final int position) {
                Log.i(TAG, "onItemAugmentClick: ");
                int shopId = dataBeans.get(position).getId();
                int shopNum = dataBeans.get(position).getNumber();
                int isLimit = dataBeans.get(position).getIsLimit();
                int limitedNum = dataBeans.get(position).getLimitedNum();
                int stockNum = dataBeans.get(position).getStockNum();
                // Adding is refused at once when there is no stock, before any limit is checked.
                if (stockNum < 1) {
                    showToast("该商品暂时没有库存");
                    return;
                }
                // A purchase limit replaces the stock as the cap only when it is not larger than
                // the stock. Example: stock 10 and limit 3 give a cap of 3, so at quantity 3 the
                // toast says at most 3; a limit of 12 leaves the cap at 10.
                if (isLimit == 1 && limitedNum <= stockNum) {
                    stockNum = limitedNum;
                }
                // The quantity can only rise while it is below the cap; the new value, current
                // quantity plus one, goes to the server.
                if (shopNum >= stockNum) {
                    showToast("该商品最多购买" + stockNum + "件");
                    return;
                }

                shopNum = shopNum + 1;
                changeShopNum(position, shopId, shopNum);
            }
        });
    }

    private void shopCartChecked(List<Integer> shopIdList, int isChecked) {
        Map<String, Object> params = new HashMap<>();
        Log.i(TAG, "shopCartChecked idSelectedList.toString(): " + shopIdList.toString());
        // The server takes a list of cart row ids and one isChecked value that applies to all of
        // them.
        params.put("idList", shopIdList);
        params.put("isChecked", isChecked);//0表示未选中，1表示选中
        RequestManager.getInstance()
                .shopCartChecked(params)
                .subscribe(new RxSubscriber<ResponseBody>() {
                    @Override
                    public void _onNext(ResponseBody responseBody) {
                        try {
                            String result = responseBody.string();
                            Log.i(TAG, "shopCartChecked onNext: " + result);
                            if (!TextUtils.isEmpty(result)) {
                                ShopCartBean shopCartBean = mGson.fromJson(result, ShopCartBean.class);
                                // The reply body is not used for the list; on success the totals
                                // are rebuilt from the local dataBeans flags, which selectedAll
                                // has already changed.
                                if (shopCartBean.getCode() == 0) {
                                    // Starts from "all selected" and drops to false at the first
                                    // unticked row, while adding up the ticked rows.
                                    isSelectAll = true;
                                    totalPrice = 0;
                                    for (int i = 0; i < dataBeans.size(); i++) {
                                        if (dataBeans.get(i).getIsChecked() == 0) {
                                            isSelectAll = false;
                                        } else {
                                            // Each ticked row adds settle price times quantity.
                                            // Example: rows at 12.5 x 2 and 3 x 1 give 28.0.
                                            totalPrice = ComputeUtil.add(totalPrice, ComputeUtil.mul(dataBeans.get(i).getSettlePrice(), dataBeans.get(i).getNumber()));
                                        }
                                    }

                                    if (isSelectAll) {
                                        tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_now_selected), null, null, null);
                                    } else {
                                        tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_not_selected), null, null, null);
                                    }
                                    // Concatenating a double gives Java's default text, so zero
                                    // shows as "0.0".
                                    tvPriceTotal.setText(totalPrice + "");
                                    shopCartAdapter.notifyDataSetChanged();
                                } else {
                                    showToast(shopCartBean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i(TAG, "shopCartChecked _onNext: 解析错误");
                        }
                    }

                    @Override
                    public void _onError(int code, String message) {
                        Log.i(TAG, "shopCartChecked _onError code: " + code + " == message: " + message);
                        showToast(message);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_distribution:
                // The picker is told it was opened from the cart and started with request code
                // 100.
                Intent intent = new Intent(this, DeliveryAddressActivity.class);
                intent.putExtra("type", "shopCart");
                startActivityForResult(intent, 100);
                break;
            case R.id.iv_distribution:
                // The three receive options act like radio buttons: each click stores its code and
                // sets its own icon to selected and the other two to not selected.
                receiveType = 2;
                tvReplenishment.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_not_agree), null, null, null);
                tvOfflineAcquisition.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_not_selected), null, null, null);
                ivDistribution.setImageResource(R.mipmap.icon_now_selected);
                break;
            case R.id.tv_offline_acquisition:
                receiveType = 1;
                ivDistribution.setImageResource(R.mipmap.icon_not_selected);
                tvReplenishment.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_not_selected), null, null, null);
                tvOfflineAcquisition.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_now_selected), null, null, null);
                break;
            case R.id.tv_replenishment:
                receiveType = 3;
                ivDistribution.setImageResource(R.mipmap.icon_not_selected);
                tvOfflineAcquisition.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_not_selected), null, null, null);
                tvReplenishment.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_now_selected), null, null, null);
                break;
            case R.id.tv_select_all:
                selectedAll();
                break;
            case R.id.tv_payment:
                // receiveType 0 means no receive method has been picked yet; 1 is offline pickup,
                // 2 delivery and 3 replenishment, as set by the click handlers below, and the
                // value is sent to the server under the same name.
                if (receiveType == 0) {
                    showToast("请选择一种收货方式");
                    return;
                }
                // Becomes 1 if at least one row is ticked; an order needs a receive method and one
                // ticked item.
                int isChecks = 0;
                for (int i = 0; i < dataBeans.size(); i++) {
                    if (dataBeans.get(i).getIsChecked() == 1) {
                        isChecks = 1;
                    }
                }
                if (isChecks == 0) {
                    showToast("请至少选择一件商品");
                    return;
                }
                // getGenerateOrder may still stop with a toast if delivery is chosen but no
                // address has been set.
                getGenerateOrder();
                break;
        }
    }

    private void getGenerateOrder() {
        Map<String, Object> params = new HashMap<>();
        params.put("receiveType", receiveType);
        // Only ticked rows go into the order, in the order they appear in the list.
        List<Integer> cartIdList = new ArrayList<>();
        for (int i = 0; i < dataBeans.size(); i++) {
            if (dataBeans.get(i).getIsChecked() == 1) {
                cartIdList.add(dataBeans.get(i).getId());
            }
        }
        params.put("cartIdList", cartIdList);
        // Recipient name, phone and address are sent only for delivery, and delivery is refused
        // without an address.
        if (receiveType == 2) {
            if (TextUtils.isEmpty(address)) {
                showToast("请选择收货地址");
                return;
            }
            params.put("receiveName", addressee);
            params.put("receiveMobile", mobile);
            params.put("receiveAddress", address);
        }
        RequestManager.getInstance().getGenerateOrder(params)
                .subscribe(new RxSubscriber<ResponseBody>() {
                    @Override
                    public void _onNext(ResponseBody responseBody) {
                        try {
                            String result = responseBody.string();
                            Log.i(TAG, "getGenerateOrder onNext: " + result);
                            if (!TextUtils.isEmpty(result)) {
                                GenerateOrderBean generateOrderBean = mGson.fromJson(result, GenerateOrderBean.class);
                                if (generateOrderBean.getCode() == 0) {
                                    // After a successful order the cart is fetched again so that
                                    // rows the server has taken into the order stop showing.
                                    getShopCart();
                                    GenerateOrderBean.DataBean dataBean = generateOrderBean.getData();
                                    boolean firstLayerAgent = dataBean.isIsFirstLayerAgent();
                                    String reasonableSuperiorType = dataBean.getReasonableSuperiorType();
                                    // Payment opens only for a first-layer agent or when the
                                    // reasonable-superior type is "G"; any other success just
                                    // shows "下单成功".
                                    if (firstLayerAgent || (!TextUtils.isEmpty(reasonableSuperiorType) && reasonableSuperiorType.equals("G"))) {
                                        String orderNo = dataBean.getOrderNo();
                                        // 可用的支付渠道编码
                                        List<String> channelCodeList = dataBean.getChannelCodeList();
                                        int isWx = 0;
                                        boolean isAlipay = false;
                                        // Each code in the list is compared with the WeChat and
                                        // Alipay channel constants to decide which payment buttons
                                        // PaymentActivity should offer.
                                        if (channelCodeList != null) {
                                            for (int i = 0; i < channelCodeList.size(); i++) {
                                                if (channelCodeList.get(i).equals(Constant.WECHAT_PAYMENT_CHANNEL)) {
                                                    isWx = 1;
                                                }
                                                if (channelCodeList.get(i).equals(Constant.ALIPAY_PAYMENT_CHANNEL)) {
                                                    isAlipay = true;
                                                }
                                            }
                                        }
                                        // A null or empty channel list means no way to pay, so the
                                        // user is told to ask for a channel and the payment screen
                                        // is not opened.
                                        if (channelCodeList == null || channelCodeList.size() <= 0) {
                                            showToast("请联系合理上级人申请支付渠道");
                                            return;
                                        }
                                        Intent intentPayment = new Intent(ShoppingCartActivity.this, PaymentActivity.class);
                                        // totalPrice is the value last computed on this screen,
                                        // passed with the order number and the two channel flags.
                                        intentPayment.putExtra("totalPrice", totalPrice);
                                        intentPayment.putExtra("orderId", orderNo);
                                        intentPayment.putExtra("isWx", isWx == 1);
                                        intentPayment.putExtra("isAlipay", isAlipay);
                                        startActivity(intentPayment);
                                    } else {
                                        showToast("下单成功");
                                    }
                                } else {
                                    showToast(generateOrderBean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i(TAG, "getGenerateOrder _onNext: 解析错误");
                        }
                    }

                    @Override
                    public void _onError(int code, String message) {
                        Log.i(TAG, "getGenerateOrder _onError code: " + code + " == message: " + message);
                        showToast(message);
                    }
                });
    }

    private void selectedAll() {
        /**
         * idList:[id1,id2……]//购物车信息id
         * isChecked:1//0表示未选中，1选中
         */
        idSelectedList.clear();
        // Every row id is collected and every row's local flag is set to the opposite of the
        // current select-all state before the request. Example: with 3 rows and 2 ticked,
        // isSelectAll is false, so all three become 1.
        for (int i = 0; i < dataBeans.size(); i++) {
            idSelectedList.add(dataBeans.get(i).getId());
            if (isSelectAll) {
                dataBeans.get(i).setIsChecked(0);
            } else {
                dataBeans.get(i).setIsChecked(1);
            }
        }
        // After flipping, the request sends 1 when selecting all and 0 when clearing all;
        // shopCartChecked then recomputes isSelectAll from the rows.
        isSelectAll = !isSelectAll;
        int isChecked = isSelectAll ? 1 : 0;
        shopCartChecked(idSelectedList, isChecked);
    }

    /**
     * 购物车列表
     */
    private void getShopCart() {
        Map<String, Object> params = new HashMap<>();
        // The cart request takes no parameters, so an empty map is sent.
        RequestManager.getInstance().getShopCart(params)
                .subscribe(new RxSubscriber<ResponseBody>() {
                    @Override
                    public void _onNext(ResponseBody responseBody) {
                        try {
                            String result = responseBody.string();
                            Log.i(TAG, "getShopCart onNext: " + result);
                            if (!TextUtils.isEmpty(result)) {
                                ShopCartBean shopCartBean = mGson.fromJson(result, ShopCartBean.class);
                                if (shopCartBean.getCode() == 0) {
                                    // The server's list replaces the local one and is handed to
                                    // the adapter, so later positions refer to the new rows.
                                    dataBeans = shopCartBean.getData();
                                    shopCartAdapter.setDataList(dataBeans);
                                    shopCartAdapter.notifyDataSetChanged();
                                    // As in shopCartChecked, the flag starts true and any unticked
                                    // row clears it; an empty cart leaves it true with a total of
                                    // 0.
                                    isSelectAll = true;
                                    totalPrice = 0;
                                    for (int i = 0; i < dataBeans.size(); i++) {
                                        if (dataBeans.get(i).getIsChecked() == 0) {
                                            isSelectAll = false;
                                        } else {
                                            // Here each ticked row adds the server's own total
                                            // settle price instead of price times quantity, so the
                                            // total matches the server's figures right after a
                                            // load.
                                            totalPrice = ComputeUtil.add(totalPrice, dataBeans.get(i).getTotalSettlePrice());
                                        }
                                    }
                                    tvPriceTotal.setText(totalPrice + "");
                                    if (isSelectAll) {
                                        tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_now_selected), null, null, null);
                                    } else {
                                        tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_not_selected), null, null, null);
                                    }
                                } else {
                                    showToast(shopCartBean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i(TAG, "getShopCart _onNext: 解析错误");
                        }
                    }

                    @Override
                    public void _onError(int code, String message) {
                        Log.i(TAG, "getShopCart _onError code: " + code + " == message: " + message);
                        showToast(message);
                    }
                });
    }

    //改变购物车商品数量
    private void changeShopNum(final int position, int shopId, final int shopNum) {
        Map<String, Object> params = new HashMap<>();
        // The server receives the row id and the new quantity, not a difference from the old one.
        params.put("id", shopId);
        params.put("number", shopNum);
        RequestManager.getInstance().changeShopNum(params)
                .subscribe(new RxSubscriber<ResponseBody>() {
                    @Override
                    public void _onNext(ResponseBody responseBody) {
                        try {
                            String result = responseBody.string();
                            Log.i(TAG, "changeShopNum onNext: " + result);
                            if (!TextUtils.isEmpty(result)) {
                                DefaultBean defaultBean = mGson.fromJson(result, DefaultBean.class);
                                if (defaultBean.getCode() == 0) {
                                    // The new quantity is written to the row only after the server
                                    // accepts it, then the total is rebuilt from all ticked rows.
                                    dataBeans.get(position).setNumber(shopNum);
                                    shopCartAdapter.setDataList(dataBeans);
                                    shopCartAdapter.notifyDataSetChanged();
                                    // This loop can set isSelectAll to false but never back to
                                    // true, and it does not change the select-all icon.
                                    totalPrice = 0;
                                    for (int i = 0; i < dataBeans.size(); i++) {
                                        if (dataBeans.get(i).getIsChecked() == 0) {
                                            isSelectAll = false;
                                        } else {
                                            totalPrice = ComputeUtil.add(totalPrice, ComputeUtil.mul(dataBeans.get(i).getSettlePrice(), dataBeans.get(i).getNumber()));
                                        }
                                    }
                                    tvPriceTotal.setText(totalPrice + "");
                                } else {
                                    showToast(defaultBean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i(TAG, "changeShopNum _onNext: 解析错误");
                        }
                    }

                    @Override
                    public void _onError(int code, String message) {
                        Log.i(TAG, "changeShopNum _onError code: " + code + " == message: " + message);
                        showToast(message);
                    }
                });
    }

    //删除商品
    private void removeShop(final int position, int shopId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", shopId);
        RequestManager.getInstance().removeShop(params)
                .subscribe(new RxSubscriber<ResponseBody>() {
                    @Override
                    public void _onNext(ResponseBody responseBody) {
                        try {
                            String result = responseBody.string();
                            Log.i(TAG, "removeShop onNext: " + result);
                            if (!TextUtils.isEmpty(result)) {
                                DefaultBean defaultBean = mGson.fromJson(result, DefaultBean.class);
                                if (defaultBean.getCode() == 0) {
                                    // The row at the position captured when the dialog was shown
                                    // is removed from the list, then the ticked rows are added up
                                    // again.
                                    dataBeans.remove(position);
                                    shopCartAdapter.setDataList(dataBeans);
                                    shopCartAdapter.notifyDataSetChanged();
                                    totalPrice = 0;
                                    for (int i = 0; i < dataBeans.size(); i++) {
                                        if (dataBeans.get(i).getIsChecked() == 0) {
                                            isSelectAll = false;
                                        } else {
                                            totalPrice = ComputeUtil.add(totalPrice, ComputeUtil.mul(dataBeans.get(i).getSettlePrice(), dataBeans.get(i).getNumber()));
                                        }
                                    }
                                    tvPriceTotal.setText(totalPrice + "");
                                } else {
                                    showToast(defaultBean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i(TAG, "removeShop _onNext: 解析错误");
                        }
                    }

                    @Override
                    public void _onError(int code, String message) {
                        Log.i(TAG, "removeShop _onError code: " + code + " == message: " + message);
                        showToast(message);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in initView, so events are not delivered to
        // a destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
