/*
 * Drives the referral list and its level-change history against the test backend. A logged-in user
 * opens the team tab, taps into the direct-referral list and checks each row's fields, then taps a
 * row to open that referral's change history. That history is checked for paging (20 rows a page,
 * 25 in all), for a retry after the network is cut with JobTestCase.cutNetwork and restored
 * through the shijie.baseUrl system property, and for a pull that reloads page 1. The last test
 * checks that a user with no referrals sees only the empty view.
 */
package com.ralvezo.shijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.ralvezo.shijie.activity.DirectTweetDetailsActivity;
import com.ralvezo.shijie.activity.RankChangeActivity;

import org.junit.Test;

public class DirectTweetDetailsActivityTest extends AppTestCase {

    @Test
    public void referralOpensItsLevelChangesPagedByTwenty() {
        logIn("13800000001");
        MainActivity main = openTab(1);
        // openTab returns before the team data arrives, so the entry is tapped only once it is
        // shown.
        waitUntil(() -> main.findViewById(R.id.ll_direct_thrust).isShown());
        tap(main, R.id.ll_direct_thrust);
        DirectTweetDetailsActivity direct = openStarted(main, DirectTweetDetailsActivity.class);
        LRecyclerView referrals = direct.findViewById(R.id.direct_tweet_details_lrv);
        waitUntil(() -> rows(referrals) == 2);
        View first = row(referrals, 0);
        assertEquals("李秀英", text(first, R.id.tv_name));
        assertEquals("13800000002", text(first, R.id.tv_mobile));
        assertEquals("M3", text(first, R.id.tv_lv_points));
        assertEquals("ID：SJ100002", text(first, R.id.tv_uuid));
        assertEquals("陈刚", text(row(referrals, 1), R.id.tv_name));

        tap(first);
        RankChangeActivity rank = openStarted(direct, RankChangeActivity.class);
        assertEquals("李秀英", text(rank, R.id.tv_name));
        assertEquals("13800000002", text(rank, R.id.tv_mobile));
        assertEquals("ID：SJ100002", text(rank, R.id.tv_uuid));
        assertEquals(" (注册日期：2022-03-01 10:12:45)", text(rank, R.id.tv_sign_in_time));
        LRecyclerView changes = rank.findViewById(R.id.rank_change_lrv);
        // The first page holds 20 of the 25 records.
        waitUntil(() -> rows(changes) == 20);

        // the backend holds 25 records: the second page brings the last 5, then there is no more;
        // a second page that fails is asked for again on the next scroll
        JobTestCase.cutNetwork();
        scrollToEnd(changes);
        waitForToast("网络连接失败，请检查网络");
        // Only requests made after this line reach the backend again; the failed page comes back
        // only if a new scroll asks for it.
        System.setProperty("shijie.baseUrl", backend.getBaseUrl());
        // Going to the top first makes the next scrollToEnd a fresh scroll that reaches the end
        // and asks for the page again.
        changes.scrollToPosition(0);
        scrollToEnd(changes);
        waitUntil(() -> rows(changes) == 25);
        // A further scroll at 25 rows must load nothing, so the count stays at 25.
        scrollToEnd(changes);
        assertEquals("注册成为会员", text(row(changes, 24), R.id.tv_operation_type));
        assertEquals(25, rows(changes));

        // back at the top, a pull refreshes from page 1
        changes.scrollToPosition(0);
        // The pull needs the first row laid out, so the test waits for its view holder before
        // pulling.
        waitUntil(() -> changes.findViewHolderForAdapterPosition(0) != null);
        pull(changes);
        waitUntil(() -> rows(changes) == 20);
        // After the refresh the list holds page 1 again: 20 rows, with the record shown first at
        // the top.
        assertEquals("2024-04-01 00:00:00", text(row(changes, 0), R.id.tv_operation_time));
    }

    @Test
    public void refreshOfAListShorterThanTheScreenShowsItAgain() {
        logIn("13800000001");
        // Opens the history screen directly with the extras it reads, skipping the referral list;
        // this user's history has a single record.
        Intent intent = new Intent().putExtra("userId", 5).putExtra("name", "陈刚");
        RankChangeActivity rank = build(RankChangeActivity.class, intent).get();
        LRecyclerView changes = rank.findViewById(R.id.rank_change_lrv);
        waitUntil(() -> rows(changes) == 1);

        pull(changes);
        // Checking that row 0 exists as well as the count means the list has been laid out again
        // after the refresh.
        waitUntil(() -> rows(changes) == 1 && row(changes, 0) != null);
        assertEquals("注册成为会员", text(row(changes, 0), R.id.tv_operation_type));

        // a refresh that fails ends all the same, so the next pull asks again
        JobTestCase.cutNetwork();
        pull(changes);
        waitForToast("网络连接失败，请检查网络");
        // With the backend restored, this second pull only works if the failed refresh ended the
        // refreshing state.
        System.setProperty("shijie.baseUrl", backend.getBaseUrl());
        pull(changes);
        waitUntil(() -> rows(changes) == 1 && row(changes, 0) != null);
    }

    @Test
    public void emptyReferralsShowTheEmptyView() {
        logIn("13800000005");
        Activity direct = open(DirectTweetDetailsActivity.class);

        // This mobile has no referrals, so the empty view must appear while both the list and the
        // error view stay hidden.
        waitUntil(() -> direct.findViewById(R.id.none_data).isShown());
        assertFalse(direct.findViewById(R.id.direct_tweet_details_lrv).isShown());
        assertFalse(direct.findViewById(R.id.load_error).isShown());
    }
}
