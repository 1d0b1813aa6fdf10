/*
 * Lets the user pick one of three alarm modes and stores the choice as text under AlarmSettings in
 * the same preferences file that AlarmPassActivity reads. onCreate maps the stored text back onto
 * a radio button before the change listener is attached, so that initial check is not written
 * back. Each later change writes the text for the newly checked button. A text view opens
 * AlarmSoundsActivity, and a banner ad lives and dies with the activity.
 */
package com.dorlezo.anttheft;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AlarmActivity extends Activity
{
	TextView setAlarm;
	RadioButton radio1,radio2,radio3;
	SharedPreferences.Editor prefsEditor;
	SharedPreferences appPrefs;
	String alarmSettsValue;
	AdView mAdView;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.alarm_activity);
		 
		  appPrefs = getSharedPreferences("com.dorlezo.anttheft_preferences", Context.MODE_PRIVATE);
		  // The empty default means nothing has been stored yet.
		  alarmSettsValue = appPrefs.getString("AlarmSettings", "");
		 
		  RadioGroup rg = (RadioGroup) findViewById(R.id.alarmSettings);
		  radio1 = (RadioButton)findViewById(R.id.radio1);
		  radio2 = (RadioButton)findViewById(R.id.radio2);
		  radio3 = (RadioButton)findViewById(R.id.radio3);
		  setAlarm = (TextView)findViewById(R.id.setAlarmSounds);
		  
		  mAdView = (AdView) findViewById(R.id.adView);
		  AdRequest adRequest = new AdRequest.Builder().build();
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
		  
		  // Matching ignores case. Any other value, including the empty first-run default, selects
		  // radio2, which the listener below stores as "Always Ask".
		  if(alarmSettsValue.equalsIgnoreCase("Always Activate"))
		  {
			  rg.check(R.id.radio1);
		  }
		  else if(alarmSettsValue.equalsIgnoreCase("disable"))
		  {
			  rg.check(R.id.radio3);
		  }
		  else
		  {
			  rg.check(R.id.radio2);
		  }
		  
		  rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		  {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// The listener reads each button's checked state instead of checkedId. radio2, or
				// any state with neither radio1 nor radio3 checked, falls to the else branch and
				// stores "Always Ask". commit writes synchronously before returning.
				if(radio1.isChecked())
					{
						prefsEditor = appPrefs.edit();
				        prefsEditor.putString("AlarmSettings", "Always Activate");
				        prefsEditor.commit();
					}
					else if(radio3.isChecked())
					{
						prefsEditor = appPrefs.edit();
				        prefsEditor.putString("AlarmSettings", "disable"); //disable
				        prefsEditor.commit();
					}
					else
					{
						prefsEditor = appPrefs.edit();
				        prefsEditor.putString("AlarmSettings", "Always Ask");
				        prefsEditor.commit();
					}
			}
		});
		  
		  setAlarm.setOnClickListener(new View.OnClickListener()
		  {
			
			@Override
			public void onClick(View v)
			{
                // Opens the sound picker on top of this screen; this activity stays on the back
                // stack.
                Intent alarmSoundsIntent=new Intent(AlarmActivity.this,AlarmSoundsActivity.class);
                startActivity(alarmSoundsIntent);
					
			}
		});
		  
		
	}
	@Override
	protected void onDestroy()
	{
		// Releases the banner before the superclass destroys the activity.
		mAdView.destroy();
		super.onDestroy();
	}
	
	@Override 
	public void onResume()
	{
	    super.onResume();

	} 
	
}
