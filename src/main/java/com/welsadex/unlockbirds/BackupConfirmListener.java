package com.welsadex.unlockbirds;

import android.content.DialogInterface;

import java.io.File;

final class BackupConfirmListener implements DialogInterface.OnClickListener {
    final UnlockFragment owner;
    private final File settingsFile;
    private final File databaseFile;

    BackupConfirmListener(UnlockFragment owner, File file, File file2) {
        this.owner = owner;
        this.settingsFile = file;
        this.databaseFile = file2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.settingsFile.delete();
        this.databaseFile.delete();
        boolean success = UnlockFragment.copyFile(this.owner.gameInfo.getHighscoresPath(), new StringBuilder(String.valueOf(UnlockFragment.backupDir)).append(this.owner.gameInfo.getBackupFileName()).toString());
        boolean success2 = UnlockFragment.copyFile(this.owner.gameInfo.getSettingsPath(), new StringBuilder(String.valueOf(UnlockFragment.backupDir)).append(this.owner.gameInfo.getSettingsBackupName()).toString());
        this.owner.showToast((success && success2) ? new StringBuilder(String.valueOf(this.owner.gameInfo.getDisplayName())).append(this.owner.getString(R.string.backupSuccessSuffix)).toString() : this.owner.getString(R.string.backupFailed));
    }
}
