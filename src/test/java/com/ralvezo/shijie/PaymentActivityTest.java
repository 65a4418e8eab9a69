/*
 * Tests of the payment screen, reached from the cart or started directly with an intent. They
 * check the amount shown, which payment channels appear and which is selected, and that a payment
 * left incomplete keeps the screen open and the backend order at status 1. orderFromCart builds on
 * ShopTestCase's openCart, so token and cart are set before any backend check.
 */
package com.ralvezo.shijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ralvezo.shijie.activity.dialog.PaymentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PaymentActivityTest extends ShopTestCase {

    /** Orders the product from the cart with the receive method; the payment screen the cart starts. */
    private PaymentActivity orderFromCart(String mobile, String userType, int goodsId, int receiveMethod) {
        // Row 0 is selected, then the test waits for the total to leave "0.0", because the total
        // only changes once the backend answers the selection; ordering before that would find
        // nothing selected.
        openCart(mobile, userType, goodsId);
        tapRow(0, R.id.iv_select);
        waitUntil(() -> !"0.0".equals(text(cart, R.id.tv_price_total)));
        // receiveMethod is a view id tapped as it stands, such as the pickup or replenishment
        // button.
        tap(cart, receiveMethod);
        tap(cart, R.id.tv_payment);
        return openStarted(cart, PaymentActivity.class);
    }

    private static int icon(PaymentActivity payment, int id) {
        // The resource the ImageView's drawable was created from, read through its Robolectric
        // shadow, tells which channel is shown as selected.
        return shadowOf(((ImageView) payment.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void payShowsAmountAndChannelsAndTheUnpaidAnswerLeavesTheOrderUnpaid() {
        PaymentActivity payment = orderFromCart("13800000005", "L", 2, R.id.tv_offline_acquisition);

        assertEquals("¥49.90", text(payment, R.id.tv_order_money));
        assertEquals(View.VISIBLE, payment.findViewById(R.id.ll_alipay_payment).getVisibility());
        assertEquals(View.VISIBLE, payment.findViewById(R.id.ll_wechat_payment).getVisibility());
        tap(payment, R.id.tv_now_payment);

        waitForToast("支付已取消");
        assertFalse(payment.isFinishing());
        // The screen's orderId extra is the number of the user's newest backend order, so the cart
        // created exactly the order being paid.
        assertEquals(payment.getIntent().getStringExtra("orderId"), lastOrder(token).get("orderNo").getAsString());
        // Status 1 is the unpaid state the order was created in.
        assertEquals(1, lastOrder(token).get("orderStatus").getAsInt());
    }

    @Test
    public void aFirstLayerAgentPaysWithWeChatAndStaysUnpaid() {
        PaymentActivity payment = orderFromCart("13800000001", "G", 1, R.id.tv_replenishment);
        assertEquals("¥158.00", text(payment, R.id.tv_order_money));

        tap(payment, R.id.ll_wechat_payment);
        // Tapping the WeChat row marks its icon as selected.
        assertEquals(R.mipmap.icon_now_selected, icon(payment, R.id.iv_wechat_payment));
        tap(payment, R.id.tv_now_payment);

        waitForToast("支付已取消");
        assertEquals(1, lastOrder(token).get("orderStatus").getAsInt());
    }

    @Test
    public void onlyTheAllowedChannelShowsAndARefusalShowsTheBackendMessage() {
        logInAs("13800000003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);
        // The three extras the screen reads when started directly: amount, order number and the
        // WeChat-only switch.
        intent.putExtra("totalPrice", 98.0);
        intent.putExtra("orderId", "SJ202404101642080003"); // 已完成的订单
        intent.putExtra("isWx", true);
        PaymentActivity payment = build(PaymentActivity.class, intent).get();

        // With isWx set, the Alipay row is hidden and WeChat is selected without a tap.
        assertEquals(View.GONE, payment.findViewById(R.id.ll_alipay_payment).getVisibility());
        assertEquals(R.mipmap.icon_now_selected, icon(payment, R.id.iv_wechat_payment));
        tap(payment, R.id.tv_now_payment);

        // The backend refuses to pay a finished order, its message is shown, and the screen stays
        // open.
        waitForToast("该订单不是待付款状态");
        assertFalse(payment.isFinishing());
    }
}
