/*
 * Shared base for the app's activities. It makes sure BatteryLevelService is running, counts live
 * activities in a static counter, and shows AdBuddiz interstitial ads to users who have not
 * subscribed. Creation increments the counter and destruction decrements it, so a value of 1 means
 * the current screen is the last one. Pressing back on that last screen shows an ad first and
 * closes the screen only after the ad is hidden or fails to show. Subscribers, and back on any
 * other screen, get the normal back behavior.
 */
package com.evnolin.screen;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evnolin.application.MyApplication;
import com.evnolin.service.BatteryLevelService;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizDelegate;
import com.purplebrain.adbuddiz.sdk.AdBuddizError;
import com.purplebrain.adbuddiz.sdk.AdBuddizLogLevel;

public class BaseScreen extends Activity  {
	/**
	 * Static, so it is shared by every BaseScreen subclass; with two open screens it reads 2, and
	 * back then behaves normally.
	 */
	public static int currentActivityCounter = 0;
	public static final String ADBUDDIZ = "YOUR_ADBUDDIZ_PUBLISHER_KEY";
	private static boolean isApplicationBackground = false;
	private boolean isBackpressed = false;
	/**
	 * Static, and set by the ad delegate between didShowAd and didHideAd, so onStop does not
	 * request another ad while one is on screen.
	 */
	private static boolean isShowingAds = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(!isMyServiceRunning(this))
		{
			startService(this);
		}
		
		currentActivityCounter = currentActivityCounter + 1;
		
	}
	
	
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		// The flag stays true from pause until the next resume, and onStop checks it.
		isApplicationBackground = true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("onStop "+ isApplicationBackground);
		if(isApplicationBackground && !isShowingAds)
		{
			loadAds();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isApplicationBackground = false;
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		currentActivityCounter = currentActivityCounter - 1;
	}
	
	
	public void loadAds()
	{
		if(!MyApplication.isSubscribed)
		{
			AdBuddiz.setLogLevel(AdBuddizLogLevel.Info);
			AdBuddiz.setPublisherKey(ADBUDDIZ);

			AdBuddiz.cacheAds(BaseScreen.this); // this = current Activity
			AdBuddiz.showAd(BaseScreen.this); // this = current Activity
			AdBuddiz.setDelegate(new AdBuddizDelegate() {
				
				@Override
				public void didCacheAd() {
					
				}
			
				@Override
				public void didShowAd() {
					isShowingAds = true;
					
				}
				
				@Override
				public void didFailToShowAd(AdBuddizError error) {
					
					// Whether the ad hides or fails to show, the last screen closes only if the
					// back button triggered the ad.
					if(currentActivityCounter == 1 && isBackpressed)
					{
						BaseScreen.this.finish();
					}
					
				}
				
				@Override
				public void didClick() {
					
				}
				
				@Override
				public void didHideAd() {
					isShowingAds = false;
					
					if(currentActivityCounter == 1 && isBackpressed)
					{
						BaseScreen.this.finish();
					}
					
				}
			});
		}
		else
		{
			// Subscribers see no ad, so a back-triggered close on the last screen happens at once.
			if(currentActivityCounter == 1 && isBackpressed)
			{
				BaseScreen.this.finish();
			}
		}
	}

	/**
	 * Checks whether BatteryLevelService is running.
	 * 
	 * @return true if the service is running
	 */
	public static boolean isMyServiceRunning(Context context) {
		// Scans every running service and matches BatteryLevelService by its fully qualified class
		// name.
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (BatteryLevelService.class.getName().equals(
					service.service.getClassName()))
				return true;
		}
		return false;
	}

	private void startService(Context context) {
		 Intent intent = new Intent(context, BatteryLevelService.class);
		context.startService(intent);
	}
	
	
	@Override
	public void onBackPressed() {
		isBackpressed  = true;
		// On the last screen an unsubscribed user sees an ad first; finishing is left to the
		// delegate callbacks in loadAds.
		if(currentActivityCounter == 1 && !MyApplication.isSubscribed)
		{
			loadAds();
		}
		else
		{
			super.onBackPressed();
		}
		
	}
}
