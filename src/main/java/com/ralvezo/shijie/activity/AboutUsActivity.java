/*
 * Shows an about-us screen with an ICP filing number and two licence images fetched from the
 * server. initData creates the Gson parser and loading dialog, then getAboutUsInfo shows the
 * dialog, sends the request and, on code 0, fills the text and loads both images through
 * GlideUtils. Every outcome closes the dialog: success, empty body, error code, parse failure and
 * network error.
 */
package com.ralvezo.shijie.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvezo.shijie.Bean.databean.AboutUsBean;
import com.ralvezo.shijie.R;
import com.ralvezo.shijie.base.BaseActivity;
import com.ralvezo.shijie.dialog.LoadingDialog;
import com.ralvezo.shijie.net.RequestManager;
import com.ralvezo.shijie.net.RxSubscriber;
import com.ralvezo.shijie.utils.GlideUtils;

import java.util.HashMap;

import okhttp3.ResponseBody;

public class AboutUsActivity extends BaseActivity {

    private static final String TAG = "AboutUsActivity";
    private Gson mGson;
    private LoadingDialog loadingDialog;
    private TextView tvRecordNumber;
    private ImageView ivBusinessLicense;
    private ImageView ivFoodCirculationPermit;

    @Override
    protected int setLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("关于我们");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRecordNumber = findViewById(R.id.tv_record_number);
        ivBusinessLicense = findViewById(R.id.iv_business_license);
        ivFoodCirculationPermit = findViewById(R.id.iv_food_circulation_permit);
    }

    @Override
    protected void initData() {
        // Both objects must exist before getAboutUsInfo, which shows the dialog at once and uses
        // both in its callbacks.
        mGson = new Gson();
        loadingDialog = new LoadingDialog(this);
        getAboutUsInfo();
    }

    /**
     * 关于我们
     */
    private void getAboutUsInfo() {
        loadingDialog.show();
        HashMap<String, Object> requestMap = new HashMap<>();
        RequestManager.getInstance().getAboutUsInfo(requestMap).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody responseBody) {
                try {
                    String resultStr = responseBody.string();
                    Log.i(TAG, "getAboutUsInfo onNext: " + resultStr);
                    // Dismissed right after reading the body, so the empty-body and error-code
                    // paths below leave no dialog open.
                    loadingDialog.dismiss();
                    if (TextUtils.isEmpty(resultStr))
                        return;
                    AboutUsBean aboutUsBean = mGson.fromJson(resultStr, AboutUsBean.class);
                    // Code 0 is success; other codes show the server's msg.
                    if (aboutUsBean.getCode() == 0) {
                        AboutUsBean.DataBean dataBean = aboutUsBean.getData();
                        String icpNo = dataBean.getIcpNo();
                        String businessLicenseUrl = dataBean.getBusinessLicenseUrl();
                        String foodCirculationLicenseUrl = dataBean.getFoodCirculationLicenseUrl();
                        // String concatenation turns a null icpNo into the text "null" after the
                        // label.
                        tvRecordNumber.setText("ICP备案号：" + icpNo);
                        GlideUtils.loadImage(AboutUsActivity.this, businessLicenseUrl, ivBusinessLicense);
                        GlideUtils.loadImage(AboutUsActivity.this, foodCirculationLicenseUrl, ivFoodCirculationPermit);
                    } else {
                        showToast(aboutUsBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached on malformed JSON or a null data object, which fails at getIcpNo;
                    // dismissing again here also covers a failure in string() before the earlier
                    // dismiss.
                    loadingDialog.dismiss();
                    Log.i(TAG, "getAboutUsInfo _onNext: 解析错误");
                }
            }

            @Override
            public void _onError(int code, String msg) {
                Log.i(TAG, "getAboutUsInfo _onError code: " + code + " == message: " + msg);
                // Network or server errors close the dialog and show the message from
                // RxSubscriber.
                loadingDialog.dismiss();
                showToast(msg);
            }
        });
    }
}
