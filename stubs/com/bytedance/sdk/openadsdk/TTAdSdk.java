// Stand-in for the ad SDK's entry point (the SDK is not rebuilt here).
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
