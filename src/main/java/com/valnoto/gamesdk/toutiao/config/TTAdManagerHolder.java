/*
 * Hands out the ad SDK's manager by asking TTAdSdk for it again on every call.
 */
package com.valnoto.gamesdk.toutiao.config;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲SDK管理类的入口
 */
public class TTAdManagerHolder {

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
