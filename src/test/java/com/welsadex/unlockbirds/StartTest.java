package com.welsadex.unlockbirds;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void showsSetupPage() {
		BirdTabActivity activity = Robolectric.setupActivity(BirdTabActivity.class);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals("Setup", pager.getAdapter().getPageTitle(0));
		assertEquals("Angry Birds Rio", ((CheckBox) activity.findViewById(R.id.abRio)).getText());
		assertEquals("Update all", ((Button) activity.findViewById(R.id.updateAll)).getText());
	}
}
