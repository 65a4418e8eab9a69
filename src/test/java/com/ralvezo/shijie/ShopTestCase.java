package com.ralvezo.shijie;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvezo.shijie.activity.ShoppingCartActivity;
import com.ralvezo.shijie.base.Constant;
import com.ralvezo.shijie.utils.FastClickUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Helpers for the tests of the shopping screens. */
public abstract class ShopTestCase extends AppTestCase {

    protected String token;
    protected ActivityController<ShoppingCartActivity> cartScreen;
    protected ShoppingCartActivity cart;
    protected RecyclerView cartList;

    /** FastClickUtil's last click time outlives a test, while Robolectric's clock starts again. */
    @Before
    public void forgetEarlierClicks() {
        FastClickUtil.isFastClick();
    }

    protected void logInAs(String mobile) {
        token = logIn(mobile);
    }

    /** Logs the mobile in on the backend only, as another phone would. */
    protected String otherPhone(String mobile) {
        JsonObject body = json("mobile", mobile);
        body.add("captcha", call("POST", "common/sendCaptcha", body, null).get("data"));
        return call("POST", "common/login", body, null).getAsJsonObject("data").get("tokenValue").getAsString();
    }

    /** The row at the position, the list laid out so that its rows are bound. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    protected static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        String s = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = texts(((ViewGroup) view).getChildAt(i));
            s = s.isEmpty() ? child : child.isEmpty() ? s : s + "|" + child;
        }
        return s;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    protected static JsonObject json(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], new Gson().toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    /** Logs in, puts the products into the cart on the backend, and opens the cart. */
    protected void openCart(String mobile, String userType, int... goodsIds) {
        logInAs(mobile);
        addToCart(goodsIds);
        Constant.userType = userType;
        cartScreen = Robolectric.buildActivity(ShoppingCartActivity.class).setup();
        showCart(cartScreen.get());
    }

    protected void showCart(ShoppingCartActivity activity) {
        cart = activity;
        cartList = cart.findViewById(R.id.shop_cart_lrv);
        waitUntil(() -> rows(cartList) == cart().size());
    }

    protected void tapRow(int position, int id) {
        tap(row(cartList, position).findViewById(id));
    }

    /** Waits for the total that the cart shows once the backend has answered a selection. */
    protected void waitForTotal(String total) {
        waitUntil(() -> total.equals(text(cart, R.id.tv_price_total)));
    }

    protected JsonArray cart() {
        return call("GET", "app/orders/cart/myCart", null, token).getAsJsonArray("data");
    }

    protected void addToCart(int... goodsIds) {
        for (int id : goodsIds) {
            assertEquals(0, call("POST", "app/orders/cart/add", json("id", id), token).get("code").getAsInt());
        }
    }

    /** The user's newest pending order as buyer, as the backend holds it. */
    protected JsonObject lastOrder() {
        return call("POST", "app/orders/page", json("isSold", false, "current", 1, "size", 1), token)
                .getAsJsonObject("data").getAsJsonArray("records").get(0).getAsJsonObject();
    }
}
