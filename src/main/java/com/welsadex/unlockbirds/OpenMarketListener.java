/*
 * Dialog listener that opens a fixed app's store details page through a market: URI. If no
 * activity can handle it, startActivity throws, and the catch below (any Exception) turns that
 * into a toast.
 */
package com.welsadex.unlockbirds;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenMarketListener implements DialogInterface.OnClickListener {
    final UnlockFragment owner;

    OpenMarketListener(UnlockFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        try {
            Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.questgame"));
            // NO_HISTORY keeps the store screen out of the back stack once the user leaves it, and
            // CLEAR_WHEN_TASK_RESET drops it when the task is reset from the launcher.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            this.owner.startActivity(marketIntent);
        } catch (Exception e) {
            this.owner.showToast(this.owner.getString(R.string.noMarketInstalled));
        }
    }
}
