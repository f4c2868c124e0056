/*
 * Shared base for Robolectric tests. One stub FilmServer is started when the class loads, and its
 * URLs are published as system properties so the app sends its requests there; every test begins
 * with the server reset. Helpers open activities, click views and set text, and they wait by
 * idling the main looper until a condition holds, because replies arrive from background threads.
 * call and logIn talk to the server directly, and logIn stores the same login values the app
 * keeps.
 */
package com.android.bazhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.json.JSONUtil;
import com.android.util.MD5;
import com.android.util.SharedPreUtils;

import filmsrv.FilmServer;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Base of the app's tests: one stub film server on loopback, fresh state for every test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Static, so it is started once when the class is loaded and shared by every test that extends
	 * this class.
	 */
	protected static final FilmServer server = FilmServer.start(0);
	static {
		// Setting these in a static block means the properties exist before any activity is built.
		System.setProperty("filmsrv.url", server.baseUrl());
		System.setProperty("filmsrv.error_url", server.errorUrl());
	}

	@Before
	public void freshServer() {
		// Resetting before each test keeps data written by one test from reaching the next.
		server.reset();
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// A null intent becomes an empty one, and setClass points it at cls within the Robolectric
		// application.
		Intent i = intent == null ? new Intent() : intent;
		i.setClass(RuntimeEnvironment.getApplication(), cls);
		// setup takes the activity through create, start, post-create, resume and visible before
		// it is returned.
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> cls) {
		return open(cls, null);
	}

	/** Runs the main looper until the condition holds (a server reply has been handled). */
	protected static void waitFor(BooleanSupplier condition) {
		// Gives up after about 8 seconds. Each round idles the main looper first, so posted
		// replies are handled before the condition is checked, then sleeps 20 ms to let background
		// threads make progress.
		long end = System.currentTimeMillis() + 8000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits until every request the app sent has been answered and its reply handled. */
	protected static void settle() {
		do {
			// A request counts as finished once no thread named "FinalHttp" is alive. The outer
			// loop repeats because handling a reply can post more work or start another request,
			// so it ends only when no such thread exists and the main looper is idle.
			waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "FinalHttp".equals(t.getName())));
		} while (!shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** The next activity the given one started, waiting for it. */
	protected static Intent next(Activity a) {
		// A one-slot array lets the lambda pass the found intent out, since captured locals must
		// be effectively final.
		Intent[] found = new Intent[1];
		// getNextStartedActivity consumes the intent it returns, so repeated calls yield the
		// started screens in order.
		waitFor(() -> (found[0] = shadowOf(a).getNextStartedActivity()) != null);
		return found[0];
	}

	/** The screen the given one started next, which must be cls. */
	protected static Intent started(Activity a, Class<?> cls) {
		Intent i = next(a);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Opens the screen the given one started next, which must be cls. */
	protected static <T extends Activity> T opened(Activity from, Class<T> cls) {
		// The started intent, extras included, is reused to open cls, just as the real navigation
		// would.
		return open(cls, started(from, cls));
	}

	/** An intent with string extras, as the screens' callers build them. */
	protected static Intent extras(String... kv) {
		Intent i = new Intent();
		// Arguments are read as key and value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException on the last key.
		for (int k = 0; k < kv.length; k += 2) {
			i.putExtra(kv[k], kv[k + 1]);
		}
		return i;
	}

	protected static void click(Activity a, int id) {
		// The assertion fails when the view has no click listener, because performClick then
		// returns false.
		assertTrue(a.findViewById(id).performClick());
		// Idling afterwards runs any work the click posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String toast() {
		// Returns null if no toast has been shown.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast with the given text. */
	protected static void waitToast(String s) {
		waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The content of one call to the stub server, as the app sends it. */
	@SuppressWarnings("unchecked")
	protected static Map<String, Object> call(String... kv) {
		Map<String, String> form = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			form.put(kv[i], kv[i + 1]);
		}
		// Every call also carries channal=MB.
		form.put("channal", "MB");
		try {
			// The server's JSON reply is parsed with the app's own JSONUtil and its "content"
			// object is returned; a parse failure is rethrown unchecked.
			return (Map<String, Object>) ((Map<String, Object>) JSONUtil.parseJsonResponse(server.call(form)))
					.get("content");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Logs the seeded customer in, storing what LoginActivity stores. */
	@SuppressWarnings("unchecked")
	protected static void logIn() {
		// The password is sent as its MD5 hash, and the "infor" map in the reply supplies the
		// values stored below.
		Map<String, Object> content = call("trancode", "BC0002", "mobile", USER_MOBILE,
				"password", MD5.encode(USER_PASSWORD));
		Map<String, String> infor = (Map<String, String>) content.get("infor");
		SharedPreUtils sp = new SharedPreUtils(RuntimeEnvironment.getApplication());
		sp.addOrModify("sp_login_name", infor.get("mobile"));
		// The plain password is stored here, not its hash, which matches what mimaActivity writes
		// under sp_login_mima.
		sp.addOrModify("sp_login_mima", USER_PASSWORD);
		sp.addOrModify("sp_login_yhj_num", infor.get("privilege"));
		sp.addOrModify("sp_login_useId", infor.get("userId"));
		sp.addOrModify("sp_login_nicheng", infor.get("nickname"));
	}

	protected static final String USER_MOBILE = "13800000001";
	protected static final String USER_PASSWORD = "123456";
}
