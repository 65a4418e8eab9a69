package com.ralvezo.shijie;

import static org.junit.Assert.assertEquals;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.JsonArray;
import com.ralvezo.shijie.activity.ShoppingCartActivity;
import com.ralvezo.shijie.base.Constant;

import org.robolectric.android.controller.ActivityController;

/** The cart's state for the tests of the shopping screens: the user's token, the cart screen and its list. */
public abstract class ShopTestCase extends AppTestCase {

    /**
     * Set by logInAs and used for every backend call in the cart helpers.
     */
    protected String token;
    protected ActivityController<ShoppingCartActivity> cartScreen;
    protected ShoppingCartActivity cart;
    protected LRecyclerView cartList;

    protected void logInAs(String mobile) {
        token = logIn(mobile);
    }

    /** Logs in, puts the products into the cart on the backend, and opens the cart. */
    protected void openCart(String mobile, String userType, int... goodsIds) {
        logInAs(mobile);
        addToCart(goodsIds);
        // Set before the screen is built; the tests show it decides which receive methods appear,
        // L for pickup and G for replenishment.
        Constant.userType = userType;
        cartScreen = build(ShoppingCartActivity.class, null);
        showCart(cartScreen.get());
    }

    protected void showCart(ShoppingCartActivity activity) {
        cart = activity;
        cartList = cart.findViewById(R.id.shop_cart_lrv);
        // Loaded once the list has as many rows as the backend's cart.
        waitUntil(() -> rows(cartList) == cart().size());
    }

    protected void tapRow(int position, int id) {
        tap(row(cartList, position).findViewById(id));
    }

    /** Waits for the total that the cart shows once the backend has answered a selection. */
    protected void waitForTotal(String total) {
        // The total shown once the backend has answered a selection.
        waitUntil(() -> total.equals(text(cart, R.id.tv_price_total)));
    }

    protected JsonArray cart() {
        return call("GET", "app/orders/cart/myCart", null, token).getAsJsonArray("data");
    }

    protected void addToCart(int... goodsIds) {
        for (int id : goodsIds) {
            // Each add must succeed. A repeated id raises the count of the same row, so 2, 2, 3
            // make 2 rows, the first at 2.
            assertEquals(0, call("POST", "app/orders/cart/add", json("id", id), token).get("code").getAsInt());
        }
    }
}
