/*
 * Builds and shows a dialog offering an APK update, on the thread whose handler posted this task.
 * "Update now" hands the version code to DownloadClickListener, which queues the file with the
 * system DownloadManager, while "later" just closes the dialog.
 */
package com.welsadex.unlockbirds;

import android.app.AlertDialog;

final class ApkUpdateDialogTask implements Runnable {
    final UpdateChecker updateChecker;
    private final int apkVersion;

    ApkUpdateDialogTask(UpdateChecker updateChecker, int versionCode) {
        this.updateChecker = updateChecker;
        this.apkVersion = versionCode;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.updateChecker.context);
        // With setCancelable(false) the back key cannot dismiss the dialog, so the user must pick
        // one of the two buttons.
        builder.setTitle(this.updateChecker.context.getString(R.string.apkUpdateAvailable)).setMessage(this.updateChecker.context.getString(R.string.apkUpdateAvailableDescr)).setCancelable(false).setPositiveButton(this.updateChecker.context.getString(R.string.updateNow), new DownloadClickListener(this, this.apkVersion));
        // A null listener makes this button only dismiss the dialog.
        builder.setNegativeButton(this.updateChecker.context.getString(R.string.updateLater), null);
        builder.create().show();
    }
}
