package com.purplebrain.adbuddiz.sdk;

/**
 * Stand-in for the interstitial ads SDK's log level.
 */
public enum AdBuddizLogLevel {
	Info
}
