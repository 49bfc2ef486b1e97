/*
 * Callback for reporting a chosen package together with its application name.
 */
package com.evnolin.application;

public interface IPackagePosition {
	public void onPackageSelected(String package_name,String app_name);

}
