/*
 * Drives AlarmPassActivity under Robolectric through its two modes, which the AlarmSettings and
 * AlarmStatus preferences choose. Each test writes the default shared preferences and builds the
 * screen. It then checks which layout shows, what Back, the buttons and the password do to
 * AlarmStatus, and whether the screen finishes. The main looper's clock is moved forward to pass
 * the alarm's countdown, and the shadow player's state shows whether a player was released. The
 * owner inserted before each test supplies the password the screen checks.
 */
package com.dorlezo.anttheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AlarmPassActivityTest {
    private SharedPreferences prefs;

    @Before
    public void registerOwner() {
        // Every data source reports a 1000 ms length and no preparation delay, so the shadow
        // player can prepare and play any sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Context app = RuntimeEnvironment.getApplication();
        new AntTheftdb(app).insertUser("owner", "Secret");
        // This is the package's default preferences file, the one
        // PreferenceManager.getDefaultSharedPreferences reads.
        prefs = app.getSharedPreferences("com.dorlezo.anttheft_preferences", Context.MODE_PRIVATE);
    }

    private void settings(String setting, String status) {
        // commit writes synchronously, so the activity built next already sees these values.
        prefs.edit().putString("AlarmSettings", setting).putString("AlarmStatus", status)
                .putString("AlarmSounds", "4").commit();
    }

    @Test
    public void alwaysAskOffersActivateAndCancel() {
        // "Always Ask" with the alarm inactive shows the activate/cancel choice and hides the
        // password entry.
        settings("Always Ask", "Not Active");
        AlarmPassActivity screen = Robolectric.buildActivity(AlarmPassActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.alarmActivateLayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.alarmPassLayout).getVisibility());
        screen.findViewById(R.id.activateAlarm).performClick();
        assertEquals("Active", prefs.getString("AlarmStatus", ""));
        assertTrue(screen.isFinishing());

        settings("Always Ask", "Not Active");
        screen = Robolectric.buildActivity(AlarmPassActivity.class).setup().get();
        // Back is refused with a toast while the choice is open. Only Cancel closes the screen,
        // leaving AlarmStatus "Not Active".
        screen.onBackPressed();
        assertEquals("Press Cancel Button", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.cancelAlarm).performClick();
        assertEquals("Not Active", prefs.getString("AlarmStatus", ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void alarmLoopsAfterTheCountdownUntilThePasswordIsEntered() {
        settings("Always Activate", "Active");
        AlarmPassActivity screen = Robolectric.buildActivity(AlarmPassActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.alarmPassLayout).getVisibility());
        // Nothing plays at first. The sound waits for a countdown, and 6 s of looper time is
        // enough to pass it.
        assertFalse(screen.mMediaPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("Alarm Started", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.mMediaPlayer.isPlaying());
        assertTrue(screen.mMediaPlayer.isLooping());

        EditText pass = screen.findViewById(R.id.alarmPassVal);
        // An empty entry and a wrong one each give a toast and leave the alarm ringing and the
        // screen open.
        screen.findViewById(R.id.submitBtn).performClick();
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
        pass.setText("wrong");
        screen.findViewById(R.id.submitBtn).performClick();
        assertEquals("Incorrect Password", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // The accepted entry stops the sound, resets AlarmStatus and closes the screen.
        pass.setText("secret");
        screen.findViewById(R.id.submitBtn).performClick();
        assertFalse(screen.mMediaPlayer.isPlaying());
        assertEquals("Not Active", prefs.getString("AlarmStatus", ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closingAShownInterstitialFinishesTheScreen() {
        settings("Always Ask", "Not Active");
        AlarmPassActivity screen = Robolectric.buildActivity(AlarmPassActivity.class).setup().get();
        // No ad has loaded in the test, so the listener is fired by hand to show that closing an
        // ad finishes the screen.
        assertFalse(screen.interstitialAd.isInterstitialLoaded());
        screen.interstitialAd.interstitialAd.getAdListener().onAdClosed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnchosenSoundRingsAndAClosedScreenLeavesNothingRinging() {
        settings("Always Activate", "Active");
        // An empty AlarmSounds value means no sound was picked, and both screens must still ring.
        prefs.edit().putString("AlarmSounds", "").commit();
        ActivityController<AlarmPassActivity> counting = Robolectric.buildActivity(AlarmPassActivity.class).setup();
        // CopyOfAlarmPassActivity is held to the same rules as AlarmPassActivity throughout this
        // test.
        ActivityController<CopyOfAlarmPassActivity> oldCounting =
                Robolectric.buildActivity(CopyOfAlarmPassActivity.class).setup();
        MediaPlayer unplayed = counting.get().mMediaPlayer, oldUnplayed = oldCounting.get().mMediaPlayer;
        // Destroyed before the countdown ends, these players must still reach END, not be left
        // waiting to ring.
        counting.destroy();
        oldCounting.destroy();

        ActivityController<AlarmPassActivity> ringing = Robolectric.buildActivity(AlarmPassActivity.class).setup();
        ActivityController<CopyOfAlarmPassActivity> oldRinging =
                Robolectric.buildActivity(CopyOfAlarmPassActivity.class).setup();
        // This second pair passes the countdown and rings. Destroying them afterwards must release
        // their players too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(ringing.get().mMediaPlayer.isPlaying());
        assertTrue(oldRinging.get().mMediaPlayer.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(unplayed).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(oldUnplayed).getState());
        ringing.destroy();
        oldRinging.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringing.get().mMediaPlayer).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(oldRinging.get().mMediaPlayer).getState());
    }
}
