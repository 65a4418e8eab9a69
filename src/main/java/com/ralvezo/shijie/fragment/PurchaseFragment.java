/*
 * Shows a paged list of purchase orders, either pending or historical according to a flag that is
 * set at construction and kept in the fragment arguments. initView binds the views and initData
 * builds the list, its adapter and the loading dialog. Whenever the fragment is both resumed and
 * visible, resumeLoad resets paging and fetches page 1. Pull-to-refresh does the same, and
 * load-more fetches further pages while fewer rows have arrived than the server's total. Each
 * response is parsed with Gson, appended to one list shared with the adapter, and exactly one of
 * the list, no-data or error views is shown. Row buttons either open MaterialFlowActivity or post
 * a receipt action and then reload from page 1.
 */
package com.ralvezo.shijie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.ralvezo.shijie.Bean.databean.DefaultBean;
import com.ralvezo.shijie.Bean.databean.OrderBean;
import com.ralvezo.shijie.R;
import com.ralvezo.shijie.activity.MaterialFlowActivity;
import com.ralvezo.shijie.adapter.OrderAdapter;
import com.ralvezo.shijie.base.BaseFragment;
import com.ralvezo.shijie.dialog.LoadingDialog;
import com.ralvezo.shijie.net.RequestManager;
import com.ralvezo.shijie.net.RxSubscriber;
import com.ralvezo.shijie.utils.FastClickUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class PurchaseFragment extends BaseFragment {
    private final static String TAG = "PurchaseFragment";

    private PullRefreshLayout prl;
    private LRecyclerView orderLrv;
    /**
     * Alternatives to orderLrv: each response handler shows exactly one of orderLrv, noneData and
     * loadError and hides the other two.
     */
    private View noneData, loadError;
    /**
     * Wraps orderAdapter and is the adapter actually set on orderLrv.
     */
    private LRecyclerViewAdapter mLRVAdapter;

    private OrderAdapter orderAdapter;

    private Gson mGson;
    /**
     * The single backing list for every page; the adapter receives this same object, and button
     * positions index into it.
     */
    private List<OrderBean.DataBean.RecordsBean> pendingOrderList;

    /**
     * Each instance keeps its own page number and counters, so a pending and a historical list
     * alive at once page independently.
     */
    private int mCurrentPage = 1;//当前页码
    private static final int REQUEST_COUNT = 10;//接口请求个数
    private int mCurrentCounter;//下标位置，用于判断是否加载更多
    /**
     * Starts high so load-more is allowed before any response arrives; each successful response
     * replaces it with the server's total.
     */
    private int mTotalCounter = 1000;//页面展示的数据总数，可用于判断已是最后一页

    /**
     * Shown when a row button fires a request and dismissed on every outcome of that request.
     */
    private LoadingDialog loadingDialog;

    /**
     * Chooses which endpoint resumeLoad, refresh and load-more call; it never changes after
     * initView reads it.
     */
    private boolean isHistoricalOrder;

    /**
     * 系统重建时使用，模式从参数里取回
     */
    public PurchaseFragment() {
    }

    /**
     * Stores the flag in the arguments as well as in the field, so initView can restore it on an
     * instance built through the no-argument constructor.
     */
    public PurchaseFragment(boolean isHistoricalOrder) {
        this.isHistoricalOrder = isHistoricalOrder;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHistoricalOrder", isHistoricalOrder);
        setArguments(bundle);
    }

    @Override
    protected void initView() {
        // With no arguments the field keeps its current value, which is false after the
        // no-argument constructor.
        if (getArguments() != null) {
            isHistoricalOrder = getArguments().getBoolean("isHistoricalOrder");
        }
        prl = bindView(R.id.prl);
        orderLrv = bindView(R.id.order_lrv);
        noneData = bindView(R.id.none_data);
        loadError = bindView(R.id.load_error);
    }

    @Override
    protected void initData() {
        Log.i(TAG, "PurchaseFragment initData: ");
        mGson = new Gson();
        pendingOrderList = new ArrayList<>();

        // Creates orderAdapter and wires the listeners; resumeLoad and the response handlers
        // depend on it, so it must run before any load.
        initPurchaseOrderLrv();

        // Keeps the PullRefreshLayout from taking vertical drags while the list still has rows
        // above its top edge.
        orderLrv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                View topView = null;

                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    topView = recyclerView.getChildAt(0);
                }

                // Example: if the first visible child sits at top -8 after a partial scroll,
                // topEdge is -8 and refresh stays disabled; an empty list gives 0.
                int topEdge = topView == null ? 0 : topView.getTop();

                // pull-to-refresh only while the list is scrolled to its top
                prl.setEnabled(topEdge >= 0 && !recyclerView.canScrollVertically(-1));
            }
        });

        loadingDialog = new LoadingDialog(getContext());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i(TAG, "setUserVisibleHint: " + isVisibleToUser);
        // Reloads only when the fragment is also resumed; if it becomes visible before resuming,
        // the load is left to onResume.
        if(isVisibleToUser && isResumed()) {
            resumeLoad();
        }
    }

    /**
     * Puts paging back to page 1 with zero rows counted, empties the shared list, and clears the
     * no-more footer state, then fetches the first page for the current mode.
     */
    private void resumeLoad(){
        Log.i(TAG, "resumeLoad: ");
        mCurrentPage = 1;
        mCurrentCounter = 0;
        pendingOrderList.clear();
        // The list was cleared in place, so the adapter must be told at once, before it draws
        // stale positions.
        orderAdapter.notifyDataSetChanged();
        orderLrv.setNoMore(false);

        if (isHistoricalOrder) {
            getHistoricalOrder();
        } else {
            getPurchaseOrder();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
        // Matches the guard in setUserVisibleHint: only the fragment the user can see reloads on
        // resume.
        if(getUserVisibleHint()) {
            resumeLoad();
        }
    }

    /**
     * Requests page mCurrentPage of REQUEST_COUNT pending orders and merges the result into the
     * shared list.
     */
    private void getPurchaseOrder() {
        Map<String, Object> map = new HashMap<>();
        map.put("current", mCurrentPage);
        map.put("size", REQUEST_COUNT);
        // Both modes send the same three parameters; only the endpoint differs.
        map.put("isSold", false);
        RequestManager.getInstance().getPendingOrder(map).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody responseBody) {
                try {
                    // The body is read once into a string; an empty string skips all handling and
                    // leaves the views unchanged.
                    String str = responseBody.string();
                    Log.i(TAG, "getPurchaseOrder onNext: "+str);

                    if (!TextUtils.isEmpty(str)) {
                        OrderBean bean = mGson.fromJson(str, OrderBean.class);
                        // A code of 0 means success; any other code shows the server message and
                        // switches to the error view.
                        if (bean.getCode() == 0) {
                            OrderBean.DataBean data = bean.getData();
                            // Taken from every successful page, so onLoadMore compares against the
                            // latest server total.
                            mTotalCounter = data.getTotal();
                            List<OrderBean.DataBean.RecordsBean> records = data.getRecords();
                            // An empty page shows the no-data view only when no earlier page is
                            // in the list; an empty later page keeps the rows loaded before it.
                            if (records.size() > 0) {
                                pendingOrderList.addAll(records);
                                // The adapter is given the same list object every time, so
                                // each clear of pendingOrderList is followed by a change notice.
                                orderAdapter.setDataList(pendingOrderList);
                                orderAdapter.notifyDataSetChanged();
                                // Counts delivered rows for onLoadMore: with a total of 23, pages
                                // of 10, 10 and 3 bring the counter to 23 and the next load-more
                                // sets no-more.
                                mCurrentCounter += records.size();

                                orderLrv.setVisibility(View.VISIBLE);
                                loadError.setVisibility(View.GONE);
                                noneData.setVisibility(View.GONE);
                            } else if (pendingOrderList.size() > 0) {
                                // Data from earlier pages stays on screen; the call tells the list
                                // this request has finished.
                                orderLrv.refreshComplete(REQUEST_COUNT);
                            } else {
                                orderLrv.setVisibility(View.GONE);
                                loadError.setVisibility(View.GONE);
                                noneData.setVisibility(View.VISIBLE);
                            }

                        } else {
                            showToast(bean.getMsg());

                            loadError.setVisibility(View.VISIBLE);
                            noneData.setVisibility(View.GONE);
                            orderLrv.setVisibility(View.GONE);
                        }

                    }

                } catch (Exception e) {
                    // A parse failure is only logged, so the views keep whatever state they showed
                    // before.
                    e.printStackTrace();
                    Log.i(TAG, "getPurchaseOrder _onNext: 解析错误");
                }
            }

            @Override
            public void _onError(int code, String message) {
                Log.i(TAG, "getPurchaseOrder _onError code: "+code +" == message: "+message);

                // Network or server errors replace the list with the error view even when earlier
                // pages were loaded.
                loadError.setVisibility(View.VISIBLE);
                noneData.setVisibility(View.GONE);
                orderLrv.setVisibility(View.GONE);

                showToast(message);
            }
        });
    }

    /**
     * Same flow as getPurchaseOrder against the historical-order endpoint, feeding the same list
     * and counters.
     */
    private void getHistoricalOrder() {
        Map<String, Object> map = new HashMap<>();
        map.put("current", mCurrentPage);
        map.put("size", REQUEST_COUNT);
        map.put("isSold", false);
        RequestManager.getInstance().getHistoricalOrder(map).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody responseBody) {
                try {
                    String str = responseBody.string();
                    Log.i(TAG, "购入 getHistoricalOrder onNext: "+str);

                    if (!TextUtils.isEmpty(str)) {
                        OrderBean bean = mGson.fromJson(str, OrderBean.class);
                        if (bean.getCode() == 0) {
                            OrderBean.DataBean data = bean.getData();
                            mTotalCounter = data.getTotal();
                            List<OrderBean.DataBean.RecordsBean> records = data.getRecords();
                            if (records.size() > 0) {
                                pendingOrderList.addAll(records);
                                orderAdapter.setDataList(pendingOrderList);
                                orderAdapter.notifyDataSetChanged();
                                mCurrentCounter += records.size();

                                orderLrv.setVisibility(View.VISIBLE);
                                loadError.setVisibility(View.GONE);
                                noneData.setVisibility(View.GONE);
                            } else if (pendingOrderList.size() > 0) {
                                orderLrv.refreshComplete(REQUEST_COUNT);
                            } else {
                                orderLrv.setVisibility(View.GONE);
                                loadError.setVisibility(View.GONE);
                                noneData.setVisibility(View.VISIBLE);
                            }

                        } else {
                            showToast(bean.getMsg());

                            loadError.setVisibility(View.VISIBLE);
                            noneData.setVisibility(View.GONE);
                            orderLrv.setVisibility(View.GONE);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "购入 getHistoricalOrder _onNext: 解析错误");
                }
            }

            @Override
            public void _onError(int code, String message) {
                Log.i(TAG, "购入 getHistoricalOrder _onError code: "+code +" == message: "+message);

                loadError.setVisibility(View.VISIBLE);
                noneData.setVisibility(View.GONE);
                orderLrv.setVisibility(View.GONE);

                showToast(message);
            }
        });
    }

    private void initPurchaseOrderLrv() {
        orderAdapter = new OrderAdapter(getContext());
        // Both modes configure the adapter with false here.
        orderAdapter.setSold(false);
        mLRVAdapter = new LRecyclerViewAdapter(orderAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // Gives each row a 10dp transparent gap.
        DividerDecoration divider = new DividerDecoration.Builder(getContext())
                .setHeight(R.dimen.dp_10)
                .setColorResource(R.color.transparent)
                .build();
        orderLrv.addItemDecoration(divider);

        orderLrv.setLayoutManager(manager);
        orderLrv.setAdapter(mLRVAdapter);

        prl.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i(TAG, "onRefresh: ");
                // Same reset as resumeLoad, done inline before the fetch.
                mCurrentPage = 1;
                mCurrentCounter = 0;
                pendingOrderList.clear();
                orderAdapter.notifyDataSetChanged();
                if (isHistoricalOrder) {
                    getHistoricalOrder();
                } else {
                    getPurchaseOrder();
                }
                orderLrv.setNoMore(false);
                // Stops the refresh spinner straight away rather than waiting for the response.
                prl.setRefreshing(false);
            }
        });

        orderLrv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.i(TAG, "onLoadMore: ");
                Log.i(TAG, "onLoadMore mCurrentCounter: "+mCurrentCounter+" == mTotalCounter："+mTotalCounter);
                // Asks for the next page only while counted rows are fewer than the server total;
                // mCurrentPage is advanced before the request reads it.
                if (mCurrentCounter < mTotalCounter) {
                    mCurrentPage++;

                    if (isHistoricalOrder) {
                        getHistoricalOrder();
                    } else {
                        getPurchaseOrder();
                    }

                } else {
                    //the end
                    Log.i(TAG, "onLoadMore: 结尾");
                    // Marks the end so the list stops asking for more until a reload clears the
                    // flag.
                    orderLrv.setNoMore(true);
                }
            }
        });


        // buttonIndex picks the action: 0 opens MaterialFlowActivity, 1 confirms receipt, 2 defers
        // receipt; when isFastClick reports true the tap is dropped.
        orderAdapter.setOnItemButtonClickListener(new OrderAdapter.OnItemButtonClickListener() {
            @Override
            public void onItemButtonClick(View v, int position, int buttonIndex) {
                //       0物流信息   1确认收货   2延缓签收
                switch (buttonIndex) {
                    case 0:
                        //物流信息
                        if (FastClickUtil.isFastClick()) {
                            return;
                        }
                        Intent intent = new Intent(getContext(), MaterialFlowActivity.class);
                        // position is an index into pendingOrderList, which the adapter shares, so
                        // it names the tapped row's order.
                        intent.putExtra("orderId",pendingOrderList.get(position).getId());
                        startActivity(intent);
                        break;

                    case 1:
                        //确认收货
                        if (FastClickUtil.isFastClick()) {
                            return;
                        }
                        // Shown before the request starts and dismissed on each outcome in the
                        // callbacks.
                        loadingDialog.show();
                        confirmReceivedGoods(position);
                        break;

                    case 2:
                        //延缓签收
                        if (FastClickUtil.isFastClick()) {
                            return;
                        }
                        loadingDialog.show();
                        setDeferredReceipt(position);
                        break;
                }
            }
        });
    }

    /**
     * Posts the receipt confirmation for the order at position and, on success, reloads the list
     * from page 1 so its new state appears.
     */
    private void confirmReceivedGoods(int position) {
        Log.i(TAG, "confirmReceivedGoods: ");

        int id = pendingOrderList.get(position).getId();

        RequestManager.getInstance().confirmReceivedGoods(id).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody body) {
                try {
                    // Dismissed first so that an empty body or a parse failure does not leave the
                    // dialog on screen.
                    loadingDialog.dismiss();
                    String str = body.string();
                    Log.i(TAG, "confirmReceivedGoods onNext: "+str);

                    if (!TextUtils.isEmpty(str)) {
                        DefaultBean bean = mGson.fromJson(str, DefaultBean.class);
                        if (bean.getCode() == 0) {
                            // Reloads whether or not the fragment is visible; paging restarts at
                            // page 1.
                            resumeLoad();
                            showToast("确认收货");
                        } else {
                            showToast(bean.getMsg());
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "confirmReceivedGoods _onNext: 解析错误");
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void _onError(int code, String message) {
                Log.i(TAG, "confirmReceivedGoods _onError code: "+code +" == message: "+message);
                loadingDialog.dismiss();
                showToast(message);
            }
        });
    }

    /**
     * Posts the deferral for the order at position; handling matches confirmReceivedGoods apart
     * from the toast text.
     */
    private void setDeferredReceipt(int position) {
        Log.i(TAG, "setDeferredReceipt: ");

        int id = pendingOrderList.get(position).getId();
        RequestManager.getInstance().setDeferredReceipt(id).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody body) {
                try {
                    loadingDialog.dismiss();
                    String str = body.string();
                    Log.i(TAG, "setDeferredReceipt onNext: "+str);

                    if (!TextUtils.isEmpty(str)) {
                        DefaultBean bean = mGson.fromJson(str, DefaultBean.class);
                        if (bean.getCode() == 0) {
                            resumeLoad();
                            showToast("延缓签收");
                        } else {
                            showToast(bean.getMsg());
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "setDeferredReceipt _onNext: 解析错误");
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void _onError(int code, String message) {
                Log.i(TAG, "setDeferredReceipt _onError code: "+code +" == message: "+message);
                loadingDialog.dismiss();
                showToast(message);
            }
        });
    }

    /**
     * BaseFragment inflates this layout, which must hold the four ids bound in initView.
     */
    @Override
    protected int setLayout() {
        return R.layout.fragment_pending_order;
    }
}
