/*
 * Sets an ImageView's drawable to an installed application's icon, loaded at call time through the
 * package manager taken from the context at construction.
 */
package com.imageLoder;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;

/**
 * Shows installed applications' icons.
 */
public class ImageLoader {

	private PackageManager packageManager;

	public ImageLoader(Context context) {
		packageManager = context.getPackageManager();
	}

	public void DisplayImage(ApplicationInfo applicationInfo, ImageView imageView) {
		imageView.setImageDrawable(applicationInfo.loadIcon(packageManager));
	}
}
