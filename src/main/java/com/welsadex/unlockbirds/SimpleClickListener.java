package com.welsadex.unlockbirds;

import android.view.View;

final class SimpleClickListener implements View.OnClickListener {
    final UnlockFragment owner;

    SimpleClickListener(UnlockFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.startUpdate();
    }
}
