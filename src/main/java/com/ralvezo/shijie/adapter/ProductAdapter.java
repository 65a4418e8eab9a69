/*
 * Binds each product to a row with its logo loaded through GlideUtils, its name, its original
 * price per set and its settlement price; the stock line is filled in and shown only when the
 * platform flag is false.
 */
package com.ralvezo.shijie.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvezo.shijie.Bean.databean.ProductBean;
import com.ralvezo.shijie.R;
import com.ralvezo.shijie.utils.GlideUtils;

public class ProductAdapter extends ListBaseAdapter<ProductBean.DataBean> {

    private static final String TAG = "ProductAdapter";
    /**
     * Boxed flag set through setPlatform; binding unboxes it, so it must hold a non-null value
     * before the first row is bound.
     */
    private Boolean isPlatform;

    public ProductAdapter(Context context){
        super(context);
    }

    public void setPlatform(Boolean platform) {
        isPlatform = platform;
    }

    @Override
    public int getLayoutId() {
        return R.layout.product_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ImageView ivLogo = holder.getView(R.id.iv_product_logo);
        TextView tvName = holder.getView(R.id.tv_product_name);
        TextView tvInventory = holder.getView(R.id.tv_product_inventory);
        TextView tvOriginalPrice = holder.getView(R.id.tv_original_price);
        TextView tvSettlementPrice = holder.getView(R.id.tv_settlement_price);
        GlideUtils.loadImage(mContext, mDataList.get(position).getLogoUri(), ivLogo);
        tvName.setText(mDataList.get(position).getName());
        // A price of 12.5 is shown as 原价¥12.5/套.
        tvOriginalPrice.setText("原价¥" + mDataList.get(position).getPrice() + "/套");
        tvSettlementPrice.setText("结算价¥" + mDataList.get(position).getSettlePrice());
        if (!isPlatform) {
            tvInventory.setText("库存：" + mDataList.get(position).getStockNum());
            tvInventory.setVisibility(View.VISIBLE);
        }
    }
}
