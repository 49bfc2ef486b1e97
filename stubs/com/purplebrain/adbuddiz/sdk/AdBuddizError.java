package com.purplebrain.adbuddiz.sdk;

/**
 * Stand-in for the interstitial ads SDK's error: the stand-in never has an ad to show.
 */
public enum AdBuddizError {
	NO_AD_AVAILABLE
}
