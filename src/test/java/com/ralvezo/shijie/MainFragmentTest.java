/*
 * Checks the home product grid: it lists the backend's five products, and a verified user's tap
 * opens that product's details. An unverified user instead gets a toast asking for real-name
 * verification. A load with an expired token shows the error view, and after a fresh login a pull
 * brings the grid back. openHome opens MainActivity and waits for the expected number of rows.
 */
package com.ralvezo.shijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.ralvezo.shijie.activity.ProductDetailsActivity;
import com.ralvezo.shijie.base.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainFragmentTest extends AppTestCase {

    private MainActivity main;
    private LRecyclerView grid;

    private void openHome(int products) {
        main = open(MainActivity.class);
        grid = main.findViewById(R.id.product_lrv);
        waitUntil(() -> rows(grid) == products);
    }

    @Test
    public void gridShowsTheProductsAndAVerifiedUserOpensDetails() {
        logIn("13800000005");
        openHome(5);
        waitUntil(() -> Constant.isRealName);

        assertEquals("蓝莓叶黄素酯片|原价¥198.0/套|结算价¥158.0", texts(row(grid, 0)));
        assertEquals("黑枸杞原浆礼盒|原价¥258.0/套|结算价¥199.0", texts(row(grid, 4)));
        tap(row(grid, 1));

        // Row 1 is the second product, whose productId is 2.
        assertEquals(2, openStarted(main, ProductDetailsActivity.class).getIntent().getIntExtra("productId", 0));
    }

    @Test
    public void aUserWithoutRealNameIsAskedForItFirst() {
        logIn("13800000004");
        openHome(5);
        waitUntil(() -> "L".equals(Constant.userType));

        // userType is loaded but this user has no real name, so the tap shows a toast and starts
        // nothing.
        tap(row(grid, 0));

        assertEquals("请先实名认证", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aFailedLoadShowsTheErrorViewAndAPullLoadsAgain() {
        // A stored expired token makes the first load fail with the session-expired toast.
        prefs().put("userToken", "expired");
        // With the load failing, zero rows is the state to wait for.
        openHome(0);
        View error = main.findViewById(R.id.load_error);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());

        logIn("13800000003");
        // After a fresh login, the pull on the refresh layout reloads the grid and swaps the error
        // view back to the list.
        pull(main.findViewById(R.id.prl));

        waitUntil(() -> rows(grid) == 5);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
    }
}
