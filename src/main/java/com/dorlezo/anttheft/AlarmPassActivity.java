/*
 * Shown when the alarm triggers. It picks one of two panels from the AlarmSettings and AlarmStatus
 * preferences: an ask panel whose Activate and Cancel buttons store AlarmStatus, or a password
 * panel that counts down five seconds and then loops the chosen siren until the stored password is
 * typed. Both panels turn the screen on over the lock screen and vibrate briefly. Every exit shows
 * an InterstitialAdUnit if one has loaded and otherwise finishes. onDestroy re-enables the
 * keyguard and releases the timer, the player and both banners.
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
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

public class AlarmPassActivity extends Activity
{
	AntTheftdb mydb;
	String alarmSetts,alarmStat,alarmSoundsValue;
	SharedPreferences appPrefs;
	Button activateAlarm,cancelAlarm;
	TextView alarmTimer;
	EditText alarmPassVal;
	String pass,backBtnToast;
	AudioManager audioManager;
	/**
	 * prevolume is the alarm stream volume at start, restored after a correct password.
	 * currentRingerMode is the ringer mode put back after the forced vibrate.
	 */
	int prevolume,maxvolume,currentRingerMode;
	MediaPlayer mMediaPlayer;
	LinearLayout alarmPassLayout,alarmActivateLayout;
	/**
	 * timer is created only in the password branch, so it can be null.
	 */
	CountDownTimer timer;
	SharedPreferences.Editor alarmStatus;
	KeyguardManager km;
	KeyguardManager.KeyguardLock kl;
	AdView mAdView,mAdView2;
	AdRequest adRequest,adRequest2;
	Uri uri=null;
	InterstitialAdUnit interstitialAd;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_pass_activity);
		
		// The interstitial is requested at creation so it may be ready when a button closes the
		// screen. The unit gets this activity both as its context and through setAdListener.
		interstitialAd = new InterstitialAdUnit(this);
		interstitialAd.requestNewInterstitial();
		interstitialAd.setAdListener(this);
		
		mAdView = (AdView) findViewById(R.id.adView);
		adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		mAdView.setAdListener(new AdListener() 
		{
		      public void onAdLoaded()
		      {
		    	  mAdView.setVisibility(View.VISIBLE);  
		      }
		      
			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				mAdView.setVisibility(View.GONE);
			}
		});   
		
		mAdView2 = (AdView) findViewById(R.id.adView2);
		adRequest2 = new AdRequest.Builder().build();
		mAdView2.loadAd(adRequest2);
		mAdView2.setAdListener(new AdListener() 
		{
		      public void onAdLoaded()
		      {
		    	  mAdView2.setVisibility(View.VISIBLE);  
		      }
		      
			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				mAdView2.setVisibility(View.GONE);
			}
			});   
		 
		 mydb = new AntTheftdb(this);
		 //get UserDetails From Database
		    Cursor curs= mydb.userDetails();
		    // Column index 2 of the first user row is taken as the password, and the cursor and
		    // database are closed at once because nothing else is read. With no rows, pass stays
		    // null; equalsIgnoreCase(null) returns false, so no typed text can match.
		    int userCount = curs.getCount();
		    if(userCount!=0)
		    {
		    	curs.moveToFirst();
		    	pass =curs.getString(2);
		    }
		    curs.close();
		    mydb.close(); 
		 
		 alarmPassVal = (EditText)findViewById(R.id.alarmPassVal);
		 Button submitBtn = (Button)findViewById(R.id.submitBtn);
		 alarmTimer = (TextView)findViewById(R.id.alarmtimer);
		 appPrefs = getSharedPreferences("com.dorlezo.anttheft_preferences", Context.MODE_PRIVATE);
		 // All three preferences default to empty. An empty AlarmSettings matches neither branch
		 // below, so no panel is switched, no sound is loaded and timer stays null.
		 alarmSoundsValue = appPrefs.getString("AlarmSounds", "");
		 alarmSetts = appPrefs.getString("AlarmSettings", "");
		 alarmStat = appPrefs.getString("AlarmStatus", "");
		 alarmPassLayout = (LinearLayout)findViewById(R.id.alarmPassLayout);
		 alarmActivateLayout = (LinearLayout)findViewById(R.id.alarmActivateLayout);
		 activateAlarm = (Button)findViewById(R.id.activateAlarm);
		 cancelAlarm = (Button)findViewById(R.id.cancelAlarm);
		 
		 audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
         maxvolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
         prevolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
         currentRingerMode = audioManager.getRingerMode();
		 //disable lock activity
		 km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		 // The keyguard lock is created on every path because onDestroy calls reenableKeyguard
		 // unconditionally.
		 kl = km.newKeyguardLock("MyKeyguardLock");
		
		// Ask mode with the alarm not yet armed: show the Activate/Cancel panel. The back key only
		// reminds the user to press Cancel.
		if(alarmSetts.equalsIgnoreCase("Always Ask") && alarmStat.equalsIgnoreCase("Not Active"))
		{
			backBtnToast = "Press Cancel Button";
			alarmPassLayout.setVisibility(View.GONE);
			alarmActivateLayout.setVisibility(View.VISIBLE);
			kl.disableKeyguard();
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        	//vibrate mode device  
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		    v.vibrate(2000);
		    audioManager.setRingerMode(currentRingerMode); 
		}
		
		else if(alarmSetts.equalsIgnoreCase("Always Activate") || alarmSetts.equalsIgnoreCase("Always Ask") && alarmStat.equalsIgnoreCase("Active"))
		{
			backBtnToast = "Enter Password To Stop The Alarm";
			alarmActivateLayout.setVisibility(View.GONE);
			alarmPassLayout.setVisibility(View.VISIBLE);
			kl.disableKeyguard();
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        	//vibrate mode device  
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		    v.vibrate(2000);
		    audioManager.setRingerMode(currentRingerMode); 
            
        	  // Picks a raw sound from the AlarmSounds text. "1", empty and any unknown value all
        	  // reach air_horn through the shared default label; for example, "12" plays air_horn.
        	  // MediaPlayer.create returns an already prepared player.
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
        	  // A five-second countdown with one-second ticks. millisUntilFinished/1000 truncates,
        	  // so 4999 ms shows "4 Seconds". The siren starts only in onFinish, so a correct
        	  // password during the countdown cancels it before any sound plays.
        	  timer = new CountDownTimer(5000,1000)
             {
				@Override
				public void onTick(long millisUntilFinished)
				{
					alarmTimer.setText((millisUntilFinished/1000)+" Seconds");
				}
				@Override
				public void onFinish()
				{
					
					Toast.makeText(getBaseContext(), "Alarm Started",Toast.LENGTH_LONG).show();
					alarmTimer.setVisibility(View.GONE);
					// Both exceptions from prepare are caught and printed, so looping playback is
					// still started afterwards.
					try
					{
						mMediaPlayer.prepare();
					}
					catch (IllegalStateException e)
					{
						e.printStackTrace();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					mMediaPlayer.setLooping(true);
              	  mMediaPlayer.start();
				}
				 
             }.start(); 
			 
		}
		
		submitBtn.setOnClickListener(new View.OnClickListener() 
		 {
			@Override
			public void onClick(View v)
			{
				// An empty field only gets a prompt. Otherwise the entry is compared with the
				// stored password, ignoring case.
				if(TextUtils.isEmpty(alarmPassVal.getText()))
				 {
					 Toast.makeText(getBaseContext(), "Please Enter Password", Toast.LENGTH_LONG).show();
				 }
				 else
				 {
					 if(alarmPassVal.getText().toString().equalsIgnoreCase(pass))
					 { 
						 // A playing siren is stopped. Otherwise the countdown is cancelled so the
						 // siren never starts.
						 if(mMediaPlayer!=null && mMediaPlayer.isPlaying())
						 { 
							 mMediaPlayer.setLooping(false);
						     mMediaPlayer.stop();
						 }
						 else
						 {
							 timer.cancel();
						 }
						  // Puts the alarm stream volume back to the value captured in onCreate.
						  audioManager.setStreamVolume(AudioManager.STREAM_ALARM, prevolume, 0); 
						  // Only an armed ask-mode alarm is reset to "Not Active", so the next
						  // trigger shows the ask panel again.
						  if(alarmStat.equalsIgnoreCase("Active"))
						  {
							  alarmStatus = appPrefs.edit();
						      alarmStatus.putString("AlarmStatus", "Not Active");
						      alarmStatus.commit();  
						  }
						  Log.d("InterstitialLoaded 1", Boolean.toString(interstitialAd.isInterstitialLoaded()));
						  // A loaded interstitial is shown in place of finishing here, so the
						  // activity stays open behind the ad.
						  if(interstitialAd.isInterstitialLoaded())
						  {
							  interstitialAd.displayInterstial();
						  }
						  else
						  {
							  finish();
						  }
					 }
					 else
					 {
						 Toast.makeText(getBaseContext(), "Incorrect Password", Toast.LENGTH_LONG).show();
					 }
				 }
					
			}
		});
		
		activateAlarm.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Arms the alarm: "Active" makes the next launch in ask mode go straight to the
				// password panel. The ringer mode is restored again before leaving.
				alarmStatus = appPrefs.edit();
			    alarmStatus.putString("AlarmStatus", "Active");
			    alarmStatus.commit(); 
			    audioManager.setRingerMode(currentRingerMode);
			    Log.d("InterstitialLoaded", Boolean.toString(interstitialAd.isInterstitialLoaded()));
				  if(interstitialAd.isInterstitialLoaded())
				  {
					  interstitialAd.displayInterstial();
				  }
				  else
				  {
					  Toast.makeText(getBaseContext(), "Alarm Activated", Toast.LENGTH_LONG).show();
					  finish();
				  }
				 
				
			}
		});
		
		cancelAlarm.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Stores "Not Active", so the next trigger in ask mode asks again, then leaves the
				// same way Activate does.
				alarmStatus = appPrefs.edit();
			    alarmStatus.putString("AlarmStatus", "Not Active");
			    alarmStatus.commit(); 
			    audioManager.setRingerMode(currentRingerMode);
			    Log.d("InterstitialLoaded", Boolean.toString(interstitialAd.isInterstitialLoaded()));
				  if(interstitialAd.isInterstitialLoaded())
				  {
					  interstitialAd.displayInterstial();
				  }
				  else
				  {
					  Toast.makeText(getBaseContext(), "Alarm Not Activated", Toast.LENGTH_LONG).show();
					  finish();
				  }
			    
			}
		});
		
	}
	
	private void playSound(Context context, Uri alert)
    {
        mMediaPlayer = new MediaPlayer();
        try
        {
        	 mMediaPlayer.setDataSource(context, alert);
        	 audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    	     maxvolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
    	     prevolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
    	     audioManager.setStreamVolume(AudioManager.STREAM_ALARM, maxvolume, 0);
    	     if(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)!=0) 	
             {
	             mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM); 
	             mMediaPlayer.prepare();
	             mMediaPlayer.setLooping(true);
	            
	             mMediaPlayer.start();
             }
        }
        catch (IOException e)
        {
        	 System.out.println("OOPS");
        }
    }
	@Override
	public void onDestroy()
	{
		// Re-enables the keyguard that either branch disabled. The timer and player are
		// null-checked because the ask panel creates neither.
		kl.reenableKeyguard();
		if(timer!=null) timer.cancel();
		if(mMediaPlayer!=null) mMediaPlayer.release();
		mAdView.destroy();
		mAdView2.destroy();
		super.onDestroy();
	}
	@Override
	public void onBackPressed()
	{
		// Back never closes this screen; it only shows the hint chosen by the active branch.
		Toast.makeText(getBaseContext(), backBtnToast, Toast.LENGTH_LONG).show();
	}
	public void onResume()
	{
		// Both banners are reloaded on every resume, both with adRequest. This relies on onCreate
		// having already found the views.
		mAdView.loadAd(adRequest);
		mAdView2.loadAd(adRequest);
		super.onResume();
	}
	/**
	 * A public wrapper around finish, so code that holds this activity can close it.
	 */
	public  void finishMe()
	 {
		 finish();
	 }
}
