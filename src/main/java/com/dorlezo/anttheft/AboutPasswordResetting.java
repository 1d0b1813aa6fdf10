/*
 * A bare activity that only forwards onCreate to Activity and sets no content view.
 */
package com.dorlezo.anttheft;

import android.app.Activity;
import android.os.Bundle;

public class AboutPasswordResetting extends Activity 
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
}
