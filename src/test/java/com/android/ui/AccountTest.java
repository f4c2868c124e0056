/*
 * Drives the account screens end to end under Robolectric. Each test opens an activity, fills its
 * fields through typeAll and clicks a button. It then checks three places: the screen's views and
 * toasts, the values the app stored through SharedPreUtils (read back with sp), and the server's
 * own records, fetched with direct trancode calls such as loginId. Tests that change server data,
 * like a password reset, confirm the change with fresh server calls rather than through the UI.
 * The helpers go, done and rule bundle the click-then-check patterns the tests repeat.
 */
package com.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.android.bazhou.AppTest;
import com.android.bazhou.R;
import com.android.util.MD5;
import com.android.util.SharedPreUtils;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J20 messages, J21 account tab, J22 register, J23 log in, J24 reset password, J25 settings. */
public class AccountTest extends AppTest {

	/**
	 * Reads a stored value with an empty-string default, so an absent key and a key stored as
	 * empty both compare equal to "", which the logout check relies on.
	 */
	private static String sp(String key) {
		return new SharedPreUtils(RuntimeEnvironment.getApplication()).getString(key, "");
	}

	private static void typeAll(Activity a, Object... idText) {
		// Walks the varargs two at a time as (view id, text) pairs. An odd-length array fails on
		// the last id's missing text, and a wrong type at either position fails the cast. With no
		// arguments the loop does nothing, which the feedback rule relies on.
		for (int i = 0; i < idText.length; i += 2) {
			type(a, (Integer) idText[i], (String) idText[i + 1]);
		}
	}

	/** Clicks id and opens the screen it started, which must be cls. */
	private static <T extends Activity> T go(Activity a, int id, Class<T> cls) {
		click(a, id);
		return opened(a, cls);
	}

	/** Clicks id and waits for the screen to close on the server's reply. */
	private static void done(Activity a, int id) {
		click(a, id);
		// The screen finishing is taken as the sign that the server's reply came back and the
		// screen acted on it.
		waitFor(a::isFinishing);
	}

	/** The userId the server logs this pair in as, or null when it refuses. */
	@SuppressWarnings("unchecked")
	private static String loginId(String mobile, String password) {
		// Calls login transaction BC0002 directly, bypassing the UI, with the password passed
		// through MD5.encode. A reply without an infor map yields null, which is how a refused
		// pair is detected.
		Map<String, String> infor = (Map<String, String>) call("trancode", "BC0002", "mobile", mobile, "password",
				MD5.encode(password)).get("infor");
		return infor == null ? null : infor.get("userId");
	}

	@Test
	public void messagesListOpensOneMessage() {
		logIn();
		XiaoXIActivity list = open(XiaoXIActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.listview);
		// The list fills from the server after the screen opens, so the test waits for both rows
		// before reading row 1, the second message.
		waitFor(() -> lv.getCount() == 2);
		// Builds the row from the adapter rather than from laid-out children, so the check does
		// not depend on layout having run.
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("订单出票提醒", text(row, R.id.title));
		assertEquals("发布人:巴州影城", text(row, R.id.time));
		lv.performItemClick(row, 1, 0);
		// The detail screen is launched from the exact intent the list fired, so the extras the
		// list put on it reach the detail screen.
		XiaoXiXiangQingActivity d = open(XiaoXiXiangQingActivity.class, started(list, XiaoXiXiangQingActivity.class));
		waitFor(() -> text(d, R.id.content).equals("您的电影票已购买成功,请凭取票密码到影院取票。"));
	}

	@Test
	public void accountTabShowsCountsLogsOutAndGuardsEntries() {
		logIn();
		// Stores a stale coupon count of 9 before the tab opens; the wait for "(2)" below shows
		// the tab replaces it with the server's count.
		new SharedPreUtils(RuntimeEnvironment.getApplication()).addOrModify("sp_login_yhj_num", "9");
		MainTabActivity main = open(MainTabActivity.class);
		// FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
		// so position 3 is the account page.
		View u = main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager_content + ":3").getView();
		waitFor(() -> text(u, R.id.youhuijuan_num).equals("(2)") && text(u, R.id.xiaoxinum).equals("(2)"));
		assertEquals("巴州观众", text(u, R.id.nicheng));
		assertEquals(USER_MOBILE, text(u, R.id.haoma));
		assertEquals(View.GONE, u.findViewById(R.id.login).getVisibility());
		u.findViewById(R.id.xiaoxi).performClick();
		started(main, XiaoXIActivity.class);

		// Logging out takes effect without any wait: the stored user id is cleared, the login
		// button reappears, the number hides and the coupon count drops to (0).
		u.findViewById(R.id.exit).performClick();
		assertEquals("", sp("sp_login_useId"));
		assertEquals(View.VISIBLE, u.findViewById(R.id.login).getVisibility());
		assertEquals(View.GONE, u.findViewById(R.id.haoma).getVisibility());
		assertEquals("(0)", text(u, R.id.youhuijuan_num));
		for (int id : new int[] { R.id.dingdan, R.id.dianyingpiao, R.id.youhuijuan, R.id.guanzhu, R.id.set, R.id.xiaoxi }) {
			// Resetting the toast shadow first makes sure the toast read below belongs to this
			// click and not to the previous entry.
			ShadowToast.reset();
			u.findViewById(id).performClick();
			assertEquals("请先登录.", toast());
			assertNull(shadowOf(main).getNextStartedActivity());
		}
		u.findViewById(R.id.login).performClick();
		started(main, LoginActivity.class);
	}

	@Test
	public void aNewUserRegistersAndThenLogsIn() {
		// Uses a number the server does not hold yet. The server gives the new account id 1002,
		// and registration stores it as the logged-in id.
		RegisterAcyivity r = open(RegisterAcyivity.class);
		typeAll(r, R.id.login_people_name, "13900000002", R.id.login_people_psw, "abc123",
				R.id.login_people_psw_again, "abc123");
		done(r, R.id.register_button);
		assertEquals("1002", sp("sp_login_useId"));

		LoginActivity l = open(LoginActivity.class);
		typeAll(l, R.id.login_people_name, "13900000002", R.id.login_people_psw, "abc123");
		done(l, R.id.login_button);
		// A nonempty session id shows that the login itself stored the server's session, not just
		// the id left behind by registration.
		assertFalse(sp("sp_login_sessionId").isEmpty());
		assertEquals("1002", sp("sp_login_useId"));
	}

	@Test
	public void logInRemembersThePasswordOnlyWhenAskedAndLinksOn() {
		LoginActivity l = open(LoginActivity.class);
		// The click toggles the remember box. The next login screen comes up with an empty
		// password, so this login did not keep it, while the second login, on an untouched box,
		// did.
		click(l, R.id.ischeck);
		typeAll(l, R.id.login_people_name, USER_MOBILE, R.id.login_people_psw, USER_PASSWORD);
		done(l, R.id.login_button);
		assertEquals("1001", sp("sp_login_useId"));
		// Login also stores the coupon count from the reply, 2 for this account.
		assertEquals("2", sp("sp_login_yhj_num"));

		l = open(LoginActivity.class);
		assertEquals("", text(l, R.id.login_people_psw));
		typeAll(l, R.id.login_people_name, USER_MOBILE, R.id.login_people_psw, USER_PASSWORD);
		done(l, R.id.login_button);

		l = open(LoginActivity.class);
		assertEquals(USER_MOBILE, text(l, R.id.login_people_name));
		assertEquals(USER_PASSWORD, text(l, R.id.login_people_psw));
		click(l, R.id.wangji_button);
		started(l, chongzhimimaActivity.class);
		// The register link both starts the register screen and finishes the login screen; the
		// forgot-password link is only checked for the start.
		click(l, R.id.register_button);
		started(l, RegisterAcyivity.class);
		assertTrue(l.isFinishing());
	}

	@Test
	public void resetPasswordWithTheSmsCode() {
		chongzhimimaActivity c = open(chongzhimimaActivity.class);
		type(c, R.id.number, USER_MOBILE);
		click(c, R.id.get);
		waitToast("请查看短信，填写验证码.");
		assertFalse(c.getyanzhenma.isEnabled());
		// After the code request the button label counts down. The pattern accepts any count from
		// 50 to 59, so the check does not hang on exactly how many seconds have passed.
		waitFor(() -> text(c, R.id.get).matches("验证码\\(5\\d\\)"));
		c.istime = false; // ends the countdown thread, which outlives the screen
		// server.smsCode reads the code the test server issued for this number, so the test types
		// the code a user would receive.
		typeAll(c, R.id.yanzhenma, server.smsCode(USER_MOBILE), R.id.mima1, "654321");
		done(c, R.id.save);
		assertEquals("重置密码成功,请登录", toast());
		// The same account, 1001, must now refuse the old password and accept the new one.
		assertNull(loginId(USER_MOBILE, USER_PASSWORD));
		assertEquals("1001", loginId(USER_MOBILE, "654321"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void settingsChangeNumberNicknamePasswordAndSendFeedback() {
		logIn();
		SetAcyivity set = open(SetAcyivity.class);
		click(set, R.id.set);
		// Built through an ActivityController instead of open so the test can pause and resume it
		// later, which makes the screen show the edited values.
		ActivityController<peopleActivity> pc = Robolectric.buildActivity(peopleActivity.class,
				started(set, peopleActivity.class)).setup();
		peopleActivity p = pc.get();
		waitFor(() -> text(p, R.id.number).equals(USER_MOBILE) && text(p, R.id.nicheng).equals("巴州观众"));

		numberActivity n = go(p, R.id.layout1, numberActivity.class);
		type(n, R.id.number, "13900000003");
		done(n, R.id.save);
		// Confirms the number change on the server through BC0013 for user 1001, not only in local
		// storage.
		assertEquals("13900000003",
				((Map<String, String>) call("trancode", "BC0013", "userId", "1001").get("infor")).get("mobile"));
		assertEquals("13900000003", sp("sp_login_name"));
		nichengActivity k = go(p, R.id.layout3, nichengActivity.class);
		type(k, R.id.nicheng, "胡杨");
		done(k, R.id.save);
		assertEquals("胡杨", sp("sp_login_nicheng"));
		// Pausing and resuming the profile screen must make it show both the new number and the
		// new nickname.
		pc.pause().resume();
		waitFor(() -> text(p, R.id.number).equals("13900000003") && text(p, R.id.nicheng).equals("胡杨"));

		mimaActivity m = go(p, R.id.layout2, mimaActivity.class);
		typeAll(m, R.id.oldmima, USER_PASSWORD, R.id.newmima, "654321", R.id.newmima2, "654321");
		done(m, R.id.save);
		assertEquals("密码修改成功.", toast());
		// Login must succeed with both the new number and the new password, proving the password
		// change applied to the renamed account.
		assertEquals("1001", loginId("13900000003", "654321"));

		// Feedback and about are opened from the settings screen, which is still alive behind the
		// profile screens.
		fkActivity f = go(set, R.id.fk, fkActivity.class);
		type(f, R.id.content, "希望多排晚场");
		done(f, R.id.send);
		assertEquals("提交成功,谢谢您的反馈.", toast());
		aboutActivity a = go(set, R.id.about, aboutActivity.class);
		waitFor(() -> text(a, R.id.content).startsWith("巴州影票:在线查影讯"));
	}

	/** Types the pairs and clicks: the screen's toast, and no request went out (no loading dialog). */
	private static void rule(BaseFragmentActivity a, int button, String toast, Object... idText) {
		// Pairs are typed into a screen that may keep text from earlier calls, so each call only
		// needs to set the fields it changes.
		typeAll(a, idText);
		click(a, button);
		assertEquals(toast, toast());
		// The loading dialog is created only when a request starts, so a null field after the
		// click proves validation returned before any network work.
		assertNull(a.dialog);
	}

	@Test
	public void screensRefuseBadInputBeforeAnyRequest() {
		logIn();
		RegisterAcyivity r = open(RegisterAcyivity.class);
		// Ten digits, one short of a mobile number.
		rule(r, R.id.register_button, "请输入正确的手机号码.", R.id.login_people_name, "1390000000");
		rule(r, R.id.register_button, "密码长度不能小于6位.", R.id.login_people_name, "13900000004",
				R.id.login_people_psw, "12345", R.id.login_people_psw_again, "12345");
		// Keeps the valid number typed by the previous call and changes only the passwords, which
		// now differ in their last two digits.
		rule(r, R.id.register_button, "两次输入的密码不一致.", R.id.login_people_psw, "123456",
				R.id.login_people_psw_again, "123465");
		// Eleven digits, but a leading 2 is still refused as a mobile number.
		rule(open(LoginActivity.class), R.id.login_button, "请输入正确的手机号码.", R.id.login_people_name, "23800000001");
		// Twelve digits are refused by the reset screen.
		rule(open(chongzhimimaActivity.class), R.id.get, "输入的手机号码不正确.", R.id.number, "138000000012");
		rule(open(numberActivity.class), R.id.save, "输入正确的手机号码.", R.id.number, "1390000000a");
		rule(open(mimaActivity.class), R.id.save, "两次输入的密码不一致.", R.id.oldmima, USER_PASSWORD,
				R.id.newmima, "654321", R.id.newmima2, "654312");
		// A nickname of only spaces counts as empty.
		rule(open(nichengActivity.class), R.id.save, "请输入昵称.", R.id.nicheng, "  ");
		// No pairs at all: the untouched content field triggers the rule.
		rule(open(fkActivity.class), R.id.send, "请输入反馈内容.");
	}

	/** Sends the screen's requests to url instead of the film server. */
	private static void sendTo(BaseFragmentActivity a, String url) {
		// Replaces the screen's FinalHttp with one that ignores the requested address and posts
		// the same params and callback to url, so the screen's own success and failure handling
		// runs against a chosen endpoint.
		a.mFinalHttp = new FinalHttp() {
			@Override
			public <T> void post(String u, AjaxParams params, AjaxCallBack<T> callBack) {
				super.post(url, params, callBack);
			}
		};
	}

	@Test
	public void requestFailuresAreShownAndNoNetworkSendsNothing() throws Exception {
		RegisterAcyivity r = open(RegisterAcyivity.class);
		typeAll(r, R.id.login_people_name, "13900000005", R.id.login_people_psw, "abc123",
				R.id.login_people_psw_again, "abc123");
		// a reply that is not JSON is only logged; the loading dialog closes
		sendTo(r, server.baseUrl().replace("filmsrv/json?", "page/x"));
		click(r, R.id.register_button);
		// The dialog was created when the request started, so it is non-null here, and the test
		// waits only for it to be hidden.
		waitFor(() -> !r.dialog.isShowing());
		assertNull(toast());
		// nothing listens on the port: a connection failure
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		sendTo(r, "http://127.0.0.1:" + closed.getLocalPort() + "/");
		click(r, R.id.register_button);
		waitToast("无网络连接，请打开网络连接");

		// Puts back a plain FinalHttp so the later request reaches the film server again.
		r.mFinalHttp = new FinalHttp();
		// no network: a notice, no loading dialog, nothing sent
		ConnectivityManager manager = (ConnectivityManager) r.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the current network info so it can be restored for the refusal check below, which
		// needs the network back.
		NetworkInfo net = manager.getActiveNetworkInfo();
		ShadowConnectivityManager cm = shadowOf(manager);
		cm.setActiveNetworkInfo(null);
		click(r, R.id.register_button);
		assertEquals("检测到没有网络,请重新连接。",
				text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.text));
		// The loading dialog still exists from the earlier requests, so the check is that this
		// click did not show it.
		assertFalse(r.dialog.isShowing());
		cm.setActiveNetworkInfo(net);
		// a refusal shows the server's respMsg
		type(r, R.id.login_people_name, USER_MOBILE);
		click(r, R.id.register_button);
		waitToast("该手机号已注册");
		// None of the failed attempts registered the new number.
		assertNull(loginId("13900000005", "abc123"));
	}
}
