/*
 * Calls the fragment's updateStatus when run, so reload can post the status refresh through the
 * fragment's handler.
 */
package com.welsadex.unlockbirds;

final class RefreshRunnable implements Runnable {
	final UnlockFragment fragment;
	
	RefreshRunnable(UnlockFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
		fragment.updateStatus();
	}
}
