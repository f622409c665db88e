/*
 * Checks that UserManager and PlayerSettings write each value through to preferences. Each test
 * sets values on the singleton, then drops only that singleton so getInstance has to build a fresh
 * one, and reads the values back. setUp drops every store first, so the defaults asserted at the
 * start of each test (not logged in, speed 1.0, timer off, mode 0) come from the new Application
 * of that test.
 */
package com.talmedex.tingshushenqi.model.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login state and player settings, as they are kept in preferences across instances. */
@RunWith(RobolectricTestRunner.class)
public class StoredSettingsTest {

    @Before
    public void setUp() throws Exception {
        StoreReset.dropAll();
    }

    @Test
    public void loginStateAndTokenAreKeptUntilLogout() throws Exception {
        UserManager user = UserManager.getInstance();
        assertFalse(user.isLogin());

        // As LoginPresenter stores a successful login.
        user.setToken("token-1");
        user.setLogin(true);
        user.setUserName("reader");
        user.setUserLevel(3);

        // Only UserManager is dropped, so the next getInstance can return these values only if the
        // setters stored them in preferences and not just in fields.
        StoreReset.dropSingletons(UserManager.class);
        user = UserManager.getInstance();
        assertTrue(user.isLogin());
        assertEquals("token-1", user.getToken());
        assertEquals("reader", user.getUserName());
        assertEquals(3, user.getUserLevel());

        user.clearLoginInfo();
        assertFalse(user.isLogin());
        assertEquals("", user.getUserName());
    }

    @Test
    public void playerSpeedTimerAndModeAreKept() throws Exception {
        PlayerSettings config = PlayerSettings.getInstance();
        assertEquals(1.0f, config.getSpeed(), 0f);
        assertFalse(config.isTimingOpen());
        assertEquals(0, config.getPlayMode());

        config.setSpeed(1.5f);
        config.setTimingOpen(true);
        config.setTimingTime(30);
        config.setPlayMode(1);

        StoreReset.dropSingletons(PlayerSettings.class);
        config = PlayerSettings.getInstance();
        assertEquals(1.5f, config.getSpeed(), 0f);
        assertTrue(config.isTimingOpen());
        assertEquals(30, config.getTimingTime());
        assertEquals(1, config.getPlayMode());
    }
}
