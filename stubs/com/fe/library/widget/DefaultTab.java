// A small replacement for the com.fe.library tab container library, written for this app:
// only what the app calls.
package com.fe.library.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 图标在上、文字在下的标签；选中时换成选中图标和选中文字颜色
 */
public class DefaultTab extends AbsTab {

    private final ImageView mIconView;
    private final TextView mTextView;
    private int mIconRes;
    private int mSelectedIconRes;
    private int mTextColor;
    private int mSelectedTextColor;

    public DefaultTab(Context context, int index) {
        super(context, index);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = dp(5);
        setPadding(0, padding, 0, padding);

        mIconView = new ImageView(context);
        mIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mIconView, new LayoutParams(dp(24), dp(24)));

        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTextView.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(2);
        addView(mTextView, textParams);
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public void setTextColor(int textColor, int selectedTextColor) {
        mTextColor = textColor;
        mSelectedTextColor = selectedTextColor;
        onSelectedChanged(isSelected());
    }

    public void setIconImage(int iconRes, int selectedIconRes) {
        mIconRes = iconRes;
        mSelectedIconRes = selectedIconRes;
        onSelectedChanged(isSelected());
    }

    @Override
    protected void onSelectedChanged(boolean selected) {
        mTextView.setTextColor(selected ? mSelectedTextColor : mTextColor);
        int iconRes = selected ? mSelectedIconRes : mIconRes;
        if (iconRes != 0) {
            mIconView.setImageResource(iconRes);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
