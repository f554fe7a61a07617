/*
 * Used on API 9 and above when "update now" is chosen. It queues the APK with the system
 * DownloadManager into the public Downloads folder as "UAB-<version>.apk", then opens the system
 * downloads list.
 */
package com.welsadex.unlockbirds;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

final class DownloadClickListener implements DialogInterface.OnClickListener {
    final ApkUpdateDialogTask dialogTask;
    private final int apkVersion;

    DownloadClickListener(ApkUpdateDialogTask apkUpdateDialogTask, int versionCode) {
        this.dialogTask = apkUpdateDialogTask;
        this.apkVersion = versionCode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // "download" is the value of Context.DOWNLOAD_SERVICE. The service is looked up through
        // the checker's activity, while the downloads screen is started from its context.
        DownloadManager downloadManager = (DownloadManager) this.dialogTask.updateChecker.activity.getSystemService("download");
        // The file name carries the version code; version 42 gives "UAB-42.apk".
        DownloadManager.Request download = new DownloadManager.Request(Uri.parse("https://downloads.example/birds/UAB.apk")).setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, new StringBuilder("UAB-").append(this.apkVersion).append(".apk").toString());
        download.setTitle("Unlock Angry Birds.apk");
        // enqueue returns at once, and the transfer runs inside the system service rather than on
        // this thread.
        downloadManager.enqueue(download);
        Intent systemIntent = new Intent();
        // This action string is the value of DownloadManager.ACTION_VIEW_DOWNLOADS.
        systemIntent.setAction("android.intent.action.VIEW_DOWNLOADS");
        this.dialogTask.updateChecker.context.startActivity(systemIntent);
    }
}
