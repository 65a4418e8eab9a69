/*
 * Covers the delivery address list and its editor, using the shop test base for the cart. In cart
 * mode a tapped address finishes the list and fills the cart's delivery line, which an order then
 * carries into the backend's delivery record. Adding checks each required field in turn through
 * toasts, with a region that must go down to the district. Editing opens the form filled in and
 * saves over the same record id, and a long press deletes after a confirm dialog. The screen
 * underneath is paused or stopped while another activity is in front and resumed afterwards.
 */
package com.ralvezo.shijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvezo.shijie.activity.DeliveryAddressActivity;
import com.ralvezo.shijie.activity.EditorAddressActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAddressActivityTest extends ShopTestCase {

    /**
     * Depth-first collects every view of the given type, parent before children, so the list order
     * follows the layout's child order.
     */
    private static void find(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    /** Opens the region picker, picks a position in each column from the left, then taps 确定. */
    private static void pickRegion(EditorAddressActivity editor, int... positions) {
        tap(editor, R.id.ll_address);
        // The picker is the latest dialog; its ListViews are collected in layout order, which the
        // positions follow from left to right.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<View> columns = new ArrayList<>();
        find(picker, ListView.class, columns);
        // Only as many columns as positions are clicked, each with the position also passed as the
        // item id.
        for (int i = 0; i < positions.length; i++) {
            ((ListView) columns.get(i)).performItemClick(null, positions[i], positions[i]);
        }
        List<View> texts = new ArrayList<>();
        find(picker, TextView.class, texts);
        // Taps every TextView whose text is 确定, closing the picker with the current picks.
        for (View v : texts) {
            if ("确定".contentEquals(((TextView) v).getText())) {
                tap(v);
            }
        }
    }

    /**
     * Reads the logged-in user's addresses from the backend, independent of what the list shows.
     */
    private JsonArray addresses() {
        return call("GET", "app/user/address/list", null, token).getAsJsonObject("data").getAsJsonArray("list");
    }

    @Test
    public void anAddressTappedInCartModeFillsTheCartAndTheOrder() {
        openCart("13800000003", "L", 2);
        tapRow(0, R.id.iv_select);
        waitForTotal("49.9");
        tap(cart, R.id.iv_distribution);
        tap(cart, R.id.ll_distribution);
        DeliveryAddressActivity list = openStarted(cart, DeliveryAddressActivity.class);
        // The cart is stopped while the list is in front and restarted once it finishes, so the
        // cart's resume runs before its delivery line is checked.
        cartScreen.pause().stop();
        LRecyclerView rv = list.findViewById(R.id.delivery_address_lrv);
        waitUntil(() -> rows(rv) == 2);
        // Row texts are joined with |, so this checks name, mobile, address and the edit label of
        // the second address.
        assertEquals("王芳|13900000013|江苏省苏州市姑苏区人民路100号|编辑", texts(row(rv, 1)));

        tap(row(rv, 1));
        assertTrue(list.isFinishing());
        cartScreen.restart().resume();

        assertEquals("配送：江苏省苏州市姑苏区人民路100号", text(cart, R.id.tv_address));
        assertEquals("王芳|13900000013", texts(cart.findViewById(R.id.ll_user_info)));
        tap(cart, R.id.tv_payment);
        waitForToast("下单成功");
        // 卖家确认收款后，物流信息里是选中的收件人
        String id = lastOrder(token).get("id").getAsString();
        call("PUT", "app/orders/confirmCollect?id=" + id, null, logInAnotherPhone("13800000002"));
        JsonObject delivery = call("GET", "app/orders/viewDelivery?id=" + id, null, token).getAsJsonObject("data");
        // Name and address are joined into one string, so both must match the address picked from
        // the list.
        assertEquals("王芳江苏省苏州市姑苏区人民路100号", delivery.get("receiveName").getAsString() + delivery.get("receiveAddress").getAsString());
    }

    @Test
    public void addingNamesEachMissingFieldThenSavesThePickedRegion() {
        logInAs("13800000005");
        // Built directly and paused once the editor starts, so resuming it later reloads the list
        // with the new address.
        ActivityController<DeliveryAddressActivity> listScreen = build(DeliveryAddressActivity.class, null);
        DeliveryAddressActivity list = listScreen.get();
        tap(list, R.id.tv_add_address);
        listScreen.pause();
        EditorAddressActivity editor = openStarted(list, EditorAddressActivity.class);
        assertEquals("添加收货地址", text(editor, R.id.tv_title));

        // Empty required fields are reported one at a time in order, name, mobile, then region,
        // and saving stops at the first.
        tap(editor, R.id.tv_confirm);
        assertEquals("请填写收件人姓名", ShadowToast.getTextOfLatestToast());
        type(editor, R.id.et_addressee, "陈刚");
        tap(editor, R.id.tv_confirm);
        assertEquals("请填写收件人手机号", ShadowToast.getTextOfLatestToast());
        type(editor, R.id.et_phone, "13800000005");
        tap(editor, R.id.tv_confirm);
        assertEquals("请设置所在地区", ShadowToast.getTextOfLatestToast());
        // A two-level pick fills province and city only and still counts as no region; the
        // three-level pick after it is accepted.
        pickRegion(editor, 1, 2);
        assertEquals("广东省东莞市", text(editor, R.id.tv_address));
        tap(editor, R.id.tv_confirm);
        assertEquals("请设置所在地区", ShadowToast.getTextOfLatestToast());
        pickRegion(editor, 1, 1, 2);
        assertEquals("广东省深圳市南山区", text(editor, R.id.tv_address));
        // Whitespace-only detail is refused like an empty one, and the backend still holds no
        // address.
        type(editor, R.id.et_detailed_address, "   ");
        tap(editor, R.id.tv_confirm);
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        assertEquals(0, addresses().size());
        type(editor, R.id.et_detailed_address, "南山大道1号");
        tap(editor, R.id.tv_confirm);

        waitUntil(editor::isFinishing);
        listScreen.resume();
        LRecyclerView rv = list.findViewById(R.id.delivery_address_lrv);
        waitUntil(() -> rows(rv) == 1);
        assertEquals("陈刚|13800000005|广东省深圳市南山区南山大道1号|编辑", texts(row(rv, 0)));
        // The backend keeps the district in its own field.
        assertEquals("南山区", addresses().get(0).getAsJsonObject().get("counName").getAsString());
    }

    @Test
    public void editOpensFilledInAndUpdatesAndALongPressDeletesAfterAsking() {
        logInAs("13800000003");
        ActivityController<DeliveryAddressActivity> listScreen = build(DeliveryAddressActivity.class, null);
        DeliveryAddressActivity list = listScreen.get();
        LRecyclerView rv = list.findViewById(R.id.delivery_address_lrv);
        // The account has two saved addresses; the second is edited.
        waitUntil(() -> rows(rv) == 2);

        tap(row(rv, 1).findViewById(R.id.iv_edit));
        listScreen.pause();
        EditorAddressActivity editor = openStarted(list, EditorAddressActivity.class);
        // All texts under the content view, in layout order, show the form filled with the second
        // address.
        assertEquals("返回|编辑收货地址|收件人|王芳|手机号码|13900000013|所在地区|江苏省苏州市姑苏区|详细地址|人民路100号|保存",
                texts(editor.findViewById(android.R.id.content)));
        type(editor, R.id.et_detailed_address, "人民路200号");
        tap(editor, R.id.tv_confirm);
        waitUntil(editor::isFinishing);
        listScreen.resume();
        waitUntil(() -> "江苏省苏州市姑苏区人民路200号".equals(text(row(rv, 1), R.id.tv_address)));
        JsonObject saved = addresses().get(1).getAsJsonObject();
        // The id stays 2, so saving updated the record instead of adding one.
        assertEquals(2, saved.get("id").getAsInt());
        assertEquals("人民路200号", saved.get("specificAddress").getAsString());

        // Long-pressing the first row asks before deleting; the backend still has 2 addresses
        // until confirm, after which the second address moves up to row 0.
        row(rv, 0).performLongClick();
        Dialog dialog = shownDialog("确定删除吗？");
        assertEquals(2, addresses().size());
        tap(dialog.findViewById(R.id.tv_confirm));
        waitUntil(() -> rows(rv) == 1);
        assertEquals(1, addresses().size());
        assertEquals("王芳", text(row(rv, 0), R.id.tv_name));
    }
}
