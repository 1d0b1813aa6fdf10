/*
 * Shows a password prompt with a one-minute deadline that finishes with a result either way.
 * onCreate loads the stored password from the first user row, starts a 60 s countdown and binds
 * the submit button. Whichever comes first, a matching entry or the timer's end, calls sendResult,
 * which sets RESULT_OK with both extras and finishes.
 */
package com.dorlezo.anttheft;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Asks for the owner's password over AtRinger. A match returns "passCheck" = "match"; a minute
 * without one returns "timerOut" = "timeOut". Both extras are always set, as AtRinger reads both.
 * Back returns no result.
 */
public class PassActivity extends Activity
{
	String pass;
	EditText passVal;
	CountDownTimer timer;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pass_activity);

		AntTheftdb mydb = new AntTheftdb(this);
		Cursor userCursor = mydb.userDetails();
		// With no user row, pass stays null and no entry can match it, so only the timeout can end
		// the screen with a result.
		if(userCursor.moveToFirst())
		{
			pass = userCursor.getString(2);
		}
		userCursor.close();
		mydb.close();

		passVal = (EditText)findViewById(R.id.passVal);
		Button submitBtn = (Button)findViewById(R.id.passSubmitBtn);

		// 60000 ms in total with a 1000 ms tick. The ticks do nothing; only onFinish acts.
		timer = new CountDownTimer(60000, 1000)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
			}
			@Override
			public void onFinish()
			{
				sendResult("", "timeOut");
			}
		}.start();

		submitBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(TextUtils.isEmpty(passVal.getText()))
				{
					Toast.makeText(getBaseContext(), "Please Enter Password", Toast.LENGTH_LONG).show();
				}
				else if(passVal.getText().toString().equalsIgnoreCase(pass))
				{
					// Cancelled before finishing so a late onFinish cannot send a timeout after
					// the match.
					timer.cancel();
					sendResult("match", "");
				}
				else
				{
					Toast.makeText(getBaseContext(), "Incorrect Password", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	private void sendResult(String passCheck, String timerOut)
	{
		Intent result = new Intent();
		result.putExtra("passCheck", passCheck);
		result.putExtra("timerOut", timerOut);
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	public void onDestroy()
	{
		// Also covers leaving by Back, so onFinish never fires for a screen that is already gone.
		timer.cancel();
		super.onDestroy();
	}
}
