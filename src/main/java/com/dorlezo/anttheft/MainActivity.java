/*
 * Shows the launcher menu and binds five buttons, each starting one screen with a plain intent.
 */
package com.dorlezo.anttheft;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Launcher screen: one button for each of the app's screens. AtRinger opens it with the extra
 * "atRinger".
 */
public class MainActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		opens(R.id.userSettingsBtn, UserSettings.class);
		opens(R.id.alarmSettingsBtn, AlarmActivity.class);
		opens(R.id.mapsBtn, MapsActivity.class);
		opens(R.id.aboutBtn, AboutAntTheft.class);
		opens(R.id.aboutPassResetBtn, AboutPasswordResetting.class);
	}

	/**
	 * The screen class is captured final for the listener. The intent carries no extras.
	 */
	private void opens(int buttonId, final Class<?> screen)
	{
		findViewById(buttonId).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// MainActivity.this is needed because inside the listener "this" is the listener.
				startActivity(new Intent(MainActivity.this, screen));
			}
		});
	}
}
