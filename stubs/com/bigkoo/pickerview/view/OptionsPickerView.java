// A small replacement for the com.bigkoo.pickerview (Android-PickerView) library, written for
// this app: only what the app calls.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 三级联动选择器：一个从底部弹出的 Dialog，顶上是"取消"、标题、"确定"，下面三列 ListView
 * （从左到右：第一级、第二级、第三级）。点第一列的某项，第二、三列换成它下面的数据并回到第 0 项；
 * 点第二列同理刷新第三列。点"确定"关闭并回调三列选中的位置，点"取消"只关闭。
 * 选项文字：选项有 getPickerViewText() 方法就用它，否则用 toString()。
 */
public class OptionsPickerView<T> {

    private static final String TAG = "OptionsPickerView";

    private final Context mContext;
    private final OnOptionsSelectListener mListener;
    private final Dialog mDialog;
    private final ListView[] mColumns = new ListView[3];
    private final ColumnAdapter[] mAdapters = new ColumnAdapter[3];

    private List<T> mOptions1 = Collections.emptyList();
    private List<List<T>> mOptions2;
    private List<List<List<T>>> mOptions3;
    private int mSelected1;
    private int mSelected2;
    private int mSelected3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String titleText, int contentTextSize) {
        mContext = context;
        mListener = listener;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // 标题栏：取消 | 标题 | 确定
        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        TextView cancel = createButton("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick: 取消");
                mDialog.dismiss();
            }
        });
        titleBar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView title = new TextView(context);
        title.setText(titleText);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView confirm = createButton("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick: 确定 " + mSelected1 + " " + mSelected2 + " " + mSelected3);
                mDialog.dismiss();
                if (mListener != null) {
                    mListener.onOptionsSelect(mSelected1, mSelected2, mSelected3, v);
                }
            }
        });
        titleBar.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 三列选项
        LinearLayout columns = new LinearLayout(context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(220)));
        for (int i = 0; i < 3; i++) {
            final int column = i;
            ListView listView = new ListView(context);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setDivider(null);
            ColumnAdapter adapter = new ColumnAdapter(listView, contentTextSize);
            listView.setAdapter(adapter);
            // Here a selection changes when a ListView row is tapped. In the library, each column
            // is a wheel, and the selection changes by scrolling it.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onColumnItemClick(column, position);
                }
            });
            mColumns[i] = listView;
            mAdapters[i] = adapter;
            columns.addView(listView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        // The picker is always shown in a Dialog anchored to the bottom of the screen. By default
        // the library attaches its picker to the activity's decor view and uses a Dialog only when
        // asked to.
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 三级联动数据：options2.get(i) 是第一级第 i 项下面的第二级，options3.get(i).get(j) 是再下一级
     */
    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        mOptions1 = options1;
        mOptions2 = options2;
        mOptions3 = options3;
        mSelected1 = 0;
        mSelected2 = 0;
        mSelected3 = 0;
        mAdapters[0].setItems(mOptions1, 0);
        refreshColumn2();
        refreshColumn3();
    }

    public void show() {
        mDialog.show();
    }

    private void onColumnItemClick(int column, int position) {
        Log.i(TAG, "onColumnItemClick: column " + column + " position " + position);
        if (column == 0) {
            mSelected1 = position;
            mSelected2 = 0;
            mSelected3 = 0;
            mAdapters[0].setChecked(position);
            refreshColumn2();
            refreshColumn3();
        } else if (column == 1) {
            mSelected2 = position;
            mSelected3 = 0;
            mAdapters[1].setChecked(position);
            refreshColumn3();
        } else {
            mSelected3 = position;
            mAdapters[2].setChecked(position);
        }
    }

    private void refreshColumn2() {
        List<?> items = Collections.emptyList();
        if (mOptions2 != null && mSelected1 < mOptions2.size()) {
            items = mOptions2.get(mSelected1);
        }
        mAdapters[1].setItems(items, mSelected2);
    }

    private void refreshColumn3() {
        List<?> items = Collections.emptyList();
        if (mOptions3 != null && mSelected1 < mOptions3.size() && mSelected2 < mOptions3.get(mSelected1).size()) {
            items = mOptions3.get(mSelected1).get(mSelected2);
        }
        mAdapters[2].setItems(items, mSelected3);
    }

    private TextView createButton(String text) {
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor("#0571D6"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setPadding(dp(16), 0, dp(16), 0);
        return button;
    }

    private int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 选项显示的文字
     */
    private static String getPickerText(Object item) {
        if (item == null) {
            return "";
        }
        try {
            // Any public no-argument getPickerViewText method is found by reflection, so options
            // need not implement an interface. The library calls it only on items that implement
            // IPickerViewData and uses toString for the rest.
            Method method = item.getClass().getMethod("getPickerViewText");
            Object text = method.invoke(item);
            return text == null ? "" : text.toString();
        } catch (NoSuchMethodException e) {
            return item.toString();
        } catch (Exception e) {
            Log.i(TAG, "getPickerText: " + e);
            return item.toString();
        }
    }

    /**
     * 一列的数据；选中的一项黑色，其余灰色
     */
    private static class ColumnAdapter extends BaseAdapter {

        private final ListView mListView;
        private final int mTextSize;
        private final List<String> mTexts = new ArrayList<>();

        ColumnAdapter(ListView listView, int textSize) {
            mListView = listView;
            mTextSize = textSize;
        }

        void setItems(List<?> items, int checked) {
            mTexts.clear();
            for (Object item : items) {
                mTexts.add(getPickerText(item));
            }
            notifyDataSetChanged();
            mListView.clearChoices();
            if (checked < mTexts.size()) {
                setChecked(checked);
                mListView.setSelection(checked);
            }
        }

        void setChecked(int position) {
            mListView.setItemChecked(position, true);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mTexts.size();
        }

        @Override
        public String getItem(int position) {
            return mTexts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(parent.getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine(true);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
                int padding = (int) (8 * parent.getResources().getDisplayMetrics().density + 0.5f);
                textView.setPadding(padding / 2, padding, padding / 2, padding);
            }
            textView.setText(mTexts.get(position));
            boolean checked = position == mListView.getCheckedItemPosition();
            textView.setTextColor(checked ? Color.BLACK : Color.GRAY);
            textView.setBackgroundColor(checked ? Color.parseColor("#EEEEEE") : Color.TRANSPARENT);
            return textView;
        }
    }
}
