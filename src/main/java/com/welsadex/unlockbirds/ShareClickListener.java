/*
 * Forwards a preference tap to the activity's share action and consumes the click.
 */
package com.welsadex.unlockbirds;

import android.preference.Preference;

final class ShareClickListener
    implements Preference.OnPreferenceClickListener
  {
    final CustomPreferencesActivity activity;

    ShareClickListener(CustomPreferencesActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
      this.activity.shareApp();
      return true;
    }
  }
