/*
 * Lets the user create or edit a delivery address. initView reads the "type" extra to pick the
 * title, and initData fills the form from intent extras and builds the three-level region lists
 * from an assets JSON file. The region picker and the confirm button both feed setAddressData.
 * That method checks the fields and sends them to addDeliveryAddress when type is "add", or to
 * updateDeliveryAddress otherwise. The province, city and county fields are shared by the extras,
 * the picker callback and the checks, and either request closes the screen only when the response
 * code is 0.
 */
package com.ralvezo.shijie.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.ralvezo.shijie.Bean.databean.EditorAddressBean;
import com.ralvezo.shijie.Bean.databean.PickerBean;
import com.ralvezo.shijie.R;
import com.ralvezo.shijie.base.BaseActivity;
import com.ralvezo.shijie.dialog.LoadingDialog;
import com.ralvezo.shijie.net.RequestManager;
import com.ralvezo.shijie.net.RxSubscriber;
import com.ralvezo.shijie.utils.FastClickUtil;
import com.ralvezo.shijie.utils.PickerJsonDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 功能描述：地址管理
 */
public class EditorAddressActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "EditorAddressActivity";
    /**
     * Set in initView and read again in initData, so initView has to run first or initData would
     * fail on a null intent.
     */
    private Intent mIntent;
    /**
     * Defaults to 0 when the extra is absent, and is sent as "id" only on update.
     */
    private int addressId;
    private EditText etDetailedAddress; // 详细地址
    private EditText etAddressee; // 收件人
    private EditText etPhone; // 手机号码
    private TextView tvAddress;
    private String addressee; // 收件人
    private String phone; // 手机号码
    private String detailedAddress; // 详细地址
    private String provinceName; // 所在省
    private String cityName; // 所在市
    private String counName; // 所在区县
    private String type; // 类型
    private LoadingDialog loadingDialog;
    private Gson mGson;
    /**
     * The three lists run in parallel: options2Items.get(i) holds the cities of province i, and
     * options3Items.get(i).get(c) holds the districts of city c in that province.
     */
    private List<PickerBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    @Override
    protected void initView() {
        //标题
        TextView tvTitle = findViewById(R.id.tv_title);
        mIntent = getIntent();
        type = mIntent.getStringExtra("type");
        Log.i(TAG, "initView type: " + type);
        // Only the exact value "add" counts as adding; null, empty or any other value gives the
        // edit title, and setAddressData applies the same test.
        if (!TextUtils.isEmpty(type) && type.equals("add")) {
            tvTitle.setText("添加收货地址");
        } else {
            tvTitle.setText("编辑收货地址");
        }
        //点击返回按钮事件
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditorAddressActivity.this.finish();
            }
        });
        //所在地区
        findViewById(R.id.ll_address).setOnClickListener(this);
        //详细地址
        etDetailedAddress = findViewById(R.id.et_detailed_address);
        //收件人
        etAddressee = findViewById(R.id.et_addressee);
        //手机号码
        etPhone = findViewById(R.id.et_phone);
        //地址
        tvAddress = findViewById(R.id.tv_address);
        //确定
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //获取Id
        addressId = mIntent.getIntExtra("addressId", 0);
        //获取收件人
        addressee = mIntent.getStringExtra("name");
        //获取手机号码
        phone = mIntent.getStringExtra("mobile");
        provinceName = mIntent.getStringExtra("provinceName");
        cityName = mIntent.getStringExtra("cityName");
        counName = mIntent.getStringExtra("counName");
        //获取详细地址
        detailedAddress = mIntent.getStringExtra("specificAddress");
        if (!TextUtils.isEmpty(addressee))
            etAddressee.setText(addressee);
        if (!TextUtils.isEmpty(phone))
            etPhone.setText(phone);
        if (!TextUtils.isEmpty(detailedAddress))
            etDetailedAddress.setText(detailedAddress);
        // The label is filled only for a real province name; the city and county are concatenated
        // as they are, so a null one appears as the text "null".
        if (!TextUtils.isEmpty(provinceName) && !provinceName.equals("null"))
            tvAddress.setText(provinceName + cityName + counName);
        // The Gson instance and the dialog are created here, and both request methods depend on
        // them.
        mGson = new Gson();
        loadingDialog = new LoadingDialog(this);

        // The picker lists are built once, on this thread, before the user can open the picker.
        initJsonData();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_editor_address;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_address: // 所在地区
                showPickerView();
                break;
            case R.id.tv_confirm: // 保存
                Log.i(TAG, "onClick: tv_confirm");
                // A tap that isFastClick reports as a rapid repeat is dropped, so one press of
                // confirm sends only one request.
                if (FastClickUtil.isFastClick())
                    return;
                setAddressData();
                break;
        }

    }

    /**
     * 设置地址信息
     */
    private void setAddressData() {

        // Values are trimmed, so input made only of spaces fails the empty checks below.
        detailedAddress = etDetailedAddress.getText().toString().trim();
        addressee = etAddressee.getText().toString().trim();
        phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(addressee)) {
            showToast("请填写收件人姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast("请填写收件人手机号");
            return;
        }
        // Region comes from the intent extras or from the picker, not from tvAddress, so all three
        // names must be set, and a province stored as the text "null" (not shown in the label)
        // counts as unset. Picking a city with no districts yields an empty county name, which
        // fails this check.
        if (TextUtils.isEmpty(provinceName) || provinceName.equals("null") || TextUtils.isEmpty(cityName) || TextUtils.isEmpty(counName)) {
            showToast("请设置所在地区");
            return;
        }
        if (TextUtils.isEmpty(detailedAddress)) {
            showToast("请填写详细地址");
            return;
        }
        // The keys match the extra names that initData reads, so the same record can be passed
        // back into this screen for editing.
        Map<String, Object> map = new HashMap<>();
        map.put("name", addressee);// 收件人
        map.put("mobile", phone);// 手机号码
        // 所在省
        map.put("provinceName", provinceName);
        // 所在市
        map.put("cityName", cityName);
        // 所在区县
        map.put("counName", counName);
        map.put("specificAddress", detailedAddress);
        //省的区号（传默认值）
        map.put("provinceCode", "0");
        //市的区号（传默认值）
        map.put("cityCode", "0");
        //县的区号（传默认值）
        map.put("counCode", "0");
        // Every result path in the request callbacks dismisses this dialog.
        loadingDialog.show();
        // Any value other than "add", including null, updates the existing record identified by
        // addressId.
        if (!TextUtils.isEmpty(type) && type.equals("add")) {
            addDeliveryAddress(map);
            return;
        }
        updateDeliveryAddress(map);
    }

    /**
     * 添加收货地址
     *
     * @param map 请求参数
     */
    private void addDeliveryAddress(final Map<String, Object> map) {
        RequestManager.getInstance().addDeliveryAddress(map)
                .subscribe(new RxSubscriber<ResponseBody>() {
                    @Override
                    public void _onNext(ResponseBody responseBody) {

                        try {
                            // The body can be read only once; an IOException here and any Gson
                            // parse error both land in the catch below.
                            String result = responseBody.string();
                            Log.i(TAG, "addDeliveryAddress onNext: " + result);
                            loadingDialog.dismiss();
                            // On an empty body the dialog closes, but the screen stays open and no
                            // message is shown.
                            if (!TextUtils.isEmpty(result)) {
                                EditorAddressBean editorAddressBean = mGson.fromJson(result, EditorAddressBean.class);
                                // A code of 0 means success and closes the screen; any other code
                                // shows the server's msg text.
                                if (editorAddressBean.getCode() == 0) {
                                    EditorAddressActivity.this.finish();
                                } else {
                                    showToast(editorAddressBean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            // After a read or parse failure the dialog closes without a toast, so
                            // the user sees no message.
                            e.printStackTrace();
                            Log.i(TAG, "addDeliveryAddress _onNext: 解析错误");
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void _onError(int code, String message) {
                        Log.i(TAG, "addDeliveryAddress _onError code: " + code + " == message: " + message);
                        loadingDialog.dismiss();
                        // The message passed in by RxSubscriber is shown to the user as it is.
                        showToast(message);
                    }
                });
    }

    /**
     * 修改收货地址
     *
     * @param map 请求参数
     */
    private void updateDeliveryAddress(Map<String, Object> map) {
        // The id is added only here, so an add request never carries one.
        map.put("id", addressId);
        RequestManager.getInstance().updateDeliveryAddress(map)
                .subscribe(new RxSubscriber<ResponseBody>() {
                    @Override
                    public void _onNext(ResponseBody responseBody) {
                        // Same handling as addDeliveryAddress: finish on code 0, otherwise show
                        // msg, and close the dialog on every path.
                        try {
                            String result = responseBody.string();
                            Log.i(TAG, "updateDeliveryAddress onNext: " + result);
                            loadingDialog.dismiss();
                            if (!TextUtils.isEmpty(result)) {
                                EditorAddressBean editorAddressBean = mGson.fromJson(result, EditorAddressBean.class);
                                if (editorAddressBean.getCode() == 0) {
                                    EditorAddressActivity.this.finish();
                                } else {
                                    showToast(editorAddressBean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i(TAG, "updateDeliveryAddress _onNext: 解析错误");
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void _onError(int code, String message) {
                        Log.i(TAG, "updateDeliveryAddress _onError code: " + code + " == message: " + message);
                        loadingDialog.dismiss();
                        showToast(message);
                    }
                });
    }

    /**
     * Flattens the parsed provinces into the picker's parallel lists. A province with city A
     * (districts x, y) and city B (no districts) adds [A, B] to options2Items and [[x, y], [""]]
     * to options3Items.
     */
    private void initJsonData() {//解析数据

        String pickJson = "province.json";
        PickerJsonDataUtil jsonDataUtil = new PickerJsonDataUtil();
        String JsonData = jsonDataUtil.getJson(this, pickJson);//获取assets目录下的json文件数据

        ArrayList<PickerBean> pickerBeans = jsonDataUtil.parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = pickerBeans;

        for (int i = 0; i < pickerBeans.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            // getCityList() is used without a null check, so each province in the JSON needs a
            // city list.
            for (int c = 0; c < pickerBeans.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String cityName = pickerBeans.get(i).getCityList().get(c).getName();
                cityList.add(cityName);//添加城市
                ArrayList<String> region_list = new ArrayList<>();
                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (pickerBeans.get(i).getCityList().get(c).getArea() == null
                        || pickerBeans.get(i).getCityList().get(c).getArea().size() == 0) {
                    region_list.add("");
                } else {
                    region_list.addAll(pickerBeans.get(i).getCityList().get(c).getArea());
                }
                province_AreaList.add(region_list);//添加该省所有地区数据
            }
            options2Items.add(cityList);
            options3Items.add(province_AreaList);
        }
    }

    private void showPickerView() {// 弹出选择器

        // The callback receives the selected index at each level, and those indexes are used to
        // read the three parallel lists.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // If the province list is empty, all three names fall back to "", which
                // setAddressData then rejects.
                provinceName = options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "";

                cityName = options2Items.size() > 0
                        && options2Items.get(options1).size() > 0 ?
                        options2Items.get(options1).get(options2) : "";

                // options2Items and options3Items are filled in the same loop and have equal
                // sizes, so the size check on options2Items also covers options3Items.
                counName = options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(options2).size() > 0 ?
                        options3Items.get(options1).get(options2).get(options3) : "";

                // The names are joined with no separator: province P, city C and district D show
                // as "PCD", the same form initData uses.
                String tx = provinceName + cityName + counName;
                tvAddress.setText(tx);
            }
        })
                .setTitleText("城市选择")
                .setContentTextSize(20)
                .build();
        // The three lists must line up level by level, which initJsonData ensures by adding an
        // entry to every level for each city.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }
}
