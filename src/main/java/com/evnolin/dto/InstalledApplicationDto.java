/*
 * Wraps one ApplicationSettingDto so a list row can carry an application's settings.
 */
package com.evnolin.dto;

import java.io.Serializable;

public class InstalledApplicationDto implements Serializable
{
	public ApplicationSettingDto settings;	
}
