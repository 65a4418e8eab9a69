/*
 * Binds logistics track entries to timeline rows, showing context and time and hiding a connector
 * at each end of the list: view_first on the first row, view_last on the last. ChildAdapter binds
 * a related track type to the same layout without touching the connectors.
 */
package com.ralvezo.shijie.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralvezo.shijie.Bean.databean.LogisticsDetailsBean;
import com.ralvezo.shijie.R;

public class MaterialFlowAdapter extends ListBaseAdapter<LogisticsDetailsBean.DataBean.MainDeliveryBean.TrackListBean> {

    public MaterialFlowAdapter(Context context) {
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
        View viewFirst=holder.getView(R.id.view_first);
        View viewLast=holder.getView(R.id.view_last);
        tv_address.setText(mDataList.get(position).getContext());
        tv_time.setText(mDataList.get(position).getTime());
        // Because of else-if, a single-entry list hides only the top connector. Both are shown
        // again first, as recycled rows may have hidden one.
        viewFirst.setVisibility(View.VISIBLE);
        viewLast.setVisibility(View.VISIBLE);
        // With three entries, row 0 hides view_first, row 2 hides view_last and row 1 keeps both.
        if (position==0){
            viewFirst.setVisibility(View.GONE);
        }else if(position==mDataList.size()-1){
            viewLast.setVisibility(View.GONE);
        }

    }
}
