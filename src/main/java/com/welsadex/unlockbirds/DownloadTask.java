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
    final NotifyDownloadListener downloadClick;
    private final Integer icon;
    private final Long time;
    private final NotificationManager notificationManager;
    private final int apkVersion;

    DownloadTask(NotifyDownloadListener notifyDownloadListener, Integer num, Long time2, NotificationManager notificationManager2, int versionCode) {
        this.downloadClick = notifyDownloadListener;
        this.icon = num;
        this.time = time2;
        this.notificationManager = notificationManager2;
        this.apkVersion = versionCode;
    }

    @Override
    public final void run() {
		String str;
        int i;
		try {
			final Notification notification = new Notification(this.icon.intValue(), "Downloading...", this.time.longValue());
			final String contentTitle = "Your download is in progress";
			str = "0% complete";
			final Intent intent = new Intent("android.intent.action.VIEW");
			final PendingIntent activity = PendingIntent.getActivity(this.downloadClick.dialogTask.updateChecker.context, 0, intent, 0);
			notification.setLatestEventInfo(this.downloadClick.dialogTask.updateChecker.context, contentTitle, str, activity);
			this.notificationManager.notify(1, notification);
			final URL url = new URL("https://downloads.example/birds/UAB.apk");
			final HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setRequestMethod("GET");
			httpURLConnection.setDoOutput(true);
			httpURLConnection.connect();
			final int contentLength = httpURLConnection.getContentLength();
			final FileOutputStream fileOutputStream = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "UAB-" + this.apkVersion + ".apk"));
			final InputStream inputStream = httpURLConnection.getInputStream();
			long n2 = 0L;
			final byte[] array = new byte[1024];
			while (true) {
				int n3 = inputStream.read(array);
				if (n3 == -1) {
					break;
				}
				n2 += n3;
				i = (int)(n2 * 100L / contentLength);
				fileOutputStream.write(array, 0, n3);
				if (i > 0) {
					str = i + "% complete";
					notification.setLatestEventInfo(this.downloadClick.dialogTask.updateChecker.context, contentTitle, str, activity);
					this.notificationManager.notify(1, notification);
				}
			}
			intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "UAB-" + this.apkVersion + ".apk")), "application/vnd.android.package-archive");
			final PendingIntent activity2 = PendingIntent.getActivity(this.downloadClick.dialogTask.updateChecker.context, 0, intent, 0);
			notification.setLatestEventInfo(this.downloadClick.dialogTask.updateChecker.context, "Finished!", str, activity2);
			this.notificationManager.notify(1, notification);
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
