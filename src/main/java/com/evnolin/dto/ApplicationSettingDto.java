/*
 * Holds one application's light settings: its identity, enabled flags, name, and the LED on and
 * off durations and color. It is serializable so it can travel in a Bundle.
 */
package com.evnolin.dto;

import java.io.Serializable;

public class ApplicationSettingDto  implements Serializable
{
	public String packageName;
	public String versionName;
	public int versionCode;
	public boolean isEnabled;
	public boolean isNotificationActiveApplication;
	public String appName;
	public int notification_onFrequency;
	public int notification_offFrequency;
	public int notification_color;
}
