/*
 * Shows a two-column grid of products fetched from the server, with separate views for the empty
 * and failed cases. Whenever the fragment is both resumed and visible, getMainProduct refetches
 * the list, and a pull on the surrounding refresh layout does the same. Tapping an item opens
 * ProductDetailsActivity for it, but only if the user is real-name verified. This class reads the
 * Constant.isRealName flag but never sets it; CloudWarehouseFragment's getUserInfo is what stores
 * it.
 */
package com.ralvezo.shijie.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.github.jdsjlzx.ItemDecoration.GridItemDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.ralvezo.shijie.Bean.databean.ProductBean;
import com.ralvezo.shijie.R;
import com.ralvezo.shijie.activity.ProductDetailsActivity;
import com.ralvezo.shijie.adapter.ProductAdapter;
import com.ralvezo.shijie.base.BaseFragment;
import com.ralvezo.shijie.base.Constant;
import com.ralvezo.shijie.net.RequestManager;
import com.ralvezo.shijie.net.RxSubscriber;
import com.ralvezo.shijie.utils.FastClickUtil;
import com.ralvezo.shijie.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

public class MainFragment extends BaseFragment {

    private static final String TAG = "MainFragment";
    private PullRefreshLayout prl;
    private LRecyclerView productLrv;
    private View loadError;
    private View noneData;
    private Gson mGson;
    /**
     * Holds the last list from a code-0 response. Item clicks index into it by position, so it
     * stays null until the first successful load.
     */
    private List<ProductBean.DataBean> dataBeans;
    private ProductAdapter productAdapter;
    private LRecyclerViewAdapter mLRVAdapter;

    @Override
    protected void initView() {
        TextView tv_title = bindView(R.id.tv_title);
        tv_title.setText("首页");
        prl = bindView(R.id.prl);
        productLrv = bindView(R.id.product_lrv);
        loadError = bindView(R.id.load_error);
        noneData = bindView(R.id.none_data);
    }

    @Override
    protected void initData() {
        mGson = new Gson();
        // Needs prl and productLrv already bound by initView.
        initProductLrv();
        productLrv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh only while the list is scrolled to its top
                int top = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    top = recyclerView.getChildAt(0).getTop();
                }
                // Refresh is enabled only while the first visible child's top is 0 or more and the
                // list cannot scroll further up, meaning the list is at its top.
                prl.setEnabled(top >= 0 && !recyclerView.canScrollVertically(-1));
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_main;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i(TAG, "setUserVisibleHint: "+isVisibleToUser);
        if (isVisibleToUser){
            if (isResumed()){
                resumeLoad();
            }
        }
    }

    private void resumeLoad() {
        Log.i(TAG, "resumeLoad: ");
        StatusBarUtil.transparencyBar(getActivity());
        getMainProduct();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
        if (getUserVisibleHint()){
            resumeLoad();
        }
    }

    /**
     * Sends an empty parameter map. Code 0 replaces the adapter's list. Any other code shows the
     * server message and loadError, and so does a transport error. An empty body or a parse
     * exception changes nothing on screen.
     */
    private void getMainProduct() {
        HashMap<String, Object> map = new HashMap<>();
        RequestManager.getInstance().getMainProduct(map).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    Log.i(TAG, "getMainProduct onNext: "+string);
                    if (!TextUtils.isEmpty(string)){
                        ProductBean productBean = mGson.fromJson(string, ProductBean.class);
                        int code = productBean.getCode();
                        if (code == 0){
                            dataBeans = productBean.getData();
                            productAdapter.setDataList(dataBeans);
                            productAdapter.notifyDataSetChanged();

                            // A code-0 body without a data list leaves dataBeans null, so this
                            // throws, and the catch below only logs it.
                            if (dataBeans.size() > 0){
                                loadError.setVisibility(View.GONE);
                                noneData.setVisibility(View.GONE);
                                productLrv.setVisibility(View.VISIBLE);
                            }else {
                                loadError.setVisibility(View.GONE);
                                noneData.setVisibility(View.VISIBLE);
                                productLrv.setVisibility(View.GONE);
                            }
                        }else {
                            showToast(productBean.getMsg());
                            loadError.setVisibility(View.VISIBLE);
                            noneData.setVisibility(View.GONE);
                            productLrv.setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "getMainProduct _onNext: 解析错误");
                }
            }

            @Override
            public void _onError(int code, String message) {
                Log.i(TAG, "getMainProduct _onError code: "+code+" == message: "+message);
                loadError.setVisibility(View.VISIBLE);
                noneData.setVisibility(View.GONE);
                productLrv.setVisibility(View.GONE);
                showToast(message);
            }
        });
    }

    private void initProductLrv() {
        productAdapter = new ProductAdapter(getContext());
        // Passes true here, while the cloud warehouse screen's adapter gets false.
        productAdapter.setPlatform(true);
        mLRVAdapter = new LRecyclerViewAdapter(productAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        GridItemDecoration dividerItemDecoration = new GridItemDecoration(10, 10, getResources().getColor(R.color.transparent));
        productLrv.addItemDecoration(dividerItemDecoration);
        productLrv.setLayoutManager(gridLayoutManager);
        productLrv.setAdapter(mLRVAdapter);
        // LRecyclerView's own pull-refresh and load-more are disabled; refresh comes only from
        // prl, which the scroll listener enables only when the list is at its top.
        productLrv.setPullRefreshEnabled(false);
        productLrv.setLoadMoreEnabled(false);
        mLRVAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (FastClickUtil.isFastClick()){
                    return;
                }
                // Unverified users get a toast and no navigation. The value checked is whatever
                // was last stored in Constant.isRealName, which stays at its default until a
                // user-info response sets it.
                if (!Constant.isRealName){
                    showToast("请先实名认证");
                    return;
                }

                Intent intent = new Intent(getContext(), ProductDetailsActivity.class);
                // Passes 0 from this screen, while CloudWarehouseFragment passes 1, so the detail
                // screen can tell the two sources apart.
                intent.putExtra("type",0);
                intent.putExtra("productId",dataBeans.get(position).getId());
                intent.putExtra("productLogo",dataBeans.get(position).getLogoUri());
                intent.putExtra("productDetailUri",dataBeans.get(position).getDetailUri());
                intent.putExtra("productName",dataBeans.get(position).getName());
                intent.putExtra("productPrice",dataBeans.get(position).getPrice());
                intent.putExtra("productSettlePrice",dataBeans.get(position).getSettlePrice());
                intent.putExtra("productScore",dataBeans.get(position).getScore());
                startActivity(intent);
            }
        });

        prl.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i(TAG, "onRefresh: ");
                getMainProduct();
                // Runs right after the request is started, so the refresh indicator stops at once
                // rather than when the response arrives.
                prl.setRefreshing(false);
            }
        });
    }
}
