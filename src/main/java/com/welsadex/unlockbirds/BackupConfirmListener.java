/*
 * Runs when the user confirms overwriting a backup: deletes the old highscores and settings backup
 * files, copies both current files from the game's paths into the backup directory, and reports
 * the combined result in one toast.
 */
package com.welsadex.unlockbirds;

import android.content.DialogInterface;

import java.io.File;

final class BackupConfirmListener implements DialogInterface.OnClickListener {
    final UnlockFragment owner;
    /**
     * Existing backup files, removed before the new copies are made.
     */
    private final File highscoresBackup;
    private final File settingsBackup;

    BackupConfirmListener(UnlockFragment owner, File highscoresBackup, File settingsBackup) {
        this.owner = owner;
        this.highscoresBackup = highscoresBackup;
        this.settingsBackup = settingsBackup;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The results of both delete() calls are not checked.
        this.highscoresBackup.delete();
        this.settingsBackup.delete();
        // The destination is backupDir joined straight to the backup name, so backupDir has to end
        // with a path separator.
        boolean highscoresCopied = UnlockFragment.copyFile(this.owner.gameInfo.getHighscoresPath(), new StringBuilder(String.valueOf(UnlockFragment.backupDir)).append(this.owner.gameInfo.getHighscoresBackupName()).toString());
        boolean settingsCopied = UnlockFragment.copyFile(this.owner.gameInfo.getSettingsPath(), new StringBuilder(String.valueOf(UnlockFragment.backupDir)).append(this.owner.gameInfo.getSettingsBackupName()).toString());
        // Success needs both copies; if either one fails, one generic failure message appears
        // without saying which file.
        this.owner.showToast((highscoresCopied && settingsCopied) ? new StringBuilder(String.valueOf(this.owner.gameInfo.getDisplayName())).append(this.owner.getString(R.string.backupSuccessSuffix)).toString() : this.owner.getString(R.string.backupFailed));
    }
}
