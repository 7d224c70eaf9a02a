/*
 * Drives MainActivity's bridge end to end under Robolectric. Each test sends JSON through a fresh
 * GameSide as the game's script would. It then checks the replies the game got, the SDK stub's log
 * lines, started intents, the clipboard or the view tree. Some tests raise SDK callbacks directly
 * to check what native pushes to the game unasked. Incomplete or malformed messages are expected
 * to get no reply.
 */
package com.quarivik.xblr.gp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.VideoView;

import com.hitalk.cdk.HitalkCallback;
import com.hitalk.cdk.HitalkHwOpenSDK;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BridgeMessagesTest {
    /**
     * These role fields are shared by pay orders and role reports. areaName is percent-encoded,
     * and the reports test expects the SDK to receive it as "a b".
     */
    private static final String ROLE = "'areaId':'1','areaName':'a%20b','roleId':'r1','roleName':'Kai','roleLevel':9";
    private static final String ORDER = "{" + ROLE + ",'vipGrade':'3','productId':'gold_60','productName':'Gold',"
            + "'productDescribe':'60 gold','gameOrderNo':'o1','amount':99,'extension':'x','timestamp':1,'sign':'s'}";

    private final GameSide game = new GameSide();
    /**
     * This is read after game is built, because the callback only exists once the activity's start
     * has run the SDK's init. GameSide's constructor relies on the same.
     */
    private final HitalkCallback sdk = HitalkHwOpenSDK.getInstance().getCallback();

    /**
     * Joins the tag's log messages in order, one per line, so a check can match two entries in a
     * row, such as showFloatView then openFbShare.
     */
    private static String logs(String tag) {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    private void login() throws Exception {
        game.sendToNative("{'key':'login'}");
        // Login also pushes the price table, so clearing here leaves last() on the reply under
        // test.
        game.received.clear();
    }

    @Test
    public void payReachesTheSdkOnlyWithAFullOrder() throws Exception {
        login();
        game.sendToNative("{'key':'pay','data':" + ORDER + "}");
        // The stub answers every pay with code -1, which reaches the game as resCode 0. The -996
        // raised below arrives as resCode 1.
        assertEquals("{\"key\":\"pay\",\"data\":{\"resCode\":0}}", game.last().toString());
        sdk.onPayResult(-996, "paid");
        assertEquals(1, game.last().getJSONObject("data").getInt("resCode"));

        game.received.clear();
        game.sendToNative("{'key':'pay','data':" + ORDER.replace(",'sign':'s'", "") + "}");
        game.sendToNative("{'key':'pay'}");
        // Neither the order without sign nor a pay without data gets a reply.
        assertTrue(game.received.isEmpty());
    }

    @Test
    public void chargeSwitchAndPriceTableReachTheGame() throws Exception {
        game.sendToNative("{'key':'chargeopen'}");
        // The stub's isGamePay answers false at once, giving 0. onGamePay(true) then pushes 1 with
        // no request.
        assertEquals("{\"key\":\"chargeopen\",\"data\":{\"isGamePay\":0}}", game.last().toString());
        sdk.onGamePay(true);
        assertEquals(1, game.last().getJSONObject("data").getInt("isGamePay"));

        login();
        game.sendToNative("{'key':'priceConfig'}");
        assertEquals("4.99", game.last().getJSONObject("data").getString("gold_300"));
    }

    @Test
    public void reportsReachTheSdk() throws Exception {
        login();
        game.sendToNative("{'key':'gamereport','data':{'type':2,'paramData':{" + ROLE
                + ",'vipGrade':3,'moneyNum':5,'rolePower':70}}}");
        // The expected text shows roleLevel 9 used for both lv and turnup, and the other numbers
        // passed through.
        assertTrue(logs("HitalkHwOpenSDK").contains("report 2 role r1 Kai of player"));
        assertTrue(logs("HitalkHwOpenSDK").contains(" in 1 a b lv9 turnup9 vip3 money5 power70"));
        game.sendToNative("{'key':'gamereport','data':{'type':6,'paramData':{}}}");
        game.sendToNative("{'key':'gamereport'}");
        // A type 6 report with empty paramData and a report with no data both stay out of the SDK
        // and leave the bridge's error line instead.
        assertFalse(logs("HitalkHwOpenSDK").contains("report 6"));
        assertTrue(logs("[GameSdkUtils]").contains("游戏上报数据错误!"));

        game.sendToNative("{'key':'eventreport','data':{'type':'t','key':'k','token':'tk',"
                + "'paramData':{'vipGrade':4,'moneyNum':8,'pointExt':'e'}}}");
        assertTrue(logs("HitalkHwOpenSDK").contains("gameEventReport event t k token tk ext e"));
        assertTrue(logs("HitalkHwOpenSDK").contains("vip4 money8"));
        game.sendToNative("{'key':'eventreport','data':{'type':'t','key':'k2','token':'tk'}}");
        // Without paramData, vipGrade and moneyNum are expected as 0, and without a token the
        // event is not reported.
        assertTrue(logs("HitalkHwOpenSDK").contains("vip0 money0"));
        game.sendToNative("{'key':'eventreport','data':{'type':'t','key':'k3'}}");
        assertFalse(logs("HitalkHwOpenSDK").contains("k3"));

        game.sendToNative("{'key':'userCenter'}");
        game.sendToNative("{'key':'fbShare'}");
        assertTrue(logs("HitalkHwOpenSDK").contains("showFloatView\nopenFbShare"));
    }

    @Test
    public void bindStateIsFalseUntilTheSdkBinds() throws Exception {
        game.sendToNative("{'key':'bindAccState'}");
        assertEquals("{\"key\":\"bindAccState\",\"data\":{\"isBind\":false}}", game.last().toString());
        game.sendToNative("{'key':'bindAcc'}");
        // bindAcc makes the stub call the bind listener, and the answer comes under bindAccState.
        assertEquals("{\"key\":\"bindAccState\",\"data\":{\"isBind\":true}}", game.last().toString());
    }

    @Test
    public void measureWidthAnswersUnderItsIndex() throws Exception {
        // resultArr is a JSON array held as a string, with one width per text. The request without
        // fontSize below gets no reply.
        game.sendToNative("{'key':'measureWidth','data':{'text':['a','abc'],'measureIdx':3,'fontSize':20,'bold':false}}");
        assertEquals("measureWidth3", game.last().getString("key"));
        JSONArray widths = new JSONArray(game.last().getJSONObject("data").getString("resultArr"));
        assertEquals(2, widths.length());
        assertTrue(widths.getDouble(1) > widths.getDouble(0));

        game.received.clear();
        game.sendToNative("{'key':'measureWidth','data':{'text':['a'],'measureIdx':4,'bold':false}}");
        assertTrue(game.received.isEmpty());
    }

    @Test
    public void openLinksStartsAViewAndCopyStrFillsTheClipboard() throws Exception {
        game.sendToNative("{'key':'openLinks','data':{'url':'https://forum.example/'}}");
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://forum.example/", intent.getDataString());

        ClipboardManager clipboard = (ClipboardManager) game.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        game.sendToNative("{'key':'copyStr','data':{'str':'code-42'}}");
        assertEquals("code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        game.sendToNative("{'key':'copyStr'}");
        // copyStr without data is expected to put an empty string on the clipboard.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void videoPlaysOverTheGameUntilItCompletes() throws Exception {
        game.sendToNative("{'key':'play_video'}");
        // No login runs in this test, so the spinner is still child 0 and the video sits at 1.
        VideoView video = (VideoView) game.engine.getRootFrameLayout().getChildAt(1);
        assertEquals("android.resource://com.quarivik.xblr.gp/" + R.raw.game_video, shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(-1, game.engine.getRootFrameLayout().indexOfChild(video));
    }

    @Test
    public void sdkExitEndsTheEngineAndTheActivity() {
        sdk.onExit();
        assertTrue(logs("EgretNativeAndroid").contains("exitGame"));
        assertTrue(game.activity.isFinishing());
    }

    @Test
    public void memoryIsSentToTheGame() throws Exception {
        GameSdkUtils.sendMemoryToGame(new JSONObject("{\"hp\":7}"));
        assertEquals("{\"key\":\"memoryToGame\",\"data\":{\"hp\":7}}", game.last().toString());
    }

    @Test
    public void badMessagesAreLoggedOrIgnored() throws Exception {
        game.sendToNative("not json");
        game.sendToNative("{'data':{}}");
        game.sendToNative("{'key':''}");
        game.sendToNative("{'key':'nothing'}");
        assertTrue(game.received.isEmpty());
        // None of the four gets a reply; the log must hold the format error with the raw text, and
        // a key error.
        assertTrue(logs("[GameToNative]").contains("接收游戏信息数据格式错误！not json"));
        assertTrue(logs("[GameToNative]").contains("接收游戏信息key错误！"));

        // Messages on other interface names are expected to be logged in order as "Get name:
        // message".
        game.send("@onState", "running");
        game.send("@onError", "boom");
        game.send("@onJSError", "bad script");
        String logged = logs("[GameSdkUtils]");
        assertTrue(logged.contains("Get @onState: running\nGet @onError: boom\nGet @onJSError: bad script"));
    }
}
