package com.ralvezo.shijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.fe.library.TabContainerView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvezo.shijie.Bean.eventbean.AuthEventBean;
import com.ralvezo.shijie.Bean.eventbean.ChangePhoneEventBean;
import com.ralvezo.shijie.Bean.eventbean.ShopCartEventBean;
import com.ralvezo.shijie.activity.RankChangeActivity;
import com.ralvezo.shijie.activity.SplashActivity;
import com.ralvezo.shijie.base.Constant;
import com.ralvezo.shijie.utils.FastClickUtil;
import com.ralvezo.shijie.utils.SharedPreferencesHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the app under Robolectric against a fresh backend replacement on this machine, and plays
 * the host's part: it starts the activities that the app asks for and closes them after the test.
 * The tests share one JVM, so the static state that outlives a test is set as a fresh start has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected BackendServer backend;
    /** The screens this test built; Robolectric closes none by itself. */
    protected final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startBackend() throws ReflectiveOperationException {
        // The addresses are set before any screen is built, so every request the app makes in this
        // test reaches this backend.
        backend = BackendServer.start(0);
        System.setProperty("shijie.baseUrl", backend.getBaseUrl());
        System.setProperty("shijie.ossEndpoint", backend.getOssEndpoint());
        // Static values kept from an earlier test's login would otherwise carry into this one.
        Constant.userType = "";
        Constant.score = 0;
        Constant.maFloorLimit = 0;
        Constant.gaFloorLimit = 0;
        Constant.isRealName = false;
        Constant.accessKeyId = "";
        Constant.accessKeySecret = "";
        Constant.securityToken = "";
        // the last click of an earlier test, whose clock ran further, would swallow this test's first tap
        setStatic(FastClickUtil.class, "lastClickTime", -500L);
        // RankChangeActivity keeps its paging in static fields. They are set back as a fresh start
        // has them.
        setStatic(RankChangeActivity.class, "mCurrentPage", 1);
        setStatic(RankChangeActivity.class, "mCurrentCounter", 0);
        setStatic(RankChangeActivity.class, "mTotalCounter", 1000);
    }

    /** Closes the screens, which would stay subscribed to EventBus (and in AppManager) into later tests. */
    @After
    public void closeScreensAndStopBackend() {
        try {
            // Newest first, as a back stack unwinds.
            for (int i = screens.size() - 1; i >= 0; i--) {
                screens.get(i).close();
            }
            // A screen still subscribed after close fails the test here, rather than receiving
            // events in a later test.
            for (Class<?> event : new Class<?>[]{AuthEventBean.class, ChangePhoneEventBean.class, ShopCartEventBean.class}) {
                assertFalse("left subscribed to " + event.getSimpleName(), EventBus.getDefault().hasSubscriberForEvent(event));
            }
        } finally {
            // This is in finally so that a failed close or assertion still frees the backend and
            // Glide's singleton for the next test.
            backend.stop();
            Glide.tearDown();
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        // Needed because fields such as FastClickUtil.lastClickTime are private.
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Idles the main looper until the condition holds; replies arrive on the IO threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        // The 10 s limit is on the wall clock. Idling the looper does not wait for the IO threads,
        // so real time has to pass.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idled before each check so replies already posted to the main thread are handled
            // first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                // A short real sleep lets the IO threads run between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the toast has been shown in this test, whatever came after it. */
    protected static void waitForToast(String text) {
        waitUntil(() -> ShadowToast.showedToast(text));
    }

    /** A tap as a person makes it: later than the fast-click window of the one before. */
    protected static void tap(View view) {
        // 600 ms is past FastClickUtil's 500 ms window, so the previous tap never swallows this
        // one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        SystemClock.sleep(600);
        view.performClick();
        // Runs what the click posted before the test looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /**
     * Enters the mobile and taps send twice, the second time before the first code has come back,
     * then lets a minute pass: one countdown runs, and ends with the button enabled again.
     */
    protected static void sendTwiceThenCountDownOnce(Activity activity, int phoneField, String mobile) {
        type(activity, phoneField, mobile);
        TextView send = activity.findViewById(R.id.tv_send_verification);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The second click comes 600 ms after this one, outside FastClickUtil's window. Only the
        // screen itself can then keep it from starting a second countdown.
        send.performClick();
        SystemClock.sleep(600);
        send.performClick();
        waitUntil(() -> text(activity, R.id.et_verification_code).length() > 0);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // 61 s lets the minute pass with a second to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", send.getText().toString());
        assertTrue(send.isEnabled());
    }

    /** Builds the activity as the host does, kept to be closed after the test. */
    protected <T extends Activity> ActivityController<T> build(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller;
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return build(screen, null).get();
    }

    /** The activity that the given one started last, which the host then opens. */
    protected <T extends Activity> T openStarted(Activity from, Class<T> expected) {
        // peek leaves the intent queued and getNext then takes it, so the next call sees the next
        // start.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return build(expected, intent).get();
    }

    /** Opens the activity that the given one started for a result, taps the buttons, and hands its result back. */
    protected <T extends Activity> T answerStarted(Activity from, Class<T> expected, int... buttons) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        // Peeked before openStarted takes it from the queue, because receiveResult needs this
        // intent to find the request code.
        Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
        T answering = openStarted(from, expected);
        for (int button : buttons) {
            tap(answering, button);
        }
        // Read after the taps, so the result they set is the one handed back.
        shadowOf(from).receiveResult(request, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
        return answering;
    }

    /** The launcher activity, as the host starts it. */
    protected SplashActivity startApp() {
        return open(SplashActivity.class);
    }

    /** MainActivity with the bottom tab selected as a tap does. */
    protected MainActivity openTab(int tab) {
        MainActivity main = open(MainActivity.class);
        selectTab(main, tab);
        return main;
    }

    protected static void selectTab(MainActivity main, int tab) {
        ((TabContainerView) main.findViewById(R.id.tab_container)).setCurrentItem(tab);
    }

    /** The last added fragment of the class, once its view is there. */
    protected static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        waitUntil(() -> find(activity, type) != null);
        return find(activity, type);
    }

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    /** Searches the fragments of the manager and those nested in them. */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        T found = null;
        for (Fragment f : manager.getFragments()) {
            // A later match replaces an earlier one, so the last added wins. Fragments that are
            // not a usable match are searched inside.
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) {
                found = type.cast(f);
            } else if (f.isAdded()) {
                T nested = find(f.getChildFragmentManager(), type);
                if (nested != null) {
                    found = nested;
                }
            }
        }
        return found;
    }

    /** The dialog shown last, with its text. */
    protected static Dialog shownDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(text, ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        return dialog;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static boolean visible(View parent, int id) {
        return parent.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The visible texts under the view, joined with "|". */
    protected static String texts(View view) {
        // GONE and INVISIBLE views add nothing, nor do their children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        String s = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = texts(((ViewGroup) view).getChildAt(i));
            // Empty parts are skipped: "A", "" and "B" join to "A|B".
            s = s.isEmpty() ? child : child.isEmpty() ? s : s + "|" + child;
        }
        return s;
    }

    /** The rows of the list's data, without the refresh header and the load-more footer. */
    protected static int rows(LRecyclerView list) {
        return ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount();
    }

    /** The view of row i (0 = first data row), scrolled into sight. */
    protected static View row(LRecyclerView list, int i) {
        // The header rows come first: with one header, data row 0 sits at position 1.
        int position = ((LRecyclerViewAdapter) list.getAdapter()).getHeaderCount() + i;
        list.scrollToPosition(position);
        // The holder exists only after the scroll has been laid out.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the last row, which makes the list load more if it has more. */
    protected static void scrollToEnd(LRecyclerView list) {
        // The count includes header and footer, so this is the footer's position.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A finger dragging the PullRefreshLayout down far enough to refresh. */
    protected static void pull(View pullRefreshLayout) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // A drag from y 20 to 500, 480 px down, with events 10 ms apart.
        int[] ys = {20, 200, 500, 500};
        for (int i = 0; i < actions.length; i++) {
            pullRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], 100, ys[i], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static SharedPreferencesHelper prefs() {
        // A new helper each time, but all of them read the same file, so values the app stored are
        // seen.
        return new SharedPreferencesHelper(RuntimeEnvironment.getApplication());
    }

    /** Logs the mobile in on the backend and stores the token as the login screen does. */
    protected String logIn(String mobile) {
        String token = logInAnotherPhone(mobile);
        prefs().put("userToken", token);
        return token;
    }

    /** Logs the mobile in on the backend only, as another phone would; the app's token stays. */
    protected String logInAnotherPhone(String mobile) {
        JsonObject body = json("mobile", mobile, "captcha", captchaSentTo(mobile));
        return call("POST", "common/login", body, null).getAsJsonObject("data").get("tokenValue").getAsString();
    }

    /** The code that the backend sends to the mobile. */
    protected String captchaSentTo(String mobile) {
        return call("POST", "common/sendCaptcha", json("mobile", mobile), null).get("data").getAsString();
    }

    /** A JSON body from keys and values. */
    protected static JsonObject json(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Keys sit at even positions and values at odd ones, so an odd count throws. Values go
            // through Gson, so a JsonArray stays an array.
            o.add((String) keysAndValues[i], new Gson().toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    /** One request to the backend, as another phone or the test would make it. */
    protected JsonObject call(String method, String path, JsonObject body, String token) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(backend.getBaseUrl() + path).openConnection();
            connection.setRequestMethod(method);
            if (token != null) {
                connection.setRequestProperty(Constant.USER_TOKEN, token);
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws for statuses of 400 and up, so every call here must succeed at
            // the HTTP level. The error becomes an AssertionError.
            try (InputStream in = connection.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The backend's record of the user, as app/user answers it. */
    protected JsonObject backendUser(String token) {
        return call("GET", "app/user", null, token).getAsJsonObject("data");
    }

    /** An order placed as the cart screen does: the products added, checked and ordered; gives the order number. */
    protected String placeOrder(String buyerToken, int receiveType, int... goodsIds) {
        for (int id : goodsIds) {
            assertEquals(0, call("POST", "app/orders/cart/add", json("id", id), buyerToken).get("code").getAsInt());
        }
        JsonArray ids = new JsonArray();
        // Every row of the cart is checked and ordered, including any the buyer had there before
        // this call.
        for (JsonElement row : call("GET", "app/orders/cart/myCart", null, buyerToken).getAsJsonArray("data")) {
            ids.add(row.getAsJsonObject().get("id"));
        }
        call("PUT", "app/orders/cart/checked", json("idList", ids, "isChecked", 1), buyerToken);
        JsonObject created = call("POST", "app/orders/create", json("receiveType", receiveType, "cartIdList", ids), buyerToken);
        assertEquals(0, created.get("code").getAsInt());
        return created.getAsJsonObject("data").get("orderNo").getAsString();
    }

    /** The order as the backend lists it (pending or history, sold or bought), or null. */
    protected JsonObject backendOrder(String token, boolean history, boolean isSold, String orderNo) {
        // Size 1000 fits the whole list on one page. An order past the first 1000 would read as
        // absent.
        JsonObject query = json("isSold", isSold, "current", 1, "size", 1000);
        JsonObject page = call("POST", history ? "app/orders/history" : "app/orders/page", query, token).getAsJsonObject("data");
        for (JsonElement record : page.getAsJsonArray("records")) {
            if (orderNo.equals(record.getAsJsonObject().get("orderNo").getAsString())) {
                return record.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's newest pending order as buyer, as the backend holds it. */
    protected JsonObject lastOrder(String token) {
        // Takes only the first record of a one-row page, and throws when there is none.
        return call("POST", "app/orders/page", json("isSold", false, "current", 1, "size", 1), token)
                .getAsJsonObject("data").getAsJsonArray("records").get(0).getAsJsonObject();
    }
}
