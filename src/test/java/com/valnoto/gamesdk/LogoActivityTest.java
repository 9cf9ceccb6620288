/*
 * Robolectric tests for LogoActivity. At creation it shows the game background. After exactly 1500
 * ms of main-looper time it starts AppActivity and finishes. If back is pressed before that and
 * the activity is torn down, nothing starts.
 */
package com.valnoto.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {

    @Test
    public void showsTheBackgroundThenOpensTheGameAfter1500ms() {
        LogoActivity activity = Robolectric.buildActivity(LogoActivity.class).create().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ImageView logo = (ImageView) content.getChildAt(0);
        assertEquals(R.drawable.game_bg, shadowOf(logo.getBackground()).getCreatedFromResId());

        // 1499 ms is one millisecond short of the delay, so nothing may have started yet and the
        // activity must still be open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1499));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // The last millisecond brings the total to 1500 ms. The launch must fire now, which pins
        // the delay to exactly that value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(AppActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backBeforeTheLogoEndsDoesNotOpenTheGame() {
        ActivityController<LogoActivity> controller =
                Robolectric.buildActivity(LogoActivity.class).create().start().resume();
        controller.get().onBackPressed();
        // The activity is fully destroyed before any time passes. The idle below then proves that
        // the pending launch was dropped, not merely held back.
        controller.pause().stop().destroy();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
