/*
 * Main screen: a pager of game tabs under a title indicator, plus an action bar menu for settings,
 * sharing and exit. On creation it starts a silent check for a newer APK. It then builds
 * GamePagerAdapter from the fragment manager, the indicator and the application context, binds it
 * to the pager and binds the pager to the indicator, starting on the first page.
 */
package com.welsadex.unlockbirds;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.viewpagerindicator.TitlePageIndicator;

public class BirdTabActivity extends SherlockFragmentActivity {

	private GamePagerAdapter pagerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stats_pager);
		// Silent, so only an available update produces UI here; no "not available" toast appears
		// at startup.
		new UpdateChecker(this).checkForUpdate(true);
		final TitlePageIndicator titleIndicator = (TitlePageIndicator) findViewById(R.id.indicator);
		pagerAdapter = new GamePagerAdapter(getSupportFragmentManager(),
				titleIndicator, getApplicationContext());
		final ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// The adapter must be set before the indicator receives the pager, because
		// TitlePageIndicator.setViewPager throws when the pager has no adapter.
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);
		titleIndicator.setViewPager(pager);
	}

	@Override
	public final boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater menuInflater = getSupportMenuInflater();
		menuInflater.inflate(R.menu.mainmenubar, menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.settings:
			final Intent prefsIntent = new Intent(this,
					CustomPreferencesActivity.class);
			startActivity(prefsIntent);
			break;
		case R.id.share:
			// Builds a plain-text SEND intent and shows it through a chooser, the same way
			// CustomPreferencesActivity.shareApp does.
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);   
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shareSubject));
			intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.postToWallMessage)+" http://link.example/app");
			startActivity(Intent.createChooser(intent, getString(R.string.shareTitle)));		
			break;
		case R.id.exit:
			finish();
			break;
		default:
			break;
		}
		// The superclass result is returned for every item, including the ones handled above.
		return super.onOptionsItemSelected(item);
	}
}
