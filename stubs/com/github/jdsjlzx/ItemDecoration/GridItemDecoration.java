// A small replacement for the com.github.jdsjlzx LRecyclerView library, written for this app:
// only what the app calls.
package com.github.jdsjlzx.ItemDecoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

/**
 * 网格列表的间隔：列与列之间 horizontal 像素、行与行之间 vertical 像素，间隔用 color 填满；
 * 最外一圈不留白，刷新头和加载更多的底部不加
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontal;
    private final int mVertical;
    private final Paint mPaint;
    private final Rect mBounds = new Rect();

    public GridItemDecoration(int horizontal, int vertical, int color) {
        mHorizontal = horizontal;
        mVertical = vertical;
        mPaint = new Paint();
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!DividerDecoration.isDataRow(parent, position) || !(layoutManager instanceof GridLayoutManager)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        int spanCount = gridLayoutManager.getSpanCount();
        GridLayoutManager.SpanSizeLookup lookup = gridLayoutManager.getSpanSizeLookup();
        int column = lookup.getSpanIndex(position, spanCount);
        int firstDataPosition = position - dataIndex(parent, position);
        boolean firstRow = lookup.getSpanGroupIndex(position, spanCount)
                == lookup.getSpanGroupIndex(firstDataPosition, spanCount);
        // 每列分到的左右留白加起来相同，列宽就一样
        int left = column * mHorizontal / spanCount;
        int right = mHorizontal - (column + 1) * mHorizontal / spanCount;
        outRect.set(left, firstRow ? 0 : mVertical, right, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!DividerDecoration.isDataRow(parent, parent.getChildAdapterPosition(child))) {
                continue;
            }
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // 填满四周的留白
            c.drawRect(mBounds.left, mBounds.top, mBounds.right, child.getTop(), mPaint);
            c.drawRect(mBounds.left, child.getBottom(), mBounds.right, mBounds.bottom, mPaint);
            c.drawRect(mBounds.left, child.getTop(), child.getLeft(), child.getBottom(), mPaint);
            c.drawRect(child.getRight(), child.getTop(), mBounds.right, child.getBottom(), mPaint);
        }
    }

    /**
     * 在内部适配器里的位置
     */
    private static int dataIndex(RecyclerView parent, int position) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof LRecyclerViewAdapter) {
            return position - ((LRecyclerViewAdapter) adapter).getHeaderCount();
        }
        return position;
    }
}
