/*
 * Exercises the cloud stash tab for the account on 13800000002, which the backend holds with three
 * stocked goods. Each test logs in, opens tab 3 and waits for the rows, and most pick the single
 * delivery address through the address screen before shipping. Shipping is checked both by toasts
 * and by the backend stock list and latest order, so a passing test shows stock really moved. One
 * test cuts the network before the tab loads, then sets the base-URL system property to the
 * backend's URL so the address screen can load.
 */
package com.ralvezo.shijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvezo.shijie.activity.DeliveryAddressActivity;
import com.ralvezo.shijie.fragment.CloudStashFragment;

import org.junit.Test;

public class CloudStashFragmentTest extends AppTestCase {

    /**
     * State set by openStash and reused by the helpers: the login token for backend calls, the
     * main activity, the stash fragment's root view and its list.
     */
    private String token;
    private MainActivity main;
    private View screen;
    private LRecyclerView list;

    /** 李秀英 (SJ100002) on the stash tab: 蓝莓叶黄素酯片 20, 枸杞菊花护眼茶 15, 新人体验装（限购） 5 */
    private void openStash() {
        token = logIn("13800000002");
        main = openTab(3);
        screen = shown(main, CloudStashFragment.class).getView();
        list = screen.findViewById(R.id.cloud_stash_lrv);
        // The list fills asynchronously; three rows means the stock has loaded.
        waitUntil(() -> rows(list) == 3);
    }

    /** Picks the only address on the address screen, as the user does from the stash. */
    private void pickAddress() {
        tap(screen.findViewById(R.id.ll_distribution));
        DeliveryAddressActivity addresses = openStarted(main, DeliveryAddressActivity.class);
        LRecyclerView rows = addresses.findViewById(R.id.delivery_address_lrv);
        waitUntil(() -> rows(rows) == 1);
        // Tapping a row here returns the address and finishes the screen, which the next line
        // asserts.
        tap(row(rows, 0));
        assertTrue(addresses.isFinishing());
    }

    /**
     * Scans the backend stock list for the goods id and returns 0 when it is absent, so a missing
     * item reads as no stock.
     */
    private int stock(int goodsId) {
        for (JsonElement e : call("GET", "app/goodsStock/list", null, token).getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("id").getAsInt() == goodsId) {
                return e.getAsJsonObject().get("stockNum").getAsInt();
            }
        }
        return 0;
    }

    private void tapRow(int i, int id) {
        tap(row(list, i).findViewById(id));
    }

    @Test
    public void shipsTheCheckedStockToThePickedAddress() {
        openStash();
        pickAddress();
        assertEquals("配送信息：上海市上海市黄浦区南京东路200号5楼", text(screen, R.id.tv_address));
        assertEquals("李秀英|13800000002", texts(screen.findViewById(R.id.ll_user_info)));

        // Checks the first row, then raises its quantity from 1 to 3 with two taps.
        tapRow(0, R.id.iv_select);
        tapRow(0, R.id.iv_augment);
        tapRow(0, R.id.iv_augment);
        assertEquals("3", text(row(list, 0), R.id.tv_product_number));
        tap(screen.findViewById(R.id.tv_manager));

        waitForToast("发货成功");
        // 20 in stock minus 3 shipped leaves 17, both on the reloaded row and on the backend.
        waitUntil(() -> text(row(list, 0), R.id.tv_inventory).equals("库存：17"));
        assertEquals(17, stock(1));
        JsonObject order = lastOrder(token);
        assertEquals(2, order.get("orderStatus").getAsInt());
        assertEquals("[{\"goodsId\":1,\"name\":\"蓝莓叶黄素酯片\",\"number\":3}]", order.get("goodsList").toString());
        JsonObject delivery = call("GET", "app/orders/viewDelivery?id=" + order.get("id").getAsInt(), null, token)
                .getAsJsonObject("data");
        assertEquals("李秀英", delivery.get("receiveName").getAsString());
        assertEquals("上海市上海市黄浦区南京东路200号5楼", delivery.get("receiveAddress").getAsString());
    }

    @Test
    public void shippingNeedsDeliveryInfoAndACheckedRow() {
        openStash();
        tapRow(0, R.id.iv_select);
        tap(screen.findViewById(R.id.tv_manager));
        waitForToast("请选择配送信息");

        pickAddress();
        // This second tap unchecks the row checked earlier, so nothing is selected and stock stays
        // at 20.
        tapRow(0, R.id.iv_select);
        tap(screen.findViewById(R.id.tv_manager));
        waitForToast("至少选择一件商品");
        assertEquals(20, stock(1));
    }

    @Test
    public void quantityStaysWithinOneAndTheStock() {
        openStash();
        // Row 2 holds 5 in stock; its quantity starts at 1, can't drop below it, and four taps
        // reach the cap of 5, where a fifth is refused.
        tapRow(2, R.id.iv_decrease);
        waitForToast("不可少于一件");
        assertEquals("1", text(row(list, 2), R.id.tv_product_number));
        for (int i = 0; i < 4; i++) {
            tapRow(2, R.id.iv_augment);
        }
        assertEquals("5", text(row(list, 2), R.id.tv_product_number));
        tapRow(2, R.id.iv_augment);
        waitForToast("不可超过库存数");
        assertEquals("5", text(row(list, 2), R.id.tv_product_number));
    }

    @Test
    public void aStashThatFailedToLoadTakesSelectAllAndShipWithoutRows() {
        token = logIn("13800000002");
        JobTestCase.cutNetwork();
        main = openTab(3);
        screen = shown(main, CloudStashFragment.class).getView();
        waitForToast("网络连接失败，请检查网络");
        // Select-all with no rows loaded leaves nothing checked, so shipping later finds no item.
        tap(screen.findViewById(R.id.tv_select_all));
        System.setProperty("shijie.baseUrl", backend.getBaseUrl());
        pickAddress();
        tap(screen.findViewById(R.id.tv_manager));
        waitForToast("至少选择一件商品");
    }

    @Test
    public void selectAllShipsEveryRowStillChecked() {
        openStash();
        pickAddress();
        // Select all, then uncheck row 1, so only rows 0 and 2 ship one each: 20 to 19, 15
        // unchanged, 5 to 4.
        tap(screen.findViewById(R.id.tv_select_all));
        tapRow(1, R.id.iv_select);
        tap(screen.findViewById(R.id.tv_manager));
        waitForToast("发货成功");
        assertEquals(19, stock(1));
        assertEquals(15, stock(2));
        assertEquals(4, stock(4));
    }

    @Test
    public void stockShippedElsewhereShowsTheBackendMessage() {
        openStash();
        pickAddress();
        // 另一台手机先发走了 3 件，这里还显示库存 5
        call("POST", "app/orders/createFromStock", JsonParser.parseString("{receiveName:'李秀英',receiveMobile:"
                + "'13800000002',receiveAddress:'上海市',goodsItemVoList:[{goodsId:4,number:3}]}").getAsJsonObject(), token);
        // The direct order above takes 3 of goods 4 behind the screen, so the row still shows 5
        // while the backend holds 2; asking for 3 must fail with the backend's message, leaving
        // stock at 2 and the row at 5.
        tapRow(2, R.id.iv_select);
        tapRow(2, R.id.iv_augment);
        tapRow(2, R.id.iv_augment);
        tap(screen.findViewById(R.id.tv_manager));
        waitForToast("库存不足");
        assertEquals(2, stock(4));
        assertEquals("库存：5", text(row(list, 2), R.id.tv_inventory));
    }
}
