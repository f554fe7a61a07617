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
            marketIntent.addFlags(1074266112);
            this.owner.startActivity(marketIntent);
        } catch (Exception e) {
            this.owner.showToast(this.owner.getString(R.string.noMarketInstalled));
        }
    }
}
