/*
 * Asks the server, off the UI thread, whether an APK newer than the installed version code exists,
 * and if so posts an update dialog back through the handler. Which dialog is posted depends on the
 * device's API level. When no update is reported and the check is not silent, it shows a "not
 * available" toast instead.
 */
package com.welsadex.unlockbirds;

import android.os.Build;
import android.os.Handler;

final class ApkUpdateCheckTask implements Runnable {
    final UpdateChecker updateChecker;
    private final int apkVersion;
    private final Handler handler;
    /**
     * When true, a negative answer produces no UI at all; the startup check in BirdTabActivity
     * passes true.
     */
    private final boolean silent;

    ApkUpdateCheckTask(UpdateChecker updateChecker, int versionCode, Handler handler, boolean silent) {
        this.updateChecker = updateChecker;
        this.apkVersion = versionCode;
        this.handler = handler;
        this.silent = silent;
    }

    @Override
    public final void run() {
        // Only a case-insensitive "true" reply counts, since Boolean.parseBoolean turns any other
        // text, or null, into false. The action string is "apk" plus the version code, e.g.
        // "apk42" for version 42.
        if (Boolean.parseBoolean(BirdsNetwork.postAction(new StringBuilder("apk").append(this.apkVersion).toString()))) {
            // DownloadManager exists from API level 9 on; older devices download by hand
            this.handler.post(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? new ApkUpdateDialogTask(this.updateChecker, this.apkVersion) : new LegacyApkUpdateDialogTask(this.updateChecker, this.apkVersion));
        } else if (!silent) {
            // Goes through the UpdateChecker's handler because this method runs on a worker
            // thread.
            this.updateChecker.showToast(this.updateChecker.context.getString(R.string.appUpdateNotAvailable));
        }
    }
}
