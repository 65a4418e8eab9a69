/*
 * Checks the mine tab for a verified agent and an unverified member. openMine logs in, selects the
 * tab and waits for the card; openEntry taps an entry and returns the screen it starts. For the
 * agent, the card and both verification labels are filled, the verification entries are disabled,
 * and each entry opens its screen with the expected type extra. The member is shown the real-name
 * toast on three entries and a score notice on legal person, but can open real-name. After the
 * backend verifies the identity, a pull fills in the name and opens up the address entry.
 */
package com.ralvezo.shijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.ralvezo.shijie.activity.CustomerServiceActivity;
import com.ralvezo.shijie.activity.DeliveryAddressActivity;
import com.ralvezo.shijie.activity.HistoricalOrderActivity;
import com.ralvezo.shijie.activity.RealNameActivity;
import com.ralvezo.shijie.activity.SettingsActivity;
import com.ralvezo.shijie.activity.ShoppingCartActivity;
import com.ralvezo.shijie.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MineFragmentTest extends AppTestCase {

    private MainActivity main;
    private View mine;

    /** Logs the mobile in, opens MainActivity and selects the mine tab until the user card is filled. */
    private String openMine(String mobile) {
        String token = logIn(mobile);
        main = openTab(4);
        mine = shown(main, MineFragment.class).getView();
        // The ID label gets its ID: prefix only when user info has arrived, so later text checks
        // see loaded values.
        waitUntil(() -> text(mine, R.id.tv_id).startsWith("ID:"));
        return token;
    }

    private <T extends Activity> T openEntry(int id, Class<T> screen) {
        // openStarted checks that the tap started an activity of the given class and returns it.
        tap(mine.findViewById(id));
        return openStarted(main, screen);
    }

    @Test
    public void userCardAndEntriesOfAVerifiedAgent() {
        openMine("13800000001");
        assertEquals("张建国", text(mine, R.id.tv_name));
        assertEquals("G5", text(mine, R.id.tv_rank));
        assertEquals("ID:SJ100001", text(mine, R.id.tv_id));
        assertEquals("积分：3200", text(mine, R.id.tv_total_points));
        // This agent is at the top level, so nothing remains to the next one.
        assertEquals("(距离下一级还差0积分)", text(mine, R.id.tv_differ_points));
        assertEquals("实名认证（已认证）", text(mine, R.id.tv_real_name));
        // Entries for checks already passed are disabled.
        assertFalse(mine.findViewById(R.id.tv_real_name).isEnabled());
        assertEquals("法人认证（已认证）", text(mine, R.id.tv_legal_person));
        assertFalse(mine.findViewById(R.id.tv_legal_person).isEnabled());

        // The same customer-service screen serves two entries, told apart by the type extra.
        assertEquals("mineCodeType", openEntry(R.id.ll_code, CustomerServiceActivity.class).getIntent().getStringExtra("type"));
        assertEquals("mine", openEntry(R.id.tv_delivery_address, DeliveryAddressActivity.class).getIntent().getStringExtra("type"));
        openEntry(R.id.tv_shop_cart, ShoppingCartActivity.class);
        openEntry(R.id.tv_historical_order, HistoricalOrderActivity.class);
        assertEquals("serviceCodeType", openEntry(R.id.tv_customer_service, CustomerServiceActivity.class).getIntent().getStringExtra("type"));
        openEntry(R.id.tv_setting, SettingsActivity.class);
    }

    @Test
    public void unverifiedMemberIsGatedUntilARefreshBringsTheRealName() {
        String token = openMine("13800000004");
        assertEquals("L1", text(mine, R.id.tv_rank));
        assertEquals("(距离下一级还差170积分)", text(mine, R.id.tv_differ_points));
        // The code entry is hidden for an unverified member.
        assertEquals(View.GONE, mine.findViewById(R.id.ll_code).getVisibility());
        assertEquals("实名认证（未认证）", text(mine, R.id.tv_real_name));
        assertEquals("法人认证（未认证）", text(mine, R.id.tv_legal_person));

        for (int id : new int[]{R.id.tv_delivery_address, R.id.tv_shop_cart, R.id.tv_historical_order}) {
            // Clearing toasts before each tap means waitForToast sees this entry's toast and not
            // an earlier one.
            ShadowToast.reset();
            tap(mine.findViewById(id));
            waitForToast("请先实名认证");
        }
        tap(mine.findViewById(R.id.tv_legal_person));
        // The legal-person entry checks the score of 500 and starts nothing.
        waitForToast("积分达到500分才可申请为法代");
        assertNull(shadowOf(main).getNextStartedActivity());
        // The real-name entry is the only one open to this member.
        openEntry(R.id.tv_real_name, RealNameActivity.class);

        // the check passes on the backend (as the real-name screen sends it), then a pull refreshes
        JsonObject body = json("mobile", "13800000004", "captcha", captchaSentTo("13800000004"),
                "name", "赵丽", "personCertNo", "440106199807086623");
        assertEquals(0, call("POST", "app/user/verifyIdentity", body, token).get("code").getAsInt());
        // Pulling reloads the user info, which brings in the new real-name status.
        pull(mine.findViewById(R.id.prl));
        waitUntil(() -> text(mine, R.id.tv_real_name).equals("实名认证（已认证）"));
        assertEquals("赵丽", text(mine, R.id.tv_name));
        // Once verified, the address entry opens instead of showing a toast.
        openEntry(R.id.tv_delivery_address, DeliveryAddressActivity.class);
    }
}
