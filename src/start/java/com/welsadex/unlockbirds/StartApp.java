/*
 * Launches the app's launcher activity against the local birds server, which is filled from
 * stubs/data, then reports what the first screen shows. The Phone rule supplies the server folder,
 * the server URL property and the app directory. Phone.settle runs after setup so background
 * threads end and their posted main-looper work runs before anything is read. The outputs are the
 * pager's titles, the text of the current page's views, and a PNG of the whole window.
 */
package com.welsadex.unlockbirds;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app in its host, Robolectric, against the stand-in server serving stubs/data; prints the screen and saves it as target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Rule
	public Phone phone = new Phone();

	@Test
	public void start() throws Exception {
		// This must run from the project root: listFiles gives null when stubs/data is missing,
		// and the loop then throws. The server folder is a fresh temporary directory, so
		// Files.copy never meets an existing target.
		for (File file : new File("stubs/data").listFiles())
			Files.copy(file.toPath(), new File(phone.serverFolder, file.getName()).toPath());
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.welsadex.unlockbirds");
		// The launcher class comes from the manifest's launch intent rather than a fixed name;
		// asSubclass throws if that class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		Phone.settle();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		System.out.println("== " + activity.getTitle());
		for (int i = 0; i < pager.getAdapter().getCount(); i++)
			System.out.println("page " + i + ": " + pager.getAdapter().getPageTitle(i) + (i == pager.getCurrentItem() ? "  (shown)" : ""));
		print(((GamePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView());
		View root = activity.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so setup() must already have laid out the
		// window; the NATIVE graphics mode on the class gives the canvas real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/start.png");
	}

	/**
	 * Walks the tree depth-first. TextView is tested before ViewGroup, so buttons and checkboxes
	 * print their text, with [x] or [ ] for their checked state. A group's own visibility is not
	 * tested, only that of each leaf.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			String state = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") : "";
			System.out.println("  " + view.getClass().getSimpleName() + ": " + state + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
		} else if (view != null && view.getVisibility() == View.VISIBLE) {
			System.out.println("  " + view.getClass().getSimpleName());
		}
	}
}
