/*
 * Dialog listener that calls the owning fragment's unlock() for whichever button index it
 * receives, with no running-process check of its own.
 */
package com.welsadex.unlockbirds;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final UnlockFragment owner;

    ConfirmDialogListener(UnlockFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.unlock();
    }
}
