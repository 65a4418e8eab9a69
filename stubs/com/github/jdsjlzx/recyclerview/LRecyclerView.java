// A small replacement for the com.github.jdsjlzx LRecyclerView library, written for this app:
// only what the app calls.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * 带下拉刷新和加载更多的 RecyclerView，要配合 LRecyclerViewAdapter 使用。
 * <p>
 * 下拉刷新：列表在顶部时向下拖，刷新头（第 0 行）跟着变高，松手时够高就进入刷新状态并回调
 * OnRefreshListener；refresh() 直接进入刷新状态。refreshComplete() 收起刷新头。
 * <p>
 * 加载更多：每次滚动（包括布局后可见范围变化时 RecyclerView 发出的 onScrolled）检查，内部适配器的最后
 * 一行可见时回调 OnLoadMoreListener，底部显示"正在加载..."。刷新中、加载中、setNoMore(true) 之后都不会
 * 再回调；加载状态在 refreshComplete()、setNoMore(true) 或内部适配器数据变化时结束。
 */
public class LRecyclerView extends RecyclerView {

    private static final String TAG = "LRecyclerView";
    /** 手指移动距离与刷新头增高的比例 */
    private static final float DRAG_RATE = 2f;

    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "释放立即刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";
    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_NO_MORE = "已经全部为你加载完毕";

    private final TextView mRefreshHeader;
    private final TextView mLoadMoreFooter;
    private final int mRefreshHeight;

    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingData;
    private boolean mNoMore;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private LRecyclerViewAdapter mWrapAdapter;
    private float mLastY = -1;

    /**
     * 内部适配器的数据变了（新的一页到了），加载状态结束
     */
    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onDataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onDataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onDataChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onDataChanged();
        }
    };

    public LRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        mRefreshHeight = (int) (50 * density + 0.5f);
        int padding = (int) (12 * density + 0.5f);

        // Here the refresh header is a plain TextView showing status text only; the library's
        // default header is its own view with an arrow, a progress indicator and status text.
        mRefreshHeader = new TextView(context);
        mRefreshHeader.setGravity(Gravity.CENTER);
        mRefreshHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRefreshHeader.setTextColor(Color.GRAY);
        mRefreshHeader.setText(TEXT_PULL);
        mRefreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        mLoadMoreFooter = new TextView(context);
        mLoadMoreFooter.setGravity(Gravity.CENTER);
        mLoadMoreFooter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mLoadMoreFooter.setTextColor(Color.GRAY);
        mLoadMoreFooter.setPadding(0, padding, 0, padding);
        mLoadMoreFooter.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mWrapAdapter = adapter instanceof LRecyclerViewAdapter ? (LRecyclerViewAdapter) adapter : null;
        if (mWrapAdapter != null) {
            mWrapAdapter.setRefreshHeader(mPullRefreshEnabled ? mRefreshHeader : null);
            mWrapAdapter.setLoadMoreFooter(mLoadMoreEnabled ? mLoadMoreFooter : null);
        }
        super.setAdapter(adapter);
        if (mWrapAdapter != null) {
            mWrapAdapter.registerAdapterDataObserver(mDataObserver);
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
        if (mWrapAdapter != null) {
            mWrapAdapter.setRefreshHeader(enabled ? mRefreshHeader : null);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        if (mWrapAdapter != null) {
            mWrapAdapter.setLoadMoreFooter(enabled ? mLoadMoreFooter : null);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * 一次刷新或加载结束：收起刷新头，底部回到平时的样子（没有更多时仍显示没有更多）
     */
    public void refreshComplete(int pageSize) {
        // pageSize is only logged in this stub; the library keeps it and compares it with the
        // inner adapter's item count when deciding what the footer shows.
        Log.i(TAG, "refreshComplete: pageSize " + pageSize);
        if (mRefreshing) {
            mRefreshing = false;
            mRefreshHeader.setText(TEXT_PULL);
            setHeaderHeight(0);
        }
        mLoadingData = false;
        updateFooter();
    }

    /**
     * true：已经全部加载完，底部显示提示，不再加载更多；false：可以再加载
     */
    public void setNoMore(boolean noMore) {
        Log.i(TAG, "setNoMore: " + noMore);
        mNoMore = noMore;
        if (noMore) {
            mLoadingData = false;
        }
        updateFooter();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        checkLoadMore();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                if (canPullRefresh() && isOnTop()) {
                    int height = mRefreshHeader.getLayoutParams().height;
                    if (deltaY > 0 || height > 0) {
                        height = Math.max(0, (int) (height + deltaY / DRAG_RATE));
                        mRefreshHeader.setText(height >= mRefreshHeight ? TEXT_RELEASE : TEXT_PULL);
                        setHeaderHeight(height);
                        if (height > 0) {
                            // 拉出刷新头时列表本身不滚动
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (canPullRefresh()) {
                    if (mRefreshHeader.getLayoutParams().height >= mRefreshHeight
                            && e.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        mRefreshHeader.setText(TEXT_PULL);
                        setHeaderHeight(0);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * 高度为 0 的刷新头让 RecyclerView 估算的滚动位置偏大，顶部时也会以为还能往上滚；
     * 刷新头贴着顶部时就是已经到顶了
     */
    @Override
    public boolean canScrollVertically(int direction) {
        if (direction < 0 && isOnTop()) {
            return false;
        }
        return super.canScrollVertically(direction);
    }

    private boolean canPullRefresh() {
        return mPullRefreshEnabled && mRefreshListener != null && mWrapAdapter != null && !mRefreshing;
    }

    /**
     * 刷新头在界面上且贴着列表顶部，即列表已经滚到最上面
     */
    private boolean isOnTop() {
        return mRefreshHeader.getParent() != null && mRefreshHeader.getTop() >= getPaddingTop();
    }

    private void startRefresh() {
        Log.i(TAG, "startRefresh: ");
        mRefreshing = true;
        mRefreshHeader.setText(TEXT_REFRESHING);
        setHeaderHeight(mRefreshHeight);
        mRefreshListener.onRefresh();
    }

    private void checkLoadMore() {
        if (!mLoadMoreEnabled || mLoadMoreListener == null || mWrapAdapter == null) {
            return;
        }
        if (mRefreshing || mLoadingData || mNoMore) {
            return;
        }
        int innerCount = mWrapAdapter.getInnerAdapter().getItemCount();
        LayoutManager layoutManager = getLayoutManager();
        // In this stub, load more only fires under a LinearLayoutManager (GridLayoutManager
        // counts, as it is a subclass); the library also handles StaggeredGridLayoutManager.
        if (innerCount == 0 || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (lastVisible < mWrapAdapter.getHeaderCount() + innerCount - 1) {
            return;
        }
        Log.i(TAG, "checkLoadMore: onLoadMore");
        mLoadingData = true;
        updateFooter();
        mLoadMoreListener.onLoadMore();
    }

    private void onDataChanged() {
        if (mLoadingData) {
            mLoadingData = false;
            updateFooter();
        }
    }

    private void updateFooter() {
        if (mNoMore) {
            mLoadMoreFooter.setText(TEXT_NO_MORE);
            setFooterHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (mLoadingData) {
            mLoadMoreFooter.setText(TEXT_LOADING);
            setFooterHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            mLoadMoreFooter.setText("");
            setFooterHeight(0);
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mRefreshHeader.getLayoutParams();
        params.height = height;
        mRefreshHeader.setLayoutParams(params);
    }

    private void setFooterHeight(int height) {
        ViewGroup.LayoutParams params = mLoadMoreFooter.getLayoutParams();
        params.height = height;
        mLoadMoreFooter.setLayoutParams(params);
    }
}
