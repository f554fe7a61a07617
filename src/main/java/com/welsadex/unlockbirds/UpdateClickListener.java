/*
 * Update button handler that only calls the fragment's startUpdate.
 */
package com.welsadex.unlockbirds;

import android.view.View;

final class UpdateClickListener implements View.OnClickListener {
    final UnlockFragment owner;

    UpdateClickListener(UnlockFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.startUpdate();
    }
}
