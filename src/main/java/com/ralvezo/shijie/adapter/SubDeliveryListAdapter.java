/*
 * Binds each sub-delivery of a logistics record to a row with its delivery number and status text,
 * and inside the row a nested list of that delivery's tracking entries driven by ChildAdapter.
 */
package com.ralvezo.shijie.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.ralvezo.shijie.Bean.databean.LogisticsDetailsBean;
import com.ralvezo.shijie.R;

public class SubDeliveryListAdapter extends ListBaseAdapter<LogisticsDetailsBean.DataBean.SubDeliveryListBean> {

    public SubDeliveryListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sub_delivery_list_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tvHwbNumber = holder.getView(R.id.tv_hwb_number);
        TextView tvHwbStatus = holder.getView(R.id.tv_hwb_status);
        tvHwbNumber.setText("物流单号：" + mDataList.get(position).getDeliveryNo());
        tvHwbStatus.setText("物流状态：" + mDataList.get(position).getDeliveryStateShow());
        initChildLrv(holder.getView(R.id.child_delivery_lrv), position);
    }

    /**
     * Builds a new ChildAdapter on every bind, so the nested list shows the tracks for this
     * position even when the holder is reused; refresh and load more are turned off because the
     * track list is shown whole.
     */
    private void initChildLrv(LRecyclerView childDeliveryLrv, int position) {
        ChildAdapter childAdapter = new ChildAdapter(mContext);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(childAdapter);
        childAdapter.setDataList(mDataList.get(position).getTrackList());
        childDeliveryLrv.setLayoutManager(new LinearLayoutManager(mContext));
        childDeliveryLrv.setAdapter(lRecyclerViewAdapter);
        childDeliveryLrv.setLoadMoreEnabled(false);
        childDeliveryLrv.setPullRefreshEnabled(false);
    }

}
