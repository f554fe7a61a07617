/*
 * Backs a ViewPager whose first page is a setup page, followed by one page for each chosen game
 * edition, kept in edition order. addEdition and removeEdition change the list, then update the
 * title indicator and post notifyDataSetChanged to the handler. getItemPosition and destroyItem
 * make the pager rebuild every game page after such a change. updateAll starts one UpdateTask
 * thread per game page, and those threads report back through postToast.
 */
package com.welsadex.unlockbirds;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class GamePagerAdapter extends FragmentPagerAdapter {

	/**
	 * Index 0 holds the setup page; every later entry is an UnlockFragment, sorted by the ordinal
	 * of its edition.
	 */
	private List<GameFragment> fragments;
	private TitlePageIndicator indicator;
	/**
	 * The prefs and editor fields are shared with the UpdateTask threads, which write timestamps
	 * through this single editor.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	Context context;
	private Handler handler;
	private FragmentManager fm;
	// tells the pager after the change, out of any fragment transaction under way
	private Runnable pagesChanged = new Runnable() {
		@Override
		public void run() {
			notifyDataSetChanged();
		}
	};

	public GamePagerAdapter(FragmentManager fm, TitlePageIndicator indicator,
			Context context) {
		super(fm);
		this.fm = fm;

		this.fragments = new ArrayList<GameFragment>();
		this.context = context;
		prefs = context.getSharedPreferences(context.getPackageName()
				+ "_preferences", 0);
		editor = prefs.edit();
		// Bound to the looper of the thread that builds the adapter, so toasts posted from worker
		// threads are shown on that thread.
		handler = new Handler();
		fragments.add(SetupFragment.newInstance(this));
		this.indicator = indicator;
	}

	void postToast(String message) {
		ToastRunnable toast = new ToastRunnable(this, message);
		handler.post(toast);
	}

	/**
	 * Pages whose edition is null are skipped. The "updating" toast is posted once, before the
	 * first thread starts; if no page has an edition, a "no games selected" toast is posted
	 * instead.
	 */
	public final void updateAll() {
		boolean showmessage = true;
		Iterator<GameFragment> iterator = fragments.iterator();
		while (iterator.hasNext()) {
			GameFragment f = iterator.next();
			if (f.getEdition() != null) {
				if (showmessage) {
					postToast(context.getString(R.string.updatingmultiple));
					showmessage = false;
				}
				new Thread(new UpdateTask(this, f)).start();
			}
		}
		if (showmessage) {
			postToast(context.getString(R.string.updatenogamesselected));
		}
	}

	public final void addEdition(GameEdition e) {
		boolean alreadyExists = false;

		for (GameFragment f : fragments)
			if (f.getEdition() == e) {
				alreadyExists = true;
				break;
			}

		if (!alreadyExists) {
			// insert ordered by edition, never before the first page
			final int n = fragments.size();
			int location = n;
			// The loop walks back from the end and stops at index 1. Example: with pages [setup,
			// REGULAR(0), SPACE(3)], adding RIO(2) gives n=3. At i=3, 2<3 sets location to 2. At
			// i=2, 2<0 fails, so RIO is inserted at 2.
			for (int i = n; i > 1
					&& e.ordinal() < fragments.get(i - 1)
							.getEdition().ordinal(); --i)
				location = i - 1;

			fragments.add(location, UnlockFragment.newInstance(e));
			indicator.notifyDataSetChanged();
			handler.post(pagesChanged);
		}
	}

	/**
	 * Iterates over a copy so entries can be removed from fragments during the loop. The duplicate
	 * check in addEdition keeps this to one match in practice.
	 */
	public final void removeEdition(GameEdition e) {
		List<GameFragment> temp = new LinkedList<GameFragment>();
		temp.addAll(fragments);

		for (GameFragment f : temp) {
			if (f.getEdition() == e) {
				fragments.remove(f);
				indicator.notifyDataSetChanged();
				handler.post(pagesChanged);
			}
		}
	}

	// FragmentPagerAdapter tags each page by its position, which changes as games come and go:
	// after a change every game page is removed and added again under its new position
	@Override
	public final int getItemPosition(Object object) {
		return object == fragments.get(0) ? POSITION_UNCHANGED : POSITION_NONE;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		// FragmentPagerAdapter finds an existing page by a position-based tag and re-attaches it.
		// Removing the fragment, instead of detaching it, and running the transaction at once
		// means a page at a new position is created fresh through getItem.
		fm.beginTransaction().remove((Fragment) object).commitAllowingStateLoss();
		fm.executePendingTransactions();
	}

	@Override
	public final int getCount() {
		return fragments.size();
	}

	@Override
	public final Fragment getItem(int i) {
		return fragments.get(i);
	}

	@Override
	public final CharSequence getPageTitle(int i) {
		return fragments.get(i).getTitle();
	}
}
