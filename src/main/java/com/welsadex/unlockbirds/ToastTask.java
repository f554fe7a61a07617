/*
 * Shows a long toast with the given message on the thread whose Looper runs this task;
 * UpdateChecker.showToast posts it to its Handler, so worker threads can raise toasts.
 */
package com.welsadex.unlockbirds;

import android.widget.Toast;

final class ToastTask implements Runnable {
    final UpdateChecker updateChecker;
    private final String message;

    ToastTask(UpdateChecker updateChecker, String message) {
        this.updateChecker = updateChecker;
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(this.updateChecker.context, this.message, Toast.LENGTH_LONG).show();
    }
}
