/*
 * Drives the account tab's unpaid order, ticket and coupon screens under Robolectric against the
 * test server. Each test checks what the screens show, and also, through direct requests made with
 * call, the state the server keeps afterwards. fromAccount and rows give the usual way in: log in,
 * tap an account entry, open the started activity and wait for its list to fill. lock, count, seat
 * and showDay talk to the server directly, so a test can set up an unpaid order or check seats and
 * orders without going through the screens. The tests rely on customer 1001 and that customer's
 * seeded ticket, flowNo 100001.
 */
package com.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.android.bazhou.AppTest;
import com.android.bazhou.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** J17 unpaid orders, J18 my tickets, J19 coupons. */
@SuppressWarnings("unchecked")
public class OrderTest extends AppTest {

	/** Logs in and taps an entry of the account tab; the intent it starts. */
	private static Intent fromAccount(int id) {
		logIn();
		MainTabActivity main = open(MainTabActivity.class);
		click(main, R.id.tab4);
		click(main, id);
		return next(main);
	}

	/** The list once it holds n rows. */
	private static ListView rows(View root, int n) {
		ListView l = (ListView) root.findViewById(R.id.listview);
		// Rows arrive with a reply, so the count is polled until it equals n exactly; a list that
		// settles on another count never passes.
		waitFor(() -> l.getAdapter().getCount() == n);
		return l;
	}

	private static View row(ListView l, int i) {
		// Builds the row straight from the adapter with no recycled view, so a row can be read and
		// clicked without laying out the list.
		return l.getAdapter().getView(i, null, l);
	}

	private static Map<String, String> infor(String... kv) {
		// The reply's infor entry is itself a map; this unchecked cast is why the class suppresses
		// unchecked warnings.
		return (Map<String, String>) call(kv).get("infor");
	}

	/** The day of the seeded ticket's show (tomorrow, as the server counts days). */
	private static String showDay() {
		// Keeps the first ten characters of the seeded ticket's time, its day part, so lock and
		// seat use the server's show day rather than the device clock.
		return infor("trancode", "BC0018", "userId", "1001", "flowNo", "100001").get("time").substring(0, 10);
	}

	/** Locks seats 2-3, 2-4 of C001 1号厅 at 14:00 as XuanZuoActivity sends it. */
	private static String lock(String day) {
		// The time goes as day#14:00, and seats go as row,col pairs each ended by #, so 2-3 and
		// 2-4 become 2,3#2,4#; the reply's flowNo names the new unpaid order.
		return infor("trancode", "BC0023", "userId", "1001", "code", "C001", "name", "巴州影城", "filmId", "101",
				"filmName", "沙海追踪", "place", "1号厅", "time", day + "#14:00", "price", "35", "number", "2",
				"total", "70.0", "seat", "2,3#2,4#", "seat_show", "2,3#2,4#", "flag", "1").get("flowNo");
	}

	private static int count(String flag) {
		return ((List<?>) call("trancode", "BC0017", "userId", "1001", "flag", flag).get("tickets")).size();
	}

	/** State of a seat (row*100+col) of C001 1号厅 film 101 at the given time. */
	private static String seat(String dayTime, int no) {
		// Unlike lock's day#14:00, this query joins day and time with no separator. Seat numbers
		// are row*100+col, so 2排3号 is 203; an unknown number gives null.
		for (Map<String, String> s : (List<Map<String, String>>) call("trancode", "BC0022", "code", "C001",
				"filmId", "101", "place", "1号厅", "time", dayTime).get("seats"))
			if (s.get("seatNo").equals(String.valueOf(no))) return s.get("state");
		return null;
	}

	@Test
	public void anUnpaidOrderIsPaidFromItsDetail() {
		lock(showDay());
		WEIFUKuanActivity w = open(WEIFUKuanActivity.class, fromAccount(R.id.dingdan));
		ListView l = rows(w.findViewById(android.R.id.content), 1);
		// R.id.text stays hidden while the list has a row; at the end it shows again, once the
		// only unpaid order is paid.
		assertEquals(View.GONE, w.findViewById(R.id.text).getVisibility());
		assertTrue(row(l, 0).findViewById(R.id.tv4).performClick());

		dingdanXiangQingActivity d = open(dingdanXiangQingActivity.class, next(w));
		waitFor(() -> text(d, R.id.orderno).equals("BZ100002"));
		assertEquals("2排3号 2排4号", text(d, R.id.zuowei));
		// The detail and pay screens show different totals for the same two seats at 35: ￥74 here,
		// ￥70.0 on the pay screen.
		assertEquals("￥74", text(d, R.id.total));
		click(d, R.id.zhifu);

		ZhiFuActivity z = open(ZhiFuActivity.class, next(d));
		assertEquals("￥70.0", text(z, R.id.total));
		click(z, R.id.zhifu);
		waitToast("支付成功,请到我的电影票中查看.");
		// Paying moves the order: no unpaid order remains, and the ticket list holds the seeded
		// ticket plus this one.
		assertEquals(0, count("1"));
		assertEquals(2, count(""));
		WEIFUKuanActivity again = open(WEIFUKuanActivity.class);
		waitFor(() -> again.findViewById(R.id.text).getVisibility() == View.VISIBLE);
	}

	@Test
	public void cancellingAnUnpaidOrderFreesItsSeats() {
		String day = showDay();
		logIn();
		Intent i = new Intent();
		// Opens the detail directly, with the new flowNo as its data extra, and skips the unpaid
		// list.
		i.putExtra("data", lock(day));
		dingdanXiangQingActivity d = open(dingdanXiangQingActivity.class, i);
		waitFor(() -> text(d, R.id.filmname).equals("沙海追踪"));
		click(d, R.id.quxiao);
		waitToast("订单已取消.");
		assertTrue(d.isFinishing());
		assertEquals(0, count("1"));
		// State "0" means free; only the first locked seat, 2-3, is checked.
		assertEquals("0", seat(day + "14:00", 203));
	}

	@Test
	public void aTicketShowsItsPasswordAndIsRefunded() {
		MydianyingActivity m = open(MydianyingActivity.class, fromAccount(R.id.dianyingpiao));
		ListView l = rows(m.findViewById(android.R.id.content), 1);
		View r = row(l, 0);
		assertEquals("未出票", text(r, R.id.tv8));
		assertTrue(r.findViewById(R.id.tv4).performClick());

		DianyingpaoXiangQingActivity d = open(DianyingpaoXiangQingActivity.class, next(m));
		waitFor(() -> text(d, R.id.miyao).equals("62814937"));
		assertEquals(View.VISIBLE, d.findViewById(R.id.tuipiao).getVisibility());
		click(d, R.id.tuipiao);

		TuipiaoActivity t = open(TuipiaoActivity.class, next(d));
		click(t, R.id.tuipiao);
		waitFor(t::isFinishing);
		String day = showDay();
		// Refunding frees seat 504, which is row 5, column 4 of the 19:30 show, and sets the
		// ticket's flag to "1".
		assertEquals("0", seat(day + "19:30", 504));
		assertEquals("1", infor("trancode", "BC0018", "userId", "1001", "flowNo", "100001").get("flag"));
		MydianyingActivity again = open(MydianyingActivity.class);
		waitFor(() -> again.findViewById(R.id.text).getVisibility() == View.VISIBLE);
		assertEquals(0, ((ListView) again.findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void anIssuedTicketOffersNoRefund() {
		// Sent as admin before the customer logs in. Afterwards the row reads 已出票 and the refund
		// button is INVISIBLE, where an unissued ticket shows it VISIBLE.
		call("trancode", "BC0027", "userId", "admin", "flowNo", "62814937", "mobile", USER_MOBILE, "flag", "1");
		logIn();
		MydianyingActivity m = open(MydianyingActivity.class);
		assertEquals("已出票", text(row(rows(m.findViewById(android.R.id.content), 1), 0), R.id.tv8));
		Intent i = new Intent();
		i.putExtra("data", "100001");
		DianyingpaoXiangQingActivity d = open(DianyingpaoXiangQingActivity.class, i);
		waitFor(() -> text(d, R.id.miyao).equals("62814937"));
		assertEquals(View.INVISIBLE, d.findViewById(R.id.tuipiao).getVisibility());
	}

	@Test
	public void couponsAreListedByStateAndShowTheirPassword() {
		YHJActivity y = open(YHJActivity.class, fromAccount(R.id.youhuijuan));
		ListView usable = rows(page(y, 0), 2);
		View r = row(usable, 0);
		assertEquals("￥10", text(r, R.id.price));
		assertEquals(View.GONE, r.findViewById(R.id.type).getVisibility());
		assertTrue(r.findViewById(R.id.use).performClick());
		// The show screen puts the coupon's password in its R.id.price view.
		assertEquals("YHJ80001", text(open(show_youhuijuanactivity.class, next(y)), R.id.price));

		click(y, R.id.two);
		ListView used = rows(page(y, 1), 2);
		assertTrue(((android.widget.RadioButton) y.findViewById(R.id.two)).isChecked());
		assertEquals("￥20", text(row(used, 0), R.id.price));
		// Only the second used coupon shows the type view; the first usable coupon has it GONE.
		assertEquals(View.VISIBLE, row(used, 1).findViewById(R.id.type).getVisibility());
	}

	private static View page(YHJActivity y, int i) {
		// FragmentPagerAdapter tags each page's fragment android:switcher:<pager id>:<position>,
		// so this finds page i only once the pager has created that page.
		return y.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_content + ":" + i).getView();
	}
}
