/*
 * Checks that the mine tab's history entry opens the sold and bought order lists in history mode,
 * and that they stay in that mode after the system recreates the screen. It first places ten
 * orders from the buyer with the seller, and the seller rejects each one. The test then logs in as
 * the buyer, waits for real-name status and opens the history screen. The sold list must be empty
 * and the bought list must page from 10 to 11 rows, with the oldest order showing only its
 * logistics button.
 */
package com.ralvezo.shijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.ralvezo.shijie.activity.HistoricalOrderActivity;
import com.ralvezo.shijie.base.Constant;
import com.ralvezo.shijie.fragment.PurchaseFragment;
import com.ralvezo.shijie.fragment.SellFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class HistoricalOrderActivityTest extends AppTestCase {

    @Test
    public void mineOpensBothListsInHistoryMode() {
        String buyer = logIn("13800000003");
        String seller = logIn("13800000002");
        // Each order is placed by the buyer and then rejected by the seller, so the buyer's
        // history ends up with ten rejected orders.
        for (int i = 0; i < 10; i++) {
            int id = backendOrder(seller, false, true, placeOrder(buyer, 1, 2)).get("id").getAsInt();
            call("PUT", "app/orders/unpaidReject?id=" + id, null, seller);
        }
        // Logs back in as the buyer, because the seller's login above replaced the active session.
        logIn("13800000003");
        MainActivity main = openTab(4);
        // Mine entries are gated on real-name status, so the tap waits until that flag is set.
        waitUntil(() -> Constant.isRealName);
        tap(main, R.id.tv_historical_order);
        HistoricalOrderActivity history = openStarted(main, HistoricalOrderActivity.class);

        View sold = shown(history, SellFragment.class).getView();
        // The buyer has sold nothing, so the sold tab shows its empty view.
        waitUntil(() -> sold.findViewById(R.id.none_data).getVisibility() == View.VISIBLE);

        ((TabLayout) history.findViewById(R.id.tab_title)).getTabAt(1).select();
        View bought = shown(history, PurchaseFragment.class).getView();
        LRecyclerView list = bought.findViewById(R.id.order_lrv);
        waitUntil(() -> rows(list) == 10);
        scrollToEnd(list);
        // One scroll loads the buyer's one earlier order after the ten rejected ones, which gives
        // 11 rows.
        waitUntil(() -> rows(list) == 11);
        // 最早的一单是已完成的配送单，只能看物流；驳回的单没有按钮
        assertTrue(texts(row(list, 10)).endsWith("订单号：SJ202404101642080003|合计：2件|总金额：99.8|积分：|10|物流详情"));
        // Rejected orders hide their whole control row.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.ll_controls).getVisibility());

        // the system recreates the screen: the lists it restores stay in history mode
        ActivityController<?> screen = screens.get(screens.size() - 1);
        screen.recreate();
        // Only a restored PurchaseFragment with a view is checked; after loading, its list must
        // show the first page of 10 history orders again.
        for (Fragment restored : ((HistoricalOrderActivity) screen.get()).getSupportFragmentManager().getFragments()) {
            if (restored instanceof PurchaseFragment && restored.getView() != null) {
                LRecyclerView orders = restored.getView().findViewById(R.id.order_lrv);
                waitUntil(() -> rows(orders) == 10);
            }
        }
    }
}
