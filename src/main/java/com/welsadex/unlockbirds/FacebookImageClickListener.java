/*
 * Opens a fixed web page through an ACTION_VIEW intent when the view it is attached to is tapped,
 * starting it from the owning fragment.
 */
package com.welsadex.unlockbirds;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class FacebookImageClickListener implements View.OnClickListener {
	
	final UnlockFragment fragment;
	
	FacebookImageClickListener(UnlockFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		final Uri uri = Uri.parse("http://www.facebook.com/example.apps");
		fragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
