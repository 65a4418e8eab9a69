/*
 * Binds cart items: image, name, points earned, settlement price as the unit price, quantity and
 * stock, plus a selected or unselected icon taken from the item's isChecked flag. Taps on the
 * select, decrease and increase icons go to the single OnItemButtonClickListener together with the
 * row position. The select tap also flips isChecked on the item in the adapter's own list before
 * forwarding, so the data and the listener both see the new state. Decrease and increase change
 * nothing here and leave the quantity to the listener.
 */
package com.ralvezo.shijie.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvezo.shijie.Bean.databean.ShopCartBean;
import com.ralvezo.shijie.R;
import com.ralvezo.shijie.utils.GlideUtils;

public class ShopCartAdapter extends ListBaseAdapter<ShopCartBean.DataBean> {

    /**
     * Receives all three row events; while it is null, select taps still flip the flag but nothing
     * else happens.
     */
    private OnItemButtonClickListener mOnItemButtonClickListener;
    private OnItemSelectClickListener mOnItemSelectClickListener;
    private OnItemDecreaseClickListener mOnItemDecreaseClickListener;
    private OnItemAugmentClickListener mOnItemAugmentClickListener;

    public ShopCartAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_cart_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ImageView ivSelect = holder.getView(R.id.iv_select);
        ImageView ivProductImg = holder.getView(R.id.iv_product_img);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvPoints = holder.getView(R.id.tv_points);
        TextView tvUnitPrice = holder.getView(R.id.tv_unit_price);
        ImageView ivDecrease = holder.getView(R.id.iv_decrease);
        TextView tvProductNumber = holder.getView(R.id.tv_product_number);
        TextView tvProductInventory = holder.getView(R.id.tv_product_inventory);
        ImageView ivAugment = holder.getView(R.id.iv_augment);

        GlideUtils.loadImage(mContext, mDataList.get(position).getLogoUri(), ivProductImg);
        tvName.setText(mDataList.get(position).getName());
        // A score of 5 renders as 可获5积分.
        tvPoints.setText("可获" + mDataList.get(position).getScore() + "积分");
        tvUnitPrice.setText("" + mDataList.get(position).getSettlePrice());
        tvProductNumber.setText("" + mDataList.get(position).getNumber());
        tvProductInventory.setText("库存：" + mDataList.get(position).getStockNum());
        // Only 1 counts as checked; 0 or any other value shows the unselected icon.
        if (mDataList.get(position).getIsChecked() == 1) {
            ivSelect.setImageResource(R.mipmap.icon_now_selected);
        } else {
            ivSelect.setImageResource(R.mipmap.icon_not_selected);
        }
        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the listener runs, so the listener reads the new
                // value; the icon is not redrawn here and changes only when the row is bound
                // again.
                if (mDataList.get(position).getIsChecked() == 1) {
                    mDataList.get(position).setIsChecked(0);
                } else {
                    mDataList.get(position).setIsChecked(1);
                }
                if (mOnItemButtonClickListener != null) {
                    mOnItemButtonClickListener.onItemSelectClick(v, position);
                }
            }
        });

        ivDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only forwards the tap; the quantity text is not changed here.
                if (mOnItemButtonClickListener != null) {
                    mOnItemButtonClickListener.onItemDecreaseClick(v, position);
                }

            }
        });
        ivAugment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemButtonClickListener != null) {
                    mOnItemButtonClickListener.onItemAugmentClick(v, position);
                }
            }
        });
    }

    public void setOnItemButtonClickListener(OnItemButtonClickListener onItemButtonClickListener) {
        mOnItemButtonClickListener = onItemButtonClickListener;
    }

    public void setOnItemSelectClickListener(OnItemSelectClickListener onItemSelectClickListener) {
        mOnItemSelectClickListener = onItemSelectClickListener;
    }

    public void setOnItemDecreaseClickListener(OnItemDecreaseClickListener onItemDecreaseClickListener) {
        mOnItemDecreaseClickListener = onItemDecreaseClickListener;
    }

    public void setOnItemAugmentClickListener(OnItemAugmentClickListener onItemAugmentClickListener) {
        mOnItemAugmentClickListener = onItemAugmentClickListener;
    }

    /**
     * One listener for the select, decrease and increase events, each given the tapped view and
     * the row position captured at bind time.
     */
    public interface OnItemButtonClickListener {
        void onItemSelectClick(View view, int position);

        void onItemDecreaseClick(View view, int position);

        void onItemAugmentClick(View view, int position);
    }

    public interface OnItemSelectClickListener {
        void onItemSelectClick(View view, int position);
    }

    public interface OnItemDecreaseClickListener {
        void onItemDecreaseClick(View view, int position);
    }

    public interface OnItemAugmentClickListener {
        void onItemAugmentClick(View view, int position);
    }

}
