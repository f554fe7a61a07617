package com.welsadex.unlockbirds;

import android.widget.CompoundButton;

final class TabToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SetupFragment owner;
    private final GameEdition gamePage;

    TabToggleListener(SetupFragment setupFragment, GameEdition gameEdition) {
        this.owner = setupFragment;
        this.gamePage = gameEdition;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (this.owner.pagerAdapter != null) {
            this.owner.prefsEditor.putBoolean(new StringBuilder(String.valueOf(this.gamePage)).append("SetupTabEnabled").toString(), z).commit();
            if (z) {
                this.owner.pagerAdapter.addEdition(this.gamePage);
            } else {
                this.owner.pagerAdapter.removeEdition(this.gamePage);
            }
        }
    }
}
