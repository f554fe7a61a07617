/*
 * Refreshes one game's files from the server in a background thread. It compares the server
 * timestamp with the stored one, downloads the settings and highscores files, then records the new
 * time and a display string, reloads the page and posts a success toast.
 */
package com.welsadex.unlockbirds;

import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;

final class UpdateTask implements Runnable {
	final GamePagerAdapter adapter;
	private final GameFragment fragment;

	UpdateTask(GamePagerAdapter adapter, GameFragment fragment) {
		this.adapter = adapter;
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// Prepares a looper on this worker thread; Looper.loop is never called here.
		Looper.prepare();
		String prefix = this.fragment.getEdition().getPrefix();
		long tempLastUpdate = BirdsNetwork.fetchLastUpdate(prefix);
		long localUpdate = this.adapter.prefs.getLong("last" + prefix + "Update", 0);
		// A failed fetch gives 0, which is never newer than the stored value (0 by default), so
		// nothing is downloaded or changed.
		if (tempLastUpdate <= localUpdate)
			return;
		String cloudSettingsFile = prefix + "s.lua";
		String cloudHighscoresFile = prefix + "h.lua";
		// Settings are fetched first. If the highscores download then fails, the new settings file
		// stays on disk but the timestamp is not advanced, so the next run fetches both again.
		if (!BirdsNetwork.downloadFile(cloudSettingsFile)
				|| !BirdsNetwork.downloadFile(cloudHighscoresFile))
			return;
		
		// Keys are built from the prefix: for "abs" they are lastabsUpdate, lastabsUpdateString
		// and absUpdated. The three Space editions therefore overwrite the same keys.
		this.adapter.editor.putLong("last" + prefix + "Update", tempLastUpdate);
		SimpleDateFormat fmt = new SimpleDateFormat("MMM d, h:mm a");
		this.adapter.editor.putString("last" + prefix + "UpdateString", fmt.format(new Date(tempLastUpdate)));
		this.adapter.editor.putBoolean(prefix + "Updated", true);
		this.adapter.editor.commit();
		this.fragment.reload();
		// The display name comes from the prefix, so every Space edition is reported as "Angry
		// Birds Space".
		adapter.postToast(GameInfo.displayNameFor(prefix) + adapter.context.getString(R.string.updateSuccess));

	}
}
