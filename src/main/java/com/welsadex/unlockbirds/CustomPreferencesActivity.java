/*
 * Settings screen built from the settings XML, with the preferences keyed "checkUpdate", "fbLike",
 * "shareApp" and "showHQ" each wired to its own click listener. shareApp and showToast are
 * package-visible helpers that other classes in the package can call. CheckUpdateClickListener
 * receives this activity as both of its arguments.
 */
package com.welsadex.unlockbirds;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

public class CustomPreferencesActivity extends SherlockPreferenceActivity {
    final void shareApp() {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", getString(R.string.shareSubject));
        // Subject and body come from string resources, and the body ends with the app link.
        intent.putExtra("android.intent.extra.TEXT", getString(R.string.postToWallMessage) + " http://link.example/app");
        startActivity(Intent.createChooser(intent, getString(R.string.shareTitle)));
    }

    final void showToast(final String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setTitle(R.string.settings_name);
        addPreferencesFromResource(R.xml.settings);
        // With readAgain false, defaults are written only if they were never applied before, so
        // values the user changed are kept.
        PreferenceManager.setDefaultValues(this, R.xml.settings, false);
        // Each key must exist in the settings XML, because findPreference returns null for an
        // unknown key and the call on it would then throw.
        getPreferenceManager().findPreference("checkUpdate").setOnPreferenceClickListener(new CheckUpdateClickListener(this, this));
        getPreferenceManager().findPreference("fbLike").setOnPreferenceClickListener(new FacebookClickListener(this));
        getPreferenceManager().findPreference("shareApp").setOnPreferenceClickListener(new ShareClickListener(this));
        getPreferenceManager().findPreference("showHQ").setOnPreferenceClickListener(new MarketClickListener(this));
    }
}
