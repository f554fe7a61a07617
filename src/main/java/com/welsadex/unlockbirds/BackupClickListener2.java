package com.welsadex.unlockbirds;

import android.content.Context;
import android.preference.Preference;

final class BackupClickListener2 implements Preference.OnPreferenceClickListener {
    
    private final Context context;
    final CustomPreferencesActivity activity;

    BackupClickListener2(CustomPreferencesActivity activity, Context context)
    {
      this.activity = activity;
      this.context = context;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
      new UpdateChecker(this.context).checkForUpdate(false);
      return true;
    }
  }
