/*
 * Wraps one Google Mobile Ads interstitial. The owner calls requestNewInterstitial to load an ad,
 * checks isInterstitialLoaded, then calls displayInterstial. setAdListener ties the ad's close to
 * the alarm screen's finish.
 */
package com.dorlezo.anttheft;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The full-screen ad that AlarmPassActivity shows before it closes, when one has loaded.
 */
public class InterstitialAdUnit
{
	InterstitialAd interstitialAd;

	public InterstitialAdUnit(Activity activity)
	{
		interstitialAd = new InterstitialAd(activity);
	}

	public void requestNewInterstitial()
	{
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	// Closing the shown ad closes the alarm screen too.
	public void setAdListener(final AlarmPassActivity activity)
	{
		interstitialAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed()
			{
				activity.finishMe();
			}
		});
	}

	public boolean isInterstitialLoaded()
	{
		// Stays false until a requested ad has loaded, so check it before displayInterstial.
		return interstitialAd.isLoaded();
	}

	public void displayInterstial()
	{
		interstitialAd.show();
	}
}
