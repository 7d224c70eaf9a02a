/*
 * Stand-in for the platform SDK's callback (not rebuilt here): what the SDK reports to the game.
 */
package com.hitalk.cdk;

public interface HitalkCallback {
    void onInitResult(int result, String codes);

    void onLoginResult(int code, LoginParams loginData);

    void onSwitchAccount(LoginParams loginParams);

    void onLogout();

    void onPayResult(int code, String codes);

    void onExit();

    void onGamePay(Boolean isGamePay);
}
