/*
 * Lets the user register one name-and-password record, or edit the stored one, while a banner ad
 * is shown. onCreate reads the record count from AntTheftdb. With exactly one record, it fills the
 * fields from userDetails and locks them behind the edit button; otherwise it leaves them open for
 * registration. On each save the register button inserts when no record exists and updates
 * otherwise. An update uses the userID read from the cursor, so the row must be loaded before an
 * update can target it.
 */
package com.dorlezo.anttheft;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class UserSettings extends Activity{
	EditText u_name = null;
	EditText u_pass = null;
	EditText u_pass2 = null;
	String userName = null;
	String userPass = null;
	String userPass2 = null;
	/**
	 * Row id read from column 0 of userDetails; it stays null until a record has been read, either
	 * in onCreate or by the edit button.
	 */
	String userID = null;
	Button backBtn;
	Button registerBtn = null;
	Button editBtn = null;
	int ucount;
	AdView mAdView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_settings);
		
		mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	    // Hiding the view on failure means a failed request leaves no blank space where the banner
	    // would sit.
	    mAdView.setAdListener(new AdListener() {
	    	@Override
	        public void onAdLoaded() {
		        mAdView.setVisibility(View.VISIBLE);
	        }	        
	    	@Override
	        public void onAdFailedToLoad(int errorCode) {
	            mAdView.setVisibility(View.GONE);
	        }
	        
	        
	    });
	    
		// Start Registration stuff
		registerBtn = (Button) findViewById(R.id.reg_btn);
		editBtn = (Button) findViewById(R.id.edit_btn);
		backBtn = (Button) findViewById(R.id.back_btn);
				
		final AntTheftdb mydb = new AntTheftdb(this);
		ucount = mydb.userCount();
		
		u_name = (EditText) findViewById(R.id.user_val);
		u_pass = (EditText) findViewById(R.id.pass_val);
		u_pass2 = (EditText) findViewById(R.id.passConfirm_val);
		
		registerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Call Database to Register the user
				userName = u_name.getText().toString();
				userPass = u_pass.getText().toString();
				userPass2 = u_pass2.getText().toString();
				
				// The count is read again on every click, so a record inserted earlier on this
				// same screen sends the next save down the update path.
				ucount = mydb.userCount();
				if(ucount==0){
					if (TextUtils.isEmpty(u_name.getText()) || TextUtils.isEmpty(u_pass.getText()) || TextUtils.isEmpty(u_pass2.getText())) {
						Toast.makeText(getBaseContext(),
							    "User Name or password field is empty", Toast.LENGTH_SHORT).show();
					}
					else{
						// When the two passwords differ, nothing is saved and no message is shown.
						if(userPass.equals(userPass2)){
							mydb.insertUser(userName,userPass);
							Toast.makeText(getBaseContext(),
								    "Settings Saved Successfully", Toast.LENGTH_LONG).show();
								    // Locking the fields and swapping the buttons puts the screen
								    // in the same state onCreate shows for an existing record.
								    u_name.setText(userName);
								    u_pass.setText(userPass);
								    u_pass2.setText(userPass);
								    u_name.setEnabled(false);
								    u_pass.setEnabled(false);
								    u_pass2.setEnabled(false);									      
								    registerBtn.setVisibility(View.GONE);
								    editBtn.setVisibility(View.VISIBLE);
						}
					}
				}
				else if (TextUtils.isEmpty(u_name.getText()) || TextUtils.isEmpty(u_pass.getText()) || TextUtils.isEmpty(u_pass2.getText())) {
					Toast.makeText(getBaseContext(),
						    "User Name or password field is empty", Toast.LENGTH_SHORT).show();
				}
				else if(userPass.equals(userPass2))
				{
					// Once a record exists, this button only reappears after the edit click, which
					// sets userID, or when onCreate opened the fields itself.
					mydb.updateUser(userName,userPass,userID);
					Toast.makeText(getBaseContext(),"Settings Saved Successfully", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		// Edit button to enable edit mode
		editBtn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			u_name.setEnabled(true);
			u_pass.setEnabled(true);
			u_pass2.setEnabled(true);
			registerBtn.setVisibility(View.VISIBLE);
		    editBtn.setVisibility(View.GONE);
		    registerBtn.setText("Save Changes");
			// Reading the record here sets userID before the first save in edit mode, taking
			// columns 0, 1 and 2 as id, name and password. The fields are not refilled, so the
			// text already shown is kept.
			Cursor userCursor = mydb.userDetails();
			userCursor.moveToFirst();
			userName = userCursor.getString(1);
			userPass = userCursor.getString(2);
			userID = userCursor.getString(0);
			userCursor.close();
			} // End of onClick

		}); // End of editBtn onClickListener
		
		//Checks the existing user and fills the field
		ucount = mydb.userCount();
		// Only a count of exactly one is treated as registered; zero, or any other count, leaves
		// the fields open for a new registration.
		if (ucount==1){
			Cursor userCursor = mydb.userDetails();
			userCursor.moveToFirst();
			userName = userCursor.getString(1);
			userPass = userCursor.getString(2);
			userID = userCursor.getString(0);
			userCursor.close();
			
			u_name.setText(userName);
			u_pass.setText(userPass);
			u_pass2.setText(userPass);
			
			u_name.setEnabled(false);
			u_pass.setEnabled(false);
			u_pass2.setEnabled(false);
			registerBtn.setVisibility(View.GONE);
			editBtn.setVisibility(View.VISIBLE);
		} else {
			editBtn.setVisibility(View.GONE);
			registerBtn.setVisibility(View.VISIBLE);
			
			u_name.setEnabled(true);
			u_pass.setEnabled(true);
			u_pass2.setEnabled(true);
		}
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserSettings.this.finish();
			}
		});
		
	} // End of OnCreate
	 
	@Override
	public void onDestroy() {
	    // The ad view is released before the superclass teardown runs.
	    mAdView.destroy();
	    super.onDestroy();
	}



}
