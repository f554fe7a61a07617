/*
 * Reacts to a setup checkbox: when the adapter is known, it commits the new state for its edition
 * to preferences and adds or removes that edition's tab.
 */
package com.welsadex.unlockbirds;

import android.widget.CompoundButton;

final class TabToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SetupFragment owner;
    private final GameEdition edition;

    TabToggleListener(SetupFragment setupFragment, GameEdition gameEdition) {
        this.owner = setupFragment;
        this.edition = gameEdition;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Without an adapter the change is neither stored nor applied to the pager.
        if (this.owner.pagerAdapter != null) {
            // commit writes synchronously on the calling UI thread before the tab changes.
            this.owner.prefsEditor.putBoolean(new StringBuilder(String.valueOf(this.edition)).append("SetupTabEnabled").toString(), isChecked).commit();
            if (isChecked) {
                this.owner.pagerAdapter.addEdition(this.edition);
            } else {
                this.owner.pagerAdapter.removeEdition(this.edition);
            }
        }
    }
}
