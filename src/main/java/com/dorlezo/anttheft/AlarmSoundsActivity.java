/*
 * Lets the user pick one of eleven alarm sounds from a radio group, saves the pick as a string
 * code from "1" to "11" under the AlarmSounds preference, and plays a preview of it. onCreate
 * loads a banner ad, reads the saved code, checks the matching button and creates a player for
 * that sound without starting it, and only then attaches the selection listener. Each later
 * selection commits its code, stops any preview that is still sounding, creates a new player,
 * records the alarm-stream volume and starts playback. onDestroy stops and releases the last
 * player, sets the alarm stream to the recorded volume and destroys the ad view. The player, the
 * preference editor and prevolume are fields shared between the listener and both lifecycle
 * methods.
 */
package com.dorlezo.anttheft;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

/**
 * The player and prevolume are written by the listener and read by onDestroy, so they must stay
 * fields; turning them into locals would leave onDestroy with nothing to stop, release or restore.
 */
public class AlarmSoundsActivity extends Activity {

    /**
     * The one preview player. It is null until a saved code or a selection creates one, and each
     * selection replaces the reference with a new player.
     */
    MediaPlayer mMediaPlayer;
    AdView mAdView;
    RadioButton airHorn, alienSiren, ambulanceSiren, fireTruckSiren, police3d, policeSiren2, policeSiren3, policeSiren4,
    policeSiren5, tornadoSiren, trainWhistle;
    /**
     * Taken from the preference file opened in onCreate and shared by every listener case; each
     * case commits as soon as it puts its code.
     */
    SharedPreferences.Editor alarmSoundEditor;
    /**
     * The manager is fetched again in every listener case and in onDestroy, so this field holds no
     * state that must survive between calls.
     */
    AudioManager audioManager;
    /**
     * maxvolume is read from the alarm stream on each selection; prevolume is the alarm level that
     * onDestroy writes back.
     */
    int maxvolume, prevolume;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_sounds_activity);

        // The ad view stays visible or gone according to the listener below: it is shown once an
        // ad loads and removed from the layout if loading fails.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                // VISIBLE shows the banner and gives it its place in the layout again.
                mAdView.setVisibility(View.VISIBLE);

            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // GONE, unlike INVISIBLE, frees the banner's space, so the sound list can use the
                // whole screen.
                mAdView.setVisibility(View.GONE);

            }
        });

        // The choice is stored in this private preference file under the key AlarmSounds. Both
        // this method and the listener use it, so the codes here and there must match.
        SharedPreferences appPrefs = getSharedPreferences("com.dorlezo.anttheft_preferences", MODE_PRIVATE);
        String alarmSoundsValue;
        RadioGroup radioGroupSounds = (RadioGroup) findViewById(R.id.alarmSounds);

        airHorn = (RadioButton) findViewById(R.id.air_horn);
        alienSiren = (RadioButton) findViewById(R.id.alien_siren);
        ambulanceSiren = (RadioButton) findViewById(R.id.ambulance_siren);
        fireTruckSiren = (RadioButton) findViewById(R.id.fire_truck_siren);
        police3d = (RadioButton) findViewById(R.id.police3d);
        policeSiren2 = (RadioButton) findViewById(R.id.police_siren2);
        policeSiren3 = (RadioButton) findViewById(R.id.police_siren3);
        policeSiren4 = (RadioButton) findViewById(R.id.police_siren4);
        policeSiren5 = (RadioButton) findViewById(R.id.police_siren5);
        tornadoSiren = (RadioButton) findViewById(R.id.tornado_siren);
        trainWhistle = (RadioButton) findViewById(R.id.train_whistle);

        alarmSoundEditor = appPrefs.edit();
        // If the key is missing the result is the empty string. That matches no case below, so no
        // button is checked and mMediaPlayer stays null until the first selection.
        alarmSoundsValue = appPrefs.getString("AlarmSounds","");
        // The alarm volume as the screen opens, put back by onDestroy when no sound is picked.
        prevolume = ((AudioManager)getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_ALARM);

        // Restores the saved choice. MediaPlayer.create returns a prepared player that is not
        // started, so nothing sounds when the screen opens. Each code pairs one button id with one
        // raw file, and the listener's cases must use the same pairs; for example "10" checks
        // tornado_siren here and is what a tornado_siren tap writes.
        switch (alarmSoundsValue){
            case "1":
                radioGroupSounds.check(R.id.air_horn);
                mMediaPlayer = MediaPlayer.create(this, R.raw.air_horn);
                break;
            case "2":
                radioGroupSounds.check(R.id.alien_siren);
                mMediaPlayer = MediaPlayer.create(this, R.raw.alien_siren);
                break;
            case "3":
                radioGroupSounds.check(R.id.ambulance_siren);
                mMediaPlayer = MediaPlayer.create(this, R.raw.ambulance_siren);
                break;
            case "4":
                radioGroupSounds.check(R.id.fire_truck_siren);
                mMediaPlayer = MediaPlayer.create(this, R.raw.fire_truck_siren);
                break;
            case "5":
                radioGroupSounds.check(R.id.police3d);
                mMediaPlayer = MediaPlayer.create(this, R.raw.police_3d);
                break;
            case "6":
                radioGroupSounds.check(R.id.police_siren2);
                mMediaPlayer = MediaPlayer.create(this, R.raw.police_siren_2);
                break;
            case "7":
                radioGroupSounds.check(R.id.police_siren3);
                mMediaPlayer = MediaPlayer.create(this, R.raw.police_siren_3);
                break;
            case "8":
                radioGroupSounds.check(R.id.police_siren4);
                mMediaPlayer = MediaPlayer.create(this, R.raw.police_siren_4);
                break;
            case "9":
                radioGroupSounds.check(R.id.police_siren5);
                mMediaPlayer = MediaPlayer.create(this, R.raw.police_siren_5);
                break;
            case "10":
                radioGroupSounds.check(R.id.tornado_siren);
                mMediaPlayer = MediaPlayer.create(this, R.raw.tornado_siren);
                break;
            case "11":
                radioGroupSounds.check(R.id.train_whistle);
                mMediaPlayer = MediaPlayer.create(this, R.raw.train_whistle);
                break;
        }

        // The listener is attached only after the restore above, so that check() call fires no
        // callback: opening the screen neither rewrites the preference nor starts a preview.
        radioGroupSounds.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every case repeats the same steps: put and commit its code, stop a playing
                // preview, create the new player, read the alarm volume, then start. A new sound
                // needs a case here with a fresh code, a matching case in onCreate's switch, and a
                // button in the group.
                switch(checkedId){
                    case R.id.air_horn:
                        alarmSoundEditor.putString("AlarmSounds", "1");
                        // commit writes to disk before it returns, so the code is saved even if
                        // the screen closes at once.
                        alarmSoundEditor.commit();
                        // stop current player if currently playing
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                            // Only a preview that is still sounding gets here. A one-shot preview
                            // that has finished, or the unstarted player from onCreate, skips the
                            // stop and is simply replaced.
                            mMediaPlayer.stop();
                        }
                        // assign preferred MediaPlayer for alarm
                        mMediaPlayer = MediaPlayer.create(AlarmSoundsActivity.this, R.raw.air_horn);

                        // Either exception from prepare is only printed, and the case goes on to
                        // setLooping and start, so a failure here does not end the selection.
                        try {
                            mMediaPlayer.prepare();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // prevolume now takes the level at the moment of this selection and
                        // replaces the value read in onCreate, so onDestroy restores this newer
                        // level.
                        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                        maxvolume= audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                        prevolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);

                        // Only the first four choices loop their preview. From police3d on, the
                        // sound plays once and stops.
                        mMediaPlayer.setLooping(true);
                        mMediaPlayer.start(); // Play the alarm sound
                        // This writes back the level read a few lines above. Flag 0 means no
                        // volume panel appears. Only this case writes the stream here; the other
                        // cases just read it.
                        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, prevolume, 0);
                        break;
                    // Code 2 pairs alien_siren with its raw file. The steps match air_horn except
                    // that the volume is not written after start.
                    case R.id.alien_siren:
                        alarmSoundEditor.putString("AlarmSounds", "2");
                        alarmSoundEditor.commit();
                        // stop current player if currently playing
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                        }
                        // assign preferred MediaPlayer for alarm
                        mMediaPlayer = MediaPlayer.create(AlarmSoundsActivity.this, R.raw.alien_siren);

                        try {
                            mMediaPlayer.prepare();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                        maxvolume= audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                        // The current level is recorded, which onDestroy writes back.
                        prevolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);

                        // While looping, the preview keeps sounding until another selection or
                        // onDestroy stops it.
                        mMediaPlayer.setLooping(true);
                        mMediaPlayer.start(); // Play the alarm sound
                        break;
                    // Code 3 pairs the ambulance_siren button with its raw file, as in onCreate,
                    // and loops like the two cases before it.
                    case R.id.ambulance_siren:
                        alarmSoundEditor.putString("AlarmSounds", "3");
                        alarmSoundEditor.commit();
                        // stop current player if currently playing
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                        }
                        // assign preferred MediaPlayer for alarm
                        mMediaPlayer = MediaPlayer.create(AlarmSoundsActivity.this, R.raw.ambulance_siren);

                        try {
                            mMediaPlayer.prepare();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                        maxvolume= audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                        prevolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);

                        mMediaPlayer.setLooping(true);
                        mMediaPlayer.start(); // Play the alarm sound
                        break;
                    // Code 4 is the last choice whose preview loops.
                    case R.id.fire_truck_siren:
                        alarmSoundEditor.putString("AlarmSounds", "4");
                        alarmSoundEditor.commit();
                        // stop current player if currently playing
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                        }
                        // assign preferred MediaPlayer for alarm
                        mMediaPlayer = MediaPlayer.create(AlarmSoundsActivity.this, R.raw.fire_truck_siren);

                        try {
                            mMediaPlayer.prepare();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                        maxvolume= audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                        prevolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);

                        mMediaPlayer.setLooping(true);
                        mMediaPlayer.start(); // Play the alarm sound
                        break;
                    // Code 5 pairs police3d with the police_3d raw file. From this case on
                    // setLooping is never called, so the player keeps its default and plays the
                    // file once.
                    case R.id.police3d:
                        alarmSoundEditor.putString("AlarmSounds", "5");
                        alarmSoundEditor.commit();
                        // stop current player if currently playing
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                        }
                        // assign preferred MediaPlayer for alarm
                        mMediaPlayer = MediaPlayer.create(AlarmSoundsActivity.this, R.raw.police_3d);


                        try {
                            mMediaPlayer.prepare();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                        maxvolume= audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                        prevolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);

                        // When the sound ends, isPlaying turns false, so the next selection skips
                        // stop and just replaces the player.
                        mMediaPlayer.start(); // Play the alarm sound
                        break;
                    // Code 6 pairs the police_siren2 button with the police_siren_2 file; note
                    // that the id has no underscore before the digit and the raw name does.
                    case R.id.police_siren2:
                        alarmSoundEditor.putString("AlarmSounds", "6");
                        alarmSoundEditor.commit();
                        // stop current player if currently playing
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                        }
                        // assign preferred MediaPlayer for alarm
                        mMediaPlayer = MediaPlayer.create(AlarmSoundsActivity.this, R.raw.police_siren_2);

                        try {
                            mMediaPlayer.prepare();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                        maxvolume= audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                        prevolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);

                        mMediaPlayer.start(); // Play the alarm sound
                        break;
                    // Code 7 pairs police_siren3 with police_siren_3, the same pair onCreate uses
                    // to check the button and create the player.
                    case R.id.police_siren3:
                        alarmSoundEditor.putString("AlarmSounds", "7");
                        alarmSoundEditor.commit();
                        // stop current player if currently playing
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                        }
                        // assign preferred MediaPlayer for alarm
                        mMediaPlayer = MediaPlayer.create(AlarmSoundsActivity.this, R.raw.police_siren_3);

                        try {
                            mMediaPlayer.prepare();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                        maxvolume= audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                        prevolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);

                        mMediaPlayer.start(); // Play the alarm sound
                        break;
                    // Code 8 pairs police_siren4 with police_siren_4 and plays it once, like the
                    // other cases after fire_truck_siren.
                    case R.id.police_siren4:
                        alarmSoundEditor.putString("AlarmSounds", "8");
                        alarmSoundEditor.commit();
                        // stop current player if currently playing
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                        }
                        // assign preferred MediaPlayer for alarm
                        mMediaPlayer = MediaPlayer.create(AlarmSoundsActivity.this, R.raw.police_siren_4);

                        try {
                            mMediaPlayer.prepare();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                        maxvolume= audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                        prevolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);

                        mMediaPlayer.start(); // Play the alarm sound
                        break;
                    // Code 9 pairs police_siren5 with police_siren_5.
                    case R.id.police_siren5:
                        alarmSoundEditor.putString("AlarmSounds", "9");
                        alarmSoundEditor.commit();
                        // stop current player if currently playing
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                        }
                        // assign preferred MediaPlayer for alarm
                        mMediaPlayer = MediaPlayer.create(AlarmSoundsActivity.this, R.raw.police_siren_5);

                        try {
                            mMediaPlayer.prepare();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                        maxvolume= audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                        prevolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);

                        mMediaPlayer.start(); // Play the alarm sound
                        break;
                    // Code "10" is a two-character string. The preference holds text, so onCreate
                    // compares strings, and "10" does not match "1".
                    case R.id.tornado_siren:
                        alarmSoundEditor.putString("AlarmSounds", "10");
                        alarmSoundEditor.commit();
                        // stop current player if currently playing
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                        }
                        // assign preferred MediaPlayer for alarm
                        mMediaPlayer = MediaPlayer.create(AlarmSoundsActivity.this, R.raw.tornado_siren);

                        try {
                            mMediaPlayer.prepare();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                        maxvolume= audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                        prevolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);

                        mMediaPlayer.start(); // Play the alarm sound
                        break;
                    // Code "11", the last code, pairs train_whistle with its raw file. A new sound
                    // would take "12" in both switches.
                    case R.id.train_whistle:
                        alarmSoundEditor.putString("AlarmSounds", "11");
                        alarmSoundEditor.commit();
                        // stop current player if currently playing
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                        }
                        // assign preferred MediaPlayer for alarm
                        mMediaPlayer = MediaPlayer.create(AlarmSoundsActivity.this, R.raw.train_whistle);

                        try {
                            mMediaPlayer.prepare();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                        maxvolume= audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                        prevolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);

                        mMediaPlayer.start(); // Play the alarm sound
                        break;
                }
            }
        });

    }
    /**
     * Ends the preview, frees the player and resets the alarm volume. For example, if the screen
     * opened at alarm level 5 and the last selection read 5, and the user then raised the alarm
     * volume to 7 during the preview, leaving sets it back to 5. If nothing was selected, the
     * level read in onCreate is used.
     */
    @Override
    public void onDestroy() {

        // stop current player if currently playing
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        // release runs whether or not the player was playing, including a player created in
        // onCreate and never started. The null check covers an empty saved code with no selection
        // made.
        if (mMediaPlayer != null) mMediaPlayer.release();
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // The alarm stream is set to the volume recorded on opening or by the last selection
        // made on this screen, with no volume panel shown.
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, prevolume, 0);

        // The ad view is destroyed before the superclass call, so it is torn down while the
        // activity is still being destroyed.
        mAdView.destroy();
        super.onDestroy();
    }
}
