package com.ralvezo.shijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvezo.shijie.activity.ProductDetailsActivity;
import com.ralvezo.shijie.base.Constant;
import com.ralvezo.shijie.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainFragmentTest extends ShopTestCase {

    private MainActivity main;
    private RecyclerView grid;

    private void openHome(int products) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = main.findViewById(R.id.product_lrv);
        waitUntil(() -> rows(grid) == products);
    }

    @Test
    public void gridShowsTheProductsAndAVerifiedUserOpensDetails() {
        logInAs("13800000005");
        openHome(5);
        waitUntil(() -> Constant.isRealName);

        assertEquals("蓝莓叶黄素酯片|原价¥198.0/套|结算价¥158.0", texts(row(grid, 0)));
        assertEquals("黑枸杞原浆礼盒|原价¥258.0/套|结算价¥199.0", texts(row(grid, 4)));
        tap(row(grid, 1));

        assertEquals(2, openStarted(main, ProductDetailsActivity.class).getIntent().getIntExtra("productId", 0));
    }

    @Test
    public void aUserWithoutRealNameIsAskedForItFirst() {
        logInAs("13800000004");
        openHome(5);
        waitUntil(() -> "L".equals(Constant.userType));

        tap(row(grid, 0));

        assertEquals("请先实名认证", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aFailedLoadShowsTheErrorViewAndAPullLoadsAgain() {
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication()).put("userToken", "expired");
        openHome(0);
        View error = main.findViewById(R.id.load_error);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());

        logInAs("13800000003");
        View layout = main.findViewById(R.id.prl);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, actions[i], 200, i == 0 ? 100 : 900, 0));
        }

        waitUntil(() -> rows(grid) == 5);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
    }
}
