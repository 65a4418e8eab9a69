/*
 * Shows a paged list of sold orders, pending or historical depending on a boolean kept in the
 * fragment arguments, and lets the seller open an order's logistics, confirm payment or reject it.
 * Loading goes through resumeLoad, which runs once the fragment is both resumed and visible: it
 * resets the page counters, clears the shared list and fetches page 1. Pull-to-refresh does the
 * same reset, and load-more asks for the next page while the loaded record count is below the
 * server total. Both fetch methods append to pendingOrderList, which is handed to the adapter and
 * indexed by position in the button handlers. A successful confirm or reject reloads from page 1.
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

public class SellFragment extends BaseFragment {
	private static final String TAG="SellFragment";
	/**
	 * Page size, sent as "size" with each request and passed to refreshComplete.
	 */
	private static final int REQUEST_COUNT=10;
	/**
	 * Each SellFragment instance keeps its own paging counters, so a pending and a historical list
	 * page independently.
	 */
	private int mCurrentCounter = 0;
	/**
	 * One-based page number sent as "current"; reset to 1 on each reload and incremented only by
	 * load-more.
	 */
	private int mCurrentPage=1;
	private PullRefreshLayout prl;
	private LRecyclerView orderLrv;
	private View noneData;
	private View loadError;
	private OrderAdapter orderAdapter;
	private LRecyclerViewAdapter mLRVAdapter;
	private LoadingDialog loadingDialog;
	private Gson mGson;
	/**
	 * Overwritten by the server total on each successful page; until then, 1000 lets the load-more
	 * check pass.
	 */
	private int mTotalCounter=1000;
	/**
	 * Backing list for the adapter; click positions index into it, so it must hold rows in the
	 * same order the adapter shows them.
	 */
	private List<OrderBean.DataBean.RecordsBean> pendingOrderList;
	/**
	 * Chooses between getHistoricalOrder and getSellOrder; set again from the arguments in
	 * initView.
	 */
	private boolean isHistoricalOrder;
	/**
	 * 系统重建时使用，模式从参数里取回
	 */
	public SellFragment() {
	}

	/**
	 * The key written here must match the one read back in initView, or a recreated fragment falls
	 * back to the pending mode.
	 */
	public SellFragment(boolean isHistoricalOrder) {
		this.isHistoricalOrder=isHistoricalOrder;
		Bundle bundle=new Bundle();
		bundle.putBoolean("isHistoricalOrder",isHistoricalOrder);
		setArguments(bundle);
	}

	@Override
	protected void initView() {
		// Arguments take priority over the field; with no arguments the field keeps its current
		// value, false after the no-arg constructor.
		if (getArguments()!=null){
			isHistoricalOrder=getArguments().getBoolean("isHistoricalOrder");
		}


		prl = bindView(R.id.prl);
		orderLrv = bindView(R.id.order_lrv);
		noneData=bindView(R.id.none_data);
		loadError=bindView(R.id.load_error);

	}

	@Override
	protected void initData() {
		// initSellOrderLrv and the scroll listener use prl and orderLrv, so those views must
		// already be bound by initView.
		mGson=new Gson();
		pendingOrderList=new ArrayList<>();
		initSellOrderLrv();
		orderLrv.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// pull-to-refresh only while the list is scrolled to its top
				int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
				// Pull-to-refresh is enabled only at the very top; for example, a first row whose
				// top is at -5 pixels disables it.
				prl.setEnabled(topRowVerticalPosition >= 0 && !recyclerView.canScrollVertically(-1));
			}
		});
		loadingDialog=new LoadingDialog(getContext());
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.i(TAG, "setUserVisibleHint: "+isVisibleToUser);
		// pendingOrderList and orderAdapter are created in initData, so the isResumed check keeps
		// a visibility change before that from touching them.
		if (isVisibleToUser&&isResumed()){
			resumeLoad();
		}
	}

	private void resumeLoad(){
		Log.i(TAG, "resumeLoad: ");
		// Both counters must restart together, since load-more compares mCurrentCounter to the
		// total and requests mCurrentPage + 1.
		mCurrentPage=1;
		mCurrentCounter = 0;
		pendingOrderList.clear();
		orderAdapter.notifyDataSetChanged();
		// Clears the end-of-list state that load-more may have set, so paging works again after a
		// reload.
		orderLrv.setNoMore(false);
		if (isHistoricalOrder){
			getHistoricalOrder();
		}else {
			getSellOrder();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "onResume: ");
		// Together with setUserVisibleHint, this starts a load once the fragment is both resumed
		// and visible, whichever happens last.
		if (getUserVisibleHint()){
			resumeLoad();
		}
	}

	@Override
	protected int setLayout() {
		return R.layout.fragment_pending_order;
	}

	private void getSellOrder() {
		Log.i(TAG, "getSellOrder: ");
		Map<String, Object> map = new HashMap<>();
		map.put("current",mCurrentPage);
		map.put("size",REQUEST_COUNT);
		// Both fetches send the same parameters; only the RequestManager endpoint differs.
		map.put("isSold",true);
		RequestManager.getInstance().getPendingOrder(map).subscribe(new RxSubscriber<ResponseBody>() {
			@Override
			public void _onNext(ResponseBody body) {
				try {
					String s = body.string();
					Log.i(TAG, "getSellOrder onNext: "+s);
					if (!TextUtils.isEmpty(s)) {
						OrderBean bean = mGson.fromJson(s, OrderBean.class);
						// A code of 0 is treated as success; any other code shows the server
						// message and the error view.
						if (bean.getCode()==0){
							OrderBean.DataBean pageBean = bean.getData();
							// Later compared with mCurrentCounter in onLoadMore to decide whether
							// another page exists.
							mTotalCounter=pageBean.getTotal();
							List<OrderBean.DataBean.RecordsBean> records = pageBean.getRecords();
							// An empty page shows the empty view only when no earlier page is
							// shown; a load-more that returns no records keeps the list.
							if (records.size()>0){
								pendingOrderList.addAll(records);
								orderAdapter.setDataList(pendingOrderList);
								orderLrv.refreshComplete(REQUEST_COUNT);
								orderAdapter.notifyDataSetChanged();
								// With a total of 23 and pages of 10, the counter goes 10, 20, 23;
								// the next load-more finds 23 not below 23 and marks the list as
								// finished.
								mCurrentCounter += records.size();
								orderLrv.setVisibility(View.VISIBLE);
								loadError.setVisibility(View.GONE);
								noneData.setVisibility(View.GONE);
							}else if (pendingOrderList.size()>0){
								orderLrv.refreshComplete(REQUEST_COUNT);
							}else {
								orderLrv.setVisibility(View.GONE);
								loadError.setVisibility(View.GONE);
								noneData.setVisibility(View.VISIBLE);
							}
						}else {
							showToast(bean.getMsg());
							loadError.setVisibility(View.VISIBLE);
							noneData.setVisibility(View.GONE);
							orderLrv.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					// An unreadable or unparsable body is only logged; the visible views keep
					// their previous state.
					e.printStackTrace();
					Log.i(TAG, "getSellOrder _onNext: 解析错误");
				}

			}

			@Override
			public void _onError(int code, String message) {
				Log.i(TAG, "getSellOrder _onError code: "+code+" == message: "+message);
				// Any request error hides the list and shows the error view, even when earlier
				// pages had loaded.
				loadError.setVisibility(View.VISIBLE);
				noneData.setVisibility(View.GONE);
				orderLrv.setVisibility(View.GONE);
				showToast(message);

			}
		});
	}
	/**
	 * Follows the same response handling as getSellOrder against the historical endpoint, and also
	 * logs the counters after each response.
	 */
	private void getHistoricalOrder() {
		Map<String, Object> map = new HashMap<>();
		map.put("current",mCurrentPage);
		map.put("size",REQUEST_COUNT);
		map.put("isSold",true);
		RequestManager.getInstance().getHistoricalOrder(map).subscribe(new RxSubscriber<ResponseBody>() {
			@Override
			public void _onNext(ResponseBody body) {
				try {
					String s = body.string();
					Log.i(TAG, "售出 getHistoricalOrder onNext: "+s);
					if (!TextUtils.isEmpty(s)) {
						OrderBean bean = mGson.fromJson(s, OrderBean.class);
						if (bean.getCode()==0){
							OrderBean.DataBean pageBean = bean.getData();
							mTotalCounter=pageBean.getTotal();
							List<OrderBean.DataBean.RecordsBean> records = pageBean.getRecords();
							if (records.size()>0){
								pendingOrderList.addAll(records);
								orderAdapter.setDataList(pendingOrderList);
								orderLrv.refreshComplete(REQUEST_COUNT);
								orderAdapter.notifyDataSetChanged();
								mCurrentCounter += records.size();
								orderLrv.setVisibility(View.VISIBLE);
								loadError.setVisibility(View.GONE);
								noneData.setVisibility(View.GONE);
							}else if (pendingOrderList.size()>0){
								orderLrv.refreshComplete(REQUEST_COUNT);
							}else {
								orderLrv.setVisibility(View.GONE);
								loadError.setVisibility(View.GONE);
								noneData.setVisibility(View.VISIBLE);
							}
						}else {
							showToast(bean.getMsg());
							loadError.setVisibility(View.VISIBLE);
							noneData.setVisibility(View.GONE);
							orderLrv.setVisibility(View.GONE);
						}
						Log.i(TAG, "_onNext mTotalCounter: "+mTotalCounter+" ==mCurrentCounter: "+mCurrentCounter);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.i(TAG, "售出 getHistoricalOrder _onNext: 解析错误");
				}

			}

			@Override
			public void _onError(int code, String message) {
				Log.i(TAG, "售出 getHistoricalOrder _onError code: "+code+" == message: "+message);
				loadError.setVisibility(View.VISIBLE);
				noneData.setVisibility(View.GONE);
				orderLrv.setVisibility(View.GONE);
				showToast(message);

			}
		});
	}

	private void initSellOrderLrv() {
		orderAdapter=new OrderAdapter(getContext());
		orderAdapter.setSold(true);
		// The wrapper is what LRecyclerView needs to drive its loading footer and load-more
		// callbacks.
		mLRVAdapter=new LRecyclerViewAdapter(orderAdapter);
		LinearLayoutManager llm = new LinearLayoutManager(getContext());
		// Spaces rows 10dp apart with an invisible divider.
		DividerDecoration divider=new DividerDecoration.Builder(getContext()).setHeight(R.dimen.dp_10).setColorResource(R.color.transparent).build();
		orderLrv.addItemDecoration(divider);
		orderLrv.setLayoutManager(llm);
		orderLrv.setAdapter(mLRVAdapter);
		prl.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.i(TAG, "onRefresh: ");
				mCurrentPage=1;
				mCurrentCounter = 0;
				pendingOrderList.clear();
				orderAdapter.notifyDataSetChanged();
				if (isHistoricalOrder){
					getHistoricalOrder();
				} else {
					getSellOrder();
				}
				// The fetch above is asynchronous, so these run before its response arrives and
				// the refresh spinner closes at once.
				orderLrv.setNoMore(false);
				prl.setRefreshing(false);
			}
		});

		orderLrv.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				Log.i(TAG, "onLoadMore: ");
				// Stops paging once the loaded count reaches the server total.
				if (mCurrentCounter < mTotalCounter) {
					mCurrentPage++;
					if (isHistoricalOrder){
						getHistoricalOrder();
					}else {
						getSellOrder();
					}
				} else {
					// Marks the end of the list; each reload from page 1 clears this again.
					orderLrv.setNoMore(true);
				}
			}
		});
		orderAdapter.setOnItemButtonClickListener(new OrderAdapter.OnItemButtonClickListener() {
			@Override
			public void onItemButtonClick(View view, int position, int buttonIndex) {
				// Button 0 opens the logistics screen, 1 confirms payment and 2 rejects; each case
				// first drops rapid repeated taps through FastClickUtil.
				switch (buttonIndex){
					case 0:
						if (FastClickUtil.isFastClick()){
							return;
						}
						Intent materialFlowIntent=new Intent(getContext(), MaterialFlowActivity.class);
						// The order id goes to MaterialFlowActivity under the extra key "orderId".
						materialFlowIntent.putExtra("orderId",pendingOrderList.get(position).getId());
						startActivity(materialFlowIntent);
						break;
					case 1:
						if (FastClickUtil.isFastClick()){
							return;
						}
						// Shown before the request; confirmCollection dismisses it in its success,
						// parse-failure and error paths.
						loadingDialog.show();
						confirmCollection(position);
						break;
					case 2:
						if (FastClickUtil.isFastClick()){
							return;
						}
						loadingDialog.show();
						rejectWithoutPayment(position);
						break;
				}
			}
		});
	}
	private void confirmCollection(int position) {
		Log.i(TAG, "confirmCollection: ");
		// The position is resolved against pendingOrderList when the request is made, so the list
		// must not have been reloaded in between.
		int orderId=pendingOrderList.get(position).getId();

		RequestManager.getInstance().confirmCollection(orderId).subscribe(new RxSubscriber<ResponseBody>() {
			@Override
			public void _onNext(ResponseBody body) {
				try {
					// Dismissed before reading the body so the dialog closes even if reading
					// fails; the catch dismisses it again.
					loadingDialog.dismiss();
					String s = body.string();
					Log.i(TAG, "confirmCollection onNext: "+s);
					if (!TextUtils.isEmpty(s)) {
						DefaultBean bean = mGson.fromJson(s, DefaultBean.class);
						if(bean.getCode()==0){
							// On success the whole list reloads from page 1 so the changed order
							// shows its new state from the server.
							resumeLoad();
							showToast("确认收款");
						}else {
							showToast(bean.getMsg());
						}


					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.i(TAG, "confirmCollection _onNext: 解析错误");
					loadingDialog.dismiss();
				}

			}

			@Override
			public void _onError(int code, String message) {
				Log.i(TAG, "confirmCollection _onError code: "+code+" == message: "+message);
				loadingDialog.dismiss();
				showToast(message);

			}
		});
	}
	private void rejectWithoutPayment(int position) {
		Log.i(TAG, "rejectWithoutPayment: ");
		// Mirrors confirmCollection, calling the reject endpoint with the order id at this
		// position.
		int orderId=pendingOrderList.get(position).getId();
		RequestManager.getInstance().rejectWithoutPayment(orderId).subscribe(new RxSubscriber<ResponseBody>() {
			@Override
			public void _onNext(ResponseBody body) {
				try {
					loadingDialog.dismiss();
					String s = body.string();
					Log.i(TAG, "rejectWithoutPayment onNext: "+s);
					if (!TextUtils.isEmpty(s)) {
						DefaultBean bean = mGson.fromJson(s, DefaultBean.class);
						if(bean.getCode()==0){
							// Reloads from page 1 on success, as after a confirmed payment.
							resumeLoad();
							showToast("无款驳回");
						}else {
							showToast(bean.getMsg());
						}


					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.i(TAG, "rejectWithoutPayment _onNext: 解析错误");
					loadingDialog.dismiss();
				}

			}

			@Override
			public void _onError(int code, String message) {
				Log.i(TAG, "rejectWithoutPayment _onError code: "+code+" == message: "+message);
				loadingDialog.dismiss();
				showToast(message);

			}
		});
	}

}
