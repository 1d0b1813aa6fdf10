/*
 * Exercises AtRinger, opened with the extra FromSmsReceiver, together with PassActivity.
 * "StartRinging" makes AtRinger play the chosen sound on loop at full alarm volume. If an owner
 * exists, it also asks for the password through PassActivity with request code 2. The result then
 * decides whether the captured picture is cleared, the sound stops and the screen closes. Each
 * test starts with sound "10" and alarm volume 2, so every path that stops the alarm is expected
 * to put the volume back to 2. Results are handed in through the shadow activity instead of
 * running PassActivity.
 */
package com.dorlezo.anttheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AtRingerTest {
    private Context app;
    private AudioManager audio;
    private int max;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.dorlezo.anttheft_preferences", Context.MODE_PRIVATE).edit()
                .putString("AlarmSounds", "10").commit();
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The maximum is read so the test can check that the ringer raises the alarm stream to its
        // top.
        max = audio.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        // 2 sits below the maximum, so both raising and restoring the volume can be seen.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 2, 0);
    }

    private ActivityController<AtRinger> open(String request) {
        Intent intent = new Intent(app, AtRinger.class).putExtra("FromSmsReceiver", request);
        return Robolectric.buildActivity(AtRinger.class, intent).setup();
    }

    private AtRinger ring() {
        return open("StartRinging").get();
    }

    private static Intent passResult(String passCheck, String timerOut) {
        return new Intent().putExtra("passCheck", passCheck).putExtra("timerOut", timerOut);
    }

    @Test
    public void ringsLoudAndAsksTheOwnerForThePassword() throws Exception {
        new AntTheftdb(app).insertUser("owner", "secret");
        // A real temporary file stands as the captured picture, so the test can check that a match
        // deletes it and resets the column to "none".
        File picture = File.createTempFile("atCapture", ".jpg");
        AntTheftdb db = new AntTheftdb(app);
        Cursor at = db.atDetails();
        at.moveToFirst();
        db.updatePicture(picture.getPath(), at.getString(0));
        at.close();

        AtRinger ringer = ring();
        assertTrue(ringer.mMediaPlayer.isPlaying());
        assertTrue(ringer.mMediaPlayer.isLooping());
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        ShadowActivity.IntentForResult asked = shadowOf(ringer).getNextStartedActivityForResult();
        assertEquals(PassActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(2, asked.requestCode);

        // A match hides the play button and removes the picture and its path. The sound keeps
        // playing and the screen stays open until the owner acts.
        shadowOf(ringer).receiveResult(asked.intent, Activity.RESULT_OK, passResult("match", ""));
        assertEquals(View.GONE, ringer.findViewById(R.id.playRinger).getVisibility());
        assertFalse(picture.exists());
        at = db.atDetails();
        at.moveToFirst();
        assertEquals("none", at.getString(11));
        at.close();
        assertTrue(ringer.mMediaPlayer.isPlaying());
        assertFalse(ringer.isFinishing());

        // Stop puts the alarm volume back to 2. MainScreen then opens MainActivity with "atRinger"
        // set to "FromAtRinger" and closes the ringer.
        ringer.findViewById(R.id.stopRinger).performClick();
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        ringer.findViewById(R.id.MainScreen).performClick();
        Intent main = shadowOf(ringer).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("FromAtRinger", main.getStringExtra("atRinger"));
        assertTrue(ringer.isFinishing());
    }

    @Test
    public void passwordTimeoutStopsTheSoundAndCloses() {
        new AntTheftdb(app).insertUser("owner", "secret");
        AtRinger ringer = ring();
        Intent asked = shadowOf(ringer).getNextStartedActivityForResult().intent;
        // A timeout result silences and closes the ringer and restores the volume.
        shadowOf(ringer).receiveResult(asked, Activity.RESULT_OK, passResult("", "timeOut"));
        assertFalse(ringer.mMediaPlayer.isPlaying());
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertTrue(ringer.isFinishing());
    }

    @Test
    public void backFromThePasswordScreenClosesAndSilences() {
        new AntTheftdb(app).insertUser("owner", "secret");
        ActivityController<AtRinger> screen = open("StartRinging");
        AtRinger ringer = screen.get();
        Intent asked = shadowOf(ringer).getNextStartedActivityForResult().intent;
        // Back from PassActivity gives RESULT_CANCELED with no data. The ringer still closes, and
        // destroying it releases the player.
        shadowOf(ringer).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertTrue(ringer.isFinishing());
        screen.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringer.mMediaPlayer).getState());
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_ALARM));
    }

    @Test
    public void withoutAnOwnerOrAChosenSoundItRingsStopsAndPlaysAgain() {
        // With no owner and no sound picked, the ringer still rings and asks for no password, and
        // play and stop keep working.
        app.getSharedPreferences("com.dorlezo.anttheft_preferences", Context.MODE_PRIVATE).edit()
                .putString("AlarmSounds", "").commit();
        AtRinger ringer = ring();
        assertTrue(ringer.mMediaPlayer.isPlaying());
        assertNull(shadowOf(ringer).getNextStartedActivityForResult());
        // EMULATE makes a call in a wrong player state fail as on a device instead of being
        // ignored, so playing again after stop passes only if the player is left able to start.
        shadowOf(ringer.mMediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        ringer.findViewById(R.id.stopRinger).performClick();
        assertFalse(ringer.mMediaPlayer.isPlaying());
        ringer.findViewById(R.id.playRinger).performClick();
        assertTrue(ringer.mMediaPlayer.isPlaying());
        ringer.findViewById(R.id.stopRinger).performClick();
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_ALARM));
    }

    @Test
    public void withoutTheRingRequestNothingRings() {
        new AntTheftdb(app).insertUser("owner", "secret");
        // Any request other than "StartRinging" creates no player, so the buttons do nothing, yet
        // the password is still asked.
        AtRinger ringer = open("ShowScreen").get();
        ringer.findViewById(R.id.playRinger).performClick();
        ringer.findViewById(R.id.stopRinger).performClick();
        assertNull(ringer.mMediaPlayer);
        Intent asked = shadowOf(ringer).getNextStartedActivityForResult().intent;
        shadowOf(ringer).receiveResult(asked, Activity.RESULT_OK, passResult("", "timeOut"));
        assertTrue(ringer.isFinishing());
    }

    @Test
    public void passwordScreenMatchesOrTimesOut() {
        new AntTheftdb(app).insertUser("owner", "Secret");
        // PassActivity alone: an empty or wrong entry keeps it open with a toast, and the accepted
        // one finishes with RESULT_OK and passCheck "match".
        PassActivity pass = Robolectric.buildActivity(PassActivity.class).setup().get();
        EditText entry = pass.findViewById(R.id.passVal);
        pass.findViewById(R.id.passSubmitBtn).performClick();
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
        entry.setText("wrong");
        pass.findViewById(R.id.passSubmitBtn).performClick();
        assertEquals("Incorrect Password", ShadowToast.getTextOfLatestToast());
        assertFalse(pass.isFinishing());
        entry.setText("secret");
        pass.findViewById(R.id.passSubmitBtn).performClick();
        assertTrue(pass.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pass).getResultCode());
        assertEquals("match", shadowOf(pass).getResultIntent().getStringExtra("passCheck"));

        PassActivity idle = Robolectric.buildActivity(PassActivity.class).setup().get();
        // 61 s of looper time passes the 60 s countdown, so the screen finishes by itself with
        // timerOut set to "timeOut".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(idle.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(idle).getResultCode());
        assertEquals("timeOut", shadowOf(idle).getResultIntent().getStringExtra("timerOut"));
    }
}
