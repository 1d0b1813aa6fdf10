/*
 * Shows the confirmation layout and stops the power key from reaching the default key handling.
 * Each power press instead broadcasts CLOSE_SYSTEM_DIALOGS so that open system dialogs are
 * dismissed.
 */
package com.dorlezo.anttheft;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

public class confirmation extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirmation);
	}

	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean consumed;
		// Swallow the power key and close any system dialogs it would open
		if (event.getKeyCode() == KeyEvent.KEYCODE_POWER) {
			Intent close_value = new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
			sendBroadcast(close_value);
			consumed = true;
		}
		else 
			consumed = super.dispatchKeyEvent(event);
			
		return consumed;

	}
}
