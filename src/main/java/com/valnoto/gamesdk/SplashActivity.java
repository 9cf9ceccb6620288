/*
 * Shows a full-screen splash ad before the game and moves on to AppActivity when the ad ends,
 * fails, times out or is turned off. onCreate arms a 4000 ms fallback message, then on API 23 and
 * up asks for missing runtime permissions before loading, and on older systems loads at once.
 * Whether an ad is requested at all depends on a Boolean flag in local preferences. The flags
 * mHasLoaded and mForceGoMain, shared by the ad callbacks, the fallback handler and the lifecycle
 * methods, decide which path closes the screen.
 */
package com.valnoto.gamesdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.valnoto.gamesdk.toutiao.config.TTAdManagerHolder;
import com.valnoto.gamesdk.toutiao.utils.TToast;
import com.valnoto.gamesdk.toutiao.utils.WeakHandler;
import com.gamesdk.common.utils.DebugUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

/** 开屏广告页，结束后跳转到主页面
 *
 */
public class SplashActivity extends Activity implements WeakHandler.IHandler {
    private static final String LOG_TAG = "SplashActivity";

    /**
     * Messages sent on this handler arrive in handleMsg below.
     */
    private final WeakHandler mHandler = new WeakHandler(this);

    private FrameLayout mSplashContainer;
    private boolean mForceGoMain; //判断是否强制跳转至主页面
    //开屏广告加载超时时间
    private static final int AD_TIME_OUT = 4000;
    /**
     * What-code of the fallback message posted in onCreate and checked in handleMsg.
     */
    private static final int MSG_GO_MAIN = 1;
    //开屏广告是否已经加载
    private boolean mHasLoaded;
    /**
     * Created in onCreate from the shared holder; only loadSplashAd uses it.
     */
    private TTAdNative mTTAdNative;

    private static final int REQUEST_PERMISSIONS_CODE = 100;
    /**
     * Filled once by checkAndRequestPermissions with the permissions not yet granted.
     */
    private List<String> mNeedRequestPMSList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mSplashContainer = findViewById(R.id.splash_container);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        // The timer starts before the permission check, so time spent in the permission dialog
        // also counts toward the 4000 ms.
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT); //设置一个最高等待时间，如果超过这个时间拉去广告还未返回，则跳转到主页面

        //Android 6.0以上需要动态获取权限
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // The ad request waits until every permission is already granted or the request result
            // arrives.
            checkAndRequestPermissions();
        } else {
            loadSplashAd();
        }
    }

    @Override
    protected void onResume() {
        //判断是否该跳转到主页面
        if (mForceGoMain) {
            // Dropping the fallback message keeps it from starting the game a second time.
            mHandler.removeCallbacksAndMessages(null);
            goToMainActivity();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once the screen stops, for example when an ad click opens another page, the next
        // onResume goes straight to the game instead of showing the splash again.
        mForceGoMain = true;
    }

    /**
     * The ad is shown only when the "ad_conf" preferences hold a Boolean true under "is_show_ad";
     * a missing key leaves isShowAd false and skips the ad.
     */
    private void loadSplashAd() {
        boolean isShowAd = false;
        SharedPreferences sp = this.getSharedPreferences("ad_conf", Context.MODE_PRIVATE);
        Map<String, ?> map = sp.getAll();
        // Only a Boolean value counts: a key "is_show_ad" stored as the String "true" is ignored
        // and isShowAd stays false.
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (entry == null) {
                continue;
            }
            Object v = entry.getValue();
            if (v != null && v instanceof Boolean) {
                if (entry.getKey().equals("is_show_ad")) {
                    isShowAd = (Boolean) entry.getValue();
                }
            }
        }
        DebugUtil.e(LOG_TAG, "开屏isShowAd=" + isShowAd);
        if (!isShowAd) {
            // Marking the ad as handled keeps handleMsg from starting the game again if the
            // fallback message is still delivered.
            mHasLoaded=true;
            goToMainActivity();
        } else {
            //创建开屏广告请求参数AdSlot
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(AdIDs.SPLASH_POS_ID) //广告位id
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            //请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
            mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                @MainThread
                @Override
                public void onError(int code, String message) {
                    DebugUtil.e(LOG_TAG, "开屏广告请求出错 code=" + code + ",message=" + message);
                    // Errors and timeouts both mark the ad as handled and go to the game at once.
                    mHasLoaded = true;
                    goToMainActivity();
                }

                @MainThread
                @Override
                public void onTimeout() {
                    mHasLoaded = true;
                    DebugUtil.e(LOG_TAG, "开屏广告加载超时");
                    goToMainActivity();
                }

                @MainThread
                @Override
                public void onSplashAdLoad(TTSplashAd ad) {
                    DebugUtil.e(LOG_TAG, "开屏广告请求成功");
                    mHasLoaded = true;
                    // Clearing the fallback here lets the ad play past the 4000 ms limit instead
                    // of being cut off.
                    mHandler.removeCallbacksAndMessages(null);
                    if (ad == null) {
                        return;
                    }
                    //获取SplashView
                    View view = ad.getSplashView();
                    // Emptying the container first leaves exactly one splash view on screen.
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            DebugUtil.e(LOG_TAG, "开屏广告点击");
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            DebugUtil.e(LOG_TAG, "开屏广告展示");
                        }

                        @Override
                        public void onAdSkip() {
                            DebugUtil.e(LOG_TAG, "开屏广告跳过");
                            // Skipping and the end of the countdown are the two ad events that
                            // leave the screen; clicks and shows are only logged.
                            goToMainActivity();
                        }

                        @Override
                        public void onAdTimeOver() {
                            DebugUtil.e(LOG_TAG, "开屏广告倒计时结束");
                            goToMainActivity();
                        }
                    });
                }


            }, AD_TIME_OUT);
        }
    }

    /**
     * Reached from several paths: ads off, load error, timeout, skip, countdown end, the fallback
     * message and a resume after stopping.
     */
    private void goToMainActivity() {
        startActivity(new Intent(this, AppActivity.class));
        mSplashContainer.removeAllViews();
        // Finishing keeps the splash off the back stack, so Back from the game does not return
        // here.
        this.finish();
    }

    private void showToast(String msg) {
        TToast.show(this, msg);
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_GO_MAIN:
                // If an ad callback already set mHasLoaded, that path owns the hand-over and the
                // message does nothing.
                if (!mHasLoaded) {
                    //开屏广告没有在指定时间内拉取到，直接进入MainActivity
                    DebugUtil.e(LOG_TAG, "广告已超时，跳到主页面");
                    goToMainActivity();
                }
                break;

        }

    }

    /**
     * 禁止后退键和Home键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the key, so these presses do nothing on this screen.
                return true; //禁止后退
            case KeyEvent.KEYCODE_HOME:
                return true; //禁止home键
        }
        // Other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void checkAndRequestPermissions() {
        //READ_PHONE_STATE
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }

        // READ_EXTERNAL_STORAGE
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // WRITE_EXTERNAL_STORAGE
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // READ_CALENDAR
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR)
                != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_CALENDAR);
        }
        // WRITE_CALENDAR
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR)
                != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_CALENDAR);
        }
        // ACCESS_COARSE_LOCATION
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        // An empty list means every checked permission is granted, so the ad loads without a
        // dialog.
        if (mNeedRequestPMSList.size() == 0) {
            //权限都已经有了，那么直接调用SDK
            loadSplashAd();
        } else {
            //请求权限方法
            String[] permissions = new String[mNeedRequestPMSList.size()];
            // The array is pre-sized to the list, so toArray fills it in place.
            mNeedRequestPMSList.toArray(permissions);
            // The answer comes back in onRequestPermissionsResult with this same request code.
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            // Only READ_PHONE_STATE decides here; if the other permissions are denied the ad still
            // loads.
            if (hasNecessaryPMSGranted()) {
                loadSplashAd();
            } else {
                Toast.makeText(this, "应用缺少SDK运行必须的READ_PHONE_STATE、WRITE_EXTERNAL_STORAGE两个权限！请点击\"应用权限\"，打开所需要的权限。",
                        Toast.LENGTH_LONG).show();

                //跳入权限设置页面
                Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package:" URI opens this app's own page in system settings.
                localIntent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(localIntent);
                // The splash closes without starting the game on this path.
                finish();
            }
        }
    }


    /***
     * 判断是否有基本权限
     */
    private boolean hasNecessaryPMSGranted() {
        // Returns true exactly when READ_PHONE_STATE is granted; the other requested permissions
        // are not checked.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED ) {
            return true;
        }
        return false;
    }


}
