/*
 * Checks login through the bridge: what the game receives, and when the cached login is reused or
 * dropped, including by SDK callbacks raised directly. The SDK stub signs in a new player
 * (player1, player2 and so on) on each SDK login. Comparing openIds therefore shows whether the
 * SDK was asked again.
 */
package com.quarivik.xblr.gp;

import static org.junit.Assert.*;

import android.widget.ProgressBar;

import com.hitalk.cdk.HitalkHwOpenSDK;
import com.hitalk.cdk.LoginParams;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final GameSide game = new GameSide();

    /**
     * relogin and switchAccount are expected to answer under the key login too.
     */
    private String login(String key) throws Exception {
        game.received.clear();
        game.sendToNative("{\"key\":\"" + key + "\"}");
        assertEquals("login", game.received.get(0).getString("key"));
        return game.received.get(0).getJSONObject("data").getString("openId");
    }

    @Test
    public void loginSendsPlayerAndPricesAndHidesLoading() throws Exception {
        assertTrue(game.engine.getRootFrameLayout().getChildAt(0) instanceof ProgressBar);
        game.sendToNative("{\"key\":\"login\"}");

        // Login sends the login data first and the price table second.
        assertEquals(2, game.received.size());
        JSONObject login = game.received.get(0).getJSONObject("data");
        assertTrue(login.getString("openId").startsWith("player"));
        assertEquals("stand-in-sn-key", login.getString("snKey"));
        assertEquals("robolectric", login.getString("dev_model"));
        // Robolectric reports the model robolectric and the SDK level it runs at, 35 here.
        assertEquals(35, login.getInt("dev_sdk"));
        assertTrue(login.has("dev_version") && login.has("dev_firm"));
        assertEquals("stand-in-package", login.getString("gamePackageId"));
        assertEquals(1, login.getInt("isPlay"));
        assertEquals("priceConfig", game.received.get(1).getString("key"));
        assertEquals("0.99", game.received.get(1).getJSONObject("data").getString("gold_60"));
        // The spinner is removed once login has run, so the root is empty.
        assertEquals(0, game.engine.getRootFrameLayout().getChildCount());
    }

    @Test
    public void secondLoginIsCachedAndReloginAndSwitchAskTheSdk() throws Exception {
        String first = login("login");
        // A second login reuses the cached data, while relogin and switchAccount sign in again.
        assertEquals(first, login("login"));
        String relogged = login("relogin");
        assertNotEquals(first, relogged);
        assertNotEquals(relogged, login("switchAccount"));
    }

    @Test
    public void sdkLogoutAndAccountSwitchDropTheCachedLogin() throws Exception {
        String first = login("login");
        game.received.clear();
        HitalkHwOpenSDK.getInstance().getCallback().onLogout();
        // An SDK logout tells the game to switch account and drops the cache, so the next login is
        // a new player.
        assertEquals("{\"key\":\"switchAccount\"}", game.last().toString());
        String second = login("login");
        assertNotEquals(first, second);

        game.received.clear();
        HitalkHwOpenSDK.getInstance().getCallback().onSwitchAccount(null);
        // An SDK account switch sends nothing to the game but still drops the cache.
        assertTrue(game.received.isEmpty());
        assertNotEquals(second, login("login"));
    }

    @Test
    public void loginWithoutUserInfoStillReachesTheGame() throws Exception {
        HitalkHwOpenSDK.getInstance().getCallback()
                .onLoginResult(-997, new LoginParams("noinfo", "sn-noinfo", 1L, "sign", null));
        JSONObject login = game.received.get(0).getJSONObject("data");
        assertEquals("noinfo", login.getString("openId"));
        // Login data without user info still reaches the game; the snUserInfoJson field is simply
        // left out.
        assertFalse(login.has("snUserInfoJson"));
    }
}
