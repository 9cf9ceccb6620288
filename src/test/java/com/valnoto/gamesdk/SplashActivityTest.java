/*
 * Robolectric tests for SplashActivity, run against the stubbed ad SDK. That stub fails when there
 * is no network and otherwise shows a placeholder with a 5000 ms countdown. The tests expect an ad
 * only when ad_conf holds a boolean true under is_show_ad and READ_PHONE_STATE is granted. Every
 * exit must start AppActivity once and finish: no ad, skip, countdown end, load error, the 4000 ms
 * fallback while permissions are pending, and coming back after leaving.
 */
package com.valnoto.gamesdk;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.READ_CALENDAR;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_CALENDAR;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Tests that grant all six start straight on the ad path. Tests that leave them ungranted get
     * a permission request instead.
     */
    private static final String[] PERMISSIONS = {READ_PHONE_STATE, READ_EXTERNAL_STORAGE,
            WRITE_EXTERNAL_STORAGE, READ_CALENDAR, WRITE_CALENDAR, ACCESS_COARSE_LOCATION};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The main looper is paused under Robolectric, so posted work such as the countdown runs only
     * when a test idles it.
     */
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    private SharedPreferences adConf() {
        return app.getSharedPreferences("ad_conf", Context.MODE_PRIVATE);
    }

    private void adsOn() {
        // commit writes synchronously, so the value is in place before the next launch reads it.
        adConf().edit().putBoolean("is_show_ad", true).commit();
    }

    private static ActivityController<SplashActivity> launch() {
        // setup takes the activity through create to visible. The child counts checked right after
        // launch show that the stub's posted ad load has already run by the time it returns.
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    private static ViewGroup container(SplashActivity activity) {
        return activity.findViewById(R.id.splash_container);
    }

    /**
     * This consumes the next started intent, so a later null from getNextStartedActivity proves
     * there was no second launch.
     */
    private static void assertWentToGame(SplashActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutABooleanTrueTheGameOpensWithNoAd() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        SplashActivity absent = launch().get();
        assertWentToGame(absent);
        assertEquals(0, container(absent).getChildCount());

        // A string "true" under the same key must not count as turned on.
        adConf().edit().putString("is_show_ad", "true").commit();
        SplashActivity asString = launch().get();
        assertWentToGame(asString);
        assertEquals(0, container(asString).getChildCount());
    }

    @Test
    public void theAdShowsAndSkipOrItsCountdownOpensTheGameOnce() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        adsOn();
        SplashActivity skipped = launch().get();
        assertEquals(1, container(skipped).getChildCount());
        ArrayList<View> skip = new ArrayList<>();
        // Finds the placeholder's skip button by its label.
        container(skipped).findViewsWithText(skip, "跳过", View.FIND_VIEWS_WITH_TEXT);
        skip.get(0).performClick();
        assertWentToGame(skipped);
        // Running past the countdown after a skip must not launch the game a second time.
        looper.idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(skipped).getNextStartedActivity());

        SplashActivity waited = launch().get();
        assertEquals(1, container(waited).getChildCount());
        looper.idleFor(Duration.ofSeconds(5));
        assertWentToGame(waited);
        assertNull(shadowOf(waited).getNextStartedActivity());
    }

    @Test
    public void withNoNetworkTheAdErrorOpensTheGame() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        adsOn();
        // With no active network, the stub reports an error instead of an ad.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashActivity activity = launch().get();
        assertWentToGame(activity);
        assertEquals(0, container(activity).getChildCount());
    }

    @Test
    public void whilePermissionsArePendingTheGameOpensAt4000ms() {
        adsOn();
        long start = SystemClock.uptimeMillis();
        SplashActivity activity = launch().get();
        String[] requested = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(requested).contains(READ_PHONE_STATE));
        // The permission request is recorded as a started activity. Popping it here leaves only
        // what the splash screen itself starts.
        shadowOf(activity).getNextStartedActivity(); // the permission dialog
        // This idles to one millisecond before 4000 ms after the start of launch, whatever time
        // setup used. For example, if setup moved the clock 10 ms, this idles 3989 ms.
        looper.idleFor(Duration.ofMillis(start + 3999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        looper.idleFor(Duration.ofMillis(1));
        assertWentToGame(activity);
    }

    @Test
    public void thePhoneStateAnswerDecides() {
        adsOn();
        SplashActivity refused = launch().get();
        ShadowActivity.PermissionsRequest request = shadowOf(refused).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        refused.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        // A refusal must toast a message naming READ_PHONE_STATE, open this app's details page in
        // settings, and finish.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("READ_PHONE_STATE"));
        Intent settings = shadowOf(refused).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.valnoto.gamesdk", settings.getDataString());
        assertTrue(refused.isFinishing());

        SplashActivity granted = launch().get();
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        // The grant exists only in the shadow system while every result code still says denied.
        // This test therefore expects the activity to check the actual permission state.
        granted.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        looper.idle();
        assertEquals(1, container(granted).getChildCount());
    }

    @Test
    public void backAndHomeAreConsumedOtherKeysAreNot() {
        SplashActivity activity = launch().get();
        // A full back press, down then up, must be swallowed, so the activity stays open.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        // HOME is reported as consumed, while an ordinary key is left to default handling.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_HOME,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }

    @Test
    public void comingBackAfterLeavingOpensTheGame() {
        ActivityController<SplashActivity> controller = launch();
        // Without grants, only the permission request has been started so far.
        shadowOf(controller.get()).getNextStartedActivity(); // the permission dialog
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // Leaving and returning must start the game, even though the permission request is still
        // unanswered.
        controller.pause().stop().restart().resume();
        assertWentToGame(controller.get());
    }
}
