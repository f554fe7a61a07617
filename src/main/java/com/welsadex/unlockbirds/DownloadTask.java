/*
 * Download path for devices below API 9, run on its own thread. It fetches the APK over HTTP into
 * the external storage root and reports progress in notification id 1. When the download finishes,
 * the notification's intent is swapped for one that opens the file with the package installer. The
 * context is reached through NotifyDownloadListener, then LegacyApkUpdateDialogTask, then
 * UpdateChecker. An exception of any of the three caught types is printed and ends the run, and
 * the last notification stays as it was.
 */
package com.welsadex.unlockbirds;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadTask implements Runnable {
    final NotifyDownloadListener downloadListener;
    /**
     * Drawable id and post time for the notification, boxed as NotifyDownloadListener passes them.
     */
    private final Integer icon;
    private final Long time;
    private final NotificationManager notificationManager;
    private final int apkVersion;

    DownloadTask(NotifyDownloadListener notifyDownloadListener, Integer icon, Long time, NotificationManager notificationManager, int versionCode) {
        this.downloadListener = notifyDownloadListener;
        this.icon = icon;
        this.time = time;
        this.notificationManager = notificationManager;
        this.apkVersion = versionCode;
    }

    @Override
    public final void run() {
		String progress;
        int percent;
		try {
			// Uses the old Notification constructor and setLatestEventInfo. Every notify uses id
			// 1, so each call replaces the previous notification instead of adding another.
			final Notification notification = new Notification(this.icon.intValue(), "Downloading...", this.time.longValue());
			final String contentTitle = "Your download is in progress";
			progress = "0% complete";
			// This single Intent is reused: it has no data while the download runs, and later gets
			// the APK's data and type for the install step.
			final Intent intent = new Intent("android.intent.action.VIEW");
			final PendingIntent pendingIntent = PendingIntent.getActivity(this.downloadListener.dialogTask.updateChecker.context, 0, intent, 0);
			notification.setLatestEventInfo(this.downloadListener.dialogTask.updateChecker.context, contentTitle, progress, pendingIntent);
			this.notificationManager.notify(1, notification);
			final URL url = new URL("https://downloads.example/birds/UAB.apk");
			final HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setRequestMethod("GET");
			httpURLConnection.setDoOutput(true);
			httpURLConnection.connect();
			final int contentLength = httpURLConnection.getContentLength();
			// Saved in the external storage root, not in the Downloads folder that
			// DownloadClickListener uses, under the same "UAB-<version>.apk" name.
			final FileOutputStream fileOutputStream = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "UAB-" + this.apkVersion + ".apk"));
			final InputStream inputStream = httpURLConnection.getInputStream();
			// Kept as a long so that downloaded * 100 cannot overflow an int; for example,
			// 30,000,000 bytes times 100 is 3,000,000,000, above the int limit of 2,147,483,647.
			long downloaded = 0L;
			final byte[] array = new byte[1024];
			while (true) {
				int read = inputStream.read(array);
				if (read == -1) {
					break;
				}
				downloaded += read;
				// Integer division truncates, so 512,000 of 2,048,000 bytes gives 25, and the
				// value stays 0 until a full 1% has arrived.
				percent = (int)(downloaded * 100L / contentLength);
				fileOutputStream.write(array, 0, read);
				// Once past 0%, the notification is posted again after every chunk of up to 1024
				// bytes, even when the percentage has not changed.
				if (percent > 0) {
					progress = percent + "% complete";
					notification.setLatestEventInfo(this.downloadListener.dialogTask.updateChecker.context, contentTitle, progress, pendingIntent);
					this.notificationManager.notify(1, notification);
				}
			}
			// The package-archive MIME type sends this VIEW intent to the system installer for the
			// saved file.
			intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "UAB-" + this.apkVersion + ".apk")), "application/vnd.android.package-archive");
			// The new PendingIntent wraps the updated intent, so tapping the finished notification
			// starts the install.
			final PendingIntent installIntent = PendingIntent.getActivity(this.downloadListener.dialogTask.updateChecker.context, 0, intent, 0);
			notification.setLatestEventInfo(this.downloadListener.dialogTask.updateChecker.context, "Finished!", progress, installIntent);
			this.notificationManager.notify(1, notification);
			// The streams are closed only after the final notification has been posted.
			fileOutputStream.close();
			inputStream.close();
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (IllegalStateException ex2) {
			ex2.printStackTrace();
		} catch (IOException ex3) {
			ex3.printStackTrace();
		}
    }
}
