/*
 * Covers the options menu, the settings screen's preferences, and the update check the main
 * activity makes at start. Started activities are read one at a time from the application shadow's
 * queue, and preference clicks call the listener directly, then settle. The update check uses the
 * Phone rule's server, whose newest version is 0 unless a test restarts it with another number.
 */
package com.welsadex.unlockbirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Rule
	public Phone phone = new Phone();

	static ShadowApplication app() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	/**
	 * Each getNextStartedActivity call removes the intent it returns, so this checks the next
	 * started activity: a chooser wrapping a text/plain share with a fixed subject and text.
	 */
	static void assertShared() {
		Intent chooser = app().getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertEquals("Unlock all levels", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("I unlocked all levels with this app: http://link.example/app", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * Throws if the key has no preference or the preference has no click listener.
	 */
	static void click(CustomPreferencesActivity settings, String key) throws Exception {
		Preference preference = settings.findPreference(key);
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
		Phone.settle();
	}

	@Test
	public void menu() {
		BirdTabActivity activity = Robolectric.setupActivity(BirdTabActivity.class);
		shadowOf(activity).clickMenuItem(R.id.settings);
		assertEquals(CustomPreferencesActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.share);
		assertShared();
		shadowOf(activity).clickMenuItem(R.id.exit);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void settings() throws Exception {
		CustomPreferencesActivity settings = Robolectric.setupActivity(CustomPreferencesActivity.class);
		assertEquals("Settings", settings.getTitle());
		SharedPreferences prefs = settings.getSharedPreferences("com.welsadex.unlockbirds_preferences", 0);
		// Opening the screen leaves every prefix's 3star flag true, which is the default
		// SaveFileTest overrides for abr.
		for (String prefix : GameInfo.prefixes)
			assertTrue(prefs.getBoolean(prefix + "3star", false));
		click(settings, "fbLike");
		assertEquals("http://www.facebook.com/example.apps", app().getNextStartedActivity().getDataString());
		click(settings, "shareApp");
		assertShared();
		click(settings, "showHQ");
		assertEquals("market://details?id=com.otothelapps.hackersquest", app().getNextStartedActivity().getDataString());
		// From here on, an intent that no activity resolves fails to start, so the second showHQ
		// click gives a toast instead.
		app().checkActivities(true);
		click(settings, "showHQ");
		assertEquals("No market app installed", ShadowToast.getTextOfLatestToast());
		// The default server's newest version is 0, so the manual check answers "false" and shows
		// the no-update toast.
		click(settings, "checkUpdate");
		assertEquals("No app update available", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newerAppIsDownloaded() throws Exception {
		// The server answers true only when its newest version exceeds the number the app sends.
		// With 2 here a prompt appears, and with 1 in the next test none does, so the app sends 1.
		phone.startServer(2);
		BirdTabActivity activity = Robolectric.setupActivity(BirdTabActivity.class);
		Phone.settle();
		// settle lets the start-up check finish and show its dialog; confirm accepts it, which
		// queues one https download and opens the downloads view.
		Phone.confirm();
		DownloadManager downloads = (DownloadManager) activity.getSystemService("download");
		assertEquals(1, shadowOf(downloads).getRequestCount());
		assertEquals("https", shadowOf(shadowOf(downloads).getRequest(0)).getUri().getScheme());
		assertEquals("android.intent.action.VIEW_DOWNLOADS", app().getNextStartedActivity().getAction());
	}

	@Test
	public void silentCheckShowsNothingWithoutNewerApp() throws Exception {
		phone.startServer(1);
		Robolectric.setupActivity(BirdTabActivity.class);
		Phone.settle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void facebookImageOpensPage() {
		BirdTabActivity activity = Robolectric.setupActivity(BirdTabActivity.class);
		Phone.openGame(activity, R.id.abRegular).getView().findViewById(R.id.imageFB).performClick();
		assertEquals("http://www.facebook.com/example.apps", app().getNextStartedActivity().getDataString());
	}
}
