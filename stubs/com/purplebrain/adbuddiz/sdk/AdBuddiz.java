package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the interstitial ads SDK. The ad service is not rebuilt: there is never an ad to
 * cache or show. Like the real service, showAd answers later: the failure reaches the delegate
 * set at that time, posted to the main looper.
 */
public class AdBuddiz {

	private static AdBuddizDelegate delegate;

	public static void setLogLevel(AdBuddizLogLevel logLevel) {
	}

	public static void setPublisherKey(String publisherKey) {
	}

	public static void cacheAds(Activity activity) {
	}

	public static void showAd(Activity activity) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (delegate != null) {
					delegate.didFailToShowAd(AdBuddizError.NO_AD_AVAILABLE);
				}
			}
		});
	}

	public static void setDelegate(AdBuddizDelegate adBuddizDelegate) {
		delegate = adBuddizDelegate;
	}
}
