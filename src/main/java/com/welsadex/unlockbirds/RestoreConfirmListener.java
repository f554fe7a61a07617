package com.welsadex.unlockbirds;

import android.content.DialogInterface;

import java.io.File;

final class RestoreConfirmListener implements DialogInterface.OnClickListener {
	final UnlockFragment fragment;
	private final File firstBackup;
	private final File secondBackup;
	
	RestoreConfirmListener(UnlockFragment fragment, File firstBackup, File secondBackup) {
		this.fragment = fragment;
		this.firstBackup = firstBackup;
		this.secondBackup = secondBackup;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		//remove the current files before the backups are copied over them
		firstBackup.delete();
		secondBackup.delete();
		
		boolean fileCopied = UnlockFragment.copyFile(UnlockFragment.backupDir+fragment.gameInfo.getBackupFileName(),
				fragment.gameInfo.getHighscoresPath());
		boolean settingsCopied = UnlockFragment.copyFile(UnlockFragment.backupDir+fragment.gameInfo.getSettingsBackupName(),
				fragment.gameInfo.getSettingsPath());
		
		if (settingsCopied && fileCopied) {
			fragment.showToast(fragment.getString(R.string.restoreSuccess));
		}
	}
}
