/*
 * Turns battery status broadcasts into a single LED notification: red when charging begins, green
 * when charging reaches full. The shared MyApplication.isBatteryCharging flag records the last
 * state, so each color is posted only on a change and not on every repeated broadcast. Other
 * classes read the same flag to pick their own color. Every post uses
 * NLService.LED_NOTIFICATION_ID, so it replaces whatever LED notification was showing.
 */
package com.evnolin.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.BatteryManager;

import com.evnolin.R;
import com.evnolin.application.MyApplication;
import com.evnolin.service.NLService;

public class BatteryLevelReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {
		
		 // A missing status extra yields -1, which matches no case and leaves the flag as it was.
		 int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
	    
	    switch (status) {
	       case BatteryManager.BATTERY_STATUS_CHARGING:
	    	   if(MyApplication.isBatteryCharging == false)
	    	   {
	    		   showNotification(context,Color.RED);
	    	   }
	    	   MyApplication.isBatteryCharging = true;
	    	   break;
	       case BatteryManager.BATTERY_STATUS_FULL:
	    	   // Green is posted only while the flag says charging was under way, so a repeated
	    	   // FULL broadcast after the flag was cleared posts nothing.
	    	   if(MyApplication.isBatteryCharging)
	    	   {
	    		   System.out.println("show green color blinking");
	    		   showNotification(context,Color.GREEN);
	    	   }
	    	   MyApplication.isBatteryCharging = false;
	        break;
	       case BatteryManager.BATTERY_STATUS_DISCHARGING:
	    	   // Unplugged before full: the next charging broadcast posts red again.
	    	   MyApplication.isBatteryCharging = false;
	    	   break;
	    }
	}
	
	
	
	private void showNotification(Context context , int necessaryColor)
	{
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notif = new Notification();
		notif.icon = R.drawable.ic_launcher;
		notif.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
		notif.ledARGB = necessaryColor;
		notif.priority = Notification.PRIORITY_MAX;
		// A 10000 ms on time with 0 ms off keeps the light steady instead of blinking.
		notif.ledOnMS = 10000;
		notif.ledOffMS = 0;
		notif.defaults = 0;
		notificationManager.notify(NLService.LED_NOTIFICATION_ID, notif);
	}
}
