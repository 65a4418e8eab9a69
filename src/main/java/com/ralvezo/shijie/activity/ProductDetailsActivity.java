/*
 * Shows one product from values passed in the launching Intent and lets the user add it to the
 * cart. initView binds the title bar and product views, and initData relies on those bindings.
 * initData fills in the name, settlement price and points, loads the detail picture, and loads the
 * logo through Glide. A single LoadingDialog is shared by the logo load and the add-to-cart
 * request: it is shown when either starts, and it is dismissed on success, failure or a parse
 * error. A successful add opens ShoppingCartActivity and closes this screen.
 */
package com.ralvezo.shijie.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.ralvezo.shijie.Bean.databean.DefaultBean;
import com.ralvezo.shijie.R;
import com.ralvezo.shijie.base.BaseActivity;
import com.ralvezo.shijie.dialog.LoadingDialog;
import com.ralvezo.shijie.net.RequestManager;
import com.ralvezo.shijie.net.RxSubscriber;
import com.ralvezo.shijie.utils.FastClickUtil;
import com.ralvezo.shijie.utils.GlideUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 商品详情
 */
public class ProductDetailsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ProductDetailsActivity";

    private ImageView ivProductImg;//商品图片
    private LinearLayout llProductInfo;
    private TextView tvProductName;//商品名称
    private TextView tvProductPrice;//商品价格
    private TextView tvPoints;//商品积分
    private ImageView ivDetailedIntroduction;//详细介绍
    private LinearLayout llProductDetails;
    private TextView tvAddCart;//加入购物车

    private Gson mGson;
    private LoadingDialog loadingDialog;

    /**
     * Read from the Intent in initData, defaulting to 0 when the extra is absent, and sent
     * unchanged as "id" when adding to the cart.
     */
    private int productId;//商品id

    @Override
    protected int setLayout() {
        return R.layout.activity_product_details;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("商品详情");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivProductImg = findViewById(R.id.iv_product_img);
        llProductInfo = findViewById(R.id.ll_product_info);
        tvProductName = findViewById(R.id.tv_product_name);
        tvProductPrice = findViewById(R.id.tv_product_price);
        tvPoints = findViewById(R.id.tv_points);
        llProductDetails = findViewById(R.id.ll_product_details);
        ivDetailedIntroduction = findViewById(R.id.iv_detailed_introduction);
        tvAddCart = findViewById(R.id.tv_add_cart);
        tvAddCart.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        int type = intent.getIntExtra("type", 0);
        // Only type 0, which is also the default when no type extra is passed, makes the
        // add-to-cart button visible; any other value leaves the button as the layout defines it.
        if (type == 0) {
            tvAddCart.setVisibility(View.VISIBLE);
        }

        productId = intent.getIntExtra("productId", 0);
        String productLogo = intent.getStringExtra("productLogo");
        String productDetailUri = intent.getStringExtra("productDetailUri");
        String productName = intent.getStringExtra("productName");
        // productPrice is only logged; the screen shows productSettlePrice instead.
        double productPrice = intent.getDoubleExtra("productPrice", 0);
        double productSettlePrice = intent.getDoubleExtra("productSettlePrice", 0);
        int productScore = intent.getIntExtra("productScore", 0);

        Log.i(TAG, "initData productId: " + productId);
        Log.i(TAG, "initData productLogo: " + productLogo);
        Log.i(TAG, "initData productDetailUri: " + productDetailUri);
        Log.i(TAG, "initData productName: " + productName);
        Log.i(TAG, "initData productPrice: " + productPrice);
        Log.i(TAG, "initData productSettlePrice: " + productSettlePrice);
        Log.i(TAG, "initData productScore: " + productScore);

        tvProductName.setText(productName);//商品名称
        // The double is appended as it is, so a settlement price of 12.5 shows "¥12.5" and a price
        // of 10 shows "¥10.0"; a score of 30 on the next line reads "得30积分".
        tvProductPrice.setText("¥" + productSettlePrice);//商品价格（结算价格）

        tvPoints.setText("得" + productScore + "积分");//所得积分

        Log.i(TAG, "initData productDetailUri: " + productDetailUri);
        GlideUtils.loadImage(this, productDetailUri, ivDetailedIntroduction, "");

        mGson = new Gson();

        // Created before the Glide request below because onLoadStarted shows this dialog;
        // onAddCart reuses the same dialog.
        loadingDialog = new LoadingDialog(this);

        // The logo goes into a custom target rather than straight into the view, so the info and
        // details sections are made visible only once the logo has loaded. A failed load just
        // closes the dialog and leaves those sections as the layout defines them.
        Glide.with(this)
                .load(productLogo)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        Log.i(TAG, "onLoadStarted: 图片开始加载");
                        loadingDialog.show();
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        Log.i(TAG, "onResourceReady: 图片加载成功");
                        loadingDialog.dismiss();
                        ivProductImg.setImageDrawable(resource);
                        llProductInfo.setVisibility(View.VISIBLE);
                        llProductDetails.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        Log.i(TAG, "onLoadFailed: 图片加载失败");
                        loadingDialog.dismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_cart://加入购物车
                // A tap that comes too soon after the last one is dropped before the dialog is
                // shown, so it never starts a second request.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                loadingDialog.show();
                onAddCart();
                break;
        }
    }

    /**
     * 加入购物车
     */
    private void onAddCart() {
        // The request body carries only the product id.
        Map<String, Object> map = new HashMap<>();
        map.put("id", productId);

        RequestManager.getInstance().onAddCart(map)
                .subscribe(new RxSubscriber<ResponseBody>() {
                    @Override
                    public void _onNext(ResponseBody responseBody) {
                        try {
                            // string() reads the whole body. Any exception from reading it or from
                            // Gson lands in the catch block, which still closes the dialog.
                            String result = responseBody.string();

                            Log.i(TAG, "onAddCart onNext: " + result);

                            loadingDialog.dismiss();
                            DefaultBean defaultBean;
                            // An empty body only closes the dialog; nothing else happens.
                            if (!TextUtils.isEmpty(result)) {
                                defaultBean = mGson.fromJson(result, DefaultBean.class);
                                // Code 0 means success: the cart screen is opened and this one is
                                // finished, so going back from the cart skips the product page.
                                if (defaultBean.getCode() == 0) {
                                    startActivity(new Intent(ProductDetailsActivity.this, ShoppingCartActivity.class));
                                    finish();
                                } else {
                                    // Any other code shows the server's msg and keeps the user on
                                    // this page with the dialog closed.
                                    showToast(defaultBean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i(TAG, "onAddCart _onNext: 解析错误");
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void _onError(int code, String message) {
                        Log.i(TAG, "onAddCart _onError code: " + code + " == message: " + message);
                        // Request errors close the dialog and show the message handed to _onError.
                        loadingDialog.dismiss();
                        showToast(message);
                    }
                });
    }

}
