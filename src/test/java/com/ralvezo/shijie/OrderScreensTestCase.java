package com.ralvezo.shijie;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fe.library.TabContainerView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvezo.shijie.utils.FastClickUtil;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/** Helpers for the order, logistics and cloud stash screens: lists, rows, pulls and orders on the backend. */
public abstract class OrderScreensTestCase extends AppTestCase {

    /** FastClickUtil's last click outlives a test while the clock starts again: a first tap could fall in its window. */
    @Before
    public void forgetLastClick() throws ReflectiveOperationException {
        Field last = FastClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -500);
    }

    /** The main screen with the given bottom tab selected as a tap does. */
    protected static MainActivity openTab(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabContainerView) main.findViewById(R.id.tab_container)).setCurrentItem(tab);
        return main;
    }

    /** The last added fragment of the class, once its view is there. */
    protected static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        waitUntil(() -> find(activity, type) != null);
        return find(activity, type);
    }

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        T found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) {
                found = type.cast(f);
            }
        }
        return found;
    }

    protected static int rows(LRecyclerView list) {
        return ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount();
    }

    /** The view of row i (0 = first data row), scrolled into sight. */
    protected static View row(LRecyclerView list, int i) {
        int position = ((LRecyclerViewAdapter) list.getAdapter()).getHeaderCount() + i;
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void scrollToEnd(LRecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A pull down on the list's PullRefreshLayout (R.id.prl in the given screen), from its top. */
    protected static void pull(View screen, LRecyclerView list) {
        list.scrollToPosition(0);
        waitUntil(() -> !list.canScrollVertically(-1));
        View layout = screen.findViewById(R.id.prl);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 500, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 500, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible texts under the view, joined with "|". */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static boolean visible(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** An order placed as the cart screen does: the product added, checked and ordered; gives the order number. */
    protected String placeOrder(String buyerToken, int goodsId, int receiveType) {
        JsonObject add = new JsonObject();
        add.addProperty("id", goodsId);
        call("POST", "app/orders/cart/add", add, buyerToken);
        JsonArray ids = new JsonArray();
        for (JsonElement row : call("GET", "app/orders/cart/myCart", null, buyerToken).getAsJsonArray("data")) {
            ids.add(row.getAsJsonObject().get("id"));
        }
        JsonObject checked = new JsonObject();
        checked.add("idList", ids);
        checked.addProperty("isChecked", 1);
        call("PUT", "app/orders/cart/checked", checked, buyerToken);
        JsonObject order = new JsonObject();
        order.addProperty("receiveType", receiveType);
        order.add("cartIdList", ids);
        return call("POST", "app/orders/create", order, buyerToken).getAsJsonObject("data").get("orderNo").getAsString();
    }

    /** The order as the backend lists it (pending or history, sold or bought), or null. */
    protected JsonObject backendOrder(String token, boolean history, boolean isSold, String orderNo) {
        JsonObject query = new JsonObject();
        query.addProperty("isSold", isSold);
        query.addProperty("current", 1);
        query.addProperty("size", 1000);
        JsonObject page = call("POST", history ? "app/orders/history" : "app/orders/page", query, token).getAsJsonObject("data");
        for (JsonElement record : page.getAsJsonArray("records")) {
            if (orderNo.equals(record.getAsJsonObject().get("orderNo").getAsString())) {
                return record.getAsJsonObject();
            }
        }
        return null;
    }
}
