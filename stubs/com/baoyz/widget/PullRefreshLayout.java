// A small replacement for the com.baoyz.widget PullRefreshLayout library, written for this app:
// only what the app calls. XML attributes other than the standard android:layout_* are not read.
package com.baoyz.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 包住一个子 View 的下拉刷新容器。
 * <p>
 * 子 View 滚到顶部时向下拖：子 View 跟着下移，上方露出提示文字；松手时拉下的距离够了就进入刷新状态
 * （停在刷新位置）并回调 OnRefreshListener，不够就弹回。setRefreshing(false) 收起。
 * setEnabled(false) 时不响应下拉。
 */
public class PullRefreshLayout extends ViewGroup {

    private static final String TAG = "PullRefreshLayout";
    /** 手指移动距离与子 View 下移距离的比例 */
    private static final float DRAG_RATE = 2f;

    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "释放立即刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";

    private final TextView mIndicator;
    private final int mRefreshDistance;
    private final int mTouchSlop;
    private View mTarget;
    private int mOffset;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mInitialY;
    private OnRefreshListener mListener;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshDistance = (int) (64 * getResources().getDisplayMetrics().density + 0.5f);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // The pull indicator is a TextView with fixed prompt text. The library instead draws an
        // animated refresh image whose style and colours can be changed, and this class has no
        // setters for those.
        mIndicator = new TextView(context);
        mIndicator.setGravity(Gravity.CENTER);
        mIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mIndicator.setTextColor(Color.GRAY);
        mIndicator.setText(TEXT_PULL);
        addView(mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, mRefreshDistance));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * true：停在刷新位置显示"正在刷新..."（不回调监听）；false：收起
     */
    public void setRefreshing(boolean refreshing) {
        Log.i(TAG, "setRefreshing: " + refreshing);
        mRefreshing = refreshing;
        mIndicator.setText(refreshing ? TEXT_REFRESHING : TEXT_PULL);
        setOffset(refreshing ? mRefreshDistance : 0);
    }

    private View getTarget() {
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mIndicator) {
                    mTarget = child;
                    break;
                }
            }
        }
        return mTarget;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int contentHeight = height - getPaddingTop() - getPaddingBottom();
        View target = getTarget();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }
        mIndicator.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mRefreshDistance, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View target = getTarget();
        if (target != null) {
            target.layout(left, top + mOffset, left + target.getMeasuredWidth(),
                    top + mOffset + target.getMeasuredHeight());
        }
        // 提示文字紧贴在子 View 上方，子 View 不下移时看不到
        mIndicator.layout(left, top + mOffset - mRefreshDistance, left + mIndicator.getMeasuredWidth(), top + mOffset);
    }

    /**
     * The new offset is applied at once by a relayout, with no animation. The library animates the
     * content to the refresh position or back to the top.
     */
    private void setOffset(int offset) {
        mOffset = offset;
        requestLayout();
        invalidate();
    }

    private boolean canChildScrollUp() {
        View target = getTarget();
        return target != null && target.canScrollVertically(-1);
    }

    private boolean canStartDrag() {
        return isEnabled() && !mRefreshing && getTarget() != null && !canChildScrollUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canStartDrag()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - mInitialY > mTouchSlop) {
                    mBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 没有子 View 接住按下事件时从这里开始
                if (!canStartDrag()) {
                    return false;
                }
                mInitialY = ev.getY();
                mBeingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    if (!canStartDrag() || ev.getY() - mInitialY <= mTouchSlop) {
                        return true;
                    }
                    mBeingDragged = true;
                }
                int offset = dragOffset(ev);
                mIndicator.setText(offset >= mRefreshDistance ? TEXT_RELEASE : TEXT_PULL);
                setOffset(offset);
                return true;
            case MotionEvent.ACTION_UP:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    if (dragOffset(ev) >= mRefreshDistance) {
                        Log.i(TAG, "onTouchEvent: 松手刷新");
                        setRefreshing(true);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setRefreshing(false);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    setRefreshing(false);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * 当前手指位置对应的子 View 下移距离
     */
    private int dragOffset(MotionEvent ev) {
        return Math.max(0, (int) ((ev.getY() - mInitialY - mTouchSlop) / DRAG_RATE));
    }
}
