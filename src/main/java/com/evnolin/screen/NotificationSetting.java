/*
 * Edits one application's ApplicationSettingDto, received through the intent, and writes it back
 * to the shared saved list. onCreate reads the bundle first because setValue and the listeners all
 * use that object; the working values mColor and frequency start from it and are updated by the
 * color and flash-rate dialogs through onActivityResult. The test row and ScreenOnOffReceiver both
 * post an LED notification built from the object's color and timings. onPause copies the working
 * values into the object with saveValue, adds or replaces it in
 * MyApplication.notifyApplicationDtos depending on startFrom, and stores the whole list in
 * preferences; the remove row deletes the entry and sets isDeleted so onPause does not put it
 * back.
 */
package com.evnolin.screen;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evnolin.R;
import com.evnolin.application.MyApplication;
import com.evnolin.dialog.ColorDialoge;
import com.evnolin.dialog.FlashRateDialogue;
import com.evnolin.dto.ApplicationSettingDto;
import com.evnolin.service.NLService;
import com.utility.AlertDialogCallBack;
import com.utility.DialogUtility;
import com.utility.PreferenceUtility;

import java.util.Iterator;

public class NotificationSetting extends BaseScreen {

	public static int TEST_LED_NOTIFICATION_ID = 12;

	/**
	 * Parallel to colorValue: colorName[i] labels colorValue[i], and findcolorPosition maps a
	 * stored value back to its index.
	 */
	public static String[] colorName = { "Lime", "Red", "Yellow", "Green", "Blue", "Pink", "Purple", "White", "Cyan" };
	public static int[] colorValue = { Color.parseColor("#BFFF00"), Color.parseColor("#FF0000"), Color.parseColor("#FFFF00"), Color.parseColor("#66FF00"), Color.parseColor("#0000FF"), Color.parseColor("#FC8EAC"), Color.parseColor("#69359C"), Color.parseColor("#FFFFFF"), Color.parseColor("#00FFFF") };

	/**
	 * Working color; 0 means no color chosen.
	 */
	private int mColor;

	private TextView tv_appName;
	private TextView tv_flashRate;
	private TextView tv_flashValue;
	private TextView tv_colorValue;
	private TextView tv_color;
	private TextView tv_test;
	private TextView tv_testValue;
	private CheckBox cb_enable;
	private TextView tv_notifyEnable;
	private RelativeLayout rl_flashRate;
	private RelativeLayout rl_color;
	private RelativeLayout rl_remove;
	private RelativeLayout rl_test;
	private TextView tv_remove;
	private TextView tv_removeValue;
	/**
	 * Request codes for the dialogs; onActivityResult treats any result code other than FLASH_ID
	 * as a color result.
	 */
	public static int FLASH_ID = 2;
	public static int COLOR_ID = 3;

	public ApplicationSettingDto applicationSettingDto;

	private String startFrom;
	private AdView ad_view;
	/**
	 * Set by the remove row so onPause skips saving and re-adding the entry.
	 */
	private boolean isDeleted = false;

	public ScreenOnOffReceiver screenOnOffReceiver;
	
    /**
     * Working LED on-time in milliseconds, -1 when unset; saveValue also uses it as the off-time.
     */
    private int frequency ;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.application_settings);

		// The bundle must be read before setValue, which reads applicationSettingDto right away.
		readFromBundle();
		initView();
		setValue();
		attchListener();
		registerReceiver();
		loadAd();
	}

	private void readFromBundle() {
		// Both keys come from the launching screen; getExtras must not be null here.
		applicationSettingDto = (ApplicationSettingDto) getIntent().getExtras().getSerializable("applicationSettingsDto");
		startFrom = getIntent().getExtras().getString("startFrom");
	}

	private void initView() {
		tv_appName = (TextView) findViewById(R.id.tv_appName);
		tv_notifyEnable = (TextView) findViewById(R.id.tv_notifyEnable);
		tv_flashRate = (TextView) findViewById(R.id.tv_flashRate);
		tv_flashValue = (TextView) findViewById(R.id.tv_flashValue);
		tv_colorValue = (TextView) findViewById(R.id.tv_colorValue);
		rl_flashRate = (RelativeLayout) findViewById(R.id.rl_flashRate);
		rl_color = (RelativeLayout) findViewById(R.id.rl_color);
		tv_color = (TextView) findViewById(R.id.tv_color);
		rl_remove = (RelativeLayout) findViewById(R.id.rl_remove);
		tv_test = (TextView) findViewById(R.id.tv_test);
		rl_test = (RelativeLayout) findViewById(R.id.rl_test);
		tv_testValue = (TextView) findViewById(R.id.tv_testValue);
		ad_view = (AdView) findViewById(R.id.ad_view);
		cb_enable = (CheckBox) findViewById(R.id.cb_enable);
		tv_remove = (TextView) findViewById(R.id.tv_remove);
		tv_removeValue = (TextView) findViewById(R.id.tv_removeValue);
		rl_remove.setEnabled(true);
		tv_remove.setEnabled(true);
		tv_removeValue.setEnabled(true);
	}

	public void loadAd() {
		if (!MyApplication.isSubscribed) {
			AdRequest adRequest = new AdRequest.Builder().build();
			ad_view.loadAd(adRequest);
		} else {
			ad_view.setVisibility(View.GONE);
		}
	}

	private void attchListener() {
		cb_enable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Disabled rows do not perform clicks, so the flash, color and test rows stop
				// responding while the box is unchecked.
				setEnableForView(isChecked);
			}
		});

		rl_color.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(NotificationSetting.this, ColorDialoge.class);
                // The object's color is updated as soon as a color result arrives, so reopening
                // the dialog passes the last pick.
                intent.putExtra("setColorValue", applicationSettingDto.notification_color);
                System.out.println("colorpassed Value ="+applicationSettingDto.notification_color);
				startActivityForResult(intent, COLOR_ID);
			}
		});

		rl_flashRate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(NotificationSetting.this, FlashRateDialogue.class);
                intent.putExtra("setFlashRate", applicationSettingDto.notification_onFrequency);
				startActivityForResult(intent, FLASH_ID);
			}
		});

		rl_remove.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (applicationSettingDto != null) {
					Iterator<ApplicationSettingDto> iterator = MyApplication.notifyApplicationDtos.iterator();
					while (iterator.hasNext()) {
						ApplicationSettingDto dto = iterator.next();
						// Every entry with a matching package name is removed, ignoring case.
						if (dto.packageName.equalsIgnoreCase(applicationSettingDto.packageName)) {
							iterator.remove();
						}
					}
					
					System.out.println(" MyApplication.notifyApplicationDtos "+MyApplication.notifyApplicationDtos.size());
					
					Toast.makeText(getApplicationContext(), "Application removed", Toast.LENGTH_LONG).show();
					// onPause still runs after finish and persists the list, so the removal is
					// saved; the flag only stops it from being re-added.
					isDeleted = true;
					finish();
				}
			}
		});

		rl_test.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The unset state is detected by the placeholder label that setValue and
				// onActivityResult show when the color is 0.
				if (tv_colorValue.getText().toString().equals("Select Notification Color")) {
					DialogUtility.showMessageWithOk("Alert", "Please select color for testing", NotificationSetting.this);
				} else {
					DialogUtility.showMessageOkWithCallback("Please turn off the screen to test the notification light", NotificationSetting.this, new AlertDialogCallBack() {
						
						public void onSubmit() {
							// Saving first puts the checkbox and the current picks into the object
							// before the notification is built from it.
							saveValue();		
								NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			                    Notification notif = new Notification();
			                    notif.icon = R.drawable.ic_launcher;
			                    System.out.println("notification color "+applicationSettingDto.notification_color);
			                    notif.ledARGB = applicationSettingDto.notification_color;
			                    // FLAG_SHOW_LIGHTS makes the system use ledARGB, ledOnMS and
			                    // ledOffMS for the device LED.
			                    notif.flags = Notification.FLAG_AUTO_CANCEL
			                          | Notification.FLAG_SHOW_LIGHTS;
			                    notif.priority = Notification.PRIORITY_MAX;
			                    // On and off times are equal because saveValue copies frequency
			                    // into both, e.g. 2000 gives two seconds lit and two seconds dark.
			                    notif.ledOnMS = applicationSettingDto.notification_onFrequency;
			                    notif.ledOffMS = applicationSettingDto.notification_offFrequency;

			                    // Posting under NLService's ID replaces any earlier notification
			                    // with that ID.
			                    manager.notify(NLService.LED_NOTIFICATION_ID, notif);
						}
						
						public void onCancel() {
						}
					});
				}
				
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled dialogs leave the working values untouched.
		if (resultCode == RESULT_OK) {
			if (requestCode == FLASH_ID) {
				
				String flashString = data.getStringExtra("fString");
				String flashValue = data.getStringExtra("fValue");
				
				// "-1" from the dialog means the rate was cleared.
				if(flashString.equals("-1")){
					tv_flashValue.setText("Select Notification Frequency");
					applicationSettingDto.notification_onFrequency = -1;
					 frequency = -1;
				}else{
				
					tv_flashValue.setText(flashString);
					// fValue must be numeric or parseInt throws.
					frequency = Integer.parseInt(flashValue);
					
					applicationSettingDto.notification_onFrequency = frequency;

				}

			} else {

				String colorRealName = data.getStringExtra("colName");
				// colValue is parsed before the cleared case is checked, so it must be numeric
				// even then.
				int colorRealValue = Integer.parseInt(data.getStringExtra("colValue"));
				
				// A colName of "10" clears the color, back to the placeholder label and 0.
				if(colorRealName.equals("10")){
					
					tv_colorValue.setText("Select Notification Color");
					applicationSettingDto.notification_color =   mColor = 0;
					}else{

				tv_colorValue.setText(colorRealName);
				applicationSettingDto.notification_color =   colorRealValue;
			
				mColor =  colorRealValue;
				
			}
            }
            }
		}
	

	/**
	 * Fills the widgets from the object; e.g. frequency 0 shows "None", 1000 shows "1 Second",
	 * 3000 shows "3 Seconds" and -1 shows the placeholder.
	 */
	private void setValue() {
		tv_appName.setText(applicationSettingDto.appName);
		mColor = applicationSettingDto.notification_color;
		
		frequency = applicationSettingDto.notification_onFrequency;
		
		
		if(frequency != -1){
		if(frequency==0){
			tv_flashValue.setText("None");
		}else if(frequency==1000){
		tv_flashValue.setText(frequency/1000+" Second");
		}else
		tv_flashValue.setText(frequency/1000+" Seconds");
		}else
		tv_flashValue.setText("Select Notification Frequency");

		cb_enable.setChecked(applicationSettingDto.isEnabled);
		// The checkbox listener is attached only after setValue, so the rows' enabled state is
		// applied here directly.
		if (!applicationSettingDto.isEnabled) {
			setEnableForView(false);
		} else {
			setEnableForView(true);
		}

		// A preset color shows its name, 0 shows the placeholder, and any other value shows its
		// hex form, e.g. 0xFF123456 becomes "ff123456".
		int indexOfColor = findcolorPosition(mColor);
		if (indexOfColor != -1) {
			tv_colorValue.setText(colorName[indexOfColor]);
		} else {
			if(mColor==0){
				tv_colorValue.setText("Select Notification Color");
			}else{
			tv_colorValue.setText("" + Integer.toHexString(mColor));
			}
		
	}
	}

	/**
	 * Linear search returning the first matching index, or -1 when the value is not a preset.
	 */
	private int findcolorPosition(int color) {
		for (int i = 0; i < colorValue.length; i++) {
			if (color == colorValue[i]) {
				return i;
			}
		}
		return -1;
	}
	boolean isFound = false;
	private void registerReceiver() {
		// Registered in onCreate and unregistered in onDestroy; the receiver holds this activity's
		// NotificationManager.
		screenOnOffReceiver = new ScreenOnOffReceiver(this);
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenOnOffReceiver, intentFilter);
	}

	protected void onPause() {
		super.onPause();

		if (applicationSettingDto != null) {
			if (!isDeleted) {
				saveValue();
				// From the app list the entry is added only when its package is not already saved;
				// from elsewhere the saved entry is replaced at the same index, keeping list
				// order.
				if (startFrom.equalsIgnoreCase("appList")) {
					isFound = false;
					for (int i = 0; i < MyApplication.notifyApplicationDtos.size(); i++) {
						if (MyApplication.notifyApplicationDtos.get(i).packageName.equalsIgnoreCase(applicationSettingDto.packageName)) {
							isFound = true;
							break;
						}
					}

					if (!isFound) {
						MyApplication.notifyApplicationDtos.add(applicationSettingDto);
					}
				} else {
					for (int i = 0; i < MyApplication.notifyApplicationDtos.size(); i++) {
						if (MyApplication.notifyApplicationDtos.get(i).packageName.equalsIgnoreCase(applicationSettingDto.packageName)) {
							MyApplication.notifyApplicationDtos.remove(i);
							MyApplication.notifyApplicationDtos.add(i, applicationSettingDto);
							break;
						}
					}
				}
			}
		}

		
        // The whole shared list is written on every pause, including after a removal; SplashScreen
        // reads the same key at startup.
        PreferenceUtility.saveObjectInAppPreference(getApplicationContext(), MyApplication.notifyApplicationDtos, "NOTIFICATION_LIGHT_CONTROLLER_PREF");

	}

	public void onBackPressed() {
		super.onBackPressed();

	}

	private void saveValue() {
		// Every save marks the entry active and copies the working values, so the off-time always
		// equals the on-time.
		applicationSettingDto.isNotificationActiveApplication = true;
		applicationSettingDto.isEnabled = cb_enable.isChecked();
		applicationSettingDto.notification_onFrequency = frequency;
		applicationSettingDto.notification_offFrequency = frequency;
		applicationSettingDto.notification_color = mColor;
	}

	protected void onDestroy() {
		super.onDestroy();
		if (screenOnOffReceiver != null) {
			unregisterReceiver(screenOnOffReceiver);
		}
	}

	/**
	 * Updates the status text and enables or disables the flash, color and test rows together.
	 */
	public void setEnableForView(boolean isChecked) {
		if (isChecked) {
			tv_notifyEnable.setText("Notification Light Enabled");
		} else {
			tv_notifyEnable.setText("Notification Light Disabled");
		}
		rl_flashRate.setEnabled(isChecked);
		tv_flashRate.setEnabled(isChecked);
		tv_flashValue.setEnabled(isChecked);
		rl_color.setEnabled(isChecked);
		tv_color.setEnabled(isChecked);
		tv_colorValue.setEnabled(isChecked);
		rl_test.setEnabled(isChecked);
		tv_test.setEnabled(isChecked);
		tv_testValue.setEnabled(isChecked);

	}

	/**
	 * Acts only on screen-off; screen-on broadcasts are ignored.
	 */
	public class ScreenOnOffReceiver extends BroadcastReceiver {

		private NotificationManager nm = null;

		public ScreenOnOffReceiver(Context context) {
			nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		public void onReceive(Context context, Intent intent) {
			
			 System.out.println("receiver called");

			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				// The notification is built when the two-second delay ends, so it uses the
				// object's values at that moment.
				Handler handler = new Handler();
		        handler.postDelayed(new Runnable() {
		            public void run() {
		    			Notification notif = new Notification();
		    			notif.icon = R.drawable.ic_launcher;
		                System.out.println("notification color "+applicationSettingDto.notification_color);
		                notif.ledARGB = applicationSettingDto.notification_color;
		                notif.flags = Notification.FLAG_AUTO_CANCEL
		                      | Notification.FLAG_SHOW_LIGHTS;
		                notif.priority = Notification.PRIORITY_MAX;
		                notif.ledOnMS = applicationSettingDto.notification_onFrequency;
		                notif.ledOffMS = applicationSettingDto.notification_offFrequency;

		                    // Same ID as the test notification, so each post replaces the previous
		                    // one.
		                    nm.notify(NLService.LED_NOTIFICATION_ID, notif);
		            }
		        }, 2000);			
				 }
		}
	}
}
