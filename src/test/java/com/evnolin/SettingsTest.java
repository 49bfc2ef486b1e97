/*
 * Drives NotificationSetting, opened with a settings entry and a startFrom extra of "appList" for
 * a new app or "home" for a saved one. Colour and flash rate are chosen in separate dialog
 * activities, and pickInDialog feeds their results back to the screen by hand. Pausing the screen
 * writes the entry into MyApplication's static list and saves that list to preferences. Other
 * tests cover the test light, removing an app and the screen-off light.
 */
package com.evnolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evnolin.application.MyApplication;
import com.evnolin.dialog.ColorDialoge;
import com.evnolin.dialog.FlashRateDialogue;
import com.evnolin.dto.ApplicationSettingDto;
import com.evnolin.screen.NotificationSetting;
import com.utility.PreferenceUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Editing an app's light: colour, flash rate, testing the light, removing the app, screen off. */
public class SettingsTest extends AppTestBase {

	/**
	 * Equals the colour the colour dialog returns for position 1, which the screen shows as "Red".
	 */
	private static final int RED = Color.parseColor("#FF0000");

	private ActivityController<NotificationSetting> open(ApplicationSettingDto dto, String startFrom) {
		Intent intent = new Intent(app, NotificationSetting.class);
		intent.putExtra("applicationSettingsDto", dto);
		intent.putExtra("startFrom", startFrom);
		return Robolectric.buildActivity(NotificationSetting.class, intent).setup();
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	private ArrayList<ApplicationSettingDto> saved() {
		return (ArrayList<ApplicationSettingDto>) PreferenceUtility.getObjectInAppPreference(app, PREF);
	}

	/** Opens the dialog from the row, lets it act, and hands its result back to the screen. */
	private void pickInDialog(NotificationSetting screen, int rowId, Class<? extends Activity> dialogClass, Integer position) {
		screen.findViewById(rowId).performClick();
		// The screen must start the dialog for a result; the recorded request is used to build the
		// dialog and to route its result back.
		Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(dialogClass.getName(), request.getComponent().getClassName());
		Activity dialog = Robolectric.buildActivity(dialogClass, request).setup().get();
		// Both dialogs are activities with a floating window.
		assertTrue(dialog.getWindow().isFloating());
		if (position == null) {
			dialog.findViewById(R.id.btn_cancel).performClick();
		} else {
			ListView list = (ListView) dialog.findViewById(dialogClass == ColorDialoge.class ? R.id.lv_color : R.id.lv_frequency);
			shadowOf(list).performItemClick(position);
		}
		ShadowActivity shadowDialog = shadowOf(dialog);
		assertTrue(dialog.isFinishing());
		// The two activities are not linked, so the dialog's result code and intent are handed to
		// the screen directly.
		shadowOf(screen).receiveResult(request, shadowDialog.getResultCode(), shadowDialog.getResultIntent());
	}

	@Test
	public void enableSwitchesLabelAndRowsAndPauseAppendsAndSavesTheNewApp() {
		ActivityController<NotificationSetting> controller = open(dto("com.mail", "Mail", 0, -1, false), "appList");
		NotificationSetting screen = controller.get();
		assertEquals("Mail", text(screen, R.id.tv_appName));
		assertEquals("Notification Light Disabled", text(screen, R.id.tv_notifyEnable));
		// A disabled entry starts with its rows disabled; checking the box enables the colour and
		// test rows and changes the label.
		assertFalse(screen.findViewById(R.id.rl_color).isEnabled());

		((CheckBox) screen.findViewById(R.id.cb_enable)).setChecked(true);
		assertEquals("Notification Light Enabled", text(screen, R.id.tv_notifyEnable));
		assertTrue(screen.findViewById(R.id.rl_color).isEnabled());
		assertTrue(screen.findViewById(R.id.rl_test).isEnabled());

		// Pausing twice must add the new app only once: one entry in memory and one saved.
		controller.pause();
		controller.resume().pause();
		assertEquals(1, MyApplication.notifyApplicationDtos.size());
		assertEquals(1, saved().size());
		assertEquals("com.mail", saved().get(0).packageName);
		assertTrue(saved().get(0).isEnabled);
	}

	@Test
	public void fromHomePauseReplacesTheEntryInPlace() {
		MyApplication.notifyApplicationDtos.add(dto("com.a", "A", RED, 1000, true));
		// Stored in upper case to show that matching by package name ignores case; the screen's
		// object replaces it at index 1 and keeps the order.
		MyApplication.notifyApplicationDtos.add(dto("COM.MAIL", "Mail", RED, 1000, true));
		MyApplication.notifyApplicationDtos.add(dto("com.b", "B", RED, 1000, true));
		ActivityController<NotificationSetting> controller = open(dto("com.mail", "Mail", Color.BLUE, 2000, false), "home");
		controller.pause();
		assertEquals(3, MyApplication.notifyApplicationDtos.size());
		assertSame(controller.get().applicationSettingDto, MyApplication.notifyApplicationDtos.get(1));
		assertEquals(Color.BLUE, saved().get(1).notification_color);
	}

	@Test
	public void colourDialogPickReturnsTheColourAndCancelReturnsThePrevious() {
		ApplicationSettingDto dto = dto("com.mail", "Mail", 0, -1, true);
		NotificationSetting screen = open(dto, "appList").get();
		assertEquals("Select Notification Color", text(screen, R.id.tv_colorValue));

		// Cancelling before a choice keeps colour 0 and the prompt text; cancelling after picking
		// Red keeps Red, so cancel returns the previous value.
		pickInDialog(screen, R.id.rl_color, ColorDialoge.class, null);
		assertEquals("Select Notification Color", text(screen, R.id.tv_colorValue));
		assertEquals(0, dto.notification_color);

		pickInDialog(screen, R.id.rl_color, ColorDialoge.class, 1);
		assertEquals("Red", text(screen, R.id.tv_colorValue));
		assertEquals(RED, dto.notification_color);

		pickInDialog(screen, R.id.rl_color, ColorDialoge.class, null);
		assertEquals("Red", text(screen, R.id.tv_colorValue));
		assertEquals(RED, dto.notification_color);
	}

	@Test
	public void flashRateDialogPickReturnsMillisAndCancelReturnsThePrevious() {
		ApplicationSettingDto dto = dto("com.mail", "Mail", RED, -1, true);
		ActivityController<NotificationSetting> controller = open(dto, "appList");
		NotificationSetting screen = controller.get();
		assertEquals("Select Notification Frequency", text(screen, R.id.tv_flashValue));

		pickInDialog(screen, R.id.rl_flashRate, FlashRateDialogue.class, null);
		assertEquals("Select Notification Frequency", text(screen, R.id.tv_flashValue));
		assertEquals(-1, dto.notification_onFrequency);

		// Row 3 gives 3000 ms, shown as "3 Seconds".
		pickInDialog(screen, R.id.rl_flashRate, FlashRateDialogue.class, 3);
		assertEquals("3 Seconds", text(screen, R.id.tv_flashValue));
		assertEquals(3000, dto.notification_onFrequency);

		pickInDialog(screen, R.id.rl_flashRate, FlashRateDialogue.class, null);
		assertEquals("3 Seconds", text(screen, R.id.tv_flashValue));
		controller.pause();
		// The pick set the off time as well, since the dto began with -1 for both, and pause saved
		// 3000.
		assertEquals(3000, saved().get(0).notification_offFrequency);
	}

	@Test
	public void testRowAlertsWithoutColourAndPostsTheLightAfterOk() {
		// Colour 0 counts as no colour: the test row shows an alert, and OK posts nothing.
		NotificationSetting screen = open(dto("com.none", "None", 0, 1000, true), "appList").get();
		screen.findViewById(R.id.rl_test).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please select color for testing", shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(led());

		screen = open(dto("com.mail", "Mail", RED, 2000, true), "appList").get();
		screen.findViewById(R.id.rl_test).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Notification light = led();
		assertEquals(RED, light.ledARGB);
		assertEquals(2000, light.ledOnMS);
		// Both the on and off times come from the entry's frequency, 2000.
		assertEquals(2000, light.ledOffMS);
	}

	@Test
	public void removeDropsTheEntryIgnoringCaseClosesAndSaves() {
		// The lower-case screen entry removes this upper-case one. The toast and finishing happen
		// at once, and the save happens on pause.
		MyApplication.notifyApplicationDtos.add(dto("COM.MAIL", "Mail", RED, 1000, true));
		MyApplication.notifyApplicationDtos.add(dto("com.other", "Other", RED, 1000, true));
		ActivityController<NotificationSetting> controller = open(dto("com.mail", "Mail", RED, 1000, true), "home");
		controller.get().findViewById(R.id.rl_remove).performClick();
		assertEquals("Application removed", ShadowToast.getTextOfLatestToast());
		assertTrue(controller.get().isFinishing());
		controller.pause();
		assertEquals(1, saved().size());
		assertEquals("com.other", saved().get(0).packageName);
	}

	@Test
	public void screenOffPostsTheAppsLightTwoSecondsLater() {
		open(dto("com.mail", "Mail", Color.BLUE, 4000, true), "home");
		// The screen-off light waits two seconds and uses the open screen's entry colour and rate.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertNull(led());
		idleFor(2000);
		assertEquals(Color.BLUE, led().ledARGB);
		assertEquals(4000, led().ledOnMS);
	}
}
