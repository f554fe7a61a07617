package com.welsadex.unlockbirds;

import android.widget.Toast;

final class ToastRunnable2 implements Runnable {
	final UnlockFragment fragment;
	
	private final String message;
	
	ToastRunnable2(UnlockFragment fragment, String text) {
		this.fragment = fragment;
		
		message = text;
	}
	
	@Override
	public final void run() {
		Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
	}
}
