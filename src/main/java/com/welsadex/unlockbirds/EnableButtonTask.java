/*
 * Re-enables the fragment's unlock button. UpdateCheckTask posts this to the button, so the view
 * is changed on the UI thread rather than on the worker.
 */
package com.welsadex.unlockbirds;

final class EnableButtonTask implements Runnable {
    final UpdateCheckTask updateTask;

    EnableButtonTask(UpdateCheckTask updateCheckTask) {
        this.updateTask = updateCheckTask;
    }

    @Override
    public final void run() {
        this.updateTask.owner.unlockButton.setEnabled(true);
    }
}
