/*
 * Opens a store listing through a market URI when a preference is tapped. If no app can handle it,
 * the activity shows a toast instead of crashing.
 */
package com.welsadex.unlockbirds;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

final class MarketClickListener
    implements Preference.OnPreferenceClickListener
  {
    final CustomPreferencesActivity activity;

    MarketClickListener(CustomPreferencesActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
      try
      {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.otothelapps.hackersquest"));
        // NO_HISTORY keeps the store screen off the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        this.activity.startActivity(intent);
      }
      catch (Exception e)
      {
        this.activity.showToast(this.activity.getString(R.string.noMarketInstalled));
      }
      return true;
    }
  }
