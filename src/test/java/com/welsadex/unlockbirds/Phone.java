package com.welsadex.unlockbirds;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowAlertDialog;

import server.BirdsServer;

/** What the phone holds at the app's fixed paths, and the stand-in server; removes what it made. */
public class Phone extends ExternalResource {
	/**
	 * An absolute path, so tests create it on the host and after() removes what was made.
	 */
	static final String APP_DIR = "/data/data/com.welsadex.unlockbirds/";
	private final List<File> made = new ArrayList<File>();
	private HttpServer server;
	File serverFolder;

	@Override
	protected void before() throws IOException {
		serverFolder = Files.createTempDirectory("birds").toFile();
		made.add(serverFolder);
		// Newest version 0 means no update is offered to any versionCode of 0 or more.
		startServer(0);
		dir(new File(APP_DIR));
	}

	@Override
	protected void after() {
		server.stop(0);
		// Clearing the property keeps a later test from reaching this stopped server.
		System.clearProperty("birds.server");
		// Reverse order removes the things made later before the ones made earlier.
		for (int i = made.size() - 1; i >= 0; i--)
			delete(made.get(i));
	}

	void startServer(int newestVersion) throws IOException {
		// Port 0 picks a new free port, so the property is set again below.
		if (server != null)
			server.stop(0);
		server = BirdsServer.start(serverFolder, 0, newestVersion);
		System.setProperty("birds.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/birds/");
	}

	/** The server gets new unlock files for the prefix, made at the given time. */
	void serve(String prefix, long time) throws IOException {
		// Example: prefix "abr" gives abrs.lua and abrh.lua, and the server reports the newer time
		// of the two.
		for (String kind : new String[] { "s", "h" }) {
			File file = new File(serverFolder, prefix + kind + ".lua");
			Files.write(file.toPath(), (prefix + kind + " unlocked").getBytes(StandardCharsets.UTF_8));
			file.setLastModified(time);
		}
	}

	File dir(File dir) {
		File top = dir;
		// Climbs to the highest missing folder. Example: with only /data present, /data/data/x
		// gives /data/data.
		while (!top.getAbsoluteFile().getParentFile().exists())
			top = top.getAbsoluteFile().getParentFile();
		// A folder that already existed is not recorded, so it is never deleted.
		if (dir.mkdirs())
			made.add(top);
		return dir;
	}

	void write(String path, String text) throws IOException {
		File file = new File(path);
		dir(file.getAbsoluteFile().getParentFile());
		// An existing file is overwritten but not recorded, so after() keeps it.
		if (!file.exists())
			made.add(file);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static String read(String path) throws IOException {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	static void delete(File file) {
		// listFiles is null for a plain or missing file, which ends the recursion.
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}

	/** Checks the game's box on the Setup page and moves the pager to the game's page. */
	static UnlockFragment openGame(BirdTabActivity activity, int box) {
		((CheckBox) activity.findViewById(box)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// Assumes this is the only checked game, so its page sits at 1, right after Setup.
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		return (UnlockFragment) ((GamePagerAdapter) pager.getAdapter()).getItem(1);
	}

	/** Presses the positive button of the dialog shown last. */
	static void confirm() throws InterruptedException {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** Lets the app's background threads end, then runs what they handed to the main looper. */
	static void settle() throws InterruptedException {
		// Default thread names are "Thread-N", so only unnamed threads are joined, for up to 10
		// seconds each.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getName().startsWith("Thread-"))
				thread.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
