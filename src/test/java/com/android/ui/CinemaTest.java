/*
 * Exercises the cinema screens against the AppTest server: the buy flow from a film to its cinemas
 * and showtimes, the cinema tab, a cinema's own page, and showtime picking. Helpers read lists
 * through their adapters, reach view pager pages by the FragmentPagerAdapter tag, and build
 * expected day labels from today's date. The expected day labels therefore follow whatever day the
 * test runs. Collection is confirmed on the server through BC0030 rather than on screen. Each
 * collect test clicks twice, so the collection is empty again by its end.
 */
package com.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.android.bazhou.AppTest;
import com.android.bazhou.R;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


import org.junit.Test;

/** J11 cinemas for a film, J12 cinema list, J13 cinema page, J14 pick showtime. */
public class CinemaTest extends AppTest {

	private static AdapterView<?> list(View root, int id) {
		return (AdapterView<?>) root.findViewById(id);
	}

	private static int count(View root, int id) {
		// Returns -1 while no adapter is set, so a wait for a positive count keeps polling instead
		// of failing on a null adapter.
		return list(root, id).getAdapter() == null ? -1 : list(root, id).getAdapter().getCount();
	}

	private static void tap(AdapterView<?> l, int position) {
		// Builds the row from the adapter and clicks it with id 0, so the list need not be laid
		// out first.
		l.performItemClick(l.getAdapter().getView(position, null, l), position, 0);
	}

	/** The root view of page n of a screen's view pager. */
	private static View page(FragmentActivity a, int n) {
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_content + ":" + n)
				.getView();
	}

	private static String day(int n, String pattern) {
		// Formats today plus n days with the given pattern; n = 1 gives tomorrow and n = 2 the day
		// after, zero-padded as the pattern says.
		return LocalDate.now().plusDays(n).format(DateTimeFormatter.ofPattern(pattern));
	}

	/** The names of the seeded customer's collected cinemas, as the server holds them. */
	@SuppressWarnings("unchecked")
	private static List<String> collected() {
		List<String> names = new ArrayList<String>();
		// BC0030 returns the user's collected cinemas under "store"; only their names are
		// compared.
		for (Map<String, String> m : (List<Map<String, String>>) call("trancode", "BC0030", "userId", "1001").get("store")) {
			names.add(m.get("name"));
		}
		return names;
	}

	/**
	 * The buy button's label once the cinema's showtimes have loaded; the waits compare it whole,
	 * spacing included.
	 */
	private static final String BUY = "立即购票    ￥35起";

	@Test
	public void aFilmsBuyListsItsCinemasWithShowtimesAndCollects() {
		logIn();
		DianYingMainActivity film = open(DianYingMainActivity.class, extras("data", "101", "type", "0"));
		waitFor(() -> "沙海追踪".equals(text(film.getWindow().getDecorView(), R.id.title)));
		click(film, R.id.paiqigoupiao);
		PaiQiActivity paiqi = opened(film, PaiQiActivity.class);
		// The showtime screen lists three rows for this film before the first is tapped.
		waitFor(() -> count(paiqi.getWindow().getDecorView(), R.id.listview) == 3);
		tap(list(paiqi.getWindow().getDecorView(), R.id.listview), 0);
		paiqiyingyuanActivity c = opened(paiqi, paiqiyingyuanActivity.class);
		View v = c.getWindow().getDecorView();
		assertEquals("巴州影城", text(v, R.id.title));
		assertEquals("沙海追踪", text(v, R.id.filmname));
		// The buy label and page 0's showtimes load separately, so both are waited for together.
		waitFor(() -> BUY.equals(text(v, R.id.paiqigoupiao)) && count(page(c, 0), R.id.listview) == 3);
		click(c, R.id.two);
		waitFor(() -> count(page(c, 1), R.id.listview) == 3);
		// Page 1 is tomorrow, and its tab label joins a day word with tomorrow's month and day.
		assertEquals("明天" + day(1, "MM月dd日"), text(v, R.id.tab2));

		// The film intro link opens the film detail, whose buy button leads back to the showtime
		// list.
		click(c, R.id.ypjs);
		DianYingMainActivity again = opened(c, DianYingMainActivity.class);
		waitFor(() -> "沙海追踪".equals(text(again.getWindow().getDecorView(), R.id.title)));
		click(again, R.id.paiqigoupiao);
		assertEquals(PaiQiActivity.class.getName(), next(again).getComponent().getClassName());

		click(c, R.id.paiqigoupiao);
		Intent pick = next(c);
		assertEquals(SelectZuoWeiActivity.class.getName(), pick.getComponent().getClassName());
		// Buying from this screen goes to seat selection with isresult "1".
		assertEquals("1", pick.getStringExtra("isresult"));

		click(c, R.id.collection);
		waitFor(() -> collected().equals(List.of("巴州影城")));
		// settle lets pending work finish, so the check that the screen stayed open after
		// collecting is not made too early.
		settle();
		assertFalse(c.isFinishing());
		click(c, R.id.collection);
		waitFor(() -> collected().isEmpty());
	}

	@Test
	public void cinemaTabListsTheCitysCinemasUnderTheCollectedOnes() {
		logIn();
		// Collects cinema C002 directly on the server so the collected list has exactly one entry,
		// distinct from the cinema at row 1.
		call("trancode", "BC0029", "userId", "1001", "code", "C002", "name", "孔雀河影院");
		MainTabActivity main = open(MainTabActivity.class);
		click(main, R.id.tab2);
		AdapterView<?> all = list(page(main, 1), R.id.listview);
		// Row 0 of the city list is a header holding the nested collected list, so cinemas proper
		// start at row 1.
		AdapterView<?> mine = list(all.getAdapter().getView(0, null, all), R.id.listview_1);
		waitFor(() -> all.getAdapter().getCount() == 3 && mine.getAdapter().getCount() == 1);
		assertEquals("孔雀河影院", text(mine.getAdapter().getView(0, null, mine), R.id.tv2));
		assertEquals("巴州影城", text(all.getAdapter().getView(1, null, all), R.id.tv2));
		tap(all, 1);
		Intent cinema = next(main);
		assertEquals(YingyuanMainActivity.class.getName(), cinema.getComponent().getClassName());
		// The cinema list passes id and name as extras, under the same keys cinemaPage uses.
		assertEquals("C001", cinema.getStringExtra("id"));
		assertEquals("巴州影城", cinema.getStringExtra("name"));
	}

	/** The cinema page as the cinema list opens it. */
	private static YingyuanMainActivity cinemaPage() {
		YingyuanMainActivity y = open(YingyuanMainActivity.class, extras("id", "C001", "type", "", "name", "巴州影城"));
		View v = y.getWindow().getDecorView();
		// Waits for three gallery films, the buy label and page 0's showtimes, so callers start
		// from a fully loaded page.
		waitFor(() -> count(v, R.id.gallery) == 3 && BUY.equals(text(v, R.id.paiqigoupiao))
				&& count(page(y, 0), R.id.listview) == 3);
		return y;
	}

	@Test
	public void cinemaPageShowsFilmsShowtimesAndInfoAndCollects() {
		logIn();
		YingyuanMainActivity y = cinemaPage();
		assertEquals("沙海追踪", text(y.getWindow().getDecorView(), R.id.filmname));
		click(y, R.id.tab2);
		waitFor(() -> count(page(y, 1), R.id.listview) == 3);
		tap(list(page(y, 1), R.id.listview), 2);
		Intent seat = next(y);
		assertEquals(XuanZuoActivity.class.getName(), seat.getComponent().getClassName());
		// Row 2 of tomorrow's page carries the expected date, time, hall and price. The four
		// extras are joined with spaces so one assertion checks them all.
		assertEquals(day(1, "yyyy-MM-dd") + " 19:30 1号厅 35", seat.getStringExtra("date") + " " + seat.getStringExtra("time")
				+ " " + seat.getStringExtra("address") + " " + seat.getStringExtra("price"));
		click(y, R.id.thire);
		waitFor(() -> count(page(y, 2), R.id.listview) == 3);
		assertEquals("后天" + day(2, "MM月dd日"), text(y.getWindow().getDecorView(), R.id.tab3));

		click(y, R.id.read);
		yingyuanxinxiActivity info = opened(y, yingyuanxinxiActivity.class);
		View v = info.getWindow().getDecorView();
		waitFor(() -> "0996-2000001".equals(text(v, R.id.phone)));
		assertEquals("库尔勒市人民东路8号", text(v, R.id.place));
		assertEquals("巴州影城有两个影厅,全部支持在线选座。", text(v, R.id.jianjie));
		// Tapping the phone number starts ACTION_DIAL with a tel: URI, which opens the dialer
		// without placing a call.
		click(info, R.id.phone);
		Intent dial = next(info);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0996-2000001", dial.getDataString());

		click(y, R.id.ypjs);
		DianYingMainActivity film = opened(y, DianYingMainActivity.class);
		waitFor(() -> "沙海追踪".equals(text(film.getWindow().getDecorView(), R.id.title)));
		click(film, R.id.paiqigoupiao);
		assertEquals(PaiQiActivity.class.getName(), next(film).getComponent().getClassName());

		click(y, R.id.collection);
		waitFor(() -> collected().equals(List.of("巴州影城")));
		settle();
		assertFalse(y.isFinishing());
		// The second click goes to a freshly opened cinema page, which must already know the
		// cinema is collected in order to remove it.
		click(cinemaPage(), R.id.collection);
		waitFor(() -> collected().isEmpty());
	}

	@Test
	public void pickingAShowtimeOpensTheSeatPageOrChangesItsTime() {
		logIn();
		SelectZuoWeiActivity s = open(SelectZuoWeiActivity.class, extras("YID", "C001", "fileID", "101", "isresult", "1",
				"filaName", "沙海追踪", "YingyuanName", "巴州影城"));
		AdapterView<?> l = list(s.getWindow().getDecorView(), R.id.listview);
		// Rows are grouped by day: layout1, the day header, is visible only on a day's first row.
		// So row 3 starts tomorrow and row 4, on the same day, hides it.
		waitFor(() -> l.getAdapter().getCount() == 9);
		View row = l.getAdapter().getView(3, null, l);
		assertEquals("明天 " + day(1, "MM月dd日"), text(row, R.id.tv2));
		assertEquals("10:00", text(row, R.id.tv3));
		assertEquals(View.VISIBLE, row.findViewById(R.id.layout1).getVisibility());
		assertEquals(View.GONE, l.getAdapter().getView(4, null, l).findViewById(R.id.layout1).getVisibility());
		tap(l, 3);
		XuanZuoActivity x = opened(s, XuanZuoActivity.class);
		// Picking from a fresh picker opens the seat page and finishes the picker.
		assertTrue(s.isFinishing());

		click(x, R.id.show);
		SelectZuoWeiActivity s2 = opened(x, SelectZuoWeiActivity.class);
		AdapterView<?> l2 = list(s2.getWindow().getDecorView(), R.id.listview);
		waitFor(() -> l2.getAdapter().getCount() == 9);
		tap(l2, 5);
		// Reopened from the seat page, a pick updates the seat page's time in place and finishes
		// the picker.
		waitFor(() -> ("明天" + day(1, "MM月dd日") + " 19:30").equals(text(x.getWindow().getDecorView(), R.id.time)));
		assertTrue(s2.isFinishing());
	}

	@Test
	public void loggedOutTheCinemaScreensAskForLogin() {
		MainTabActivity main = open(MainTabActivity.class);
		AdapterView<?> all = list(page(main, 1), R.id.listview);
		AdapterView<?> mine = list(all.getAdapter().getView(0, null, all), R.id.listview_1);
		waitFor(() -> mine.getAdapter().getCount() == 1);
		// Logged out, the collected list holds one prompt row, and tapping it starts login.
		assertEquals("请登录查看", text(mine.getAdapter().getView(0, null, mine), R.id.tv2));
		tap(mine, 0);
		assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());

		click(cinemaPage(), R.id.collection);
		// The cinema page refuses at once with a toast.
		assertEquals("请登录.", toast());
		paiqiyingyuanActivity c = open(paiqiyingyuanActivity.class, extras("id", "C001", "type", "巴州影城",
				"name", "巴州影城", "fname", "沙海追踪", "fid", "101"));
		click(c, R.id.collection);
		// The buy-flow cinema screen shows its toast later and stays open.
		waitToast("请先登录");
		assertFalse(c.isFinishing());
	}
}
