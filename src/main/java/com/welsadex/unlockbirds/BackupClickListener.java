/*
 * Handles the backup button: while the game's process runs it refuses with a toast, otherwise it
 * makes the save files writable and then starts the backup.
 */
package com.welsadex.unlockbirds;

import android.view.View;

final class BackupClickListener implements View.OnClickListener {
    final UnlockFragment owner;

    BackupClickListener(UnlockFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.isProcessRunning(this.owner.gameInfo.getPackageName())) {
            // The message is the game's display name followed directly by the suffix string, so
            // the resource must supply its own leading space.
            this.owner.showToast(new StringBuilder(String.valueOf(this.owner.gameInfo.getDisplayName())).append(this.owner.getString(R.string.backupIsRunning)).toString());
            return;
        }
        // The permission change comes first, then backup() is called on the same owner.
        this.owner.makeSavegamesWritable();
        this.owner.backup();
    }
}
