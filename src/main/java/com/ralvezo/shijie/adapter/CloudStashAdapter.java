/*
 * Binds cloud stash items to rows with an image, name, stock, a selection toggle and a quantity
 * stepper. The adapter flips each item's checked flag itself and reports select, decrease and
 * increase taps to one optional listener set through setOnItemButtonClickListener. Apart from
 * raising a non-positive quantity to 1, it leaves quantities to that listener, which has to update
 * the bean and rebind for a new count to appear.
 */
package com.ralvezo.shijie.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvezo.shijie.Bean.databean.CloudStashBean;
import com.ralvezo.shijie.R;
import com.ralvezo.shijie.utils.GlideUtils;

public class CloudStashAdapter extends ListBaseAdapter<CloudStashBean.DataBean> {
    private OnItemButtonClickListener mOnItemButtonClickListener;

    public CloudStashAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cloud_stash_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final ImageView iv_select = holder.getView(R.id.iv_select);
        ImageView ivProductImg=holder.getView(R.id.iv_product_img);
        TextView tvName=holder.getView(R.id.tv_name);
        TextView tvInventory=holder.getView(R.id.tv_inventory);
        final ImageView ivDecrease=holder.getView(R.id.iv_decrease);
        TextView tvProductNumber=holder.getView(R.id.tv_product_number);
        final ImageView ivAugment=holder.getView(R.id.iv_augment);

        GlideUtils.loadImage(mContext, mDataList.get(position).getLogoUri(), ivProductImg);
        tvName.setText(mDataList.get(position).getName());
        tvInventory.setText("库存："+mDataList.get(position).getStockNum());

        // The icon is set in both branches on every bind, because a recycled row may still show
        // the previous item's state.
        if (mDataList.get(position).isChecked()){
            iv_select.setImageResource(R.mipmap.icon_now_selected);
        }else {
            iv_select.setImageResource(R.mipmap.icon_not_selected);
        }

        // The number between the stepper buttons comes from getInventory, not getStockNum shown
        // above. A value of 0 or below is raised to 1 on the bean itself, so an item bound with 0
        // displays and keeps 1.
        if (mDataList.get(position).getInventory()<=0){
            mDataList.get(position).setInventory(1);
        }

        tvProductNumber.setText(""+mDataList.get(position).getInventory());

        // All three handlers pass the position captured at bind time.
        iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean and icon change before the listener runs, so onItemSelectClick already
                // sees the new checked state.
                if (mDataList.get(position).isChecked()){
                    mDataList.get(position).setChecked(false);
                    iv_select.setImageResource(R.mipmap.icon_not_selected);
                }else {
                    mDataList.get(position).setChecked(true);
                    iv_select.setImageResource(R.mipmap.icon_now_selected);
                }
                if (mOnItemButtonClickListener != null) {
                    mOnItemButtonClickListener.onItemSelectClick(v, position);
                }
            }
        });
        ivDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter does not change the count here; without a listener the tap does
                // nothing.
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

    /**
     * 设置item 按钮点击监听
     */
    public void setOnItemButtonClickListener(OnItemButtonClickListener listener) {
        this.mOnItemButtonClickListener = listener;
    }

    public interface OnItemButtonClickListener {
        void onItemSelectClick(View v, int position);

        void onItemDecreaseClick(View v, int position);

        void onItemAugmentClick(View v, int position);
    }
}
