/*
 * Two smoke runs under Robolectric that print toasts and logs instead of asserting. The first
 * follows the launcher's splash screen into the menu. The second opens the game and calls the
 * Unity plug-in from the test thread.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.garsaTra.Bull.StartingActivity;
import com.milelia.MileLiaMovies.AppInstance;
import com.milelia.MileLiaMovies.Pokket;
import com.milelia.MileLiaMovies.PokktManagerHandler;
import com.milelia.MileLiaMovies.SplashScreen;
import com.xtpl.autotest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Starts the app under Robolectric, its host, as a person or the game would, and prints what shows.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void launcher() {
        // The package's launch intent is handed to SplashScreen, so the splash gets the same
        // intent that a home-screen launch would give it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.garsaTra.Bull");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        System.out.println("Shown: SplashScreen");
        // Moving the main looper's clock on by 1.5 s lets the splash's delayed step run and start
        // the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity menu = Robolectric.buildActivity(Pokket.class, next).setup().get();
        System.out.println("Shown after 1.5 s: " + menu.getClass().getSimpleName() + ", version text: "
                + ((TextView) menu.findViewById(R.id.txt_version)).getText());
    }

    /**
     * In this looper mode the test body runs off the main thread, as Unity scripts do, so activity
     * creation has to be posted to the main looper.
     */
    @Test
    @LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
    public void game() {
        // A one-element array lets the posted lambda hand the activity back to the test thread.
        StartingActivity[] game = new StartingActivity[1];
        new Handler(Looper.getMainLooper()).post(() -> game[0] = Robolectric.buildActivity(StartingActivity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Shown: StartingActivity (the game)");

        // From this thread, as the game's Unity scripts call the plug-in
        PokktManagerHandler plugin = PokktManagerHandler.instance();
        // Idling after each call runs whatever the plug-in queued on the main looper before the
        // next output is read.
        shadowOf(Looper.getMainLooper()).idle();
        plugin.getfreecoinsFromPokkt();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("getfreecoinsFromPokkt toasts: " + ShadowToast.getTextOfLatestToast());
        plugin.getVideo();
        shadowOf(Looper.getMainLooper()).idle();
        // The SDK's part when the player completes an offer: an award of 10 points
        AppInstance.getInstance(game[0]).getCoins(game[0], "10", false);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        // Only messages meant for the game's scripts and records of campaign plays are printed.
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.tag.equals("Unity") || item.tag.equals("PokktManager"))
                System.out.println(item.tag + ": " + item.msg);
    }
}
