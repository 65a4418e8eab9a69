/*
 * Checks the logistics screen reached from an order row's logistics button. openLogistics waits
 * for the row, taps it and waits until the order number is filled from the backend. The first test
 * uses a buyer's delivery order, with receiver fields, two main tracks and one sub-delivery. The
 * second uses a seller's pickup order, which has one track and hides the sub-delivery part.
 */
package com.ralvezo.shijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.ralvezo.shijie.activity.MaterialFlowActivity;
import com.ralvezo.shijie.fragment.PurchaseFragment;
import com.ralvezo.shijie.fragment.SellFragment;

import org.junit.Test;

public class MaterialFlowActivityTest extends AppTestCase {

    private MaterialFlowActivity openLogistics(MainActivity main, LRecyclerView orders, int row) {
        // Waits until the list has more rows than the index, so the row exists before it is
        // tapped.
        waitUntil(() -> rows(orders) > row);
        tap(row(orders, row).findViewById(R.id.tv_logistics_details));
        MaterialFlowActivity flow = openStarted(main, MaterialFlowActivity.class);
        // The order id label gets its SJ number only once the details have loaded.
        waitUntil(() -> text(flow, R.id.tv_order_id).startsWith("订单号：SJ"));
        return flow;
    }

    @Test
    public void showsTheReceiverTheMainTrackAndTheSubDeliveries() {
        logIn("13800000003");
        MainActivity main = openTab(2);
        ((TabLayout) main.findViewById(R.id.tab_title)).getTabAt(1).select();
        LRecyclerView orders = shown(main, PurchaseFragment.class).getView().findViewById(R.id.order_lrv);
        MaterialFlowActivity flow = openLogistics(main, orders, 2);

        // Texts are read from the decor view, which holds the whole layout of the screen.
        View screen = flow.getWindow().getDecorView();
        assertEquals("订单号：SJ202405021020330005", text(screen, R.id.tv_order_id));
        assertEquals("收件人名称：王芳", text(screen, R.id.tv_receive_name));
        assertEquals("收件人手机号：13900000013", text(screen, R.id.tv_receive_mobile));
        assertEquals("收货地址：江苏省苏州市姑苏区人民路100号", text(screen, R.id.tv_receive_address));
        assertEquals("物流单号：YT7730019283746", text(screen, R.id.tv_hwb_number));
        assertEquals("物流状态：运输中", text(screen, R.id.tv_hwb_status));
        LRecyclerView tracks = flow.findViewById(R.id.main_delivery_lrv);
        assertEquals(2, rows(tracks));
        assertEquals("【苏州市】快件已到达苏州转运中心|2024-05-03 21:40:05", texts(row(tracks, 0)));
        // Tracks are listed newest first.
        assertEquals("【上海市】圆通速递已揽收|2024-05-02 18:05:47", texts(row(tracks, 1)));
        LRecyclerView subs = flow.findViewById(R.id.sub_delivery_list_lrv);
        // With a sub-delivery present, the sub-delivery heading is visible and its row joins
        // number, status, track and time.
        assertTrue(visible(screen, R.id.tv_vice));
        assertEquals("物流单号：YT7730019283801|物流状态：已揽收|【上海市】圆通速递已揽收（赠品分包裹）|2024-05-02 18:06:10",
                texts(row(subs, 0)));
    }

    @Test
    public void pickupOrderWithoutSubDeliveriesHidesThatPart() {
        logIn("13800000002");
        MainActivity main = openTab(2);
        // The sold list on the first tab, where this seller's pickup order is row 3.
        LRecyclerView orders = shown(main, SellFragment.class).getView().findViewById(R.id.order_lrv);
        MaterialFlowActivity flow = openLogistics(main, orders, 3);

        View screen = flow.getWindow().getDecorView();
        assertEquals("订单号：SJ202405050915000006", text(screen, R.id.tv_order_id));
        assertEquals("物流单号：ZT202405050006", text(screen, R.id.tv_hwb_number));
        assertEquals("物流状态：待自提", text(screen, R.id.tv_hwb_status));
        assertEquals(1, rows(flow.findViewById(R.id.main_delivery_lrv)));
        // Without sub-deliveries, both the heading and the sub-delivery list are hidden.
        assertFalse(visible(screen, R.id.tv_vice));
        assertFalse(visible(screen, R.id.sub_delivery_list_lrv));
    }
}
