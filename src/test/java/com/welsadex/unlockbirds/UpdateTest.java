/*
 * Tests the Update all button and each page's own update button against the Phone rule's server.
 * Phone.serve gives the server a prefix's two files with time TIME, which the server reports back.
 * A time newer than the stored last<prefix>Update makes the app save both files to the app
 * directory and store the time, the Updated flag and a formatted date. It then shows that date on
 * the page and enables the unlock button.
 */
package com.welsadex.unlockbirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * A whole number of seconds, so the file time set by setLastModified and reported by the
	 * server comes back unchanged even on file systems with second precision.
	 */
	static final long TIME = 1700000000000L;

	@Rule
	public Phone phone = new Phone();
	BirdTabActivity activity;
	SharedPreferences prefs;

	@Before
	public void start() {
		activity = Robolectric.setupActivity(BirdTabActivity.class);
		prefs = activity.getSharedPreferences("com.welsadex.unlockbirds_preferences", 0);
	}

	void assertUpdated(UnlockFragment page, String prefix) throws Exception {
		assertEquals(prefix + "s unlocked", Phone.read(Phone.APP_DIR + prefix + "s.lua"));
		assertEquals(prefix + "h unlocked", Phone.read(Phone.APP_DIR + prefix + "h.lua"));
		assertEquals(TIME, prefs.getLong("last" + prefix + "Update", 0));
		assertTrue(prefs.getBoolean(prefix + "Updated", false));
		// Formatted in the default locale and time zone, which both the stored string and the
		// status text must match.
		String date = new SimpleDateFormat("MMM d, h:mm a").format(new Date(TIME));
		assertEquals(date, prefs.getString("last" + prefix + "UpdateString", null));
		assertEquals(date, page.statusText.getText().toString());
		assertTrue(page.unlockButton.isEnabled());
	}

	@Test
	public void updateAllFetchesNewerFiles() throws Exception {
		phone.serve("abr", TIME);
		UnlockFragment page = Phone.openGame(activity, R.id.abRio);
		// Fresh preferences have no abrUpdated flag, so the page starts with unlock disabled.
		assertFalse(page.unlockButton.isEnabled());
		activity.findViewById(R.id.updateAll).performClick();
		Phone.settle();
		assertUpdated(page, "abr");
		assertEquals("Angry Birds Rio unlock files updated", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateAllSkipsWhatIsNotNewer() throws Exception {
		phone.serve("ab", TIME);
		// The stored time equals the server's, so nothing is fetched: abs.lua stays absent, and
		// the last toast is still the one shown when the update began.
		prefs.edit().putLong("lastabUpdate", TIME).commit();
		UnlockFragment page = Phone.openGame(activity, R.id.abRegular);
		activity.findViewById(R.id.updateAll).performClick();
		Phone.settle();
		assertFalse(new File(Phone.APP_DIR + "abs.lua").exists());
		assertFalse(page.unlockButton.isEnabled());
		assertEquals("Updating all games…", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateAllWithoutGames() throws Exception {
		activity.findViewById(R.id.updateAll).performClick();
		Phone.settle();
		assertEquals("No games selected. Check your games first.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateOneGame() throws Exception {
		phone.serve("space", TIME);
		// The abSpaceHD box opens the page for the "space" prefix.
		UnlockFragment page = Phone.openGame(activity, R.id.abSpaceHD);
		page.getView().findViewById(R.id.imageButton1).performClick();
		Phone.settle();
		assertUpdated(page, "space");
		assertEquals("Angry Birds Space unlock files updated", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateOneGameWithNothingNewer() throws Exception {
		// Nothing was served for this page's prefix, so the server answers "false".
		UnlockFragment page = Phone.openGame(activity, R.id.abSeasons);
		page.getView().findViewById(R.id.imageButton1).performClick();
		Phone.settle();
		assertFalse(page.unlockButton.isEnabled());
		assertEquals("No new unlock files available", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateOneGameOffline() throws Exception {
		shadowOf((ConnectivityManager) activity.getSystemService("connectivity")).setActiveNetworkInfo(null);
		UnlockFragment page = Phone.openGame(activity, R.id.abSeasons);
		page.getView().findViewById(R.id.imageButton1).performClick();
		Phone.settle();
		// showedToast finds the text among every toast shown, not only the latest.
		assertTrue(ShadowToast.showedToast("No internet connection"));
	}
}
