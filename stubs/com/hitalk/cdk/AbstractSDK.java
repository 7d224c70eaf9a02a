/*
 * Stand-in for the platform SDK's AbstractSDK (sign-in, billing and reports; not rebuilt here):
 * the listener types that HitalkHwOpenSDK answers through.
 */
package com.hitalk.cdk;

import java.util.HashMap;

public abstract class AbstractSDK {
    public interface BindAccountCall {
        void onBindAccount(String sn, boolean lastUse, String info);
    }

    public interface PriceListener {
        void onPrice(HashMap<String, String> priceMap);
    }
}
