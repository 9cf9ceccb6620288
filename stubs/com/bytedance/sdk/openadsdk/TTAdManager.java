// Stand-in for the ad SDK's manager (the SDK is not rebuilt here): no server and no real ad. A
// splash request answers on the main looper, with an error when there is no active network and
// with a placeholder ad otherwise.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {

    public TTAdNative createAdNative(final Context context) {
        return new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ConnectivityManager cm = (ConnectivityManager)
                                context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo info = cm.getActiveNetworkInfo();
                        if (info == null || !info.isConnected()) {
                            listener.onError(-1, "no network connection");
                        } else {
                            listener.onSplashAdLoad(new PlaceholderSplashAd(context));
                        }
                    }
                });
            }
        };
    }
}
