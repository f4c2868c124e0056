/*
 * Exercises seat choosing and paying on XuanZuoActivity against the test server. seats opens
 * tomorrow's 19:30 map with the extras a caller would send, tap turns a row and column into touch
 * events on the seat view, and shown reads the selection text and the buy button back as one
 * string. seatState and orders query the server directly, so each test can check that a purchase
 * locked exactly the chosen seats, or that cancelling freed them. The last two tests first create
 * a conflicting lock through call, then check the pending-order dialog and the refused-lock toast.
 */
package com.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.android.bazhou.AppTest;
import com.android.bazhou.R;
import com.android.util.MD5;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J15 choose seats, J16 pay; the pending order and refused lock branches. */
public class SeatTest extends AppTest {
	/**
	 * Tomorrow by the device clock, as yyyy-MM-dd; the seat queries append 19:30 directly, while
	 * lock calls send DAY#19:30.
	 */
	static final String DAY = LocalDate.now().plusDays(1).toString();

	/** Tomorrow's 19:30 show of 沙海追踪 at 巴州影城 1号厅, opened as yytab1Fragment does, map loaded. */
	private static XuanZuoActivity seats() {
		Intent i = new Intent();
		String[] kv = { "time", "19:30", "YID", "C001", "fileID", "101", "filaName", "沙海追踪",
				"YingyuanName", "巴州影城", "price", "35", "address", "1号厅", "date", DAY };
		// kv holds keys and values in turn, so it must have an even length.
		for (int k = 0; k < kv.length; k += 2)
			i.putExtra(kv[k], kv[k + 1]);
		XuanZuoActivity x = open(XuanZuoActivity.class, i);
		waitFor(() -> "1号厅屏幕方向".equals(text(x.getWindow().getDecorView(), R.id.place)));
		return x;
	}

	/** Taps the centre of the seat at row, col (1-based) on the seat map. */
	private static void tap(XuanZuoActivity x, int row, int col) {
		View v = x.findViewById(R.id.mSSView);
		// Assumes 30-pixel square cells starting at the view's top-left corner: row 2, column 3
		// gives the point (75, 45).
		float px = (col - 0.5f) * 30, py = (row - 0.5f) * 30;
		// A down event and then an up event at the same point, both at time 0, make one tap.
		for (int a : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, px, py, 0));
	}

	private static String shown(XuanZuoActivity x) {
		// With nothing chosen this reads |立即购买; with seats chosen it reads the choice text, then
		// |, then the button label with the price.
		return text(x.getWindow().getDecorView(), R.id.text) + "|" + text(x.getWindow().getDecorView(), R.id.gouwu);
	}

	@SuppressWarnings("unchecked")
	private static String seatState(int row, int col) {
		// Seat numbers are row*100+col, so (2, 3) is 203; an unknown seat gives null.
		for (Map<String, String> s : (List<Map<String, String>>) call("trancode", "BC0022", "code", "C001",
				"filmId", "101", "time", DAY + "19:30", "place", "1号厅").get("seats"))
			if (s.get("seatNo").equals(String.valueOf(row * 100 + col)))
				return s.get("state");
		return null;
	}

	/** The customer's unpaid orders (flag "1") or tickets (flag ""). */
	private static int orders(String flag) {
		return ((List<?>) call("trancode", "BC0017", "userId", "1001", "flag", flag).get("tickets")).size();
	}

	@Test
	public void tapsSelectAndFreeSeatsAndBuyingLocksThem() {
		logIn();
		XuanZuoActivity x = seats();
		tap(x, 3, 4); // sold
		tap(x, 1, 1); // no seat
		assertEquals("|立即购买", shown(x));
		tap(x, 2, 2);
		tap(x, 2, 3);
		// Sold and empty places ignore taps. Two seats at 35 give ￥70.0, and a second tap on 2-2
		// frees it, leaving ￥35.0.
		assertEquals("你选择了2排2号,2排3号,|立即购买    ￥70.0", shown(x));
		tap(x, 2, 2);
		assertEquals("你选择了2排3号,|立即购买    ￥35.0", shown(x));

		click(x, R.id.gouwu);
		Intent pay = next(x);
		assertEquals(ZhiFuActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("100002", pay.getStringExtra("flowNo"));
		// Only the seat still chosen at purchase, 2-3, is locked ("1"); the freed 2-2 stays "0".
		assertEquals("1", seatState(2, 3));
		assertEquals("0", seatState(2, 2));
		assertEquals(1, orders("1"));
	}

	@Test
	public void aTapPastTheLimitIsRefused() {
		logIn();
		XuanZuoActivity x = seats();
		for (int c = 2; c <= 6; c++)
			tap(x, 2, c);
		// The fifth tap, on 2-6, is ignored: four seats at 35 give ￥140.0.
		assertEquals("你选择了2排2号,2排3号,2排4号,2排5号,|立即购买    ￥140.0", shown(x));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void payingWithACouponMakesTheOrderATicket() {
		logIn();
		XuanZuoActivity x = seats();
		tap(x, 2, 2);
		tap(x, 2, 3);
		click(x, R.id.gouwu);
		ZhiFuActivity z = open(ZhiFuActivity.class, next(x));
		View root = z.getWindow().getDecorView();
		assertEquals("沙海追踪", text(root, R.id.filmname));
		assertEquals("2排2号 2排3号 ", text(root, R.id.zuowei));
		assertEquals("￥70.0", text(root, R.id.total));

		click(z, R.id.youhuijuan);
		SelectYHJActivity s = open(SelectYHJActivity.class, next(z));
		ListView l = (ListView) s.findViewById(R.id.listview);
		waitFor(() -> l.getAdapter().getCount() == 2);
		Map<String, String> first = (Map<String, String>) ((com.android.adapter.youhuijuanAdapter) l.getAdapter())
				.getData().get(0);
		String coupon = first.get("password");
		l.performItemClick(null, 0, 0);
		// The total is 70 minus the coupon's money as a double, so a coupon worth 10 must show
		// ￥60.0.
		waitFor(() -> text(root, R.id.total).equals("￥" + (70 - Double.parseDouble(first.get("money")))));

		click(z, R.id.zhifu);
		waitToast("支付成功,请到我的电影票中查看.");
		assertTrue(z.isFinishing());
		assertEquals(2, orders(""));
		assertEquals(0, orders("1"));
		// After paying, the chosen coupon's password appears in the BC0012 reply for flag "1".
		assertTrue(call("trancode", "BC0012", "userId", "1001", "flag", "1").get("tickets").toString()
				.contains(coupon));
	}

	private static Dialog pendingDialog() {
		// A showing dialog without R.id.cancel doesn't satisfy the wait, so only the pending-order
		// dialog ends it.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.cancel) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("你还有一个订单未处理,请到我的未付款订单中去取消或者支付.", text(d.getWindow().getDecorView(), R.id.text));
		return d;
	}

	@Test
	public void aPendingOrderOffersPayOrCancel() {
		logIn();
		// Locks 2-2 for customer 1001 before the map opens. This leaves an unpaid order, which
		// makes the screen show the pending dialog.
		call("trancode", "BC0023", "userId", "1001", "code", "C001", "filmId", "101", "place", "1号厅",
				"time", DAY + "#19:30", "number", "1", "seat", "2,2#");
		XuanZuoActivity x = seats();
		pendingDialog().findViewById(R.id.sure).performClick();
		assertEquals(WEIFUKuanActivity.class.getName(), next(x).getComponent().getClassName());

		x = seats();
		pendingDialog().findViewById(R.id.cancel).performClick();
		// x is reassigned above, so the lambda needs this final copy.
		XuanZuoActivity y = x;
		waitFor(() -> orders("1") == 0);
		// The tap is retried until the map shows 2-2 as free again; a tap made while the seat
		// still counts as taken is ignored.
		waitFor(() -> {
			tap(y, 2, 2);
			return shown(y).startsWith("你选择了2排2号");
		});
		assertEquals("0", seatState(2, 2));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aRefusedLockShowsWhyAndReloadsTheMap() {
		logIn();
		XuanZuoActivity x = seats();
		tap(x, 2, 2);
		// Logs in a second customer through BC0001 to get a userId, then locks 2-2 for that user
		// while this screen still has the seat chosen.
		Map<String, String> other = (Map<String, String>) call("trancode", "BC0001", "mobile", "13900000002",
				"password", MD5.encode("654321")).get("infor");
		call("trancode", "BC0023", "userId", other.get("userId"), "code", "C001", "filmId", "101",
				"place", "1号厅", "time", DAY + "#19:30", "number", "1", "seat", "2,2#");
		click(x, R.id.gouwu);
		waitToast("座位2排2号已被选,请重新选座");
		// The refusal clears the selection and reloads the map. After that, 2-2 shows as taken and
		// ignores taps, and no pay screen is started.
		waitFor(() -> shown(x).equals("|立即购买"));
		tap(x, 2, 2);
		assertEquals("|立即购买", shown(x));
		assertEquals(null, shadowOf(x).getNextStartedActivity());
	}
}
