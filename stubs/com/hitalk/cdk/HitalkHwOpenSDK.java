/*
 * Stand-in for the platform SDK (sign-in, billing and reports; not rebuilt here). It signs a
 * stand-in player in, answers every payment unpaid, keeps a small price table of its own and logs
 * what it gets. getCallback() lets a test raise what only the SDK's own screens raise.
 */
package com.hitalk.cdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;

public class HitalkHwOpenSDK extends AbstractSDK {
    private static final String TAG = "HitalkHwOpenSDK";
    private static final HitalkHwOpenSDK instance = new HitalkHwOpenSDK();

    private HitalkCallback callback;
    private BindAccountCall bindAccountCall;
    private int logins;

    public static HitalkHwOpenSDK getInstance() {
        return instance;
    }

    public HitalkCallback getCallback() {
        return callback;
    }

    public void setEnvironmentRelease(Boolean release) {
        Log.d(TAG, "release environment: " + release);
    }

    public void init(Activity activity, HitalkCallback callback) {
        this.callback = callback;
        callback.onInitResult(0, "stand-in SDK ready");
    }

    public void setBindAccountCall(BindAccountCall bindAccountCall) {
        this.bindAccountCall = bindAccountCall;
    }

    public String getSnKey() {
        return "stand-in-sn-key";
    }

    public String getZoneKey() {
        return "stand-in-zone-key";
    }

    /** Each login signs in a new stand-in player. */
    public void login(Activity activity) {
        logins++;
        String openId = "player" + logins;
        long timestamp = System.currentTimeMillis() / 1000;
        String sign = Integer.toHexString((openId + timestamp).hashCode());
        callback.onLoginResult(-997, new LoginParams(openId, "sn-" + openId, timestamp, sign,
                "{\"nickName\":\"" + openId + "\"}"));
    }

    public void pay(Activity activity, PayOrder order) {
        Log.d(TAG, "pay");
        callback.onPayResult(-1, "unpaid");
    }

    public void isGamePay() {
        callback.onGamePay(false);
    }

    public void getPrice(Activity activity, PriceListener listener) {
        HashMap<String, String> prices = new HashMap<>();
        prices.put("gold_60", "0.99");
        prices.put("gold_300", "4.99");
        listener.onPrice(prices);
    }

    public void bindAccount(Activity activity) {
        bindAccountCall.onBindAccount("sn-player" + logins, true, "bound");
    }

    public void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void showFloatView(Activity activity) {
        Log.d(TAG, "showFloatView");
    }

    public void openFbShare(Activity activity) {
        Log.d(TAG, "openFbShare");
    }

    public void report(Activity activity, int type, RoleInfo roleInfo) {
        Log.d(TAG, "report " + type + " " + roleInfo);
    }

    public void gameEventReport(Activity activity, EventInfo eventInfo, RoleInfo roleInfo) {
        Log.d(TAG, "gameEventReport " + eventInfo + " " + roleInfo);
    }
}
