/*
 * Test of the product details screen opened from MainActivity's product grid: it checks the name,
 * price and points shown, then that adding to the cart opens the cart, finishes the details screen
 * and stores the product in the backend cart.
 */
package com.ralvezo.shijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.ralvezo.shijie.activity.ProductDetailsActivity;
import com.ralvezo.shijie.activity.ShoppingCartActivity;
import com.ralvezo.shijie.base.Constant;

import org.junit.Test;

public class ProductDetailsActivityTest extends ShopTestCase {

    @Test
    public void detailsShowNamePriceAndPointsAndAddToCartOpensTheCart() {
        logInAs("13800000005");
        MainActivity main = open(MainActivity.class);
        LRecyclerView grid = main.findViewById(R.id.product_lrv);
        // Both the five products and the real-name flag must be in before the tap on the last
        // product.
        waitUntil(() -> rows(grid) == 5 && Constant.isRealName);
        tap(row(grid, 4));
        ProductDetailsActivity details = openStarted(main, ProductDetailsActivity.class);

        assertEquals("黑枸杞原浆礼盒", text(details, R.id.tv_product_name));
        assertEquals("¥199.0", text(details, R.id.tv_product_price));
        assertEquals("得25积分", text(details, R.id.tv_points));
        tap(details, R.id.tv_add_cart);

        showCart(openStarted(details, ShoppingCartActivity.class));
        // Opening the cart finishes the details screen.
        assertTrue(details.isFinishing());
        assertEquals(1, rows(cartList));
        assertEquals("黑枸杞原浆礼盒", text(row(cartList, 0), R.id.tv_name));
        // The backend cart now holds goods id 5, the product whose details were shown.
        assertEquals(5, cart().get(0).getAsJsonObject().get("goodsId").getAsInt());
    }
}
