/*
 * Setup page button handler that asks the pager adapter to update all games. pagerAdapter must
 * already be set, and onActivityCreated makes sure of that before attaching this listener.
 */
package com.welsadex.unlockbirds;

import android.view.View;

final class UpdateAllClickListener implements View.OnClickListener {
    final SetupFragment owner;

    UpdateAllClickListener(SetupFragment setupFragment) {
        this.owner = setupFragment;
    }

    @Override
    public final void onClick(View view) {
        this.owner.pagerAdapter.updateAll();
    }
}
