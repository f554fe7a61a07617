/*
 * Shows a long toast with a stored message in the fragment's current activity; showToast posts it
 * to the fragment's handler so it runs on that handler's thread.
 */
package com.welsadex.unlockbirds;

import android.widget.Toast;

final class FragmentToastRunnable implements Runnable {
	final UnlockFragment fragment;
	
	private final String message;
	
	FragmentToastRunnable(UnlockFragment fragment, String text) {
		this.fragment = fragment;
		
		message = text;
	}
	
	@Override
	public final void run() {
		Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
	}
}
