/*
 * Tests of real-name verification. An ID card photo is uploaded and recognized to fill the name
 * and card number, an SMS code is sent and filled, and a submit sets realNameFlag on the backend;
 * until then the cart entry on the Mine tab is refused. The permission path shows a notice once,
 * sends the user to the all-files settings page, then asks for the camera before CameraActivity
 * starts. Failure paths cover a refused upload, an unrecognized card and each field check on
 * submit. The shoot, uploads, stored and submitShows helpers come from AuthTestCase.
 */
package com.ralvezo.shijie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.ralvezo.shijie.activity.RealNameActivity;
import com.ralvezo.shijie.activity.ShoppingCartActivity;
import com.ralvezo.shijie.activity.auth.CameraActivity;
import com.ralvezo.shijie.base.Constant;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

public class RealNameActivityTest extends AuthTestCase {

    @Test
    public void realNameFromMineTabSetsTheFlagAndOpensTheGates() throws Exception {
        String token = logIn("13800000004");
        grantStorageAndCamera();
        // A controller is kept so MainActivity can be paused while the real-name screen covers it
        // and resumed afterwards, which makes it reload the user's state.
        ActivityController<MainActivity> controller = build(MainActivity.class, null);
        MainActivity main = controller.get();
        selectTab(main, 4);
        TextView line = main.findViewById(R.id.tv_real_name);
        waitUntil(() -> line.getText().toString().equals("实名认证（未认证）"));
        tap(main, R.id.tv_shop_cart);
        // Without verification the cart entry only shows this toast.
        waitForToast("请先实名认证");
        tap(line);
        RealNameActivity screen = openStarted(main, RealNameActivity.class);
        controller.pause();

        shoot(screen, R.id.iv_real_name);
        // Recognition of the shot photo fills the card number, and the name with it.
        waitUntil(() -> text(screen, R.id.et_id_card_number).equals("440106199807086623"));
        assertEquals("赵丽", text(screen, R.id.et_name));
        // The stored upload has exactly the bytes of the photo file.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), stored(uploads.get(0).getImgUrl()));
        type(screen, R.id.et_phone, "13800000004");
        tap(screen, R.id.tv_send_verification);
        // Sending the code fills the six-digit code field.
        waitUntil(() -> text(screen, R.id.et_verification_code).length() == 6);
        submitShows(screen, "实名认证成功");

        assertTrue(screen.isFinishing());
        assertEquals(1, backendUser(token).get("realNameFlag").getAsInt());
        controller.resume();
        waitUntil(() -> line.getText().toString().equals("实名认证（已认证）"));
        tap(main, R.id.tv_shop_cart);
        // Once verified, the cart entry opens the shopping cart.
        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noticeShowsOnceThenStorageAndCameraPermissionsAreAskedFor() {
        logIn("13800000004");
        RealNameActivity screen = open(RealNameActivity.class);
        tap(screen, R.id.iv_real_name);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("同意授权", ((TextView) notice.findViewById(R.id.tv_confirm)).getText().toString());
        // Cancelling the notice starts nothing.
        tap(notice.findViewById(R.id.tv_cancel));
        assertNull(shadowOf(screen).peekNextStartedActivity());
        tap(screen, R.id.iv_real_name);
        notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        tap(notice.findViewById(R.id.tv_confirm));

        // no all-files access: its settings page; coming back without it changes nothing
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        // The settings intent targets this app's package.
        assertEquals("package:com.ralvezo.shijie", settings.getDataString());
        // Returning without the permission starts nothing else.
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(screen).peekNextStartedActivity());

        // the notice does not come again; access granted in settings, then the camera permission
        ShadowDialog.reset();
        tap(screen, R.id.iv_real_name);
        assertNull(ShadowDialog.getLatestDialog());
        settings = shadowOf(screen).getNextStartedActivity();
        grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
        PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // With storage access granted, only the camera permission is requested.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // Robolectric records the permission request as a started activity with this action;
        // taking it here leaves the camera start as the next one.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivity().getAction());
        grant(Manifest.permission.CAMERA);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // takeType 1 is passed to the camera screen for this shot.
        assertEquals(1, camera.getIntExtra("takeType", 0));
    }

    @Test
    public void refusedUploadAndUnknownCardLeaveTheFieldsToCheck() throws Exception {
        String token = logIn("13900000009");
        grantStorageAndCamera();
        // Emptied so the wait below sees the token fetched when the screen opens.
        Constant.securityToken = "";
        RealNameActivity screen = open(RealNameActivity.class);
        waitUntil(() -> !Constant.securityToken.isEmpty());
        String securityToken = Constant.securityToken;

        // an expired STS token: the storage refuses the photo
        Constant.securityToken = "expired";
        shoot(screen, R.id.iv_real_name);
        waitForToast("识别失败");
        assertFalse(uploads.get(0).isIdCardSuccess());
        // The refused upload is marked unsuccessful and nothing is stored under its URL.
        assertNull(stored(uploads.get(0).getImgUrl()));

        // stored, but the recognition knows no card for this user
        Constant.securityToken = securityToken;
        // Cleared so the waits below see only the second upload and its toast.
        uploads.clear();
        ShadowToast.reset();
        shoot(screen, R.id.iv_real_name);
        waitUntil(() -> uploads.size() == 1);
        assertTrue(uploads.get(0).isIdCardSuccess());
        waitForToast("识别失败");
        // An unrecognized card leaves the name empty.
        assertEquals("", text(screen, R.id.et_name));

        // Submit checks fields in order: name, card number, phone, then code.
        submitShows(screen, "请输入姓名");
        type(screen, R.id.et_name, "孙悦");
        submitShows(screen, "请输入身份证号码");
        type(screen, R.id.et_id_card_number, "110101199001011234");
        submitShows(screen, "请输入手机号");
        // A ten-digit number is refused when a code is requested.
        type(screen, R.id.et_phone, "1390000000");
        tap(screen, R.id.tv_send_verification);
        waitForToast("请输入正确的手机号");
        type(screen, R.id.et_phone, "13900000009");
        submitShows(screen, "请输入验证码");
        tap(screen, R.id.tv_send_verification);
        waitUntil(() -> text(screen, R.id.et_verification_code).length() == 6);
        String code = text(screen, R.id.et_verification_code);
        // Changes the first digit so the code is surely wrong.
        type(screen, R.id.et_verification_code, code.startsWith("1") ? "2" + code.substring(1) : "1" + code.substring(1));
        submitShows(screen, "验证码错误");

        assertFalse(screen.isFinishing());
        // After the failed submit the screen stays and the flag remains 0.
        assertEquals(0, backendUser(token).get("realNameFlag").getAsInt());
    }

    @Test
    public void sendTappedTwiceBeforeTheAnswerCountsDownOnce() {
        logIn("13800000004");
        RealNameActivity screen = open(RealNameActivity.class);
        sendTwiceThenCountDownOnce(screen, R.id.et_phone, "13800000004");
    }
}
