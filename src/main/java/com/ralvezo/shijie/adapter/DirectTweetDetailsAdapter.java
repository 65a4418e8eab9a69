/*
 * Binds DirectTweetDetailsBean.DataBean entries to rows of direct_tweet_details_item, showing
 * name, mobile, type with level, ID and registration date. The rows have no click handling.
 */
package com.ralvezo.shijie.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ralvezo.shijie.Bean.databean.DirectTweetDetailsBean;
import com.ralvezo.shijie.R;

public class DirectTweetDetailsAdapter extends ListBaseAdapter<DirectTweetDetailsBean.DataBean> {


    public DirectTweetDetailsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.direct_tweet_details_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {

        TextView tvName=holder.getView(R.id.tv_name);
        TextView tvMobile=holder.getView(R.id.tv_mobile);
        TextView tvLvPoints=holder.getView(R.id.tv_lv_points);
        TextView tvUuid=holder.getView(R.id.tv_uuid);
        TextView tvSignInTime=holder.getView(R.id.tv_sign_in_time);

        tvName.setText(mDataList.get(position).getName());
        tvMobile.setText(mDataList.get(position).getMobile());
        // When both getters return strings, type and level are joined with no separator, so "A"
        // and "2" show as "A2".
        tvLvPoints.setText(mDataList.get(position).getUserType()+mDataList.get(position).getUserLevel());
        tvUuid.setText("ID："+mDataList.get(position).getUuid());
        tvSignInTime.setText(" (注册日期："+mDataList.get(position).getCreatedAt()+")");

    }
}
