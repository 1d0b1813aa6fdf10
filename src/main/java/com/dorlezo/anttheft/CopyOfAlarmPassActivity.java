/*
 * Guards an alarm with the stored password, using three preferences read once in onCreate:
 * AlarmSettings, AlarmStatus and AlarmSounds. Opening the screen saves the ringer mode and
 * switches to vibrate. Then either the arm or cancel layout is shown, and those buttons write
 * AlarmStatus, or the password layout is shown with a countdown that starts the looping sound.
 * Submitting the right password stops the sound or the countdown and resets an Active status. The
 * saved ringer mode, the keyguard lock, the timer and the player are all handled again in
 * onDestroy.
 */
package com.dorlezo.anttheft;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.io.IOException;

/**
 * Alarm screen gated by the stored password. Depending on the AlarmSettings and AlarmStatus
 * preferences, it either offers to arm the alarm or counts down five seconds and plays a looping
 * sound until the right password is entered.
 */
public class CopyOfAlarmPassActivity extends Activity {
	EditText alarmPassVal;
	Button activateAlarm,cancelAlarm;
	/**
	 * pass comes from column 2 of the first user row. With no users it stays null, and
	 * equalsIgnoreCase(null) is false, so every entry is refused.
	 */
	String pass,alarmSoundsValue,alarmSetts,alarmStat;
	AntTheftdb mydb;
	/**
	 * currentRingerMode holds the ringer mode from before the switch to vibrate; the activate and
	 * cancel buttons and onDestroy restore it.
	 */
	int maxvolume,prevolume,currentRingerMode;
	MediaPlayer mMediaPlayer;
	AudioManager audioManager;
	Uri uri = null;
	TextView alarmTimer;
	CountDownTimer timer;
	SharedPreferences appPrefs;
	SharedPreferences.Editor alarmStatus;
	KeyguardManager km;
	KeyguardManager.KeyguardLock kl;
	LinearLayout alarmPassLayout,alarmActivateLayout;
	AdView mAdView;
	
	// Admob Advertisement Attributes
	private PublisherAdView adBanner = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_pass_activity);
		
		
		//Advertisement Section
				
				mAdView=(AdView)findViewById(R.id.adView);
				// The banner appears only after an ad loads and is removed if loading fails.
				AdRequest adRequest=new AdRequest.Builder().build();
				
				
				mAdView.loadAd(adRequest);
				mAdView.setAdListener(new AdListener(){
					@Override
					public void onAdLoaded(){
						mAdView.setVisibility(View.VISIBLE);
					}
					@Override
					public void onAdFailedToLoad(int errorCode){
						mAdView.setVisibility(View.GONE);
					}
				});

		mydb=new AntTheftdb(this);
		Cursor userCur=mydb.userDetails();
		int usrCount=userCur.getCount();
		// The password is read only when a row exists.
		if(usrCount!=0){
		userCur.moveToFirst();
		pass=userCur.getString(2);
		}
		userCur.close();
		mydb.close();
		alarmPassVal=(EditText)findViewById(R.id.alarmPassVal);
		Button submitBtn=(Button)findViewById(R.id.submitBtn);
		alarmTimer=(TextView)findViewById(R.id.alarmtimer);
		appPrefs = getSharedPreferences("com.dorlezo.anttheft_preferences", Context.MODE_PRIVATE);
		alarmSoundsValue=appPrefs.getString("AlarmSounds", "");
		alarmSetts=appPrefs.getString("AlarmSettings", "");
		alarmStat=appPrefs.getString("AlarmStatus", "");
		alarmPassLayout=(LinearLayout)findViewById(R.id.alarmPassLayout);
		alarmActivateLayout=(LinearLayout)findViewById(R.id.alarmActivateLayout);
		activateAlarm=(Button)findViewById(R.id.activateAlarm);
		cancelAlarm=(Button)findViewById(R.id.cancelAlarm);
		
		
		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		maxvolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		prevolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
		currentRingerMode = audioManager.getRingerMode();
		
		// Vibrate mode is set before any branch is chosen, so it applies whatever the settings
		// are.
		audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		Vibrator vibe = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		vibe.vibrate(2000);
		
		 km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);	
	     kl = km.newKeyguardLock("MyKeyguardLock");
		
		// When AlarmSettings matches neither rule, for example the empty default, no branch runs:
		// both layouts keep their XML visibility and no countdown starts.
		if(alarmSetts.equalsIgnoreCase("Always Ask")&&alarmStat.equalsIgnoreCase("Not Active"))
		{
			
			alarmPassLayout.setVisibility(View.GONE);
			alarmActivateLayout.setVisibility(View.VISIBLE);
			kl.disableKeyguard();
		}
		else if(alarmSetts.equalsIgnoreCase("Always Activate")||
				(alarmSetts.equalsIgnoreCase("Always Ask")&&alarmStat.equalsIgnoreCase("Active")))
		{
			alarmActivateLayout.setVisibility(View.GONE);
			alarmPassLayout.setVisibility(View.VISIBLE);
			// "1" to "11" each pick one raw sound, and any other value plays the first.
			switch(alarmSoundsValue)
			{
			case "1":
			default:
				mMediaPlayer = MediaPlayer.create(this, R.raw.air_horn);
				break;
			case "2":
				mMediaPlayer = MediaPlayer.create(this, R.raw.alien_siren);
				break;
			case "3":
				mMediaPlayer = MediaPlayer.create(this, R.raw.ambulance_siren);
				break;
			case "4":
				mMediaPlayer = MediaPlayer.create(this, R.raw.fire_truck_siren);
				break;
			case "5":
				mMediaPlayer = MediaPlayer.create(this, R.raw.police_3d);
				break;
			case "6":
				mMediaPlayer = MediaPlayer.create(this, R.raw.police_siren_2);
				break;
			case "7":
				mMediaPlayer = MediaPlayer.create(this, R.raw.police_siren_3);
				break;
			case "8":
				mMediaPlayer = MediaPlayer.create(this, R.raw.police_siren_4);
				break;
			case "9":
				mMediaPlayer = MediaPlayer.create(this, R.raw.police_siren_5);
				break;
			case "10":
				mMediaPlayer = MediaPlayer.create(this, R.raw.tornado_siren);
				break;
			case "11":
				mMediaPlayer = MediaPlayer.create(this, R.raw.train_whistle);
				break;
			}
			// Counts down five seconds before the alarm starts
			timer = new CountDownTimer(5000, 1000) {
		         public void onTick(long millisUntilFinished) {
		             alarmTimer.setText((millisUntilFinished / 1000)+" Seconds");
		         }
		         public void onFinish() {
					 Toast.makeText(getBaseContext(), "Alarm Started", Toast.LENGTH_LONG).show();
			         alarmTimer.setVisibility(View.GONE);
					// Play Sound
					try {
						// The created player is already prepared, so this prepare throws
						// IllegalStateException, which is caught and logged before start.
						mMediaPlayer.prepare();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					mMediaPlayer.setLooping(true);
					mMediaPlayer.start();
		         }
		    };
				timer.start();
			
			
		}
		
		
		
		submitBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				if(TextUtils.isEmpty(alarmPassVal.getText()))
				{
					Toast.makeText(getBaseContext(), "Please Enter Password", Toast.LENGTH_LONG).show();
				}
				else
				{
					String val=alarmPassVal.getText().toString();
					// The match ignores letter case.
					if(val.equalsIgnoreCase(pass))
					{
						// A playing sound is stopped. Otherwise the countdown is cancelled, so a
						// sound not yet started never starts.
						if(mMediaPlayer!=null&&mMediaPlayer.isPlaying())
						{
							mMediaPlayer.setLooping(false);
							mMediaPlayer.stop();
						}
						else
							timer.cancel();
						audioManager.setStreamVolume(AudioManager.STREAM_ALARM,prevolume,0);
						// The check uses the status read in onCreate. Writing "Not Active" means
						// the next "Always Ask" opening offers to arm the alarm again.
						if(alarmStat.equalsIgnoreCase("Active"))
						{
							alarmStatus = appPrefs.edit();
							alarmStatus.putString("AlarmStatus", "Not Active");
							alarmStatus.commit();
						}
						finish();
					}
					else
					{
						Toast.makeText(getBaseContext(), "Incorrect Password", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		
		//Activate Alarm On Button
		activateAlarm.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// "Active" sends the next "Always Ask" opening into the password branch; the
				// ringer mode is restored before the screen closes.
				alarmStatus = appPrefs.edit();
				alarmStatus.putString("AlarmStatus", "Active");
				alarmStatus.commit();
				audioManager.setRingerMode(currentRingerMode);
				Toast.makeText(getBaseContext(), "Alarm Activated", Toast.LENGTH_LONG).show();
				CopyOfAlarmPassActivity.this.finish();
			}
		});
		
		//Cancel Alarm Button
				cancelAlarm.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v){
						// Writing "Not Active" keeps the next opening on the arm-or-cancel choice.
						alarmStatus = appPrefs.edit();
						alarmStatus.putString("AlarmStatus", "Not Active");
						alarmStatus.commit();
						audioManager.setRingerMode(currentRingerMode);
						Toast.makeText(getBaseContext(), "Alarm Not Activated", Toast.LENGTH_LONG).show();
						CopyOfAlarmPassActivity.this.finish();
					}
				});	
		
	}
	
	/**
	 * Builds a player from the given Uri on the alarm stream, saving the old volume in prevolume
	 * and raising the stream to its maximum. Playback starts only if the stream volume is non-zero
	 * after that, and an IOException just prints a message.
	 */
	private void playSound(Context context, Uri alert) {
		mMediaPlayer = new MediaPlayer();
		try {
			mMediaPlayer.setDataSource(context, alert);
			audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			maxvolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
			prevolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
			audioManager.setStreamVolume(AudioManager.STREAM_ALARM,maxvolume,0);
			if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {        
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);             
				mMediaPlayer.prepare();
				mMediaPlayer.setLooping(true);
				mMediaPlayer.start();
			}
		}catch(IOException e) {
			System.out.println("OOPS");
		}
	}
	@Override 
	public void onDestroy() {
		// Undoes the disableKeyguard call made in the ask branch, and stops a pending countdown
		// or a playing alarm.
		kl.reenableKeyguard();
		// Restoring the ringer mode here ends vibrate mode however the screen is left.
		audioManager.setRingerMode(currentRingerMode);
		if(timer!=null) timer.cancel();
		if(mMediaPlayer!=null) mMediaPlayer.release();
		
		//Destroying Ad
				mAdView.destroy();
				
		super.onDestroy();
	}
	@Override
    public void onBackPressed() {
    	// Back does not close the screen; it only shows this reminder.
    	Toast.makeText(getBaseContext(), "Enter Password To Stop The Alarm", Toast.LENGTH_LONG).show();
    }
	@Override
	public void onResume(){
		super.onResume();
		
	}
}
