/*
 * Drives the team tab: each time it becomes visible or is pulled down, it loads the user's
 * profile, stores the fields that gate applications in static `Constant` fields, and switches
 * between two layouts. `getUserInfo` runs first. Only for user types other than "L" does it go on
 * to call `getJuniorInfo`, which fills in the team statistics. The click handlers read the
 * `Constant` values that `getUserInfo` writes, so their checks reflect the most recent successful
 * profile load. The personal-agent application posts the entered phone number and, on success,
 * swaps to the agency layout.
 */
package com.ralvezo.shijie.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;
import com.ralvezo.shijie.Bean.databean.ApplyGenerationBean;
import com.ralvezo.shijie.Bean.databean.JuniorInfoBean;
import com.ralvezo.shijie.Bean.databean.UserInfoBean;
import com.ralvezo.shijie.R;
import com.ralvezo.shijie.activity.DirectTweetDetailsActivity;
import com.ralvezo.shijie.activity.LegalPersonActivity;
import com.ralvezo.shijie.base.BaseFragment;
import com.ralvezo.shijie.base.Constant;
import com.ralvezo.shijie.dialog.ApplyGenerationDialog;
import com.ralvezo.shijie.dialog.LoadingDialog;
import com.ralvezo.shijie.net.RequestManager;
import com.ralvezo.shijie.net.RxSubscriber;
import com.ralvezo.shijie.utils.FastClickUtil;
import com.ralvezo.shijie.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class TeamFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Two alternative layouts: `getUserInfo` or a successful `applyGeneration` hides one and shows
     * the other.
     */
    private View layoutTeamNumber;
    private View layoutTeamAgency;
    /**
     * Shown for agency user types except "G", for which `getUserInfo` hides it.
     */
    private ImageView ivAgencyFader;
    private PullRefreshLayout prl;
    private TextView tvDirectThrustNumber;
    private TextView tvIncome;
    private TextView tvProfit;
    private TextView tvTeamNumber;
    /**
     * Created once in `initData`; its commit listener is replaced on every click of the generation
     * button.
     */
    private ApplyGenerationDialog applyGenerationDialog;
    private LoadingDialog loadingDialog;
    /**
     * Created in `initData` and shared by all three response parsers, so requests must not
     * complete before `initData` has run.
     */
    private Gson mGson;
    private static final String TAG = "TeamFragment";

    @Override
    protected void initView() {
        prl = bindView(R.id.prl);
        layoutTeamNumber = bindView(R.id.layout_team_number);
        layoutTeamAgency = bindView(R.id.layout_team_agency);
        // These clickable views are only given a listener here and are not stored, since `onClick`
        // tells them apart by id.
        bindView(R.id.iv_generation).setOnClickListener(this);
        bindView(R.id.iv_number_fader).setOnClickListener(this);
        bindView(R.id.ll_direct_thrust).setOnClickListener(this);
        tvDirectThrustNumber = bindView(R.id.tv_direct_thrust_number);
        tvIncome = bindView(R.id.tv_income);
        tvProfit = bindView(R.id.tv_profit);
        tvTeamNumber = bindView(R.id.tv_team_number);
        ivAgencyFader = bindView(R.id.iv_agency_fader);
        ivAgencyFader.setOnClickListener(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_team;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i(TAG, "setUserVisibleHint: " + isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            resumeLoad();
        }
    }

    private void resumeLoad() {
        Log.i(TAG, "resumeLoad: ");
        // Reapplies the transparent status bar every time the tab is shown, before the profile
        // request is sent.
        StatusBarUtil.transparencyBar(getActivity());
        getUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
        if (getUserVisibleHint()) {
            resumeLoad();
        }
    }

    @Override
    protected void initData() {
        mGson = new Gson();
        applyGenerationDialog = new ApplyGenerationDialog(getContext());
        loadingDialog = new LoadingDialog(getContext());
        prl.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i(TAG, "onRefresh: ");
                // A pull refresh repeats the profile request, which may in turn repeat the
                // junior-info request.
                getUserInfo();
                // The spinner is stopped right after the request is sent, not when the response
                // arrives.
                prl.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The checks run in order: debounce, then real-name flag, then score. The score test
            // uses `<`, so an equal score passes: with `maFloorLimit` 100, a score of 99 shows the
            // toast and a score of 100 opens the dialog.
            case R.id.iv_generation://申请个人代理商
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                if (!Constant.isRealName) {
                    showToast("请先实名认证");
                    return;
                }
                if (Constant.score < Constant.maFloorLimit) {
                    showToast("积分达到" + Constant.maFloorLimit + "分才可申请为个代");
                    return;
                }
                // The listener shows the loading dialog and sends the request. It then clears the
                // input and closes the dialog at once; the loading dialog is closed later by the
                // request callbacks.
                applyGenerationDialog.setOnCommitClickListener(new ApplyGenerationDialog.OnCommitClickListener() {
                    @Override
                    public void onCommitClick(EditText etInputPhoneNumber, String phoneNumber) {
                        Log.i(TAG, "onCommitClick: " + phoneNumber);
                        loadingDialog.show();
                        applyGeneration(phoneNumber);
                        etInputPhoneNumber.setText("");
                        applyGenerationDialog.dismiss();
                    }
                });
                applyGenerationDialog.show();
                break;
            // Both legal-agent buttons share one path, gated by `gaFloorLimit` instead of
            // `maFloorLimit`.
            case R.id.iv_number_fader://申请法人代理商
            case R.id.iv_agency_fader:
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                if (!Constant.isRealName) {
                    showToast("请先实名认证");
                    return;
                }
                if (Constant.score < Constant.gaFloorLimit) {
                    showToast("积分达到" + Constant.gaFloorLimit + "分才可申请为法代");
                    return;
                }
                startActivity(new Intent(getContext(), LegalPersonActivity.class));
                break;
            // The direct-referral list only needs the debounce check and none of the profile
            // gates.
            case R.id.ll_direct_thrust://直推
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                startActivity(new Intent(getContext(), DirectTweetDetailsActivity.class));
                break;
        }
    }

    //申请个人代理商
    private void applyGeneration(String phoneNumber) {
        Map<String, Object> params = new HashMap<>();
        // The phone number is sent under the key "supUuid", as a form field of the
        // `applyGeneration` POST.
        params.put("supUuid", phoneNumber);
        RequestManager.getInstance().applyGeneration(params).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody responseBody) {
                try {
                    String result = responseBody.string();
                    Log.i(TAG, "applyGeneration onNext: " + result);
                    // The loading dialog is closed before parsing. The catch block closes it too,
                    // so it also goes away when reading or parsing the body throws.
                    loadingDialog.dismiss();
                    // An empty body closes the loader and changes nothing else, with no toast.
                    if (!TextUtils.isEmpty(result)) {
                        ApplyGenerationBean applyGenerationBean = mGson.fromJson(result, ApplyGenerationBean.class);
                        int code = applyGenerationBean.getCode();
                        // Code 0 means success. Any other code shows the server's message and
                        // leaves the layouts unchanged.
                        if (code == 0) {
                            showToast("申请成为个人代理成功");
                            // The layouts switch locally without reloading the profile, so
                            // `Constant.userType` keeps its old value until the next
                            // `getUserInfo`.
                            layoutTeamNumber.setVisibility(View.GONE);
                            layoutTeamAgency.setVisibility(View.VISIBLE);
                        } else {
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
                Log.i(TAG, "applyGeneration _onError code: " + code + " == message: " + message);
                loadingDialog.dismiss();
                showToast(message);
            }
        });
    }

    //获取代理商信息
    private void getJuniorInfo() {
        // No parameters are sent; the server identifies the user from the request itself.
        HashMap<String, Object> params = new HashMap<>();
        RequestManager.getInstance().getJuniorInfo(params).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody responseBody) {
                try {
                    String result = responseBody.string();
                    Log.i(TAG, "getJuniorInfo onNext: " + result);
                    if (!TextUtils.isEmpty(result)) {
                        JuniorInfoBean juniorInfoBean = mGson.fromJson(result, JuniorInfoBean.class);
                        int code = juniorInfoBean.getCode();
                        if (code == 0) {
                            JuniorInfoBean.DataBean juniorData = juniorInfoBean.getData();
                            int directPushNumber = juniorData.getDirectPushNumber();
                            double incomeAmount = juniorData.getIncomeAmount();
                            double profitAmount = juniorData.getProfitAmount();
                            int teamsNumber = juniorData.getTeamsNumber();

                            // The amounts are doubles joined with Java's default formatting, so
                            // 100 shows as "100.0" and 12.5 as "12.5".
                            tvDirectThrustNumber.setText("直推" + directPushNumber + "人");
                            tvIncome.setText("收入金额¥: " + incomeAmount);
                            tvProfit.setText("利润金额¥: " + profitAmount);
                            tvTeamNumber.setText("团队" + teamsNumber + "人");
                        } else {
                            showToast(juniorInfoBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure is only logged; the statistic views keep whatever text they
                    // already had.
                    Log.i(TAG, "getJuniorInfo _onNext: 解析错误");
                }
            }

            @Override
            public void _onError(int code, String message) {
                Log.i(TAG, "getJuniorInfo _onError code: " + code + " == message: " + message);
                // The loading dialog is not involved here, since this request never shows it.
                showToast(message);
            }
        });
    }

    //获取用户信息
    private void getUserInfo() {
        HashMap<String, Object> params = new HashMap<>();
        RequestManager.getInstance().getUserInfo(params).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody responseBody) {
                try {
                    String result = responseBody.string();
                    Log.i(TAG, "getUserInfo onNext: " + result);
                    if (!TextUtils.isEmpty(result)) {
                        UserInfoBean userInfoBean = mGson.fromJson(result, UserInfoBean.class);
                        int code = userInfoBean.getCode();
                        if (code == 0) {
                            UserInfoBean.DataBean dataBean = userInfoBean.getData();
                            String userType = dataBean.getUserType();
                            int realNameFlag = dataBean.getRealNameFlag();
                            // These static fields are what `onClick` later checks. They are
                            // overwritten only when the response code is 0.
                            Constant.userType = userType;
                            Constant.maFloorLimit = dataBean.getUpgradeMaFloorLimit();
                            Constant.gaFloorLimit = dataBean.getUpgradeGaFloorLimit();
                            Constant.score = dataBean.getScore();
                            // Only 0 counts as not verified; any other value sets `isRealName` to
                            // true.
                            if (realNameFlag == 0) {
                                Constant.isRealName = false;
                            } else {
                                Constant.isRealName = true;
                            }
                            // Type "L" gets the team-number layout; every other type gets the
                            // agency layout.
                            if (Constant.userType.equals("L")) {//个人
                                layoutTeamAgency.setVisibility(View.GONE);
                                layoutTeamNumber.setVisibility(View.VISIBLE);
                            } else {//代理商
                                layoutTeamNumber.setVisibility(View.GONE);
                                layoutTeamAgency.setVisibility(View.VISIBLE);
                                // `ivAgencyFader` is made visible first, so a type change between
                                // loads does not leave it hidden from an earlier "G" response.
                                ivAgencyFader.setVisibility(View.VISIBLE);
                                if (Constant.userType.equals("G")) {//法人
                                    ivAgencyFader.setVisibility(View.GONE);
                                }
                                // Statistics are requested only for non-"L" types, so the
                                // statistic views stay untouched for "L" users.
                                getJuniorInfo();
                            }
                        } else {
                            showToast(userInfoBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    // If parsing fails partway, any `Constant` fields assigned before the
                    // exception keep their new values.
                    e.printStackTrace();
                    Log.i(TAG, "getUserInfo _onNext: 解析错误");
                }
            }

            @Override
            public void _onError(int code, String message) {
                Log.i(TAG, "getUserInfo _onError code: " + code + " == message: " + message);
                // On a network or server error, the `Constant` fields and layouts keep their
                // values from the previous successful load.
                showToast(message);
            }
        });
    }
}
