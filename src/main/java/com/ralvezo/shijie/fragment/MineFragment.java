/*
 * Shows the signed-in user's profile screen. It fetches the user's info from the server, fills in
 * the name, rank, ID and points, and sends each tapped row to its screen. Loading runs through
 * resumeLoad whenever the fragment is both resumed and visible to the user, and again on
 * pull-to-refresh. getUserInfo also writes the real-name flag, score, floor limits and user type
 * into Constant. onClick reads the real-name flag, score and legal-person floor limit back from
 * Constant to decide whether a tap may open its screen, so those gates follow the latest response
 * that arrived with code 0.
 */
package com.ralvezo.shijie.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;
import com.ralvezo.shijie.Bean.databean.UserInfoBean;
import com.ralvezo.shijie.R;
import com.ralvezo.shijie.activity.CustomerServiceActivity;
import com.ralvezo.shijie.activity.DeliveryAddressActivity;
import com.ralvezo.shijie.activity.HistoricalOrderActivity;
import com.ralvezo.shijie.activity.LegalPersonActivity;
import com.ralvezo.shijie.activity.RealNameActivity;
import com.ralvezo.shijie.activity.SettingsActivity;
import com.ralvezo.shijie.activity.ShoppingCartActivity;
import com.ralvezo.shijie.base.BaseFragment;
import com.ralvezo.shijie.base.Constant;
import com.ralvezo.shijie.net.RequestManager;
import com.ralvezo.shijie.net.RxSubscriber;
import com.ralvezo.shijie.utils.FastClickUtil;
import com.ralvezo.shijie.utils.StatusBarUtil;

import java.util.HashMap;

import okhttp3.ResponseBody;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "MineFragment";
    private PullRefreshLayout prl;
    private TextView tvName, tvRank, tvId, tvTotalPoints, tvDifferPoints;
    private TextView tvRealName, tvLegalPerson;
    private LinearLayout llCode;
    /**
     * userUuid and userName start null and change only when a getUserInfo response has code 0, so
     * taps before then send null extras.
     */
    private String userUuid;
    private String userName;
    private Gson mGson;

    @Override
    protected void initView() {
        prl = bindView(R.id.prl);
        tvName = bindView(R.id.tv_name);
        tvRank = bindView(R.id.tv_rank);
        tvId = bindView(R.id.tv_id);
        tvTotalPoints = bindView(R.id.tv_total_points);
        tvDifferPoints = bindView(R.id.tv_differ_points);
        llCode = bindView(R.id.ll_code);
        // The code row and the real-name and legal-person rows are kept as fields because
        // getUserInfo later changes their visibility, text, icons or enabled state; the other rows
        // are only wired to onClick.
        llCode.setOnClickListener(this);
        tvRealName = bindView(R.id.tv_real_name);
        tvRealName.setOnClickListener(this);
        tvLegalPerson = bindView(R.id.tv_legal_person);
        tvLegalPerson.setOnClickListener(this);
        bindView(R.id.tv_delivery_address).setOnClickListener(this);
        bindView(R.id.tv_shop_cart).setOnClickListener(this);
        bindView(R.id.tv_historical_order).setOnClickListener(this);
        bindView(R.id.tv_customer_service).setOnClickListener(this);
        bindView(R.id.tv_setting).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mGson = new Gson();
        prl.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i(TAG, "onRefresh: ");
                // The spinner is cleared as soon as the request has been issued, not when its
                // response arrives; the response updates the views later on its own.
                getUserInfo();
                prl.setRefreshing(false);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i(TAG, "setUserVisibleHint: " + isVisibleToUser);
        // Loading needs both this hint and the resumed state. Whichever becomes true last triggers
        // resumeLoad, so a page resumed while hidden, as in a pager, loads only once it is shown.
        if (isVisibleToUser && isResumed()) {
            resumeLoad();
        }
    }

    private void resumeLoad() {
        Log.i(TAG, "resumeLoad: ");
        // The status bar is made transparent again each time the page is shown, and then the
        // profile is fetched again.
        StatusBarUtil.transparencyBar(getActivity());

        getUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
        // This mirrors the check in setUserVisibleHint. Together they cover a page that is shown
        // before it resumes and one that resumes while already visible.
        if (getUserVisibleHint()) {
            resumeLoad();
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Opens CustomerServiceActivity in its own-code mode with the name and uuid from the
            // last successful user-info response.
            case R.id.ll_code:
                // Every branch first drops the tap when FastClickUtil.isFastClick() reports true,
                // which filters out rapid repeat taps.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                intent = new Intent(getContext(), CustomerServiceActivity.class);
                intent.putExtra("type", "mineCodeType");
                intent.putExtra("userName", userName);
                intent.putExtra("userId", userUuid);
                startActivity(intent);
                break;
            case R.id.tv_real_name:
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                startActivity(new Intent(getContext(), RealNameActivity.class));
                break;
            case R.id.tv_legal_person:
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // Points gate: with score 80 and gaFloorLimit 100, a toast names the limit and
                // nothing opens; at 100 or more the screen opens. getUserInfo writes both values.
                if (Constant.score < Constant.gaFloorLimit) {
                    showToast("积分达到" + Constant.gaFloorLimit + "分才可申请为法代");
                    return;
                }
                startActivity(new Intent(getContext(), LegalPersonActivity.class));
                break;
            case R.id.tv_delivery_address:
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // The address, cart and order rows all require Constant.isRealName, which
                // getUserInfo sets from realNameFlag. Until it is true, these rows only show a
                // toast.
                if (!Constant.isRealName) {
                    showToast("请先实名认证");
                    return;
                }
                intent = new Intent(getContext(), DeliveryAddressActivity.class);
                intent.putExtra("type", "mine");
                startActivity(intent);
                break;
            case R.id.tv_shop_cart:
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                if (!Constant.isRealName) {
                    showToast("请先实名认证");
                    return;
                }
                startActivity(new Intent(getContext(), ShoppingCartActivity.class));
                break;
            case R.id.tv_historical_order:
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                if (!Constant.isRealName) {
                    showToast("请先实名认证");
                    return;
                }
                startActivity(new Intent(getContext(), HistoricalOrderActivity.class));
                break;
            case R.id.tv_customer_service:
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // The service mode passes only the user id, without the name that the own-code row
                // sends.
                intent = new Intent(getContext(), CustomerServiceActivity.class);
                intent.putExtra("type", "serviceCodeType");
                intent.putExtra("userId", userUuid);
                startActivity(intent);

                break;
            case R.id.tv_setting:
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                startActivity(new Intent(getContext(), SettingsActivity.class));
                break;
        }
    }

    /**
     * Fetches the profile with an empty parameter map. On code 0 it copies the fields into this
     * fragment, into Constant and into the views. Any other code shows the server's message, and a
     * body that fails to read or parse is only logged.
     */
    private void getUserInfo() {
        HashMap<String, Object> map = new HashMap<>();
        RequestManager.getInstance().getUserInfo(map)
                . subscribe(new RxSubscriber<ResponseBody>() {
                    @Override
                    public void _onNext(ResponseBody body) {
                        try {
                            String value = body.string();
                            Log.i(TAG, "getUserInfo onNext: " + value);
                            // An empty body is ignored without any toast or view change.
                            if (!TextUtils.isEmpty(value)) {
                                UserInfoBean userInfoBean = mGson.fromJson(value, UserInfoBean.class);
                                if (userInfoBean.getCode() == 0) {
                                    UserInfoBean.DataBean userInfo = userInfoBean.getData();
                                    userUuid = userInfo.getUuid();
                                    userName = userInfo.getName();
                                    // maFloorLimit is stored in Constant but is not read anywhere
                                    // in this fragment.
                                    Constant.maFloorLimit = userInfo.getUpgradeMaFloorLimit();
                                    Constant.gaFloorLimit = userInfo.getUpgradeGaFloorLimit();
                                    String userType = userInfo.getUserType();
                                    int userLevel = userInfo.getUserLevel();
                                    int realNameFlag = userInfo.getRealNameFlag();
                                    Constant.score = userInfo.getScore();
                                    int isLegalPerson = userInfo.getIsLegalPerson();
                                    int upgradeScore = userInfo.getUpgradeScore();
                                    Constant.userType = userType;
                                    tvName.setText(userName);
                                    // The rank text joins the type and the level, so type "L" with
                                    // level 2 shows "L2".
                                    tvRank.setText(userType + userLevel);
                                    tvId.setText("ID:" + userUuid);
                                    tvTotalPoints.setText("积分：" + Constant.score);
                                    tvDifferPoints.setText("(距离下一级还差" + upgradeScore + "积分)");
                                    // The row is hidden first and then shown only when userType is
                                    // non-empty and not "L". Null, "" and "L" leave it gone, and
                                    // any other value shows it.
                                    llCode.setVisibility(View.GONE);
                                    if (!TextUtils.isEmpty(userType)) {
                                        if (!userType.equals("L")) {
                                            llCode.setVisibility((View.VISIBLE));
                                        }
                                    }
                                    // Only flag 1 counts as verified, and any other value clears
                                    // Constant.isRealName. A verified row loses its arrow and is
                                    // disabled, so onClick no longer fires for it. An unverified
                                    // row gets the arrow back and is re-enabled, which matters
                                    // because refreshes reuse the same views.
                                    if (realNameFlag == 1) {
                                        Constant.isRealName = true;
                                        tvRealName.setText("实名认证（已认证）");
                                        // setCompoundDrawablesWithIntrinsicBounds(left,top,right,bottom)
                                        tvRealName.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_real_name), null, null, null);
                                        tvRealName.setEnabled(false);
                                    } else {
                                        Constant.isRealName = false;
                                        tvRealName.setText("实名认证（未认证）");
                                        tvRealName.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_real_name), null, getResources().getDrawable(R.mipmap.icon_right_arrow), null);
                                        tvRealName.setEnabled(true);
                                    }
                                    // The legal-person row follows the same rule: 1 disables it
                                    // and drops the arrow, and any other value restores both.
                                    if (isLegalPerson == 1) {
                                        tvLegalPerson.setText("法人认证（已认证）");
                                        tvLegalPerson.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_legal_person), null, null, null);
                                        tvLegalPerson.setEnabled(false);
                                    } else {
                                        tvLegalPerson.setText("法人认证（未认证）");
                                        tvLegalPerson.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_legal_person), null, getResources().getDrawable(R.mipmap.icon_right_arrow), null);
                                        tvLegalPerson.setEnabled(true);
                                    }
                                } else {
                                    showToast(userInfoBean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            // Any exception lands here, such as a null data object or a failed
                            // body read, so it is logged and the views keep their previous values.
                            e.printStackTrace();
                            Log.i(TAG, "getUserInfo _onNext: 解析错误");
                        }
                    }

                    @Override
                    public void _onError(int code, String message) {
                        Log.i(TAG, "getUserInfo _onError code: " + code + " == message: " + message);
                        // Network or server errors show the message that RxSubscriber passes in.
                        showToast(message);
                    }
                });

    }
}
