/*
 * Checks the two alarm settings screens under Robolectric. Each radio pick is written at once to
 * the default shared preferences and comes back as the checked button when a new instance opens.
 * AlarmActivity stores the activation mode and opens the sound list. AlarmSoundsActivity stores
 * the sound's number, previews it on loop from the app's raw resources, and must leave the alarm
 * stream volume as it found it.
 */
package com.dorlezo.anttheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmSettingsTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.dorlezo.anttheft_preferences", Context.MODE_PRIVATE);
    }

    @Test
    public void alarmSettingIsStoredAndCheckedOnReopening() {
        AlarmActivity screen = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        RadioGroup group = screen.findViewById(R.id.alarmSettings);
        // With a fresh preference file, radio2 is the default choice.
        assertEquals(R.id.radio2, group.getCheckedRadioButtonId());
        // Checking a radio stores its value at once, with no save step: radio1 gives "Always
        // Activate" and radio3 gives "disable".
        group.check(R.id.radio1);
        assertEquals("Always Activate", prefs.getString("AlarmSettings", ""));
        group.check(R.id.radio3);
        assertEquals("disable", prefs.getString("AlarmSettings", ""));

        // A second instance reads the stored value back and checks radio3.
        AlarmActivity again = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        assertEquals(R.id.radio3, ((RadioGroup) again.findViewById(R.id.alarmSettings)).getCheckedRadioButtonId());

        again.findViewById(R.id.setAlarmSounds).performClick();
        // The shadow records the started intent instead of launching the screen.
        assertEquals(AlarmSoundsActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void soundPickIsStoredPreviewedAndCheckedOnReopening() {
        AlarmSoundsActivity screen = Robolectric.buildActivity(AlarmSoundsActivity.class).setup().get();
        ((RadioGroup) screen.findViewById(R.id.alarmSounds)).check(R.id.ambulance_siren);
        // Sounds are stored as numbers in text: ambulance_siren is "3" and train_whistle "11".
        assertEquals("3", prefs.getString("AlarmSounds", ""));
        assertTrue(screen.mMediaPlayer.isPlaying());
        assertTrue(screen.mMediaPlayer.isLooping());
        // The preview plays the raw resource through an android.resource URI built from the
        // package name and resource id.
        assertEquals(DataSource.toDataSource("android.resource://com.dorlezo.anttheft/" + R.raw.ambulance_siren),
                shadowOf(screen.mMediaPlayer).getDataSource());

        ((RadioGroup) screen.findViewById(R.id.alarmSounds)).check(R.id.train_whistle);
        assertEquals("11", prefs.getString("AlarmSounds", ""));

        AlarmSoundsActivity again = Robolectric.buildActivity(AlarmSoundsActivity.class).setup().get();
        assertEquals(R.id.train_whistle, ((RadioGroup) again.findViewById(R.id.alarmSounds)).getCheckedRadioButtonId());
    }

    @Test
    public void leavingTheSoundsScreenKeepsTheAlarmVolume() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Volume 3 is set first so that any change the screen makes shows as a different value
        // after it is destroyed.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 3, 0);
        // Covers both ways out: closing without a pick, and closing while a preview plays.
        Robolectric.buildActivity(AlarmSoundsActivity.class).setup().destroy();
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ALARM));

        ActivityController<AlarmSoundsActivity> screen = Robolectric.buildActivity(AlarmSoundsActivity.class).setup();
        ((RadioGroup) screen.get().findViewById(R.id.alarmSounds)).check(R.id.alien_siren);
        screen.destroy();
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ALARM));
    }
}
