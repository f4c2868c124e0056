/*
 * Covers the activities tab, staff login and ticket checking, the crash report screen and the
 * app's dialog fragments, all under Robolectric against the test server. opened asserts that a
 * started intent targets the expected activity before opening it, so a test fails at the wrong
 * screen rather than later. The dialog tests use bare FragmentActivity hosts and count showing
 * dialogs through ShadowDialog. The crash tests call the process-wide uncaught exception handler
 * directly and read the reports the server received. The staff flow runs as one sequence, because
 * each step, from login through issuing a ticket to logging out, depends on state left by the step
 * before.
 */
package com.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.android.bazhou.AppTest;
import com.android.bazhou.R;
import com.android.fragment.ListviewDialogFragment;
import com.android.fragment.LoadDialogFragment;
import com.android.fragment.MyDialogFragment;
import com.android.fragment.SureDialogFragment;
import com.android.util.SharedPreUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J26 activities, J27 ticket check, J28 crash report, J29 dialogs. */
public class StaffTest extends AppTest {

	private static <T extends Activity> T opened(Class<T> cls, Intent i) {
		// open alone would start whatever class it is given, so the intent's target is asserted
		// first.
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return open(cls, i);
	}

	private static boolean backCloses(Dialog d) {
		// Back is sent as a down event and then an up event, like a real key press; the result
		// tells whether the dialog allowed itself to close.
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return !d.isShowing();
	}

	private static String ticketState() {
		// Sent with no flag; only the first ticket's state is read.
		List<?> t = (List<?>) call("trancode", "BC0017", "userId", "1001").get("tickets");
		return (String) ((Map<?, ?>) t.get(0)).get("state");
	}

	@Test
	public void activityListOpensTheActivityPage() {
		MainTabActivity main = open(MainTabActivity.class);
		click(main, R.id.tab3);
		// The activity list is on the third pager page, index 2; its fragment's view is taken from
		// the adapter after tapping tab3.
		View page = ((com.android.adapter.PagerContentAdapter) ((android.support.v4.view.ViewPager) main
				.findViewById(R.id.viewpager_content)).getAdapter()).getItem(2).getView();
		ListView list = (ListView) page.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(1, null, list);
		// Row 1 is the second activity, which the list marks as ended.
		assertEquals("已结束", text(row, R.id.tv1));
		assertEquals("春节贺岁联票", text(row, R.id.tv2));

		list.performItemClick(row, 1, 0);
		HuoDongWebViewActivity web = opened(HuoDongWebViewActivity.class, next(main));
		String url = web.getIntent().getStringExtra("data");
		// The url points at the local test server on whatever port it took, and the web view loads
		// exactly that url.
		assertTrue(url, url.startsWith("http://127.0.0.1:") && url.endsWith("/page/act2.html"));
		assertEquals(url, shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void staffLogsInChecksAndIssuesATicketOnce() {
		MainTabActivity main = open(MainTabActivity.class);
		click(main, R.id.login);
		YYLoginActivity login = opened(YYLoginActivity.class, next(main));
		click(login, R.id.login_button);
		// Empty fields are refused on the spot, so toast() reads the message with no wait. A wrong
		// password goes to the server, and its refusal arrives later through waitToast.
		assertEquals("手机号码和密码不能为空", toast());
		type(login, R.id.login_people_name, "admin");
		type(login, R.id.login_people_psw, "wrong");
		click(login, R.id.login_button);
		waitToast("用户名或密码错误");
		type(login, R.id.login_people_psw, "admin123");
		click(login, R.id.login_button);
		YanzhenActivity check = opened(YanzhenActivity.class, next(login));
		assertEquals("昵称:检票员小张", text(check.getWindow().getDecorView(), R.id.nicheng));

		click(check, R.id.yanzhen);
		assertEquals("请输入手机号和取票密码。", toast());
		type(check, R.id.mimaed, "13800000009");
		type(check, R.id.ed, "62814937");
		click(check, R.id.yanzhen);
		// A wrong mobile is not refused on the check screen: the detail screen opens, and its
		// reply brings the error toast.
		open(YanZhengChuPiaoActivity.class, next(check));
		waitToast("取票密码或手机号码错误");

		type(check, R.id.mimaed, USER_MOBILE);
		click(check, R.id.yanzhen);
		Intent detail = next(check);
		YanZhengChuPiaoActivity issue = opened(YanZhengChuPiaoActivity.class, detail);
		View v = issue.getWindow().getDecorView();
		waitFor(() -> text(v, R.id.tv9).equals("取票密码:62814937"));
		assertEquals("沙海追踪", text(v, R.id.name));
		assertEquals("出票状态:未出票", text(v, R.id.tv10));
		click(issue, R.id.tv11);
		waitToast("出票成功.");
		assertTrue(issue.isFinishing());
		// Issuing sets the ticket's state to "5".
		assertEquals("5", ticketState());

		// Reopening the same detail intent shows that the ticket was already issued.
		open(YanZhengChuPiaoActivity.class, detail);
		waitToast("该票已出票");
		// While staff are logged in, the login button leads straight to the check screen.
		click(main, R.id.login);
		opened(YanzhenActivity.class, next(main));
		click(check, R.id.exit);
		assertTrue(check.isFinishing());
		// Exit clears the stored admin id, yet the login form comes back filled with the last name
		// and password.
		assertEquals("", new SharedPreUtils(main).getString("sp_login_adminId", ""));
		click(main, R.id.login);
		YYLoginActivity again = opened(YYLoginActivity.class, next(main));
		assertEquals("admin", text(again, R.id.login_people_name));
		assertEquals("admin123", text(again, R.id.login_people_psw));
	}

	private static ErrorActivity crash() {
		// Calls the default handler directly instead of throwing, so the test thread survives; the
		// next activity the application starts must then be ErrorActivity.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("boom"));
		ErrorActivity e = opened(ErrorActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		AlertDialog d = (AlertDialog) ((DialogFragment) e.getSupportFragmentManager().findFragmentByTag("error")).getDialog();
		assertTrue(d.isShowing());
		return e;
	}

	private static void press(ErrorActivity e, int which) {
		// which is one of Dialog's BUTTON_ constants; the dialog is looked up again each time
		// through the fragment tagged error.
		AlertDialog d = (AlertDialog) ((DialogFragment) e.getSupportFragmentManager().findFragmentByTag("error")).getDialog();
		d.getButton(which).performClick();
	}

	@Test
	public void aCrashIsReportedOnlyWhenTheUserAgrees() {
		ErrorActivity no = crash();
		press(no, Dialog.BUTTON_NEGATIVE);
		waitFor(no::isFinishing);
		// Declining finishes the screen without sending anything to the server.
		assertTrue(server.errorReports().isEmpty());

		ErrorActivity yes = crash();
		press(yes, Dialog.BUTTON_POSITIVE);
		waitToast("上传错误成功.");
		assertTrue(yes.isFinishing());
		assertEquals(1, server.errorReports().size());
		// The report carries the exception's class name and message.
		assertTrue(server.errorReports().get(0).get("error").contains("IllegalStateException: boom"));
	}

	@Test
	public void aRecreatedScreenShowsNoDialogThatLostItsCallback() {
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		Robolectric.buildActivity(ErrorActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
				.setup().recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// getShownDialogs can list the same dialog more than once, hence distinct; only dialogs
		// still showing after the recreate are counted.
		AlertDialog[] shown = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).distinct().toArray(AlertDialog[]::new);
		// Recreation brings the error dialog back once, not twice, and its positive button still
		// uploads the report.
		assertEquals(1, shown.length);
		shown[0].getButton(Dialog.BUTTON_POSITIVE).performClick();
		waitToast("上传错误成功.");
		assertEquals(1, server.errorReports().size());

		// One local class serves both callback interfaces; its methods do nothing.
		class Cb implements MyDialogFragment.Callback, SureDialogFragment.Callback {
			public void onok() { }
			public void oncannel() { }
		}
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		MyDialogFragment.newInstance("t", "余额不足", new Cb()).show(host.get().getSupportFragmentManager(), "m");
		SureDialogFragment.newInstance("t", "余额不足", new Cb()).show(host.get().getSupportFragmentManager(), "s");
		ListviewDialogFragment.newInstance(new ArrayList<HashMap<String, String>>(), "dateID", m -> { })
				.show(host.get().getSupportFragmentManager(), "p");
		// Waits until all three fragments' dialogs are showing before recreating the host.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).distinct().count() == 3);
		host.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// None of the three, each built with a callback or listener, shows again after the
		// recreate.
		assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).distinct().count());
	}

	@Test
	public void dialogsCloseOnlyThroughTheirButtonsAndListPicksTheTappedRow() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// A one-element array, so the anonymous callbacks can count onok calls; each of the two
		// dialogs must add one.
		int[] ok = new int[1];
		MyDialogFragment.Callback my = new MyDialogFragment.Callback() {
			public void onok() { ok[0]++; }
			public void oncannel() { }
		};
		SureDialogFragment.Callback sure = new SureDialogFragment.Callback() {
			public void onok() { ok[0]++; }
			public void oncannel() { }
		};
		for (DialogFragment f : new DialogFragment[] { MyDialogFragment.newInstance("t", "余额不足", my),
				SureDialogFragment.newInstance("t", "余额不足", sure) }) {
			f.show(host.getSupportFragmentManager(), "d");
			waitFor(() -> f.getDialog() != null);
			Dialog d = f.getDialog();
			assertEquals("余额不足", text(d.findViewById(android.R.id.content), R.id.text));
			// Back leaves these dialogs open; only R.id.sure closes them, and it calls onok.
			assertFalse(backCloses(d));
			d.findViewById(R.id.sure).performClick();
			assertFalse(d.isShowing());
		}
		assertEquals(2, ok[0]);

		LoadDialogFragment load = LoadDialogFragment.newInstance();
		load.show(host.getSupportFragmentManager(), "l");
		waitFor(() -> load.getDialog() != null && load.getDialog().isShowing());
		// Unlike the two dialogs above, the loading dialog closes on back.
		assertTrue(backCloses(load.getDialog()));

		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (String s : new String[] { "1", "2", "3" }) {
			HashMap<String, String> m = new HashMap<String, String>();
			m.put("dateID", s);
			rows.add(m);
		}
		List<Map<String, String>> picked = new ArrayList<Map<String, String>>();
		ListviewDialogFragment pick = ListviewDialogFragment.newInstance(rows, "dateID", picked::add);
		pick.show(host.getSupportFragmentManager(), "p");
		waitFor(() -> pick.getDialog() != null);
		AlertDialog d = (AlertDialog) pick.getDialog();
		ListView lv = (ListView) shadowOf(d).getView();
		View row = lv.getAdapter().getView(2, null, lv);
		// Each row shows the value under the key passed to newInstance, dateID, followed by 期.
		assertEquals("3期", text(row, R.id.content));
		row.performClick();
		// Tapping a row only selects it; the positive button then hands that row's map to the
		// listener.
		d.getButton(Dialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> !picked.isEmpty());
		// The listener receives the very map held in rows at index 2.
		assertEquals(List.of(rows.get(2)), picked);
	}
}
