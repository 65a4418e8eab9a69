/*
 * Robolectric tests of the orders tab in MainActivity: the sold list (SellFragment) and the bought
 * list (PurchaseFragment), checked against the backend that the test case calls. They cover
 * paging, pull-to-refresh, the reload when the screen resumes, and the row buttons, whose effects
 * are read back through backendOrder as order statuses. openSold and openBought set the shared
 * screen and list fields that pullFromTop, orderNo lookups and every assertion then read, so one
 * of them must run before any list is touched. Orders are seeded by logging in as buyer or seller
 * numbers and calling placeOrder or call.
 */
package com.ralvezo.shijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.fe.library.TabContainerView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvezo.shijie.fragment.PurchaseFragment;
import com.ralvezo.shijie.fragment.SellFragment;

import org.junit.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

public class OrderFragmentTest extends AppTestCase {

    /**
     * Set by openSold or openBought and null until one of them runs; pullFromTop reads both.
     */
    private View screen;
    private LRecyclerView list;

    private void openSold() {
        // Takes the sold page as first shown, with no tab selected, unlike openBought.
        screen = shown(openTab(2), SellFragment.class).getView();
        list = screen.findViewById(R.id.order_lrv);
    }

    private MainActivity openBought() {
        MainActivity main = openTab(2);
        ((TabLayout) main.findViewById(R.id.tab_title)).getTabAt(1).select();
        screen = shown(main, PurchaseFragment.class).getView();
        list = screen.findViewById(R.id.order_lrv);
        // The activity is returned so the tab-keeping test can read its pager and tab container.
        return main;
    }

    /** A pull on the order list's PullRefreshLayout, the list scrolled to its top first. */
    private void pullFromTop() {
        // The refresh layout is disabled while the list is off its top, as the first test asserts,
        // so a pull would do nothing until the list reports it cannot scroll up.
        list.scrollToPosition(0);
        waitUntil(() -> !list.canScrollVertically(-1));
        pull(screen.findViewById(R.id.prl));
    }

    private static String orderNo(View row) {
        // Cuts the label prefix by its length, leaving the bare order number that is compared with
        // backend order numbers.
        return text(row, R.id.tv_order_id).substring("订单号：".length());
    }

    @Test
    public void soldTabPagesRefreshesAndConfirmsOrRejectsPayment() {
        // The buyer's ten orders are added to the five the seller's sold list already holds, which
        // is why paging later reaches 15.
        String buyer = logIn("13800000003");
        for (int i = 0; i < 10; i++) {
            placeOrder(buyer, 1, 2);
        }
        String seller = logIn("13800000002");
        openSold();
        // The first page holds 10 rows.
        waitUntil(() -> rows(list) == 10);
        // a row lined up with the top mid-list: a drag down scrolls the list, it does not refresh
        list.scrollBy(0, row(list, 2).getTop());
        assertEquals(0, list.getChildAt(0).getTop());
        assertFalse(screen.findViewById(R.id.prl).isEnabled());
        scrollToEnd(list);
        // Paging loads the rest: 10 new orders plus the 5 seeded ones gives 15.
        waitUntil(() -> rows(list) == 15);
        pullFromTop();
        // A refresh reloads only the first page, dropping back to 10 rows.
        waitUntil(() -> rows(list) == 10);

        String paid = orderNo(row(list, 0));
        // texts joins a row's texts with "|", so a pending-payment row shows both the reject and
        // the confirm buttons.
        assertTrue(texts(row(list, 0)).contains("无款驳回|确认收款"));
        tap(row(list, 0).findViewById(R.id.tv_confirm));
        waitForToast("确认收款");
        waitUntil(() -> rows(list) == 10 && texts(row(list, 0)).contains("物流详情"));
        // A confirmed payment leaves the order at status 2.
        assertEquals(2, backendOrder(seller, false, true, paid).get("orderStatus").getAsInt());

        String unpaid = orderNo(row(list, 1));
        tap(row(list, 1).findViewById(R.id.tv_cancel));
        waitForToast("无款驳回");
        // The rejected row leaves and the list refills to 10, so row 1 then holds a different
        // order.
        waitUntil(() -> rows(list) == 10 && !orderNo(row(list, 1)).equals(unpaid));
        // With the second argument false the rejected order is no longer returned; with it true it
        // is, at status 7.
        assertNull(backendOrder(seller, false, true, unpaid));
        assertEquals(7, backendOrder(seller, true, true, unpaid).get("orderStatus").getAsInt());

        // all 14 shown and the end reached; the reload when the screen comes back pages again
        scrollToEnd(list);
        // 15 orders less the rejected one leaves 14.
        waitUntil(() -> rows(list) == 14);
        scrollToEnd(list);
        // The resume reloads from the first page (10 rows), and paging works again afterwards, so
        // the end-of-list state was reset.
        screens.get(0).pause().resume();
        waitUntil(() -> rows(list) == 10);
        scrollToEnd(list);
        waitUntil(() -> rows(list) == 14);
    }

    @Test
    public void boughtTabConfirmsOrDelaysReceipt() {
        String buyer = logIn("13800000003");
        openBought();
        // 9 待付款, 7 已发货, 5 运输中
        waitUntil(() -> rows(list) == 3);
        // A pending-payment row on the bought side has no button bar.
        assertFalse(visible(row(list, 0), R.id.ll_controls));
        assertTrue(texts(row(list, 1)).contains("物流详情|延迟收货|确认收货"));

        // On a shipped row tv_cancel is the delay button; the row stays and the order moves to
        // status 5.
        tap(row(list, 1).findViewById(R.id.tv_cancel));
        waitForToast("延缓签收");
        waitUntil(() -> rows(list) == 3);
        assertEquals(5, backendOrder(buyer, false, false, "SJ202405061433210007").get("orderStatus").getAsInt());

        // Confirming receipt takes the row off the list, and the order is then found at status 6
        // only with the second argument true.
        tap(row(list, 2).findViewById(R.id.tv_confirm));
        waitForToast("确认收货");
        waitUntil(() -> rows(list) == 2);
        assertEquals(6, backendOrder(buyer, true, false, "SJ202405021020330005").get("orderStatus").getAsInt());
    }

    @Test
    public void aReloadTakesTheOldRowsOffBeforeItsAnswer() throws IOException {
        logIn("13800000003");
        openBought();
        waitUntil(() -> rows(list) == 3);
        // A loopback socket with a backlog of 1 that is never accepted, so requests sent to it get
        // no answer while the test runs; closing it ends the try.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Points the app's base URL at the silent socket, so the reload started by the resume
            // cannot complete.
            System.setProperty("shijie.baseUrl", "http://127.0.0.1:" + silent.getLocalPort() + "/shijie-dev/api/");
            screens.get(0).pause().resume();
            // Running the main looper starts the reload; no order number view left means the old
            // rows were cleared before any answer came.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(list.findViewById(R.id.tv_order_id));
        }
    }

    @Test
    public void delayIsOfferedOnlyWhenAutoFinishIsOn() {
        // Auto-finish is switched off before the new order exists.
        backend.setAutoFinishOnOff(0);
        String buyer = logIn("13800000003");
        String orderNo = placeOrder(buyer, 1, 2);
        String seller = logIn("13800000002");
        int id = backendOrder(seller, false, true, orderNo).get("id").getAsInt();
        // The seller confirms payment through the API, moving the new order on to a state where
        // receipt can be confirmed.
        call("PUT", "app/orders/confirmCollect?id=" + id, null, seller);
        logIn("13800000003");
        openBought();
        // The three seeded rows plus the new order.
        waitUntil(() -> rows(list) == 4);

        View off = row(list, 0);
        assertEquals(orderNo, orderNo(off));
        assertTrue(visible(off, R.id.tv_confirm));
        assertFalse(visible(off, R.id.tv_cancel));
        // A seeded row still offers the delay button, so hiding it depends on the order and not on
        // the whole list.
        assertTrue(visible(row(list, 2), R.id.tv_cancel));
    }

    @Test
    public void chosenTabIsKeptWhenTheOrdersTabIsShownAgain() {
        logIn("13800000002");
        // The first pass enters through openBought; the second reopens the orders tab without
        // selecting a page and must still find page 1.
        for (int start = 0; start < 2; start++) {
            MainActivity main = start == 0 ? openBought() : openTab(2);
            ViewPager pager = main.findViewById(R.id.vp);
            assertEquals(1, pager.getCurrentItem());
            TabContainerView tabs = main.findViewById(R.id.tab_container);
            // Leaves the orders tab for tab 4 and comes back, after which the pager must still be
            // on page 1.
            tabs.setCurrentItem(4);
            tabs.setCurrentItem(2);
            assertEquals(1, pager.getCurrentItem());
        }
    }

    @Test
    public void amountAndPointsShowAgainOnARowThatHeldAFreeShipment() {
        String seller = logIn("13800000002");
        // A shipment from stock with no payment, created by the seller through the API.
        JsonObject ship = JsonParser.parseString("{receiveName:'李秀英',"
                + "receiveMobile:'13800000002',receiveAddress:'上海市',goodsItemVoList:[{goodsId:1,number:1}]}").getAsJsonObject();
        call("POST", "app/orders/createFromStock", ship, seller);
        openSold();
        // The five seeded sold orders plus the shipment, which tops the list with money and points
        // hidden.
        waitUntil(() -> rows(list) == 6);
        assertFalse(visible(row(list, 0), R.id.tv_order_money));
        assertFalse(visible(row(list, 0), R.id.tv_points));

        // A paid order now takes the top row, so the row view that showed the shipment must show
        // amount and points again.
        placeOrder(logIn("13800000003"), 1, 2);
        logIn("13800000002");
        pullFromTop();
        waitUntil(() -> rows(list) == 7);
        assertTrue(texts(row(list, 0)).contains("总金额：49.9|积分：|5|"));
    }

    @Test
    public void failuresShowTheBackendMessageAndTheErrorView() {
        String seller = logIn("13800000002");
        openSold();
        waitUntil(() -> rows(list) == 5);
        // 另一台手机已确认收款，这一行还是待付款
        call("PUT", "app/orders/confirmCollect?id=9", null, seller);
        // The row still shows pending payment, but the backend has moved on: its refusal message
        // is shown and the status stays at 2.
        tap(row(list, 0).findViewById(R.id.tv_cancel));
        waitForToast("该订单不是待付款状态");
        assertEquals(2, backendOrder(seller, false, true, "SJ202405081105170009").get("orderStatus").getAsInt());

        // Ending the session on the backend makes the next refresh fail with its login-expired
        // message.
        call("POST", "common/logout", null, seller);
        pullFromTop();
        waitForToast("登录已失效，请重新登录");
        // On that failure the error view replaces the list.
        assertTrue(visible(screen, R.id.load_error));
        assertFalse(visible(screen, R.id.order_lrv));
    }
}
