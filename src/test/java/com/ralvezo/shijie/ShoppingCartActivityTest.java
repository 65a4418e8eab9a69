/*
 * Tests of the shopping cart screen against the backend cart. They cover ordering a checked row,
 * the plus button's limit and stock stops, the minus button asking before removal, the checks made
 * before ordering, and a superior without payment channels. Rows are put into the backend cart
 * through ShopTestCase, and saved reads a row's stored fields back to confirm each tap reached the
 * backend.
 */
package com.ralvezo.shijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.gson.JsonObject;
import com.ralvezo.shijie.activity.ShoppingCartActivity;
import com.ralvezo.shijie.base.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ShoppingCartActivityTest extends ShopTestCase {

    private int saved(int position, String key) {
        // Reads one field of the backend cart item at that position as an int.
        return cart().get(position).getAsJsonObject().get(key).getAsInt();
    }

    @Test
    public void orderingTheCheckedRowForPickupSaysSuccessAndTheRowLeaves() {
        logInAs("13800000003");
        addToCart(2, 3);
        MainActivity main = open(MainActivity.class);
        // The real-name flag must be in before the Mine tab's cart entry opens the cart.
        waitUntil(() -> Constant.isRealName);
        selectTab(main, 4);
        tap(main, R.id.tv_shop_cart);
        showCart(openStarted(main, ShoppingCartActivity.class));

        tapRow(0, R.id.iv_select);
        // Checking row 0 makes the total 49.9.
        waitForTotal("49.9");
        tap(cart, R.id.tv_offline_acquisition);
        tap(cart, R.id.tv_payment);

        waitForToast("下单成功");
        // The ordered row leaves both the screen and the backend cart.
        waitUntil(() -> rows(cartList) == 1);
        assertEquals("深海鱼油软胶囊", text(row(cartList, 0), R.id.tv_name));
        assertEquals(1, cart().size());
        JsonObject order = lastOrder(token);
        // Pickup is stored as receive type 1.
        assertEquals(1, order.get("receiveType").getAsInt());
        assertEquals(49.9, order.get("amount").getAsDouble(), 0.001);
    }

    @Test
    public void plusStopsAtTheLimitAtTheStockAndAtNoStock() {
        // Goods 5 added three times shows as one row of number 3, next to a row of goods 4 at
        // number 1.
        openCart("13800000005", "L", 4, 5, 5, 5);

        tapRow(0, R.id.iv_augment);
        waitUntil(() -> "2".equals(text(row(cartList, 0), R.id.tv_product_number)));
        assertEquals(2, saved(0, "number"));
        tapRow(0, R.id.iv_augment);
        // Goods 4 stops at 2 with a limit toast and no further change.
        assertEquals("该商品最多购买2件", ShadowToast.getTextOfLatestToast());
        tapRow(1, R.id.iv_augment);
        // Goods 5 is already at 3, so plus only shows its limit and the stored number stays 3.
        assertEquals("该商品最多购买3件", ShadowToast.getTextOfLatestToast());
        assertEquals(3, saved(1, "number"));

        // 另一个用户买走全部库存
        placeOrder(logInAnotherPhone("13800000001"), 3, 5, 5, 5);
        // The cart reloads on resume and shows the empty stock.
        cartScreen.pause().resume();
        waitUntil(() -> "库存：0".equals(text(row(cartList, 1), R.id.tv_product_inventory)));
        tapRow(1, R.id.iv_augment);
        // With no stock, plus shows the no-stock toast instead.
        assertEquals("该商品暂时没有库存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void minusLowersTheNumberAndAtOneAsksBeforeRemoving() {
        // Goods 2 twice becomes a row of number 2; goods 3 a row of number 1.
        openCart("13800000003", "L", 2, 2, 3);

        tapRow(0, R.id.iv_decrease);
        waitUntil(() -> "1".equals(text(row(cartList, 0), R.id.tv_product_number)));
        assertEquals(1, saved(0, "number"));
        // At number 1, minus asks before deleting; cancelling leaves both rows.
        tapRow(1, R.id.iv_decrease);
        tap(shownDialog("确定删除吗？").findViewById(R.id.tv_cancel));
        assertEquals(2, cart().size());
        tapRow(1, R.id.iv_decrease);
        tap(shownDialog("确定删除吗？").findViewById(R.id.tv_confirm));

        waitUntil(() -> rows(cartList) == 1);
        assertEquals(1, cart().size());
        // Only the goods 2 row remains.
        assertEquals("枸杞菊花护眼茶", text(row(cartList, 0), R.id.tv_name));
    }

    @Test
    public void aCartThatFailedToLoadTakesSelectAllAndOrderWithoutRows() {
        logInAs("13800000003");
        // Cut before the cart opens, so its list never loads.
        JobTestCase.cutNetwork();
        cart = open(ShoppingCartActivity.class);
        waitForToast("网络连接失败，请检查网络");
        tap(cart, R.id.tv_select_all);
        tap(cart, R.id.iv_distribution);
        tap(cart, R.id.tv_payment);
        // With no rows, select all and a receive method still work and ordering asks for a checked
        // item.
        waitForToast("请至少选择一件商品");
    }

    @Test
    public void selectingSetsTheTotalAndOrderingNeedsAMethodACheckedRowAndForDeliveryAnAddress() {
        openCart("13800000003", "L", 2, 3);
        // For user type L the pickup option shows and replenishment is hidden.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.tv_offline_acquisition).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.tv_replenishment).getVisibility());

        tap(cart, R.id.tv_payment);
        // A receive method is checked before any selection.
        assertEquals("请选择一种收货方式", ShadowToast.getTextOfLatestToast());
        tap(cart, R.id.iv_distribution);
        tap(cart, R.id.tv_payment);
        assertEquals("请至少选择一件商品", ShadowToast.getTextOfLatestToast());
        tapRow(1, R.id.iv_select);
        // Row 1 alone totals 128.0, and its checked state is saved.
        waitForTotal("128.0");
        assertEquals(1, saved(1, "isChecked"));
        tap(cart, R.id.tv_select_all);
        // Select all adds row 0: 49.9 + 128.0 = 177.9.
        waitForTotal("177.9");
        assertEquals(1, saved(0, "isChecked"));
        tap(cart, R.id.tv_select_all);
        // A second select all unchecks every row, back to 0.0.
        waitForTotal("0.0");
        assertEquals(0, saved(1, "isChecked"));
        tapRow(0, R.id.iv_select);
        waitForTotal("49.9");
        tap(cart, R.id.tv_payment);
        // Delivery also needs an address, and nothing leaves the cart.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertEquals(2, cart().size());
    }

    @Test
    public void aGSuperiorWithoutChannelsIsAskedForThemInsteadOfPayment() {
        // 王小明的上级李秀英成为法人代理，她没有支付渠道
        String superior = logInAnotherPhone("13800000002");
        // The superior applies to be a legal agent through the API, with a code sent to that
        // number.
        JsonObject legal = json("legalPersonName", "李秀英", "legalPersonMobile", "13800000002", "legalPersonCertNo", "3101",
                "entName", "秀英食品", "licenseNo", "9231", "captcha", captchaSentTo("13800000002"));
        assertEquals(0, call("POST", "app/agent/applyToLegalAgent", legal, superior).get("code").getAsInt());
        openCart("13800000003", "L", 2);

        tapRow(0, R.id.iv_select);
        waitForTotal("49.9");
        tap(cart, R.id.tv_offline_acquisition);
        tap(cart, R.id.tv_payment);

        // The order is created, but instead of the payment screen a toast asks to contact the
        // superior, and the order stays at status 1.
        waitForToast("请联系合理上级人申请支付渠道");
        assertNull(shadowOf(cart).getNextStartedActivity());
        assertEquals(1, lastOrder(token).get("orderStatus").getAsInt());
    }
}
