/*
 * Checks the app's start as a logged-in user: the five tabs with home selected, user fields filled
 * into Constant, and a back press that exits only when it comes soon after the first. Because an
 * exit would end the JVM, back installs a security manager only for the key press. That manager
 * records and refuses System.exit and returns the status, or null when no exit was attempted.
 */
package com.ralvezo.shijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.ViewGroup;

import com.fe.library.TabContainerView;
import com.ralvezo.shijie.base.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

public class MainActivityTest extends AppTestCase {

    private MainActivity startApp(String mobile) {
        prefs().put(Constant.IS_CONSENT_AGREEMENT, true);
        logIn(mobile);
        return openStarted(startApp(), MainActivity.class);
    }

    /** Presses back; the status given to System.exit (refused by a security manager set only around the press), or null. */
    private static Integer back(MainActivity main) {
        // An array lets the anonymous manager record the status in a local.
        Integer[] status = {null};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } catch (SecurityException e) {
            // the exit, refused
        } finally {
            // Restores the earlier manager even if the press throws something else.
            System.setSecurityManager(before);
        }
        return status[0];
    }

    @Test
    public void startShowsFiveTabsOnHomeFillsUserInfoAndOnlyTwoQuickBacksExit() throws InterruptedException {
        MainActivity main = startApp("13800000005");

        TabContainerView tabs = main.findViewById(R.id.tab_container);
        // The tab bar is the container's second child; its children's texts are joined with |.
        ViewGroup tabBar = (ViewGroup) tabs.getChildAt(1);
        assertEquals("首页|团队|订单|云仓|我的", texts(tabBar));
        assertTrue(tabBar.getChildAt(0).isSelected());
        waitUntil(() -> Constant.isRealName);
        assertEquals("L", Constant.userType);
        assertEquals(80, Constant.score);
        assertEquals(100, Constant.maFloorLimit);
        assertEquals(500, Constant.gaFloorLimit);

        // The first press only shows the toast.
        assertNull(back(main));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        Thread.sleep(1600); // the window is measured with System.currentTimeMillis
        // After 1.6 s the window has passed, so this press counts as a new first press and again
        // shows only the toast.
        assertNull(back(main));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A third press right after the second falls within the window and exits with status 0.
        assertEquals(Integer.valueOf(0), back(main));
        assertTrue(main.isFinishing());
    }
}
