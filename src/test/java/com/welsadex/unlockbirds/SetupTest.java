/*
 * Checks how the Setup page's game checkboxes shape the pager. There is one Setup page at first,
 * then one page per checked game in a fixed order whatever the click order. The choice also comes
 * back after a restart.
 */
package com.welsadex.unlockbirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.CheckBox;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {
	@Rule
	public Phone phone = new Phone();

	@Test
	public void startShowsSetupPage() {
		BirdTabActivity activity = Robolectric.setupActivity(BirdTabActivity.class);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals("Setup", pager.getAdapter().getPageTitle(0));
		assertEquals("Angry Birds Space HD", ((CheckBox) activity.findViewById(R.id.abSpaceHD)).getText());
		assertEquals("Update all", ((Button) activity.findViewById(R.id.updateAll)).getText());
	}

	@Test
	public void gamesChosenInAnyOrder() {
		BirdTabActivity activity = Robolectric.setupActivity(BirdTabActivity.class);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// abSpaceHD appears twice, so it ends unchecked: Rio, Regular, Space and Seasons stay
		// checked, giving Setup plus four pages in the order asserted below.
		for (int id : new int[] { R.id.abRio, R.id.abSpaceHD, R.id.abRegular, R.id.abSpace, R.id.abSpaceHD, R.id.abSeasons }) {
			CheckBox box = (CheckBox) activity.findViewById(id);
			box.setChecked(!box.isChecked());
			shadowOf(Looper.getMainLooper()).idle();
			// Each page is visited after every toggle, so fragments are built for each changing
			// page set, not only for the final one.
			for (int i = 0; i < pager.getAdapter().getCount(); i++) {
				pager.setCurrentItem(i);
				shadowOf(Looper.getMainLooper()).idle();
			}
			pager.setCurrentItem(0);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String[] titles = { "Setup", "Angry Birds", "Angry Birds Seasons", "Angry Birds Rio", "Angry Birds Space" };
		assertEquals(titles.length, pager.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			pager.setCurrentItem(i);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
			// The fragment the adapter returns must be the one whose view the pager holds.
			assertSame(pager, ((GamePagerAdapter) pager.getAdapter()).getItem(i).getView().getParent());
		}
	}

	@Test
	public void choiceComesBackAtNextStart() throws Exception {
		ActivityController<BirdTabActivity> first = Robolectric.buildActivity(BirdTabActivity.class).setup();
		((CheckBox) first.get().findViewById(R.id.abSpace)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		// Full teardown, so the next activity starts from saved state only.
		first.pause().stop().destroy();
		// With the game's library file present, the next start also checks abRio without a click.
		phone.write("data/data/com.rovio.angrybirdsrio/lib/libangrybirds.so", "");
		BirdTabActivity next = Robolectric.setupActivity(BirdTabActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) next.findViewById(R.id.pager);
		// The pages are Setup, Rio and Space: Rio comes before Space even though Space was chosen
		// first.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("Angry Birds Rio", pager.getAdapter().getPageTitle(1));
		assertEquals("Angry Birds Space", pager.getAdapter().getPageTitle(2));
		assertTrue(((CheckBox) next.findViewById(R.id.abRio)).isChecked());
	}
}
