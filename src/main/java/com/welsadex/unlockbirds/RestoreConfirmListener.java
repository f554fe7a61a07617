/*
 * Handles the positive button of the restore dialog by deleting the game's current highscores and
 * settings files and then copying each backup from the external storage root back to the game's
 * paths.
 */
package com.welsadex.unlockbirds;

import android.content.DialogInterface;

import java.io.File;

final class RestoreConfirmListener implements DialogInterface.OnClickListener {
	final UnlockFragment fragment;
	private final File highscores;
	private final File settings;
	
	RestoreConfirmListener(UnlockFragment fragment, File highscores, File settings) {
		this.fragment = fragment;
		this.highscores = highscores;
		this.settings = settings;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		//remove the current files before the backups are copied over them
		highscores.delete();
		settings.delete();
		
		// Both copies are attempted even if the first fails, since each result is stored
		// separately.
		boolean highscoresCopied = UnlockFragment.copyFile(UnlockFragment.backupDir+fragment.gameInfo.getHighscoresBackupName(),
				fragment.gameInfo.getHighscoresPath());
		boolean settingsCopied = UnlockFragment.copyFile(UnlockFragment.backupDir+fragment.gameInfo.getSettingsBackupName(),
				fragment.gameInfo.getSettingsPath());
		
		// The success toast needs both copies to have worked; if either failed, no message is
		// shown.
		if (settingsCopied && highscoresCopied) {
			fragment.showToast(fragment.getString(R.string.restoreSuccess));
		}
	}
}
