/*
 * Calls the fragment's updateStatus; UpdateCheckTask posts this to the status text view after a
 * successful update, so it runs on the UI thread.
 */
package com.welsadex.unlockbirds;

final class RefreshTask implements Runnable {
    final UpdateCheckTask updateTask;

    RefreshTask(UpdateCheckTask updateCheckTask) {
        this.updateTask = updateCheckTask;
    }

    @Override
    public final void run() {
        this.updateTask.owner.updateStatus();
    }
}
