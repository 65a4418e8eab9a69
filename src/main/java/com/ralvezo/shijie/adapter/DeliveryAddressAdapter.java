/*
 * Binds delivery address entries to rows showing a name, a mobile number and a full address. Taps
 * on each row's edit icon are forwarded to an optional listener set by
 * setOnItemEditorClickListener. The listener receives only the tapped view and the row position,
 * not the entry itself.
 */
package com.ralvezo.shijie.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvezo.shijie.Bean.databean.DeliveryAddressBean;
import com.ralvezo.shijie.R;

public class DeliveryAddressAdapter extends ListBaseAdapter<DeliveryAddressBean.DataBean.ListBean> {

    private OnItemEditorClickListener mOnItemEditorClickListener;

    public DeliveryAddressAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.delivery_address_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {

        TextView tv_name=holder.getView(R.id.tv_name);
        TextView tv_phone=holder.getView(R.id.tv_phone);
        TextView tv_address=holder.getView(R.id.tv_address);

        tv_name.setText(mDataList.get(position).getName());
        tv_phone.setText(mDataList.get(position).getMobile());
        // Province, city, county and street are joined with no separator, so parts "A", "B", "C"
        // and "D" read as "ABCD".
        tv_address.setText(mDataList.get(position).getProvinceName()+mDataList.get(position).getCityName()+mDataList.get(position).getCounName()+mDataList.get(position).getSpecificAddress());

        ImageView iv_edit=holder.getView(R.id.iv_edit);
        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped while no listener is set.
                if (mOnItemEditorClickListener != null) {
                    mOnItemEditorClickListener.onItemEditorClick(v, position);
                }
            }
        });

    }

    /**
     * 设置item 按钮点击监听
     */
    public void setOnItemEditorClickListener(OnItemEditorClickListener listener) {
        this.mOnItemEditorClickListener = listener;
    }

    public interface OnItemEditorClickListener {
        void onItemEditorClick(View v, int position);
    }
}
