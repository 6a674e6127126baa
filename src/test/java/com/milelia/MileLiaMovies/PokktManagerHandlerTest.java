/*
 * Calls PokktManagerHandler from the JUnit thread while the game activity lives on the main
 * looper. The tests check that awards reach the game, that calls neither wait on the main thread
 * nor linger in it, that failures stay out of the game, and that each profile setter reaches the
 * right field. Every test first resets the handler's singleton and seeds 7 saved points.
 */
package com.milelia.MileLiaMovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.app.pokktsdk.PokktManager;
import com.garsaTra.Bull.StartingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** The plug-in as the game's Unity scripts call it: from a thread other than the main one. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class PokktManagerHandlerTest {

    Activity game;

    @Before
    public void startTheGame() throws Exception {
        // The handler's private static singleton is cleared so that each test builds a fresh one
        // instead of reusing one made in an earlier test.
        Field instance = PokktManagerHandler.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Activities must be built on the main thread, and in this looper mode the test runs on
        // another thread, so creation is posted and then idled.
        new Handler(Looper.getMainLooper()).post(() ->
                game = Robolectric.buildActivity(StartingActivity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
        // Seven saved points, so a later award of 10 must appear as 17 in the game's message.
        game.getSharedPreferences("MyPrefs", 0).edit().putInt("points", 7).commit();
    }

    private PokktManagerHandler plugin() {
        assertTrue(Looper.myLooper() != Looper.getMainLooper());
        PokktManagerHandler plugin = PokktManagerHandler.instance();
        // Lets whatever instance() queued on the main looper finish before the test calls into the
        // plug-in.
        shadowOf(Looper.getMainLooper()).idle();
        return plugin;
    }

    @Test
    public void awardsAddToTheSavedPointsAndReachTheGame() {
        plugin();
        AppInstance.getInstance(game).getCoins(game, "10", false);
        shadowOf(Looper.getMainLooper()).idle();

        // The transaction id is random, so only the toast's prefix is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Points earned 10 with transaction id "));
        // 17 is the 7 seeded in setup plus the 10 awarded.
        assertEquals("PokketDemo.coinsResponseListener(17)", ShadowLog.getLogsForTag("Unity").get(0).msg);
    }

    @Test
    public void theSdkAnswersBeforeTheInitRunsAndItsLogStaysPrivate() {
        // The latch keeps the main looper busy, so the call below must answer without waiting on
        // the main thread, or the test would hang.
        CountDownLatch mainBusy = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(() -> {
            try { mainBusy.await(); } catch (InterruptedException e) { }
        });
        try {
            assertTrue(PokktManagerHandler.instance().isVideoAvailablePokkt());
        } finally {
            // Releasing the latch in finally keeps the main looper from staying blocked when the
            // assertion fails.
            mainBusy.countDown();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(game.getFilesDir(), "logcat.txt").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "logcat.txt").exists());
    }

    @Test
    public void aRequestReturnsToTheMainLoop() {
        plugin().getfreecoinsFromPokkt();
        StackTraceElement[][] mainStack = new StackTraceElement[1][];
        // Captures the main thread's stack while it runs the next queued task. A frame from any
        // PokktManagerHandler inner class there would mean the request's work had not yet returned
        // to the loop.
        new Handler(Looper.getMainLooper()).post(() -> mainStack[0] = new Throwable().getStackTrace());
        shadowOf(Looper.getMainLooper()).idle();
        for (StackTraceElement frame : mainStack[0])
            assertFalse(frame.getClassName().startsWith(PokktManagerHandler.class.getName() + "$"));
    }

    @Test
    public void requestsReachTheSdkAndFailuresToastWithoutReachingTheGame() {
        PokktManagerHandler plugin = plugin();
        assertTrue(plugin.isVideoAvailablePokkt());

        plugin.getfreecoinsFromPokkt();
        shadowOf(Looper.getMainLooper()).idle();
        // The PokktManager here has no offers and no pending coins, so both requests fail with its
        // messages, and the empty Unity log shows that the failures go only to toasts.
        assertEquals("Request not successful :No offers available", ShadowToast.getTextOfLatestToast());
        plugin.getPendingCoinsFromPokkt();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Request not successful :No pending coins", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());

        plugin.getVideo();
        shadowOf(Looper.getMainLooper()).idle();
        // getVideo's play is expected to be skippable. Turning skip off before the next two calls
        // makes the non-incentivised play log "not skippable".
        plugin.setSkipVideoorNot(false);
        plugin.getVideoNonIncent();
        plugin.getVideoWithoutIntent();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("playing incentivised campaign PokktSample, skippable", ShadowLog.getLogsForTag("PokktManager").get(0).msg);
        assertEquals("playing non-incentivised campaign PokktSample, not skippable", ShadowLog.getLogsForTag("PokktManager").get(1).msg);
        assertEquals(3, ShadowLog.getLogsForTag("PokktManager").size());
    }

    @Test
    public void eachProfileFieldReachesTheSdkUnderItsOwnName() {
        PokktManagerHandler plugin = plugin();
        PokktManager sdk = AppInstance.getInstance(game);
        // AppInstance's manager is never reset between tests, so its profile is cleared to leave
        // only this test's values.
        sdk.profile.clear();
        String[] pubs = {"pub"};
        plugin.setTheAge("age");
        plugin.setTheBirthday("birthday");
        plugin.setTheContent_type("content_type");
        plugin.setTheEducation_Information("education_information");
        plugin.setTheEmployment_Status("employment_status");
        plugin.setTheFacebook_ID("facebook_id");
        plugin.setTheLocation("location");
        plugin.setTheMarital_Status("marital_status");
        plugin.setTheName("name");
        plugin.setTheNationality("nationality");
        plugin.setSex("sex");
        plugin.setTheTwitter_Handle("twitter_handle");
        plugin.setThePubs(pubs);

        // each value is sent under its own field's name
        Map<String, Object> expected = new HashMap<String, Object>();
        // Each value equals its field's name, so a setter wired to the wrong field shows up as a
        // mismatched key and value.
        for (String field : new String[] {"age", "birthday", "content_type", "education_information", "employment_status",
                "facebook_id", "location", "marital_status", "name", "nationality", "sex", "twitter_handle"})
            expected.put(field, field);
        // HashMap equality compares arrays by identity, so the same array object must be passed
        // through unchanged.
        expected.put("pubs", pubs);
        assertEquals(expected, sdk.profile);
    }
}
