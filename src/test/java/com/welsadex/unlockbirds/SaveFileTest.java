/*
 * Exercises the unlock, backup and restore buttons of the abRio page. Before each test the SD card
 * reads as mounted, the backup directory exists, the two unlock files sit in the app directory,
 * and the abrUpdated flag is set before the page opens. Tests write save files into GAME, press a
 * button through click, answer dialogs with Phone.confirm, then check file contents, the latest
 * toast, a dialog's text or a started intent.
 */
package com.welsadex.unlockbirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaveFileTest {
	/**
	 * Phone.write resolves this against the host file system, creates any missing folders, and
	 * deletes what it made after the test.
	 */
	static final String GAME = "/data/data/com.rovio.angrybirdsrio/files/";

	@Rule
	public Phone phone = new Phone();
	BirdTabActivity activity;
	UnlockFragment page;

	@Before
	public void openRio() throws Exception {
		// Mounted by default, so only tests that set MEDIA_REMOVED reach the no-SD-card toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		phone.dir(new File(UnlockFragment.backupDir));
		// Unlock copies these into GAME: the first test expects settings.lua to read "unlocked
		// settings" and highscores.lua to read "three stars".
		phone.write(Phone.APP_DIR + "abrs.lua", "unlocked settings");
		phone.write(Phone.APP_DIR + "abrh.lua", "three stars");
		activity = Robolectric.setupActivity(BirdTabActivity.class);
		// Set after the activity starts but before openGame builds the page; UpdateTest shows that
		// the Updated flag is what enables the unlock button.
		prefs().edit().putBoolean("abrUpdated", true).commit();
		page = Phone.openGame(activity, R.id.abRio);
	}

	SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE; this is the same preferences file that SettingsTest and
		// UpdateTest read.
		return activity.getSharedPreferences("com.welsadex.unlockbirds_preferences", 0);
	}

	void saveGame() throws Exception {
		phone.write(GAME + "settings.lua", "my settings");
		phone.write(GAME + "highscores.lua", "my highscores");
	}

	void click(int button) throws Exception {
		page.getView().findViewById(button).performClick();
		// settle lets the app's worker threads finish and runs what they posted, so toasts and
		// dialogs exist before the asserts.
		Phone.settle();
	}

	@Test
	public void unlockReplacesSaveFilesThenOpensMarket() throws Exception {
		saveGame();
		click(R.id.unlockButton);
		// Checked before confirming: pressing the button alone has already made the game's
		// highscores file writable by others.
		assertTrue(Files.getPosixFilePermissions(Paths.get(GAME + "highscores.lua")).contains(PosixFilePermission.OTHERS_WRITE));
		Phone.confirm();
		assertEquals("unlocked settings", Phone.read(GAME + "settings.lua"));
		assertEquals("three stars", Phone.read(GAME + "highscores.lua"));
		assertEquals("Unlocked", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// The second confirm answers the "Unlocked" dialog, whose positive button starts the
		// market intent checked below.
		Phone.confirm();
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.example.questgame", market.getDataString());
	}

	@Test
	public void unlockKeepsHighscoresWithout3star() throws Exception {
		saveGame();
		// With abr3star false, only settings.lua is replaced; SettingsTest shows that every
		// prefix's 3star flag defaults to true.
		prefs().edit().putBoolean("abr3star", false).commit();
		click(R.id.unlockButton);
		Phone.confirm();
		assertEquals("unlocked settings", Phone.read(GAME + "settings.lua"));
		assertEquals("my highscores", Phone.read(GAME + "highscores.lua"));
	}

	@Test
	public void unlockRefusedWhileGameRuns() throws Exception {
		saveGame();
		ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo();
		game.processName = "com.rovio.angrybirdsrio";
		// The shadow ActivityManager now lists one process named after the game's package, which
		// the button treats as the game running: it shows a toast and no dialog.
		shadowOf((ActivityManager) activity.getSystemService("activity")).setProcesses(Collections.singletonList(game));
		click(R.id.unlockButton);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Angry Birds Rio is running. Close it before unlocking.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unlockWithoutSaveGameOrMarket() throws Exception {
		click(R.id.unlockButton);
		Phone.confirm();
		assertEquals("Angry Birds Rio has no save game yet. Play one level first.", ShadowToast.getTextOfLatestToast());
		saveGame();
		// checkActivities(true) makes starting an intent that no activity resolves fail. So once
		// the unlock and "Unlocked" dialogs are confirmed, the market intent gives the no-market
		// toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(R.id.unlockButton);
		Phone.confirm();
		Phone.confirm();
		assertEquals("No market app installed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backupCopiesSaveFilesToSdCard() throws Exception {
		saveGame();
		click(R.id.backupButton);
		Phone.confirm();
		assertEquals("my highscores", Phone.read(UnlockFragment.backupDir + "AngryBirdsRioBackup.lua"));
		assertEquals("my settings", Phone.read(UnlockFragment.backupDir + "AngryBirdsRioSettings.lua"));
		assertEquals("Angry Birds Rio backed up to the SD card", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backupNamesTheOlderBackupsDate() throws Exception {
		saveGame();
		phone.write(UnlockFragment.backupDir + "AngryBirdsRioBackup.lua", "old");
		// The older backup's time is TIME. The dialog shows it as yyyy-MM-dd, and it is formatted
		// here in the same default time zone so the expected date matches.
		new File(UnlockFragment.backupDir + "AngryBirdsRioBackup.lua").setLastModified(UpdateTest.TIME);
		click(R.id.backupButton);
		String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(UpdateTest.TIME));
		assertEquals("A backup is already on the SD card. Replace it?\n(" + date + ")",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void backupFailures() throws Exception {
		click(R.id.backupButton);
		assertEquals("Angry Birds Rio has no save game to back up", ShadowToast.getTextOfLatestToast());
		// Only highscores.lua exists, so the save-game check passes but the confirmed backup
		// reports failure.
		phone.write(GAME + "highscores.lua", "my highscores");
		click(R.id.backupButton);
		Phone.confirm();
		assertEquals("Backup failed", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(R.id.backupButton);
		assertEquals("No SD card found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void restoreCopiesBackupsBack() throws Exception {
		saveGame();
		phone.write(UnlockFragment.backupDir + "AngryBirdsRioBackup.lua", "backed up highscores");
		phone.write(UnlockFragment.backupDir + "AngryBirdsRioSettings.lua", "backed up settings");
		click(R.id.restoreButton);
		Phone.confirm();
		assertEquals("backed up highscores", Phone.read(GAME + "highscores.lua"));
		assertEquals("backed up settings", Phone.read(GAME + "settings.lua"));
		assertEquals("Backup restored", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void restoreFailures() throws Exception {
		// Each failure is a toast without a dialog, as the final assertNull checks: first no save
		// game, then no backup, then no SD card.
		click(R.id.restoreButton);
		assertEquals("No save game yet. Play one level first, then restore.", ShadowToast.getTextOfLatestToast());
		saveGame();
		click(R.id.restoreButton);
		assertEquals("No backup found on the SD card", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(R.id.restoreButton);
		assertEquals("No SD card found", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
