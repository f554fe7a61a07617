package com.welsadex.unlockbirds;

import android.preference.Preference;

final class RefreshClickListener
    implements Preference.OnPreferenceClickListener
  {
    final CustomPreferencesActivity activity;

    RefreshClickListener(CustomPreferencesActivity activity)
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
