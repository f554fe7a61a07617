/*
 * Starts a manual update check from a preferences screen entry when it is tapped. Returning true
 * marks the click as handled.
 */
package com.welsadex.unlockbirds;

import android.content.Context;
import android.preference.Preference;

/**
 * The activity is stored but never read here; only the context is passed on to UpdateChecker.
 */
final class CheckUpdateClickListener implements Preference.OnPreferenceClickListener {
    
    private final Context context;
    final CustomPreferencesActivity activity;

    CheckUpdateClickListener(CustomPreferencesActivity activity, Context context)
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
