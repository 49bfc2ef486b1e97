/*
 * Drives HomeScreen and InstalledApplicationScreen through Robolectric. The first test seeds
 * MyApplication's static list out of order and checks that home lists it by name with each row's
 * icon and colour swatch. It then checks that the list is rebuilt on resume, that home prompts for
 * notification access, and that a transparent LED appears after a second. Another test checks the
 * LED turns red when the device is powered and charging. The last test checks which installed
 * packages the add screen lists and what it passes to NotificationSetting.
 */
package com.evnolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnolin.application.MyApplication;
import com.evnolin.dto.ApplicationSettingDto;
import com.evnolin.dto.InstalledApplicationDto;
import com.evnolin.screen.HomeScreen;
import com.evnolin.screen.InstalledApplicationScreen;
import com.evnolin.screen.NotificationSetting;
import com.utility.view.ImageViewRounded;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The home list, adding an app. */
public class HomeAndAddTest extends AppTestBase {

	private static ArrayList<String> names(ListAdapter adapter) {
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Collects the package name of each adapter item so that list order and content can be
			// compared as one string.
			names.add(((InstalledApplicationDto) adapter.getItem(i)).settings.packageName);
		}
		return names;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void homeListsSavedAppsByNameWithIconAndSwatchAndAsksForAccess() {
		install("com.alpha", "alpha", "1.0");
		install("com.beta", "Beta", "1.0");
		install("com.zeta", "zeta", "1.0");
		// Added out of name order so that the expected order alpha, Beta, zeta shows the sort
		// ignores case; a case-sensitive sort would put Beta first.
		MyApplication.notifyApplicationDtos.add(dto("com.zeta", "zeta", Color.RED, 1000, true));
		MyApplication.notifyApplicationDtos.add(dto("com.alpha", "alpha", Color.BLUE, 1000, true));
		MyApplication.notifyApplicationDtos.add(dto("com.beta", "Beta", Color.GREEN, 1000, true));
		ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class).setup();
		HomeScreen home = controller.get();

		ListView list = (ListView) home.findViewById(R.id.list);
		assertEquals("[com.alpha, com.beta, com.zeta]", names(list.getAdapter()).toString());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("alpha", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.iv_photo)).getDrawable());
		ImageViewRounded swatch = (ImageViewRounded) row.findViewById(R.id.vw_notifycolor);
		assertEquals(View.VISIBLE, swatch.getVisibility());
		// Measuring at 480 px wide with free height and then laying out gives the row a size to
		// draw into. NATIVE graphics mode makes the bitmap hold real pixels.
		row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
		Bitmap drawn = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(drawn));
		// The pixel at the swatch's centre must be the first row's colour, blue for alpha.
		assertEquals(Color.BLUE, drawn.getPixel((swatch.getLeft() + swatch.getRight()) / 2, (swatch.getTop() + swatch.getBottom()) / 2));

		// Index 0 is zeta, so after resume the list has to come from the static list again rather
		// than from the old rows.
		MyApplication.notifyApplicationDtos.remove(0);
		controller.pause().resume();
		assertEquals("[com.alpha, com.beta]", names(list.getAdapter()).toString());

		// Notification access is off after the reset, so home shows this prompt; OK opens the
		// listener settings screen.
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(home).getNextStartedActivity().getAction());

		// There is no LED straight after setup; it appears only after a second of delayed work,
		// with a transparent colour.
		assertNull(led());
		idleFor(1000);
		assertEquals(Color.TRANSPARENT, led().ledARGB);
	}

	@Test
	public void homeStatusLightFollowsTheChargeWhilePowered() {
		MyApplication.isUsbConnected = true;
		MyApplication.isBatteryCharging = true;
		Robolectric.buildActivity(HomeScreen.class).setup();
		idleFor(1000);
		assertEquals(Color.RED, led().ledARGB);
	}

	@Test
	public void addListsUnsavedVersionedPackagesAndOpensSettingsForTheTappedOne() throws Exception {
		install("com.mail", "Mail", "2.1");
		install("com.saved", "Saved", "1.0");
		// A package with no versionName must be left off the add list, as must a package already
		// saved.
		install("com.noversion", "No Version", null);
		MyApplication.notifyApplicationDtos.add(dto("com.saved", "Saved", Color.RED, 1000, true));
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		home.findViewById(R.id.btn_addNewApplication).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(InstalledApplicationScreen.class.getName(), open.getComponent().getClassName());

		InstalledApplicationScreen screen = Robolectric.buildActivity(InstalledApplicationScreen.class, open).setup().get();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		final ListView list = (ListView) screen.findViewById(R.id.list);
		// The add screen fills its list off the main thread, so the test polls for the adapter,
		// and the progress dialog must be gone once it is set.
		waitFor(() -> list.getAdapter() != null);
		assertFalse(progress.isShowing());
		ArrayList<String> listed = names(list.getAdapter());
		assertTrue(listed.contains("com.mail"));
		assertFalse(listed.contains("com.saved"));
		assertFalse(listed.contains("com.noversion"));

		shadowOf(list).performItemClick(listed.indexOf("com.mail"));
		Intent settings = shadowOf(screen).getNextStartedActivity();
		assertEquals(NotificationSetting.class.getName(), settings.getComponent().getClassName());
		assertEquals("appList", settings.getStringExtra("startFrom"));
		ApplicationSettingDto picked = (ApplicationSettingDto) settings.getSerializableExtra("applicationSettingsDto");
		assertEquals("Mail", picked.appName);
		// A new entry has -1 as its flash rate, which the settings screen shows as not yet chosen.
		assertEquals(-1, picked.notification_onFrequency);
		assertTrue(screen.isFinishing());
	}
}
