/*
 * On "update now", gets the NotificationManager, picks the app icon and the current time for the
 * notification, and starts DownloadTask on a new thread so the network transfer stays off the
 * thread that delivers the click.
 */
package com.welsadex.unlockbirds;

import android.app.NotificationManager;
import android.content.DialogInterface;

final class NotifyDownloadListener implements DialogInterface.OnClickListener {
    final LegacyApkUpdateDialogTask dialogTask;
    private final int apkVersion;

    NotifyDownloadListener(LegacyApkUpdateDialogTask legacyApkUpdateDialogTask, int versionCode) {
        this.dialogTask = legacyApkUpdateDialogTask;
        this.apkVersion = versionCode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // "notification" is the value of Context.NOTIFICATION_SERVICE.
        NotificationManager notificationManager = (NotificationManager) this.dialogTask.updateChecker.context.getSystemService("notification");
        Integer icon = R.drawable.icon;
        Long time = Long.valueOf(System.currentTimeMillis());
        // The thread is not kept; DownloadTask reports back only through the notification.
        new Thread(new DownloadTask(this, icon, time, notificationManager, this.apkVersion)).start();
    }
}
