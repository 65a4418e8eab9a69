/*
 * Lists rank change records, each row showing the activity type name and the creation time on a
 * background that alternates by position.
 */
package com.ralvezo.shijie.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ralvezo.shijie.Bean.databean.RankChangeBean;
import com.ralvezo.shijie.R;

public class RankChangeAdapter extends ListBaseAdapter<RankChangeBean.DataBean.ListBean> {

    public RankChangeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.rank_change_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tvOperationType = holder.getView(R.id.tv_operation_type);
        TextView tvOperationTime = holder.getView(R.id.tv_operation_time);
        tvOperationType.setText(mDataList.get(position).getActiveTypeName());
        tvOperationTime.setText(mDataList.get(position).getCreatedAt());
        // Both branches set the background so a reused row never keeps the other colour: position
        // 0 is tinted, 1 is white, 2 is tinted again.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundResource(R.color.color_4DE5E4F4);
        }else {
            holder.itemView.setBackgroundResource(R.color.white);
        }
    }
}
