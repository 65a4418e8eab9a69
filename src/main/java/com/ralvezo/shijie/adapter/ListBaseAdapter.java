/*
 * Generic RecyclerView adapter with a single item layout. Subclasses return the layout id and bind
 * each position. The base class owns the data list, the item count and view holder creation.
 */
package com.ralvezo.shijie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列表适配器基类：子类提供条目布局和绑定数据
 */
public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {

    protected Context mContext;
    private LayoutInflater mInflater;

    /**
     * Never null: it starts empty, and setDataList replaces null input with a new empty list.
     */
    protected List<T> mDataList = new ArrayList<>();

    public ListBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; parent is passed so
        // that the layout params from the item XML are applied.
        View itemView = mInflater.inflate(getLayoutId(), parent, false);
        return new SuperViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SuperViewHolder holder, int position) {
        onBindItemHolder(holder, position);
    }

    //条目布局
    public abstract int getLayoutId();

    //绑定条目数据
    public abstract void onBindItemHolder(SuperViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * 设置数据并刷新。传入的List直接作为适配器的数据（不复制），调用方之后对该List的修改
     * 在下次刷新时显示；传入null时为空列表
     */
    public void setDataList(Collection<T> list) {
        if (list == null) {
            mDataList = new ArrayList<>();
        } else if (list instanceof List) {
            mDataList = (List<T>) list;
        } else {
            // Any other Collection, such as a Set, is copied in its iteration order, so later
            // changes to it are not shown.
            mDataList = new ArrayList<>(list);
        }
        // Full refresh: every visible item is rebound, with no per-item animations.
        notifyDataSetChanged();
    }
}
