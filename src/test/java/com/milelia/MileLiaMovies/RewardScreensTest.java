/*
 * Runs the reward screens end to end: the splash's timed hand-off to the Pokket menu, the menu's
 * buttons, point awards and failures on OfferwallActivity, and video playback. Awards and failures
 * arrive as broadcasts from PokktManager, so each action idles the main looper before its result
 * is read.
 */
package com.milelia.MileLiaMovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.xtpl.autotest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RewardScreensTest {

    @Test
    public void splashOpensTheMenuAfterItsDelay() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // 1.5 s of looper time lets the splash's delayed start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        assertEquals(Pokket.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheSplashClosesItAndOpensNothing() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Back is pressed before the delay ends, and even after 1.5 s nothing may start.
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void menuShowsTheVersionAndOpensBothScreens() {
        Pokket menu = Robolectric.buildActivity(Pokket.class).setup().get();
        assertEquals("v1.0", ((TextView) menu.findViewById(R.id.txt_version)).getText().toString());

        menu.findViewById(R.id.btn_offerwall).performClick();
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // video screen's intent.
        assertEquals(OfferwallActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.btn_video).performClick();
        assertEquals(VideoActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void typedPointsAreAwardedShownAndSaved() {
        // The points are saved before the screen is created, so its first total already reads 5.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).edit().putInt("points", 5).commit();
        OfferwallActivity offerwall = Robolectric.buildActivity(OfferwallActivity.class).setup().get();
        assertEquals("Points earned: 5", total(offerwall));

        pointsButton(offerwall, "25");

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Points earned 25 with transaction id "));
        // 5 saved plus 25 awarded gives 30, both on screen and in the preferences.
        assertEquals("Points earned: 30", total(offerwall));
        assertEquals(30, offerwall.getSharedPreferences("MyPrefs", 0).getInt("points", 0));
    }

    @Test
    public void emptyOrRejectedPointsToastAndAwardNothing() {
        OfferwallActivity offerwall = Robolectric.buildActivity(OfferwallActivity.class).setup().get();

        pointsButton(offerwall, "");
        assertEquals("Please enter points", ShadowToast.getTextOfLatestToast());
        // Text that is not a number is refused with its own message.
        pointsButton(offerwall, "ten");
        assertEquals("Please enter valid points", ShadowToast.getTextOfLatestToast());
        // Nothing was saved for this test, so the total stays at 0.
        assertEquals("Points earned: 0", total(offerwall));
    }

    @Test
    public void failedRequestsToastAndKeepTheTotalUntilTheScreenUnregisters() {
        // The controller is kept so the screen can be destroyed at the end.
        ActivityController<OfferwallActivity> controller = Robolectric.buildActivity(OfferwallActivity.class).setup();
        OfferwallActivity offerwall = controller.get();

        // PokktManager answers a coin request without points with a failure broadcast, and idling
        // delivers it.
        offerwall.findViewById(R.id.btn_get_coins).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Request Failed. Error :No offers available", ShadowToast.getTextOfLatestToast());
        offerwall.findViewById(R.id.btn_pending_coins).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Request Failed. Error :No pending coins", ShadowToast.getTextOfLatestToast());
        // Failures leave the total untouched.
        assertEquals("Points earned: 0", total(offerwall));

        controller.destroy();
        // After destroy, no receiver for pokkt_receiver remains, so later broadcasts cannot reach
        // the destroyed screen.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("pokkt_receiver")));
    }

    @Test
    public void videoScreenPlaysTheIncentivisedCampaign() {
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
        video.findViewById(R.id.btn_play_video).performClick();

        assertTrue(ShadowLog.getLogsForTag("PokktManager").get(0).msg.startsWith("playing incentivised campaign PokktSample"));
    }

    /**
     * Types the points, presses the award button and idles so the broadcast that answers is
     * handled.
     */
    private static void pointsButton(OfferwallActivity offerwall, String points) {
        ((EditText) offerwall.findViewById(R.id.edt_points)).setText(points);
        offerwall.findViewById(R.id.btn_get_points).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String total(OfferwallActivity offerwall) {
        return ((TextView) offerwall.findViewById(R.id.txt_points)).getText().toString();
    }
}
