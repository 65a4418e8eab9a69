/*
 * Binds each logistics track entry to a row of material_flow_item, showing its context text as the
 * address, plus its time. It shares MaterialFlowAdapter's layout but leaves the view_first and
 * view_last connectors as the layout defines them.
 */
package com.ralvezo.shijie.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ralvezo.shijie.Bean.databean.LogisticsDetailsBean;
import com.ralvezo.shijie.R;

public class ChildAdapter extends ListBaseAdapter<LogisticsDetailsBean.DataBean.SubDeliveryListBean.TrackListBeanX> {

    public ChildAdapter(Context context) {
        super(context);
    }
    @Override
    public int getLayoutId() {
        return R.layout.material_flow_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        TextView tv_address=holder.getView(R.id.tv_address);
        TextView tv_time=holder.getView(R.id.tv_time);
        tv_address.setText(mDataList.get(position).getContext());
        tv_time.setText(mDataList.get(position).getTime());

    }
}
