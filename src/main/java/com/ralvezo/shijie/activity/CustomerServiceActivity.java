/*
 * Serves two screens chosen by the intent extra "type". When it is "mineCodeType", the screen
 * shows the user's name and ID and a QR code built on the device from an invite-registration link
 * carrying the user's ID. Any other or missing type shows customer-service text and a QR image
 * loaded from the server through getCustomerInfo. initView must bind the views before initData
 * toggles their visibility and content.
 */
package com.ralvezo.shijie.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScan;
import com.ralvezo.shijie.Bean.databean.CustomerBean;
import com.ralvezo.shijie.R;
import com.ralvezo.shijie.base.BaseActivity;
import com.ralvezo.shijie.net.RequestManager;
import com.ralvezo.shijie.net.RxSubscriber;
import com.ralvezo.shijie.utils.GlideUtils;

import java.util.HashMap;

import okhttp3.ResponseBody;

public class CustomerServiceActivity extends BaseActivity {

    private static final String TAG = "CustomerServiceActivity";
    private LinearLayout llMine;
    private TextView tvName;
    private TextView tvId;
    private LinearLayout llBg;
    private ImageView ivCode;
    private TextView tvKefu;
    private Gson mGson;

    @Override
    protected int setLayout() {
        return R.layout.activity_customer_service;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("客服");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llBg = findViewById(R.id.ll_bg);
        ivCode = findViewById(R.id.iv_code);
        tvKefu = findViewById(R.id.tv_kefu);
        llMine = findViewById(R.id.ll_mine);
        tvName = findViewById(R.id.tv_name);
        tvId = findViewById(R.id.tv_id);
    }

    @Override
    protected void initData() {
        mGson = new Gson();
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        String userName = intent.getStringExtra("userName");
        String userId = intent.getStringExtra("userId");
        // Name and ID are set in both branches, though llMine is shown only in the invite branch;
        // a missing userId prints as "ID:null".
        tvName.setText(userName);
        tvId.setText("ID:" + userId);
        Log.i(TAG, "initData type: " + type);
        // The isEmpty check runs first, so a missing or empty extra falls to the customer-service
        // branch instead of failing on equals.
        if (!TextUtils.isEmpty(type) && type.equals("mineCodeType")) {
            tvKefu.setVisibility(View.GONE);
            llMine.setVisibility(View.VISIBLE);
            llBg.setBackgroundResource(R.mipmap.bg_mine_code);
            // The user ID is appended as the inviteUid query value, so a null userId ends the link
            // in "null".
            createCode("http://203.0.113.10/shijie/erp/#/h5/register?inviteUid=" + userId);
        } else {
            tvKefu.setVisibility(View.VISIBLE);
            llMine.setVisibility(View.GONE);
            llBg.setBackgroundResource(R.mipmap.bg_customer_service);
            getCustomerInfo();
        }
    }

    /**
     * 生成二维码
     */
    private void createCode(String content) {
        // Default bitmap options, with no custom colours or margin.
        HmsBuildBitmapOption options = new HmsBuildBitmapOption.Creator().create();
        try {
            // Builds a 186 by 186 pixel QR code; any failure is only printed and leaves ivCode
            // unchanged.
            Bitmap qrCodeBitmap = ScanUtil.buildBitmap(content, HmsScan.QRCODE_SCAN_TYPE, 186, 186, options);
            ivCode.setImageBitmap(qrCodeBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 客服
     */
    private void getCustomerInfo() {
        HashMap<String, Object> requestMap = new HashMap<>();
        RequestManager.getInstance().getCustomerInfo(requestMap).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody responseBody) {
                try {
                    String resultStr = responseBody.string();
                    Log.i(TAG, "getCustomerInfo onNext: " + resultStr);
                    if (TextUtils.isEmpty(resultStr))
                        return;
                    CustomerBean customerBean = mGson.fromJson(resultStr, CustomerBean.class);
                    // Data is read before the code check; a code-0 response without data goes to
                    // the toast branch and shows msg.
                    CustomerBean.DataBean dataBean = customerBean.getData();
                    if (customerBean.getCode() == 0 && dataBean != null) {
                        String qrCode = dataBean.getQrCode();
                        String copywriting = dataBean.getCopywriting();
                        // The server's QR image URL replaces whatever ivCode held; the copywriting
                        // replaces the customer-service text.
                        GlideUtils.loadImage(CustomerServiceActivity.this, qrCode, ivCode);
                        tvKefu.setText(copywriting);
                    } else {
                        showToast(customerBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Malformed JSON or a failure reading the body is only logged, so the screen
                    // keeps its layout defaults.
                    Log.i(TAG, "getCustomerInfo _onNext: 解析错误");
                }
            }

            @Override
            public void _onError(int code, String msg) {
                Log.i(TAG, "getCustomerInfo _onError code: " + code + " == message: " + msg);
                // Network or server errors show the message from RxSubscriber as a toast.
                showToast(msg);
            }
        });
    }
}
