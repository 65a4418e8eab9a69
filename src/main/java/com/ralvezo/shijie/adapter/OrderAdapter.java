/*
 * Binds one order row per record: it fills in the time, amount, points, item count, counterpart ID
 * and order number, then builds a nested list of the order's goods through OrderProductAdapter.
 * The isSold flag picks the viewpoint. When it is true the row shows the buyer's ID and seller
 * actions; otherwise it shows the seller's ID and buyer actions. Which action buttons appear
 * depends on orderStatus, receiveType and autoFinishOnOff. Tapping the ID or the order number
 * copies it to the clipboard. Tapping a button calls the single registered
 * OnItemButtonClickListener with a type code: 0 logistics, 1 confirm, 2 cancel.
 */
package com.ralvezo.shijie.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.ralvezo.shijie.Bean.databean.OrderBean;
import com.ralvezo.shijie.R;
import com.ralvezo.shijie.utils.TextClipboardUtil;
import com.ralvezo.shijie.utils.ToastUtils;

import java.util.List;

public class OrderAdapter extends ListBaseAdapter<OrderBean.DataBean.RecordsBean> {

    /**
     * Receiver for the three row buttons; while it is null, button taps do nothing.
     */
    private OnItemButtonClickListener mOnItemButtonClickListener;
    /**
     * Read both while binding and when the ID is tapped; rows bound before a change keep their old
     * labels and buttons until they are bound again.
     */
    private boolean isSold;

    public void setSold(boolean sold) {
        isSold = sold;
    }

    public OrderAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_item;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // A fresh nested adapter is built on every bind, so the goods shown always belong to this
        // position even when the holder is recycled.
        initOrderProductLrv(holder, position);

        TextView tvOrderTime = holder.getView(R.id.tv_order_time);
        TextView tvOrderMoney = holder.getView(R.id.tv_order_money);
        TextView tvPoints = holder.getView(R.id.tv_points);
        TextView tvPointsNumber = holder.getView(R.id.tv_points_number);
        TextView tvTotal = holder.getView(R.id.tv_total);
        TextView tvUserId = holder.getView(R.id.tv_user_id);
        TextView tvOrderId = holder.getView(R.id.tv_order_id);
        tvOrderTime.setText("订单时间：" + mDataList.get(position).getCreatedAt());
        tvOrderMoney.setText("总金额：" + mDataList.get(position).getAmount());
        // Exact comparison with zero: an amount of 0.0 hides the amount line, and any other value,
        // such as 0.01, shows it.
        if (mDataList.get(position).getAmount() == 0.00) {
            tvOrderMoney.setVisibility(View.GONE);
        } else {
            tvOrderMoney.setVisibility(View.VISIBLE);
        }
        tvPointsNumber.setText("" + mDataList.get(position).getScore());
        // A score of 0 hides both the label and the number together, so the pair is never half
        // shown.
        if (mDataList.get(position).getScore() == 0) {
            tvPoints.setVisibility(View.GONE);
            tvPointsNumber.setVisibility(View.GONE);
        } else {
            tvPoints.setVisibility(View.VISIBLE);
            tvPointsNumber.setVisibility(View.VISIBLE);
        }
        tvTotal.setText("合计：" + mDataList.get(position).getTotalNum() + "件");
        tvOrderId.setText("订单号：" + mDataList.get(position).getOrderNo());

        int orderStatus = mDataList.get(position).getOrderStatus();
        TextView tvConfirm = holder.getView(R.id.tv_confirm);
        TextView tvCancel = holder.getView(R.id.tv_cancel);
        TextView tvLogisticsDetails = holder.getView(R.id.tv_logistics_details);
        LinearLayout llControls = holder.getView(R.id.ll_controls);
        int receiveType = mDataList.get(position).getReceiveType();
        int autoFinishOnOff = mDataList.get(position).getAutoFinishOnOff();
        // Every control starts hidden because holders are reused and the branches below only turn
        // views on; without this reset a row could keep buttons from the order bound before it.
        llControls.setVisibility(View.GONE);
        tvConfirm.setVisibility(View.GONE);
        tvCancel.setVisibility(View.GONE);
        tvLogisticsDetails.setVisibility(View.GONE);
        // Seller view: status 1 shows the confirm-payment and reject buttons, and statuses 2 to 6
        // show only logistics unless receiveType is 3, which shows nothing.
        if (isSold) {
            tvUserId.setText("ID：" + mDataList.get(position).getBuyUserUuid());
            tvConfirm.setText("确认收款");
            tvCancel.setText("无款驳回");
            if (orderStatus == 1) {
                llControls.setVisibility(View.VISIBLE);
                tvConfirm.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.VISIBLE);
                tvLogisticsDetails.setVisibility(View.GONE);
            } else if (orderStatus >= 2 && orderStatus <= 6) {
                if (receiveType == 3) {
                    tvLogisticsDetails.setVisibility(View.GONE);
                } else {
                    llControls.setVisibility(View.VISIBLE);
                    tvLogisticsDetails.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Buyer view, traced for status 3, receiveType 2, autoFinishOnOff 0: the 2 to 5 branch
            // shows the bar and confirm, hides the delay button, and the receiveType 2 check then
            // adds logistics.
            tvUserId.setText("ID：" + mDataList.get(position).getSoldUserUuid());
            tvConfirm.setText("确认收货");
            tvCancel.setText("延迟收货");
            if (orderStatus == 1) {
                // no buttons for the buyer at status 1
            } else if (orderStatus >= 2 && orderStatus <= 5) {
                if (receiveType == 3) {
                    // receive type 3 shows no buttons
                } else {
                    llControls.setVisibility(View.VISIBLE);
                    tvConfirm.setVisibility(View.VISIBLE);
                    // autoFinishOnOff 0 hides the delay-receipt button; any other value shows it.
                    if (autoFinishOnOff == 0) {
                        tvCancel.setVisibility(View.GONE);
                    } else {
                        tvCancel.setVisibility(View.VISIBLE);
                    }
                    // For the buyer, only receiveType 2 adds logistics; other types except 3 show
                    // confirm and delay without it.
                    if (receiveType == 2) {
                        llControls.setVisibility(View.VISIBLE);
                        tvLogisticsDetails.setVisibility(View.VISIBLE);
                    }
                }

            } else if (orderStatus == 6) {

                if (receiveType == 2) {
                    llControls.setVisibility(View.VISIBLE);
                    tvLogisticsDetails.setVisibility(View.VISIBLE);
                }

            }
        }
        // Status 7 ends with every control hidden in either view.
        if (orderStatus == 7) {
            tvConfirm.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);
            tvLogisticsDetails.setVisibility(View.GONE);
            llControls.setVisibility(View.GONE);
        }

        // The copied ID is chosen by isSold at tap time, not at bind time.
        tvUserId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSold) {
                    TextClipboardUtil.copy(mContext,mDataList.get(position).getBuyUserUuid());
                } else {
                    TextClipboardUtil.copy(mContext,mDataList.get(position).getSoldUserUuid());
                }
                ToastUtils.showSToast(mContext, "已复制ID");
            }
        });

        tvOrderId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextClipboardUtil.copy(mContext,mDataList.get(position).getOrderNo());
                ToastUtils.showSToast(mContext, "已复制订单号");
            }
        });

        // The same code 1 means confirm payment in the seller view and confirm receipt in the
        // buyer view; likewise 2 is reject or delay.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemButtonClickListener != null) {
                    mOnItemButtonClickListener.onItemButtonClick(v, position, 1);
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemButtonClickListener != null) {
                    mOnItemButtonClickListener.onItemButtonClick(v, position, 2);
                }
            }
        });
        tvLogisticsDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemButtonClickListener != null) {
                    mOnItemButtonClickListener.onItemButtonClick(v, position, 0);
                }
            }
        });
    }

    /**
     * Wraps a new OrderProductAdapter in an LRecyclerViewAdapter for the nested list. A null goods
     * list leaves the nested adapter with its initial data. Pull refresh and load more are
     * switched off, so the nested list only displays the goods.
     */
    private void initOrderProductLrv(SuperViewHolder holder, int position) {
        LRecyclerView orderProductLrv = holder.getView(R.id.order_product_lrv);
        //初始化适配器
        OrderProductAdapter orderProductAdapter = new OrderProductAdapter(mContext);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(orderProductAdapter);
        List<OrderBean.DataBean.RecordsBean.GoodsListBean> goodsList = mDataList.get(position).getGoodsList();
        if (goodsList != null) {
            orderProductAdapter.setDataList(goodsList);
        }
        orderProductLrv.setLayoutManager(new LinearLayoutManager(mContext));
        orderProductLrv.setAdapter(lRecyclerViewAdapter);
        orderProductLrv.setPullRefreshEnabled(false);
        orderProductLrv.setLoadMoreEnabled(false);
    }

    public void setOnItemButtonClickListener(OnItemButtonClickListener onItemButtonClickListener) {
        mOnItemButtonClickListener = onItemButtonClickListener;
    }

    /**
     * position is the row index captured at bind time; type is 0, 1 or 2 as sent by the click
     * handlers above.
     */
    public interface OnItemButtonClickListener {
        void onItemButtonClick(View view, int position, int type);
    }

}
