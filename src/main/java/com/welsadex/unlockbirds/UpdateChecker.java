/*
 * Holds a context, the same object cast to Activity, and a Handler bound to the constructing
 * thread. checkForUpdate reads the installed version code and starts ApkUpdateCheckTask on a new
 * thread. showToast lets that thread's results reach the UI through the Handler.
 */
package com.welsadex.unlockbirds;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

public final class UpdateChecker {
    Context context;
    Handler handler;

    public UpdateChecker(final Context context) {
        // The cast throws ClassCastException unless the context passed in is an Activity.
        this.activity = (Activity) context;
        this.context = context;
        // The no-argument Handler binds to the calling thread's Looper, so the checker must be
        // built on a thread that has one, such as the UI thread.
        this.handler = new Handler();
    }

    void showToast(final String message) {
        this.handler.post(new ToastTask(this, message));
    }

	public final void checkForUpdate(final boolean silent) {
		// Stays -1 if the package lookup fails, and the check is then skipped, since only a
		// positive version code goes on.
		int currentVersion = -1;
		try {
			final PackageInfo packageInfo = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0);
			currentVersion = packageInfo.versionCode;
		} catch (final PackageManager.NameNotFoundException ex) {
		}
		if (currentVersion > 0) {
			// A second Handler on the calling thread; the task posts its dialog through this one
			// and its toasts through this.handler.
			final Handler handler = new Handler();
			new Thread(new ApkUpdateCheckTask(this, currentVersion, handler, silent)).start();
		}
	}

	Activity activity;
}
