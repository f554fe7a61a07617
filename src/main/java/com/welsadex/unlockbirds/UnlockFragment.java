/*
 * Screen for one game edition that shows the last update status and lets the user back up, restore
 * or unlock the game's savegame files. The file paths and preference keys are built from gameInfo,
 * which comes from newInstance or from the edition ordinal saved in onSaveInstanceState.
 * onCreateView and onActivityCreated set up the views, handler and prefs that the button handlers
 * rely on. Helper listeners and runnables call back into the package-private methods here, and
 * showToast and reload send UI work through the handler so that background work such as the update
 * check can use them.
 */
package com.welsadex.unlockbirds;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class UnlockFragment extends GameFragment {

	/**
	 * Backups are stored directly in the root of external storage, with the backup file names
	 * appended to this path.
	 */
	static final String backupDir = Environment.getExternalStorageDirectory().getPath()+"/";
	
	/**
	 * The app's default shared preferences, read through keys made from the edition prefix; opened
	 * in onActivityCreated, or earlier in updateStatus if that runs first.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	TextView statusText;
	Button unlockButton;
	
	/**
	 * Created in onCreateView and null until then; reload checks for that, but showToast needs
	 * onCreateView to have run first.
	 */
	private Handler handler;
	private ImageButton updateButton;
	private Button backupButton;
	private Button restoreButton;
	
	GameInfo gameInfo;
	
	/**
	 * gameInfo is set on the field rather than passed in fragment arguments, so after the fragment
	 * is recreated it is rebuilt from the saved ordinal.
	 */
	public static UnlockFragment newInstance(GameEdition edition) {
		final GameInfo info = new GameInfo(edition);
		
		UnlockFragment f = new UnlockFragment();
		f.gameInfo = info;
		
		return f;
	}
	
	void showToast(String text) {
		//may be called from a background thread, the toast is shown through the handler
		FragmentToastRunnable toastRunnable = new FragmentToastRunnable(UnlockFragment.this, text);
		
		handler.post(toastRunnable);
	}
	
	/**
	 * Compares the name exactly with each running process that ActivityManager reports; "activity"
	 * is the value of Context.ACTIVITY_SERVICE.
	 */
	boolean isProcessRunning(String processName) {
		for (ActivityManager.RunningAppProcessInfo info : ((ActivityManager)getActivity().getSystemService("activity")).getRunningAppProcesses()) {
			if (processName.equals(info.processName))
				return true;
		}
		
		return false;
	}
	
	/**
	 * Opens a root shell and sets both savegame files to mode 666 so this app can read and
	 * overwrite them; exceptions are swallowed and the exit value is discarded, so the caller gets
	 * no result.
	 */
	void makeSavegamesWritable() {
		try {
			Process process = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			
			os.writeBytes("chmod 666 "+gameInfo.getHighscoresPath()+"\n");
			os.writeBytes("chmod 666 "+gameInfo.getSettingsPath()+"\n");
			// exit ends the shell so that waitFor can return.
			os.writeBytes("exit\n");
			os.flush();
			
			try {
				process.waitFor();
				process.exitValue();
			} catch (InterruptedException e) {}
		} catch (IOException e) {}
	}
	
	/**
	 * Fills one buffer of available() bytes with a single read and writes it out. Returns false if
	 * opening, reading or writing throws, and also if dest does not exist afterwards.
	 */
	static boolean copyFile(String src, String dest) {
		FileInputStream in = null;
		FileOutputStream out = null;
		boolean success = true;
		
		try {
			in = new FileInputStream(new File(src));
			out = new FileOutputStream(dest);
			
			byte[] data = new byte[in.available()];
			
			out.write(data, 0, in.read(data));
			
			out.flush();
		} catch (IOException e) {
			success = false;
		} finally {
			// in or out can still be null when opening failed; the exception that close then
			// throws is caught along with real close errors.
			try {
				out.close();
			} catch (Exception e2) {}
			
			try {
				in.close();
			} catch (Exception e2) {}
		}
		
		return success && new File(dest).exists();
	}
	
	/**
	 * Needs mounted external storage and an existing highscores file; the settings file is not
	 * checked here. The positive button passes both backup targets to BackupConfirmListener.
	 */
	void backup() {
		if (!"mounted".equals(Environment.getExternalStorageState())) {
			showToast(getString(R.string.backupNoSdCard));
		} else {
			File highscoresBackup = new File(backupDir+gameInfo.getHighscoresBackupName());
			File settingsBackup = new File(backupDir+gameInfo.getSettingsBackupName());
			
			if (!new File(gameInfo.getHighscoresPath()).exists()) {
				showToast(gameInfo.getDisplayName()+getString(R.string.noSavegame));
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(getString(R.string.backupFilesStored)+"\n-"+gameInfo.getHighscoresBackupName()+"\n-"+gameInfo.getSettingsBackupName())
						.setTitle(getString(R.string.newBackup)).setCancelable(true)
						.setNegativeButton(getString(R.string.cancel), null)
						.setPositiveButton(getString(R.string.yes), new BackupConfirmListener(UnlockFragment.this, highscoresBackup, settingsBackup));
				
				// When an earlier backup exists, the message is replaced by an overwrite warning.
				// The date comes from the highscores backup, or from the settings backup if only
				// that one exists, and is formatted as year-month-day.
				if (highscoresBackup.exists() || settingsBackup.exists()) {
					long modified = highscoresBackup.exists() ? highscoresBackup.lastModified() : settingsBackup.lastModified();
					String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(modified));
					builder.setMessage(getString(R.string.backupOverride)+"\n("+date+")");
				}
				
				builder.create().show();
			}
		}
	}
	
	/**
	 * A restore needs the game's own highscores file and both backups to exist; each missing case
	 * gets its own toast, and only the dialog's positive button changes any files.
	 */
	void restore() {
		if (!"mounted".equals(Environment.getExternalStorageState())) {
			showToast(getString(R.string.backupNoSdCard));
		} else {
			File highscores = new File(gameInfo.getHighscoresPath());
			File highscoresBackup = new File(backupDir+gameInfo.getHighscoresBackupName());
			File settings = new File(gameInfo.getSettingsPath());
			File settingsBackup = new File(backupDir+gameInfo.getSettingsBackupName());
			
			if (!highscores.exists()) {
				showToast(getString(R.string.restoreOneLevel));
			} else if (highscoresBackup.exists() && settingsBackup.exists()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(getString(R.string.restoreOverride)).setTitle(getString(R.string.restore))
						.setCancelable(true).setNegativeButton(getString(R.string.cancel), null)
						.setPositiveButton(getString(R.string.yes), new RestoreConfirmListener(UnlockFragment.this, highscores, settings));
				builder.create().show();
			} else {
				showToast(getString(R.string.restoreFilesNotFound));
			}
		}
	}
	
	/**
	 * Reads two keys built from the edition prefix. For prefix abr these are
	 * "lastabrUpdateString", the status text, and "abrUpdated", which enables the unlock button
	 * and is false if unset. This must run on the UI thread because it changes views.
	 */
	final void updateStatus() {
		if (prefs == null)
			prefs = getActivity().getSharedPreferences(getActivity().getPackageName()+"_preferences", 0);
		
		statusText.setText(prefs.getString("last"+gameInfo.getPrefix()+"UpdateString", " not updated yet"));
		unlockButton.setEnabled(prefs.getBoolean(gameInfo.getPrefix()+"Updated", false));
	}
	
	/**
	 * The 3star flag, true by default, picks the hint text; the same flag decides whether unlock
	 * also replaces the highscores file.
	 */
	void showUnlockDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(prefs.getBoolean(gameInfo.getPrefix()+"3star", true)
				? getString(R.string.updateAllHint) : getString(R.string.updateHint));
		builder.setTitle(gameInfo.getDisplayName()+getString(R.string.unlockSuffix)).setCancelable(true)
				.setPositiveButton(getString(R.string.unlock), new ConfirmDialogListener(UnlockFragment.this))
				.setNegativeButton(getString(R.string.cancel), null);
		builder.create().show();
	}
	
	void startUpdate() {
		// The check runs off the UI thread, so any view change it needs must go through showToast
		// or reload.
		new Thread(new UpdateCheckTask(UnlockFragment.this)).start();
	}
	
	/**
	 * Replaces the game's settings file, and when 3star is set also its highscores file, with
	 * copies from this app's data directory named by the prefix plus s.lua or h.lua; for example,
	 * prefix abr gives abrs.lua and abrh.lua. The settings file must already exist.
	 */
	void unlock() {
		boolean highscoresCopied = true;
		File settings = new File(gameInfo.getSettingsPath());
		
		if (settings.exists()) {
			settings.delete();
			boolean settingsCopied = copyFile("/data/data/com.welsadex.unlockbirds/"+gameInfo.getPrefix()+"s.lua", gameInfo.getSettingsPath());
			
			if (settingsCopied && prefs.getBoolean(gameInfo.getPrefix()+"3star", true)) {
				File highscores = new File(gameInfo.getHighscoresPath());
				
				// Returns after the settings file has already been replaced, so no success dialog
				// appears.
				if (!highscores.exists()) {
					showToast(gameInfo.getDisplayName()+getString(R.string.noSavegameSuffix));
					return;
				}
				
				highscores.delete();
				highscoresCopied = copyFile("/data/data/com.welsadex.unlockbirds/"+gameInfo.getPrefix()+"h.lua", gameInfo.getHighscoresPath());
			}
			
			// highscoresCopied stays true when the highscores step was skipped, so in that case
			// only the settings copy decides.
			if (settingsCopied && highscoresCopied) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getSherlockActivity());
				builder.setTitle(getString(R.string.unlockSuccessTitle));
				builder.setMessage(getString(R.string.unlockSuccessPromo));
				builder.setCancelable(false);
				builder.setPositiveButton(getString(R.string.unlockSuccessYes), new OpenMarketListener(UnlockFragment.this));
				builder.create().show();
			}
		} else {
			showToast(gameInfo.getDisplayName()+getString(R.string.noSavegameSuffix));
		}
	}
	
	/**
	 * "connectivity" is the value of Context.CONNECTIVITY_SERVICE; with no active network the
	 * result is false.
	 */
	boolean isOnline() {
		NetworkInfo activeNetworkInfo = ((ConnectivityManager)getActivity().getSystemService("connectivity")).getActiveNetworkInfo();
		
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	@Override
	final String getTitle() {
		return gameInfo.getDisplayName();
	}

	@Override
	public final GameEdition getEdition() {
		return gameInfo.getEdition();
	}
	
	@Override
	public final void reload() {
		// reload can arrive before onCreateView or from another thread; with no handler yet it
		// does nothing, and onCreateView's own updateStatus call then covers the first display.
		if (handler != null) {
			//updateStatus should be run in UI-thread
			handler.post(new RefreshRunnable(UnlockFragment.this));
		}
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		//restore the edition if the fragment was recreated
		if (gameInfo == null && savedInstanceState != null && savedInstanceState.containsKey("mVersionEnumOrdinal"))
			gameInfo = new GameInfo(GameEdition.values()[savedInstanceState.getInt("mVersionEnumOrdinal")]);
		
		prefs = getActivity().getSharedPreferences(getActivity().getPackageName()+"_preferences", 0);
		prefsEditor = prefs.edit();
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		//restore the edition if the fragment was recreated
		if (gameInfo == null && savedInstanceState != null && savedInstanceState.containsKey("mVersionEnumOrdinal"))
			gameInfo = new GameInfo(GameEdition.values()[savedInstanceState.getInt("mVersionEnumOrdinal")]);
		
		View v = inflater.inflate(R.layout.unlock, container, false);
		
		// Created on the thread that inflates the view, so runnables posted through it run on the
		// UI thread.
		handler = new Handler();
		
		statusText = (TextView)v.findViewById(R.id.textView2);
		unlockButton = (Button)v.findViewById(R.id.unlockButton);
		
		ImageView unlockAppImageView = (ImageView)v.findViewById(R.id.unlockAppIcon);
		
		int iconId;
		
		// The abr prefix uses the rio drawable, and other editions use a drawable named after
		// their prefix; getIdentifier returns 0 when no drawable is found, and then the layout's
		// image is kept.
		if (gameInfo.getPrefix().equals("abr")) {
			iconId = getResources().getIdentifier("drawable/rio", null, getSherlockActivity().getPackageName());
		} else {
			iconId = getResources().getIdentifier("drawable/"+gameInfo.getPrefix(), null, getSherlockActivity().getPackageName());
		}
		
		if (iconId != 0)
			unlockAppImageView.setImageResource(iconId);
		
		v.findViewById(R.id.imageFB).setOnClickListener(new FacebookImageClickListener(UnlockFragment.this));
		
		backupButton = (Button)v.findViewById(R.id.backupButton);
		backupButton.setOnClickListener(new BackupClickListener(UnlockFragment.this));
		
		restoreButton = (Button)v.findViewById(R.id.restoreButton);
		restoreButton.setOnClickListener(new RestoreClickListener(UnlockFragment.this));
		
		unlockButton.setOnClickListener(new UnlockClickListener(UnlockFragment.this));
		
		updateButton = (ImageButton)v.findViewById(R.id.imageButton1);
		updateButton.setOnClickListener(new UpdateClickListener(UnlockFragment.this));
		
		// Fills the status once the views exist; this runs before onActivityCreated, which is why
		// updateStatus can load prefs itself.
		updateStatus();
		
		return v;
	}
	
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// The edition is saved as its enum ordinal, so restoring it depends on GameEdition's
		// constants keeping the same order.
		super.onSaveInstanceState(outState);
		
		//keep the edition so it can be restored after recreation
		if (gameInfo != null)
			outState.putInt("mVersionEnumOrdinal", gameInfo.getEdition().ordinal());
	}
}
