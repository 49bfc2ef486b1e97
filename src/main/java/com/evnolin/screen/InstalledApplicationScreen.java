/*
 * Builds a list of installed packages for the user to choose from and opens the settings screen
 * for the one tapped. onCreate binds the views, loads or hides the ad, attaches the click listener
 * and then starts LoadApplication. That task shows a progress dialog, builds one settings object
 * per package on a worker thread through getInstalledApps, and then, back on the UI thread, drops
 * every package already present in MyApplication.notifyApplicationDtos before handing the rest to
 * the adapter. The loadApplication field is shared with onDestroy so the dialog can be closed if
 * the screen goes early.
 */
package com.evnolin.screen;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evnolin.R;
import com.evnolin.adapter.InstallApplicationAdapter;
import com.evnolin.application.MyApplication;
import com.evnolin.dto.ApplicationSettingDto;
import com.evnolin.dto.InstalledApplicationDto;
import com.utility.ActivityController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InstalledApplicationScreen extends BaseScreen {
	private ListView list;
	private InstallApplicationAdapter installApplicationAdapter;
	/**
	 * Set by LoadApplication.onPostExecute to the filtered list; stays null until loading
	 * finishes.
	 */
	private ArrayList<InstalledApplicationDto> installedApplicationList;
	private AdView ad_view;
	private LoadApplication loadApplication;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.install_application_screen);
		initView();
		loadAd();
		// The listener can be attached before loading starts because it reads items from whatever
		// adapter is set at tap time.
		attchListener();
		publish_list();
	}

	private void attchListener() {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The item is read from the adapter, so position indexes the filtered list, not
				// the raw package list.
				InstalledApplicationDto applicationDto = (InstalledApplicationDto) list.getAdapter().getItem(position);
				Bundle bundle = new Bundle();
				// Only the settings object goes to NotificationSetting; "appList" tells its
				// onPause to add the entry to the saved list rather than replace an existing one.
				bundle.putSerializable("applicationSettingsDto", applicationDto.settings);
				bundle.putString("startFrom", "appList");
				ActivityController.startNextActivity(InstalledApplicationScreen.this, NotificationSetting.class, bundle, false);
				// Finishing here means the list is rebuilt and filtered again the next time this
				// screen is opened.
				finish();
			}
		});

	}

	private void initView() {
		ad_view = (AdView) findViewById(R.id.ad_view);
		list = (ListView) findViewById(R.id.list);
	}

	public void loadAd() {
		// isSubscribed is set by SplashScreen's purchase check.
		if (!MyApplication.isSubscribed) {
			AdRequest adRequest = new AdRequest.Builder().build();
			ad_view.loadAd(adRequest);
		} else {
			ad_view.setVisibility(View.GONE);
		}
	}

	private void publish_list() {
		try {
			loadApplication = new LoadApplication();
			loadApplication.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the "Loading" dialog when the screen goes before the list has loaded.
		if (loadApplication.progressBar != null && loadApplication.progressBar.isShowing()) {
			loadApplication.progressBar.dismiss();
		}
		super.onDestroy();
	}

	private boolean isSystemPackage(PackageInfo pkgInfo) {
		// Tests the system bit, e.g. flags 0x81 with FLAG_SYSTEM 0x1 gives 1, so the package
		// counts as a system package.
		return (pkgInfo.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	private ArrayList<InstalledApplicationDto> getInstalledApps() {
		ArrayList<InstalledApplicationDto> res = new ArrayList<InstalledApplicationDto>();
		try {
			List<PackageInfo> packs = getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA);
			for (int i = 0; i < packs.size(); i++) {
				PackageInfo packageInfo = packs.get(i);
				// Packages with no versionName are left out of the list.
				if (packageInfo.versionName == null) {
					continue;
				}

				InstalledApplicationDto newInfo = new InstalledApplicationDto();
				newInfo.settings = new ApplicationSettingDto();
				newInfo.settings.appName = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
				newInfo.settings.packageName = packageInfo.packageName;
				newInfo.settings.versionName = packageInfo.versionName;
				newInfo.settings.versionCode = packageInfo.versionCode;
				// Color 0 and frequencies of -1 are the unset values that
				// NotificationSetting.setValue shows as the placeholder labels.
				newInfo.settings.notification_color = 0;
				newInfo.settings.notification_onFrequency = -1;
				newInfo.settings.notification_offFrequency = -1;
				newInfo.settings.isNotificationActiveApplication = false;
				newInfo.settings.isEnabled = false;
				res.add(newInfo);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return res;

	}

	/**
	 * Loads and filters the package list off the UI thread; progressBar is created in onPreExecute
	 * and dismissed in onPostExecute or the activity's onDestroy.
	 */
	class LoadApplication extends AsyncTask<Void, Void, ArrayList<InstalledApplicationDto>> {
		private ProgressDialog progressBar;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				progressBar = new ProgressDialog(InstalledApplicationScreen.this);
				progressBar.setMessage("Loading");
				// Cancelable lets the user close the dialog with back; loading carries on
				// regardless.
				progressBar.setCancelable(true);
				progressBar.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected ArrayList<InstalledApplicationDto> doInBackground(Void... params) {
			// Runs on the worker thread and only queries PackageManager, no views.
			return getInstalledApps();
		}

		@Override
		protected void onPostExecute(ArrayList<InstalledApplicationDto> installedApplicationList) {
			super.onPostExecute(installedApplicationList);
			try {
				if (progressBar != null && progressBar.isShowing()) {
					progressBar.dismiss();
				}
				InstalledApplicationScreen.this.installedApplicationList = installedApplicationList;
				Iterator<InstalledApplicationDto> iterator = installedApplicationList.iterator();
				Iterator<ApplicationSettingDto> saveListIterator = MyApplication.notifyApplicationDtos.iterator();
				// Hide applications that already have saved settings
				while (iterator.hasNext()) {
					// A fresh iterator is needed for each installed entry because the inner loop
					// runs the previous one to its end.
					saveListIterator = MyApplication.notifyApplicationDtos.iterator();
					InstalledApplicationDto dto = iterator.next();
					while (saveListIterator.hasNext()) {
						ApplicationSettingDto saveListDto = saveListIterator.next();
						if (dto.settings.packageName.equals(saveListDto.packageName)) {
							iterator.remove();
						}
					}
				}
				// Built from the filtered list, so packages that already have saved settings do
				// not appear.
				installApplicationAdapter = new InstallApplicationAdapter(InstalledApplicationScreen.this, installedApplicationList, false);
				list.setAdapter(installApplicationAdapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
