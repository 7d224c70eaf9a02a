/*
 * Stand-in for the platform SDK's login result (not rebuilt here).
 */
package com.hitalk.cdk;

public class LoginParams {
    private final String openId;
    private final String snOpenId;
    private final long timestamp;
    private final String sign;
    private final String snUserInfoJson;

    public LoginParams(String openId, String snOpenId, long timestamp, String sign, String snUserInfoJson) {
        this.openId = openId;
        this.snOpenId = snOpenId;
        this.timestamp = timestamp;
        this.sign = sign;
        this.snUserInfoJson = snUserInfoJson;
    }

    public String getOpenId() { return openId; }

    public String getSnOpenId() { return snOpenId; }

    public long getTimestamp() { return timestamp; }

    public String getSign() { return sign; }

    public String getSnUserInfoJson() { return snUserInfoJson; }
}
