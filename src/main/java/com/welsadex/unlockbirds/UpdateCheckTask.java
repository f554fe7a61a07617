/*
 * Worker-thread job that refreshes one game's data files. The download happens only when the
 * server's update time is newer than the stored one. When both "<prefix>s.lua" and "<prefix>h.lua"
 * download, it records the new time, a formatted date and an updated flag, enables the unlock
 * button and refreshes the status. Otherwise, or when offline, a toast explains the result.
 */
package com.welsadex.unlockbirds;

import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;

final class UpdateCheckTask implements Runnable {
    final UnlockFragment owner;

    UpdateCheckTask(UnlockFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        boolean updated = false;
        // Gives this thread a Looper, which Android requires before a Handler or Toast is created
        // on a thread; calling it twice on the same thread throws, so each run needs a fresh
        // thread.
        Looper.prepare();
        if (!this.owner.isOnline()) {
            this.owner.showToast(this.owner.getString(R.string.updateNoInternet));
            return;
        }
        String gamePrefix = this.owner.gameInfo.getPrefix();
        long latestUpdate = BirdsNetwork.fetchLastUpdate(gamePrefix);
        // The key is "last" + prefix + "Update"; a missing key reads as 0, so any positive server
        // time counts as newer.
        long lastLocalUpdate = this.owner.prefs.getLong(new StringBuilder("last").append(gamePrefix).append("Update").toString(), 0);
        // && short-circuits: the h file is fetched only when the time is newer and the s file
        // succeeded. On any failure the stored time stays unchanged, so the next run tries again.
        if (latestUpdate > lastLocalUpdate && BirdsNetwork.downloadFile(new StringBuilder(String.valueOf(gamePrefix)).append("s.lua").toString()) && BirdsNetwork.downloadFile(new StringBuilder(String.valueOf(gamePrefix)).append("h.lua").toString())) {
            updated = true;
        }
        if (updated) {
            // Posted to the button because views may only be changed on the UI thread.
            this.owner.unlockButton.post(new EnableButtonTask(this));
            // The + concatenation here builds the same key string as the StringBuilder above.
            this.owner.prefsEditor.putLong("last" + gamePrefix + "Update", latestUpdate);
            // The pattern gives the abbreviated month, the day and a 12-hour time with AM/PM, in
            // the default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM d, h:mm a");
            this.owner.prefsEditor.putString("last" + gamePrefix + "UpdateString", sdf.format(new Date(latestUpdate)));
            this.owner.prefsEditor.putBoolean(new StringBuilder(String.valueOf(gamePrefix)).append("Updated").toString(), true);
            // One commit stores all three values together.
            this.owner.prefsEditor.commit();
            this.owner.showToast(new StringBuilder(String.valueOf(GameInfo.displayNameFor(gamePrefix))).append(this.owner.getString(R.string.updateSuccess)).toString());
            this.owner.statusText.post(new RefreshTask(this));
        }
        // Also reached when the server time is not newer or a download failed; the offline case
        // has already returned above.
        if (!updated) {
            this.owner.showToast(this.owner.getString(R.string.updateNotAvailable));
        }
    }
}
