/*
 * Shows a screen that, based on the signed-in user's type fetched from the server, either lists
 * agency products in a two-column grid or shows a panel for applying to become an agent. Each time
 * the fragment is both resumed and visible, getUserInfo runs first. It copies the user's type,
 * score, real-name flag and upgrade thresholds into static Constant fields, then either calls
 * getAgencyProduct or reveals the apply panel. The click handlers read those same Constant fields
 * to decide whether an application may start. A successful application through the dialog hides
 * the panel and loads the products.
 */
package com.ralvezo.shijie.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.ralvezo.shijie.Bean.databean.ApplyGenerationBean;
import com.ralvezo.shijie.Bean.databean.ProductBean;
import com.ralvezo.shijie.Bean.databean.UserInfoBean;
import com.ralvezo.shijie.R;
import com.ralvezo.shijie.activity.LegalPersonActivity;
import com.ralvezo.shijie.activity.ProductDetailsActivity;
import com.ralvezo.shijie.adapter.ProductAdapter;
import com.ralvezo.shijie.base.BaseFragment;
import com.ralvezo.shijie.base.Constant;
import com.ralvezo.shijie.dialog.ApplyGenerationDialog;
import com.ralvezo.shijie.dialog.LoadingDialog;
import com.ralvezo.shijie.net.RequestManager;
import com.ralvezo.shijie.net.RxSubscriber;
import com.ralvezo.shijie.utils.FastClickUtil;
import com.ralvezo.shijie.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Each response branch below leaves at most one of loadError, noneData and productLrv visible.
 * applyAgency is toggled only by the user-info and application results.
 */
public class CloudWarehouseFragment extends BaseFragment implements View.OnClickListener{

    private static final String TAG = "CloudWarehouseFragment";
    private PullRefreshLayout prl;
    private LRecyclerView productLrv;
    private View loadError;
    private View noneData;
    private Gson mGson;
    /**
     * Holds the last list from a code-0 product response. Item clicks index into it by position,
     * so it stays null until the first successful load.
     */
    private List<ProductBean.DataBean> dataBeans;
    private ProductAdapter productAdapter;
    private View applyAgency;
    private LoadingDialog loadingDialog;
    private LRecyclerViewAdapter mLRVAdapter;
    /**
     * Created once in initData and reused for every application. Its commit listener is set again
     * on each tv_generation click.
     */
    private ApplyGenerationDialog applyGenerationDialog;

    @Override
    protected void initView() {
        TextView tv_title = bindView(R.id.tv_title);
        tv_title.setText("云仓");
        prl = bindView(R.id.prl);
        productLrv = bindView(R.id.product_lrv);
        loadError = bindView(R.id.load_error);
        noneData = bindView(R.id.none_data);
        applyAgency = bindView(R.id.apply_agency);
        View tv_generation = bindView(R.id.tv_generation);
        tv_generation.setOnClickListener(this);
        View tv_agency_fader = bindView(R.id.tv_agency_fader);
        tv_agency_fader.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The dialogs and the Gson instance are built before any request is started here, because
        // the network callbacks and the commit listener use them.
        applyGenerationDialog = new ApplyGenerationDialog(getContext());
        loadingDialog = new LoadingDialog(getContext());
        mGson = new Gson();
        // Uses prl and productLrv, so initView must already have bound them.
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
                // A negative top means the first child is partly scrolled off. Pull-to-refresh is
                // only allowed when top is 0 or more and the list cannot scroll further up, which
                // stops the refresh gesture from taking over an upward scroll mid-list.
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

    /**
     * Refetches user info on every visible resume. A change on the server to the user's type,
     * score or verification then shows up the next time the page is shown.
     */
    private void resumeLoad() {
        Log.i(TAG, "resumeLoad: ");
        StatusBarUtil.transparencyBar(getActivity());
        getUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
        if (getUserVisibleHint()){
            resumeLoad();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_generation:
                if (FastClickUtil.isFastClick()){
                    return;
                }
                if (!Constant.isRealName){
                    showToast("请先实名认证");
                    return;
                }

                if (Constant.score < Constant.maFloorLimit) {
                    showToast("积分达到"+Constant.maFloorLimit+"分才可申请为个代");
                    return;
                }

                // The commit callback shows the loading dialog, starts the request, clears the
                // input and closes the dialog right away, without waiting for the server's answer.
                applyGenerationDialog.setOnCommitClickListener(new ApplyGenerationDialog.OnCommitClickListener() {
                    @Override
                    public void onCommitClick(EditText etSuperiorsId, String content) {
                        Log.i(TAG, "onCommitClick: "+content);
                        loadingDialog.show();
                        applyGeneration(content);
                        etSuperiorsId.setText("");
                        applyGenerationDialog.dismiss();
                    }
                });
                applyGenerationDialog.show();
                break;
            case R.id.tv_agency_fader:
                if (FastClickUtil.isFastClick()){
                    return;
                }
                if (!Constant.isRealName){
                    showToast("请先实名认证");
                    return;
                }

                if (Constant.score < Constant.gaFloorLimit) {
                    showToast("积分达到"+Constant.gaFloorLimit+"分才可申请为法代");
                    return;
                }
                // This path only opens LegalPersonActivity; no request is made from this screen.
                startActivity(new Intent(getContext(), LegalPersonActivity.class));
                break;
        }
    }

    /**
     * Sends an empty parameter map. Code 0 replaces the adapter's list and shows either the grid
     * or noneData. Any other code shows the server message and loadError, and so does a transport
     * error. An empty body or a parse exception leaves the views as they were.
     */
    private void getAgencyProduct() {
        HashMap<String, Object> map = new HashMap<>();
        RequestManager.getInstance().getAgencyProduct(map).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    Log.i(TAG, "getAgencyProduct onNext: "+string);
                    if (!TextUtils.isEmpty(string)){
                        ProductBean productBean = mGson.fromJson(string, ProductBean.class);
                        int code = productBean.getCode();
                        if (code == 0){
                            dataBeans = productBean.getData();
                            productAdapter.setDataList(dataBeans);
                            productAdapter.notifyDataSetChanged();

                            // If a code-0 body carries no data list, dataBeans is null, this line
                            // throws, and the catch below only logs it, so the views keep their
                            // previous state.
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
                    Log.i(TAG, "getAgencyProduct _onNext: 解析错误");
                }
            }

            @Override
            public void _onError(int code, String message) {
                Log.i(TAG, "getAgencyProduct _onError code: "+code+" == message: "+message);
                loadError.setVisibility(View.VISIBLE);
                noneData.setVisibility(View.GONE);
                productLrv.setVisibility(View.GONE);
                showToast(message);
            }
        });
    }

    /**
     * Sends the entered id under the key supUuid. On code 0 it hides the apply panel, shows the
     * grid and loads products. Any other code only shows the server message, and the panel stays.
     */
    private void applyGeneration(String content) {
        Map<String, Object> body = new HashMap<>();
        body.put("supUuid",content);
        RequestManager.getInstance().applyGeneration(body).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    Log.i(TAG, "applyGeneration onNext: "+string);
                    // Dismissed right after the body is read, so an empty body or a non-zero code
                    // also closes the loading dialog. If reading the body throws, the catch
                    // dismisses it instead, and _onError does the same.
                    loadingDialog.dismiss();
                    if (!TextUtils.isEmpty(string)){
                        ApplyGenerationBean applyGenerationBean = mGson.fromJson(string, ApplyGenerationBean.class);
                        int code = applyGenerationBean.getCode();
                        if (code == 0){
                            showToast("申请成为个人代理成功");
                            productLrv.setVisibility(View.VISIBLE);
                            loadError.setVisibility(View.GONE);
                            noneData.setVisibility(View.GONE);
                            applyAgency.setVisibility(View.GONE);
                            getAgencyProduct();
                        }else {
                            showToast(applyGenerationBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "applyGeneration _onNext: 解析错误");
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void _onError(int code, String message) {
                Log.i(TAG, "applyGeneration _onError code: "+code+" == message: "+message);
                loadingDialog.dismiss();
                showToast(message);
            }
        });
    }

    /**
     * Sets up a two-column grid with 10-unit transparent spacing. LRecyclerView's own pull-refresh
     * and load-more are turned off, so refreshing is handled only by the surrounding prl, which
     * the scroll listener enables only at the top of the list.
     */
    private void initProductLrv() {
        productAdapter = new ProductAdapter(getContext());
        productAdapter.setPlatform(false);
        mLRVAdapter = new LRecyclerViewAdapter(productAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        GridItemDecoration dividerItemDecoration = new GridItemDecoration(10, 10, getResources().getColor(R.color.transparent));
        productLrv.addItemDecoration(dividerItemDecoration);
        productLrv.setLayoutManager(gridLayoutManager);
        productLrv.setAdapter(mLRVAdapter);
        productLrv.setPullRefreshEnabled(false);
        productLrv.setLoadMoreEnabled(false);
        mLRVAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (FastClickUtil.isFastClick()){
                    return;
                }
                // Item taps also require real-name verification. The tapped position indexes
                // dataBeans directly, and that item's fields travel to ProductDetailsActivity as
                // extras.
                if (!Constant.isRealName){
                    showToast("请先实名认证");
                    return;
                }

                Intent intent = new Intent(getContext(), ProductDetailsActivity.class);
                // Passes 1 from this screen; MainFragment passes 0 for the same extra.
                intent.putExtra("type",1);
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
                // setRefreshing(false) runs right after the request is started, so the indicator
                // stops at once rather than when the response arrives.
                Log.i(TAG, "onRefresh: ");
                getAgencyProduct();
                prl.setRefreshing(false);
            }
        });
    }

    /**
     * On code 0, writes the user type, both upgrade thresholds, the score and the real-name flag
     * into static Constant fields, which onClick and the item click handler read. Non-zero codes
     * and transport errors only show a toast and leave the views and Constant values unchanged.
     */
    private void getUserInfo() {
        HashMap<String, Object> map = new HashMap<>();
        RequestManager.getInstance().getUserInfo(map).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    Log.i(TAG, "getUserInfo onNext: "+string);
                    if (!TextUtils.isEmpty(string)){
                        UserInfoBean userInfoBean = mGson.fromJson(string, UserInfoBean.class);
                        int code = userInfoBean.getCode();
                        if (code == 0){
                            UserInfoBean.DataBean data = userInfoBean.getData();
                            String userType = data.getUserType();
                            int realNameFlag = data.getRealNameFlag();
                            Constant.userType = userType;
                            Constant.maFloorLimit = data.getUpgradeMaFloorLimit();
                            Constant.gaFloorLimit = data.getUpgradeGaFloorLimit();
                            Constant.score = data.getScore();
                            // A realNameFlag of 0 means unverified; any other value, including
                            // negative ones, counts as verified.
                            if (realNameFlag == 0){
                                Constant.isRealName = false;
                            }else {
                                Constant.isRealName = true;
                            }
                            // A non-empty type other than "L" shows the grid and loads products.
                            // An empty or null type, or "L", hides the grid and shows the apply
                            // panel instead.
                            if (!TextUtils.isEmpty(userType) && !userType.equals("L")){
                                productLrv.setVisibility(View.VISIBLE);
                                loadError.setVisibility(View.GONE);
                                noneData.setVisibility(View.GONE);
                                applyAgency.setVisibility(View.GONE);
                                getAgencyProduct();
                            }else {
                                productLrv.setVisibility(View.GONE);
                                loadError.setVisibility(View.GONE);
                                noneData.setVisibility(View.GONE);
                                applyAgency.setVisibility(View.VISIBLE);
                            }
                        }else {
                            showToast(userInfoBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "getUserInfo _onNext: 解析错误");
                }
            }

            @Override
            public void _onError(int code, String message) {
                Log.i(TAG, "getUserInfo _onError code: "+code+" == message: "+message);
                showToast(message);

            }
        });
    }
}
