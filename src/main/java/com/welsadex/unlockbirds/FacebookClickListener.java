/*
 * Opens a fixed web page through a VIEW intent when a preference is tapped, and always reports the
 * click as handled.
 */
package com.welsadex.unlockbirds;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

final class FacebookClickListener
    implements Preference.OnPreferenceClickListener
  {
    final CustomPreferencesActivity activity;

    FacebookClickListener(CustomPreferencesActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
      Uri uri = Uri.parse("http://www.facebook.com/example.apps");
      // Whichever installed app handles the URI shows the page; this line catches no exception.
      this.activity.startActivity(new Intent("android.intent.action.VIEW", uri));
      return true;
    }
  }
