/*
 * Shows the about screen: a banner ad is loaded into adView and hidden if loading fails, and
 * versionText is filled with the installed package's version name. onDestroy destroys the banner
 * that onCreate found, so onCreate must have run to completion first.
 */
package com.dorlezo.anttheft;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AboutAntTheft extends Activity
{
	AdView mAdView;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		    super.onCreate(savedInstanceState);
		    setContentView(R.layout.about_ant_theft);
		    final Context context = this.getApplicationContext();
		    final PackageManager pm = context.getPackageManager();
		    String packageName = context.getPackageName();
		    mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
			// Visibility follows the latest load result: VISIBLE on success, GONE on failure, so
			// an empty banner takes no space when no ad is available.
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
		    
		    try 
			{
		        // Flag 0 asks for no extra package details because only versionName is read.
		        // getPackageInfo declares NameNotFoundException; if it is thrown, the trace is
		        // printed and versionText keeps its layout text.
		        PackageInfo pi = pm.getPackageInfo(packageName, 0);
		        String myVersionName = pi.versionName;
		        TextView versionTxt = (TextView) findViewById(R.id.versionText);
		        versionTxt.setText("AntTheft Version : "+myVersionName);
		    } 
			catch (NameNotFoundException e) 
		    {
		        e.printStackTrace();
		    }
	}
	@Override
	public void onDestroy()
	{
		// The banner is destroyed before the superclass tears the activity down.
		mAdView.destroy();
		super.onDestroy();
	}
}
