/*
 * Checks the launch path. After its fade and a connectivity broadcast, the splash screen checks
 * the app version. It then starts the welcome screen on a first launch, the main tabs on later
 * launches, or an update dialog when the server reports a newer version. The welcome screen's
 * enter button stores the flag that later launches read. The main tabs test checks the default
 * city and that tab buttons move the view pager.
 */
package com.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;

import com.android.bazhou.AppTest;
import com.android.bazhou.R;
import com.android.util.SharedPreUtils;

import java.time.Duration;

import org.junit.Test;

/** J1 launch, J2 welcome, J3 main tabs. */
public class LaunchTest extends AppTest {

	/** Lets the splash fade end, then sends the connectivity broadcast that starts the version check. */
	private static StartActivity launch() {
		StartActivity start = open(StartActivity.class);
		// Advancing the main looper clock two seconds runs the splash screen's delayed work.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		start.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		return start;
	}

	@Test
	public void firstLaunchWelcomesThenLaterLaunchesOpenTheMainTabs() {
		StartActivity start = launch();
		Intent welcome = next(start);
		assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
		// a later network change checks the version no more
		start.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		settle();
		assertNull(shadowOf(start).getNextStartedActivity());

		WelcomeActivity w = open(WelcomeActivity.class, welcome);
		click(w, R.id.enter);
		assertEquals(MainTabActivity.class.getName(), next(w).getComponent().getClassName());
		// The welcome flag is stored under key "1.0" with value "1". The last launch in this test
		// goes straight to the main tabs because of it.
		assertEquals("1", new SharedPreUtils(w).getString("1.0", ""));

		assertEquals(MainTabActivity.class.getName(), next(launch()).getComponent().getClassName());
	}

	@Test
	public void anOutdatedVersionShowsTheUpdateDialog() {
		// The server reports version 2, so the installed version counts as outdated.
		server.setCurrentVersion(2);
		StartActivity start = launch();
		waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
				&& org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.sure) != null);
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals("有新版本,不更新将无法使用.", text(d.findViewById(android.R.id.content), R.id.text));
		d.findViewById(R.id.sure).performClick();
		Intent view = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The update link points at the local test server.
		assertTrue(view.getData().toString().startsWith("http://127.0.0.1:"));
	}

	@Test
	public void mainTabsShowTheDefaultCityAndItsFilms() {
		MainTabActivity main = open(MainTabActivity.class);
		assertEquals("库尔勒", text(main.getWindow().getDecorView(), R.id.title));
		GridView films = (GridView) main.findViewById(R.id.listview);
		waitFor(() -> films.getAdapter().getCount() == 3);

		click(main, R.id.tab2);
		// Tab ids select pager pages 1 and 2 and check the matching radio buttons.
		assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewpager_content)).getCurrentItem());
		assertTrue(((android.widget.RadioButton) main.findViewById(R.id.two)).isChecked());

		click(main, R.id.thire);
		assertEquals(2, ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewpager_content)).getCurrentItem());
		assertTrue(((android.widget.RadioButton) main.findViewById(R.id.tab3)).isChecked());
	}
}
