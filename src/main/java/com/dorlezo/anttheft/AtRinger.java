/*
 * Shows the alarm screen and, when started with the "StartRinging" extra, plays the sound picked
 * by the AlarmSounds preference in a loop with the alarm stream at full volume. If at least one
 * user row is stored, it opens PassActivity for a result, and that result either stops the sound
 * and closes the screen on timeout, or hides the play button on a password match. In both cases
 * the stored capture picture is deleted and its path reset. playSound fills mMediaPlayer's
 * companions audioManager2 and prevolume, which the stop button, the timeout branch and onDestroy
 * use to put the old volume back.
 */
package com.dorlezo.anttheft;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;

public class AtRinger extends Activity{
	Button playBtn;
	AudioManager audioManager,audioManager2;
	/**
	 * prevolume is the alarm-stream volume read just before playSound raised it to the maximum;
	 * every restore writes this value back.
	 */
	int maxvolume,prevolume;
	MediaPlayer mMediaPlayer;
	Uri uri=null;
	AdView mAdView;
	/**
	 * Built at field initialisation with this activity. It serves only onActivityResult, which
	 * closes it after each use.
	 */
	AntTheftdb antdb=new AntTheftdb(this);
	SharedPreferences appPrefs;
	String alarmSoundsValue;
	Button mainScreen,exit;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at_ringer);
		appPrefs = getSharedPreferences("com.dorlezo.anttheft_preferences", Context.MODE_PRIVATE);
		// AlarmSounds holds "1" to "11", each picking one raw sound below. Any other value,
		// including the empty default, plays the first sound.
		alarmSoundsValue=appPrefs.getString("AlarmSounds", "");
		Log.d("alarmVal", alarmSoundsValue);
		
		
		//Advertisement Section
		mAdView=(AdView)findViewById(R.id.adView);
		// The ad view is made visible only once an ad loads and is removed from the layout if
		// loading fails.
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
		playBtn=(Button)findViewById(R.id.playRinger);
		Button stopBtn=(Button)findViewById(R.id.stopRinger);
		TextView view=(TextView)findViewById(R.id.ringtone);
		Button mainScreen=(Button)findViewById(R.id.MainScreen);
		Button exit=(Button)findViewById(R.id.Exit);
		
		// Only this request creates a player. Without it mMediaPlayer stays null, and the play and
		// stop buttons return without doing anything.
		if(getIntent().getStringExtra("FromSmsReceiver").equalsIgnoreCase("StartRinging"))
		{
			switch(alarmSoundsValue)
			{
			case "1":
			// "1" and every unmatched value share this branch.
			default:
				mMediaPlayer = MediaPlayer.create(this, R.raw.air_horn);
				Log.d("alarmSound", "1");
				break;
			case "2":
				mMediaPlayer = MediaPlayer.create(this, R.raw.alien_siren);
				Log.d("alarmSound", "2");
				break;
			case "3":
				mMediaPlayer = MediaPlayer.create(this, R.raw.ambulance_siren);
				Log.d("alarmSound", "3");
				break;
			case "4":
				mMediaPlayer = MediaPlayer.create(this, R.raw.fire_truck_siren);
				Log.d("alarmSound", "4");
				break;
			case "5":
				mMediaPlayer = MediaPlayer.create(this, R.raw.police_3d);
				Log.d("alarmSound", "5");
				break;
			case "6":
				mMediaPlayer = MediaPlayer.create(this, R.raw.police_siren_2);
				Log.d("alarmSound", "6");
				break;
			case "7":
				mMediaPlayer = MediaPlayer.create(this, R.raw.police_siren_3);
				Log.d("alarmSound", "7");
				break;
			case "8":
				mMediaPlayer = MediaPlayer.create(this, R.raw.police_siren_4);
				Log.d("alarmSound", "8");
				break;
			case "9":
				mMediaPlayer = MediaPlayer.create(this, R.raw.police_siren_5);
				Log.d("alarmSound", "9");
				break;
			case "10":
				mMediaPlayer = MediaPlayer.create(this, R.raw.tornado_siren);
				Log.d("alarmSound", "10");
				break;
			case "11":
				mMediaPlayer = MediaPlayer.create(this, R.raw.train_whistle);
				Log.d("alarmSound", "11");
				break;
			}
			
			playSound();
		}
		
			// A stored user decides whether a password is asked. With zero rows no prompt opens,
			// and the sound runs until stop, exit or onDestroy.
			AntTheftdb mydb = new AntTheftdb(this);
			Cursor userCursor = mydb.userDetails();
			int userCount = userCursor.getCount();
			
			if(userCount!=0)
			{
				Intent passIntent = new Intent(this,PassActivity.class);	// Enters a password and performs further steps after that
				// Request code 2 is the one onActivityResult matches.
				startActivityForResult(passIntent, 2);
			}
			//Closes the cursor and the database
			userCursor.close();
			mydb.close();
			
			playBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Nothing rings without the start-ringing request, and a ringing sound is not
					// started again.
					if(mMediaPlayer!=null&&!mMediaPlayer.isPlaying())
					playSound();
				}
			});
			
			stopBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(mMediaPlayer==null) return;
					// mMediaPlayer is non-null only after the start branch in onCreate, which also
					// ran playSound, so audioManager2 and prevolume are set here.
					audioManager2.setStreamVolume(AudioManager.STREAM_ALARM,prevolume,0);
					mMediaPlayer.setLooping(false);
					mMediaPlayer.stop();								// Stops playback; play prepares it again
				}
			});
			
			
			//Main Screen Button
			mainScreen.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
                    Intent mainApp = new Intent(AtRinger.this,MainActivity.class);
					// The extra tells MainActivity it was opened from this screen.
					mainApp.putExtra("atRinger", "FromAtRinger");
					startActivity(mainApp);
					AtRinger.this.finish();
				}
			});
			
			//Exit Button
			exit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
			        AtRinger.this.finish();
				}
			});
			
			
			
	}
	
	
	//Method To Play Sound
	public void playSound()
	{
		// The volume is saved before it is raised. For example, with the alarm stream at 3 of a
		// maximum of 7, prevolume becomes 3 and the stream is set to 7; a later restore puts 3
		// back.
		audioManager2 = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		maxvolume= audioManager2.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		prevolume = audioManager2.getStreamVolume(AudioManager.STREAM_ALARM);
		audioManager2.setStreamVolume(AudioManager.STREAM_ALARM,maxvolume,0);
		
		
		try {
			// A player from MediaPlayer.create is already prepared, so on the first call prepare
			// throws IllegalStateException, which is logged and ignored. After stop, this prepare
			// is what lets start work again.
			mMediaPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Loops until the stop button, the password timeout or closing the screen stops it.
		mMediaPlayer.setLooping(true);
		mMediaPlayer.start();
	}
	
	
	// Result of the password activity
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// PassActivity returns two extras: passCheck is "match" when the password was right, and
		// timerOut is "timeOut" when its timer ran out.
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				String passCheck = data.getStringExtra("passCheck");
				String timerCheck = data.getStringExtra("timerOut");
				if(passCheck.equals("match")||timerCheck.equals("timeOut"))
			{
					String adminAtPicPath=null,adminAtId=null;
					
											// Deletes Alarm AtCapture Photo From SdCard
					
					if(timerCheck.equals("timeOut"))							// Stops the alarm and restores the volume
					{
						if(mMediaPlayer!=null){
						mMediaPlayer.setLooping(false);
						mMediaPlayer.stop();
						audioManager2.setStreamVolume(AudioManager.STREAM_ALARM,prevolume,0);
						}
						
						// Only the first row of atDetails is read: column 0 is the record id and
						// column 11 the picture path, where "none" means no picture is stored.
						Cursor atCursor=antdb.atDetails();
						atCursor.moveToFirst();
								
						adminAtId=atCursor.getString(0);
						adminAtPicPath=atCursor.getString(11);
										
										
										//Deletes The Local Copy Of Picture Taken On After Using		
						if(!adminAtPicPath.equalsIgnoreCase("none")){
							File adminAtLocalImg=new File(adminAtPicPath);
										
							if(adminAtLocalImg.exists())
							{adminAtLocalImg.delete();antdb.updatePicture("none",adminAtId);}
							else
							{antdb.updatePicture("none",adminAtId);}
						}
						
						atCursor.close();
						antdb.close();
						
						// After a timeout the screen closes once the picture is cleared.
						finish();
					}
					// On a match the sound is not touched here; only the play button is hidden and
					// the picture cleared.
					if(passCheck.equals("match"))
					{
						playBtn.setVisibility(View.GONE);
						Cursor atCursor=antdb.atDetails();
						atCursor.moveToFirst();
								
						adminAtId=atCursor.getString(0);
						adminAtPicPath=atCursor.getString(11);
										
										
										//Deletes The Local Copy Of Picture Taken On After Using		
						if(!adminAtPicPath.equalsIgnoreCase("none")){
							File adminAtLocalImg=new File(adminAtPicPath);
										
							if(adminAtLocalImg.exists())
							{adminAtLocalImg.delete();antdb.updatePicture("none",adminAtId);}
							else
							{antdb.updatePicture("none",adminAtId);}
						}
						
						atCursor.close();
						antdb.close();
						
						
					}
				}
				
				}
			// Any result other than RESULT_OK, such as the password screen being backed out of,
			// closes this screen.
			if (resultCode != RESULT_OK) {
				finish();
			}
			
		}
		
	}
	
	
	//Destroying Ad
		@Override
		public void onDestroy()
		{
			// The ad view is destroyed before the activity itself. A player still ringing is
			// freed and the saved alarm volume put back.
			mAdView.destroy();
			// Only a player that was created is released, and only then is the saved volume
			// written back.
			if(mMediaPlayer!=null)
			{
				mMediaPlayer.release();
				audioManager2.setStreamVolume(AudioManager.STREAM_ALARM,prevolume,0);
			}
			super.onDestroy();
		}
}
