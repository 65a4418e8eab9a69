/*
 * Binds each goods entry of an order to a row that shows its name and its quantity; OrderAdapter
 * creates one of these for each order row's nested list.
 */
package com.ralvezo.shijie.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ralvezo.shijie.Bean.databean.OrderBean;
import com.ralvezo.shijie.R;

public class OrderProductAdapter extends ListBaseAdapter<OrderBean.DataBean.RecordsBean.GoodsListBean> {

    public OrderProductAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_product_item;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tvProductName = holder.getView(R.id.tv_product_name);
        TextView tvProductNumber = holder.getView(R.id.tv_product_number);
        tvProductName.setText(mDataList.get(position).getName());
        // The quantity is appended to the prefix, so 3 shows as X3.
        tvProductNumber.setText("X" + mDataList.get(position).getNumber());
    }


}
