package com.purplebrain.adbuddiz.sdk;

/**
 * Stand-in for the interstitial ads SDK's listener.
 */
public interface AdBuddizDelegate {
	void didCacheAd();

	void didShowAd();

	void didFailToShowAd(AdBuddizError error);

	void didClick();

	void didHideAd();
}
