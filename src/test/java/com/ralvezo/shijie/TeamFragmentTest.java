/*
 * Checks the team tab of MainActivity against the backend replacement's seed users, chosen by
 * mobile number. It covers which panel each user type sees, the statistics shown to agents, and
 * the real-name and score gates in front of each application. It also covers the personal-agent
 * application through ApplyGenerationDialog, whose outcome is read back from the backend's user
 * record with the login token.
 */
package com.ralvezo.shijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.ralvezo.shijie.activity.LegalPersonActivity;
import com.ralvezo.shijie.dialog.ApplyGenerationDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TeamFragmentTest extends AppTestCase {

    /**
     * Set by openTeam; a later call replaces both, so one test can switch users midway.
     */
    private MainActivity main;
    private String token;

    /** Logs the mobile in, opens MainActivity and selects the team tab until a panel shows. */
    private void openTeam(String mobile) {
        // The returned token is what backendUser uses to read this same user's record from the
        // backend.
        token = logIn(mobile);
        main = openTab(1);
        // Which panel shows depends on the user's type, so either one ends the wait.
        waitUntil(() -> main.findViewById(R.id.layout_team_number).isShown()
                || main.findViewById(R.id.layout_team_agency).isShown());
    }

    /** Taps the personal-agent button, enters the superior's ID in the dialog and submits it. */
    private void applyWithSuperior(String supUuid) {
        tap(main, R.id.iv_generation);
        // Confirms that the tap opened the application dialog before its field is filled.
        assertTrue(applyDialogShown());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_superiors_id)).setText(supUuid);
        tap(dialog.findViewById(R.id.tv_commit));
        // Submitting closes the dialog; the outcome arrives afterwards as a toast.
        assertFalse(dialog.isShowing());
    }

    private static boolean applyDialogShown() {
        // Only the latest dialog counts: this is false when there is none, when it is another
        // type, or when it is no longer showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof ApplyGenerationDialog && dialog.isShowing();
    }

    @Test
    public void memberAppliesWithSuperiorIdAndSeesTheAgencyPanel() {
        openTeam("13800000003");
        assertFalse(main.findViewById(R.id.layout_team_agency).isShown());

        applyWithSuperior("SJ100002");

        waitForToast("申请成为个人代理成功");
        assertTrue(main.findViewById(R.id.layout_team_agency).isShown());
        assertFalse(main.findViewById(R.id.layout_team_number).isShown());
        // The member becomes userType M with the entered ID stored as superior, while a refused
        // application keeps L.
        assertEquals("M", backendUser(token).get("userType").getAsString());
        assertEquals("SJ100002", backendUser(token).get("superior").getAsString());
    }

    @Test
    public void agentSeesTheBackendStatisticsAndOpensTheLegalAgentEntry() {
        openTeam("13800000002");
        // The figures fill in after a panel is already shown, so the test waits on one of them
        // before reading the rest.
        waitUntil(() -> text(main, R.id.tv_direct_thrust_number).equals("直推2人"));
        assertEquals("团队2人", text(main, R.id.tv_team_number));
        assertEquals("收入金额¥: 771.6", text(main, R.id.tv_income));
        assertEquals("利润金额¥: 195.6", text(main, R.id.tv_profit));
        assertFalse(main.findViewById(R.id.layout_team_number).isShown());

        // score 650 reaches the legal-agent floor of 500
        tap(main, R.id.iv_agency_fader);
        openStarted(main, LegalPersonActivity.class);
    }

    @Test
    public void legalPersonAgentHasNoLegalAgentButton() {
        openTeam("13800000001");
        waitUntil(() -> text(main, R.id.tv_team_number).equals("团队4人"));
        assertEquals("直推2人", text(main, R.id.tv_direct_thrust_number));
        assertEquals(View.GONE, main.findViewById(R.id.iv_agency_fader).getVisibility());
    }

    @Test
    public void memberGatesShowTheirMessagesAndStartNothing() {
        // no real name: both buttons stop at the real-name gate
        openTeam("13800000004");
        tap(main, R.id.iv_generation);
        waitForToast("请先实名认证");
        assertFalse(applyDialogShown());
        // Clears the recorded toast so the next wait can only pass on the toast from the number
        // button.
        ShadowToast.reset();
        tap(main, R.id.iv_number_fader);
        waitForToast("请先实名认证");

        // real name, score 80 under the personal-agent floor of 100
        openTeam("13800000005");
        // openTeam ran again, so main and token now belong to this user.
        tap(main, R.id.iv_generation);
        waitForToast("积分达到100分才可申请为个代");
        assertFalse(applyDialogShown());

        // score 150: the legal-agent floor of 500 is not reached
        openTeam("13800000003");
        tap(main, R.id.iv_number_fader);
        waitForToast("积分达到500分才可申请为法代");
        // Missing the floor starts no activity, unlike the agent whose tap opens
        // LegalPersonActivity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void unknownSuperiorIsRefusedAndTheMemberPanelStays() {
        openTeam("13800000003");

        // SJ100005 is a member, not an agent
        applyWithSuperior("SJ100005");

        waitForToast("上级ID不存在");
        assertTrue(main.findViewById(R.id.layout_team_number).isShown());
        assertEquals("L", backendUser(token).get("userType").getAsString());
    }
}
