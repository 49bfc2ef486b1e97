/*
 * Main screen: lists the applications whose light settings are stored in
 * MyApplication.notifyApplicationDtos, and opens the settings screen for a tapped entry. It also
 * offers buttons to add an application or buy ad removal. onCreate asks for notification listener
 * access when it is off, loads the views, shows ads to unsubscribed users, builds the list and,
 * one second later, posts the LED notification colored by the charger state. The list is rebuilt
 * on every resume. Billing runs through PurchaseUtility, whose activity results are forwarded from
 * onActivityResult.
 */
package com.evnolin.screen;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evnolin.R;
import com.evnolin.adapter.InstallApplicationAdapter;
import com.evnolin.application.IPackagePosition;
import com.evnolin.application.MyApplication;
import com.evnolin.application.PurchaseUtility;
import com.evnolin.dto.ApplicationSettingDto;
import com.evnolin.dto.InstalledApplicationDto;
import com.evnolin.service.NLService;
import com.utility.ActivityController;
import com.utility.AlertDialogCallBack;
import com.utility.DialogUtility;

import java.util.ArrayList;

public class HomeScreen extends BaseScreen implements IPackagePosition{
	
	private InstallApplicationAdapter installApplicationAdapter;
	public static boolean remove = false;
	private AdView ad_view;
	private Button btn_removeAds;
	private ListView list;
	private PurchaseUtility purchaseUtility;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base class starts BatteryLevelService if needed and counts this screen before
		// anything else runs.
		super.onCreate(savedInstanceState);
		
		setNotificationListener();
		
		setContentView(R.layout.home_screen);
		
		// Views must be looked up before loadAd and attchListener, which use ad_view,
		// btn_removeAds and list.
		initView();
		
		loadAd();
		
		attchListener();
		
		publish_list();

		postDummyNotification();
		
	}
	
	
	private void attchListener()
	{
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Each row holds an InstalledApplicationDto; its settings object goes to
				// NotificationSetting as a Serializable under applicationSettingsDto, with
				// startFrom set to home.
				InstalledApplicationDto applicationDto = (InstalledApplicationDto)list.getAdapter().getItem(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("applicationSettingsDto", applicationDto.settings);
				bundle.putString("startFrom", "home");
				
				
				ActivityController.startNextActivity(HomeScreen.this, 
						NotificationSetting.class, bundle, false);
			}
		});
	}
	
	
	private void initView()
	{
		ad_view = (AdView)findViewById(R.id.ad_view);
		btn_removeAds = (Button)findViewById(R.id.btn_removeAds);
		 list =(ListView)findViewById(R.id.list);
	}
	
	public void loadAd()
	{
		// Unsubscribed users get a banner request; subscribers have the banner and the remove-ads
		// button hidden.
		if(!MyApplication.isSubscribed)
		{
			  AdRequest adRequest = new AdRequest.Builder()
		      .build();

			  ad_view.loadAd(adRequest);
		}
		else
		{
			ad_view.setVisibility(View.GONE);
			btn_removeAds.setVisibility(View.GONE);
		}
		
		 // Also requests the BaseScreen interstitial; for subscribers this only closes the screen
		 // if back was pressed on the last screen.
		 loadAds();
	}
	
	private void setNotificationListener()
	{
		// When listener access is off, the dialog's OK opens the system listener settings and
		// cancel does nothing.
		if(!MyApplication.isNotificationServiceIsEnable)
		{
			// open notification listener settings
			DialogUtility.showMessageOkWithCallback("Please check the box and press Back button to enable proper application access.", HomeScreen.this, new AlertDialogCallBack() {
				
				
				@Override
				public void onSubmit() 
				{
					Intent intents = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
					startActivity(intents);
				}
				
				
				@Override
				public void onCancel() 
				{
					
				}
			});
		}
	}
	
	private void publish_list()
	{
		// With no stored list the method returns early and keeps whatever adapter is already set.
		if(MyApplication.notifyApplicationDtos == null ||   MyApplication.notifyApplicationDtos.size() < 0)
		{
			return ;
		}
		
		ArrayList <InstalledApplicationDto> applicationList = new ArrayList<InstalledApplicationDto>();
		// Each stored setting is wrapped in a new InstalledApplicationDto in stored order, and a
		// fresh adapter replaces the old one on every call.
		for(ApplicationSettingDto settingDto   :  MyApplication.notifyApplicationDtos)
		{
			InstalledApplicationDto applicationDto = new InstalledApplicationDto();
			try
			{
				applicationDto.settings = settingDto;
				
				applicationList.add(applicationDto);
			
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
	    installApplicationAdapter =new InstallApplicationAdapter(this, applicationList, true);
	    list.setAdapter(installApplicationAdapter);
		
		
	}
	
	
	private void showNotification()
	{
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notif = new Notification();
		notif.icon = R.drawable.ic_launcher;
		notif.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
		
		// Example: plugged in and charging gives red, plugged in and not charging gives green, and
		// unplugged gives a transparent color.
		if(MyApplication.isUsbConnected)
		{
			int necessaryColor = Color.GREEN;
			if(MyApplication.isBatteryCharging)
			{
				necessaryColor = Color.RED;
			}
			notif.ledARGB = necessaryColor;
		}
		else
		{
			notif.ledARGB = Color.TRANSPARENT;
		}
		
		notif.priority = Notification.PRIORITY_MAX;
		// Unlike the receivers' steady light, this notification blinks 1000 ms on and 1000 ms off.
		notif.ledOffMS = 1000;
		notif.ledOnMS = 1000;
		notif.defaults = 0;
		notificationManager.notify(NLService.LED_NOTIFICATION_ID, notif);
	}
	
	/**
	 * Shows the LED notification after a short delay.
	 */
	private void postDummyNotification()
	{
		Handler handler = new Handler();
		   
		// Runs 1000 ms later through a Handler on the thread that ran onCreate.
		handler.postDelayed(new Runnable() {
		    public void run() {
		
		    
		    	showNotification();
		
		    }
		}, 1000);
		
		
	}
	
	public void OnButtonClick(View v)
	{
		// Dispatches by view id; any id other than the two buttons does nothing.
		switch(v.getId())
		{
			case R.id.btn_addNewApplication:
				ActivityController.startNextActivity(HomeScreen.this, 
						InstalledApplicationScreen.class,
						null, false);
				break;
				
			case R.id.btn_removeAds:
				System.out.println("PurchaseUtility =here");
				// A new PurchaseUtility is created on each tap and kept in the field so
				// onActivityResult can forward results to it.
				purchaseUtility = new PurchaseUtility(this,"com.angrybearstudios.evnolin.adremoval", new PurchaseUtility.IUpgrade() {
					
					@Override
					public void onUpgradeFinished(boolean isSuccess,	IabResult result, Purchase purchase) {
						
						// The subscription flag follows the purchase result. On success loadAd
						// hides the banner and the button, and the billing service is released
						// either way.
						MyApplication.isSubscribed = isSuccess;
						if(isSuccess)
						{
							loadAd();
						}
						
						purchaseUtility.removePurchaseService();
						
					}
					
					@Override
					public void onPurchaseDetails(Inventory inv) {
						
						// A null inventory, or one without the ad-removal item, starts a purchase;
						// an owned item marks the user subscribed and releases the billing service
						// without buying.
						if(inv!=null ){
							if(inv.hasPurchase("com.angrybearstudios.evnolin.adremoval")){
								
								MyApplication.isSubscribed = true;
								purchaseUtility.removePurchaseService();
								
							}else{
								purchaseUtility.purchaseItem("com.angrybearstudios.evnolin.adremoval");
							}
						}else{
							purchaseUtility.purchaseItem("com.angrybearstudios.evnolin.adremoval");
						}
						
					}
					
					@Override
					public void onConsumeFinished(boolean isConsumed) {
						
					}
				});
				
				// Billing setup starts only after the callbacks above are in place.
				purchaseUtility.initBillingHelper();
				break;
		}
	}



	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the list from the shared settings each time the screen returns to the front, so
		// changes to MyApplication.notifyApplicationDtos show up.
		publish_list();
		
	}


	@Override
	public void onPackageSelected(String package_name, String app_name) {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
			System.out.println("home screen onActivityResult");
			System.out.println("purchaseUtility " + purchaseUtility);
			
			// Results are forwarded only after a remove-ads tap has created purchaseUtility;
			// before that they are ignored.
			if(purchaseUtility != null)
			{
				purchaseUtility.onActivityResult(requestCode, resultCode, data);
			}
		
	}
}
