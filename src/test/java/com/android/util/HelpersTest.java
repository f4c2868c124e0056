/*
 * Checks the app's helpers one by one: BaseActivity's request and reply path through the small
 * Probe activity, the file, date, number and password utilities, IntentUtil, and the first-launch,
 * toast, exit and restart helpers. It also covers image loading and caching, and the rows
 * DuiBiAdapter builds. Probe sends with httpResquest and stores whatever getHttpResultForTag is
 * given, so a test can wait on got. Its sent method exposes getSendData, which the IntentUtil test
 * uses to see the map an intent carried. The image tests load from the local test server's /img
 * path.
 */
package com.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.adapter.DuiBiAdapter;
import com.android.bazhou.AppTest;
import com.android.bazhou.R;
import com.android.run.DataRun;
import com.android.run.ViewRun;
import com.android.ui.BaseActivity;
import com.android.ui.StartActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J30 helpers. */
public class HelpersTest extends AppTest {

	/** The smallest BaseActivity: sends one request and keeps the content it gets. */
	public static class Probe extends BaseActivity {
		/**
		 * Stays null until a reply arrives; the tests poll it.
		 */
		HashMap<String, Object> got;

		@Override
		protected void initView() {
		}

		void send(String... kv) {
			HashMap<String, String> m = new HashMap<String, String>();
			for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
			// Every request uses tag "t" and Base_Url; the reply comes back through
			// getHttpResultForTag.
			httpResquest("t", com.android.bazhou.MyContants.Base_Url, 1, m);
		}

		@Override
		protected void getHttpResultForTag(String tag, HashMap<String, Object> c) {
			got = c;
		}

		HashMap<String, String> sent() {
			return getSendData();
		}
	}

	private static Probe probe() {
		return Robolectric.buildActivity(Probe.class).setup().get();
	}

	private static HashMap<String, String> map(String... kv) {
		HashMap<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return m;
	}

	@Test
	public void baseActivityDeliversRepliesAndShowsRefusals() {
		Probe p = probe();
		p.send("trancode", "BC0019");
		// The progress dialog shows as soon as a request goes out, and it closes after the reply.
		assertTrue(p.processDialog.isShowing());
		waitFor(() -> p.got != null);
		assertEquals(2, ((List<?>) p.got.get("activity")).size());
		waitFor(() -> !p.processDialog.isShowing());
		p.send("trancode", "BC0026", "userId", "admin", "password", "x");
		// A refused request ends in a toast.
		waitToast("用户名或密码错误");
	}

	@Test
	public void filesAreDeletedZippedAndRead() throws Exception {
		File dir = Files.createTempDirectory("fu").toFile(), f = new File(dir, "a.txt");
		Files.write(f.toPath(), "abc".getBytes());
		// The content comes back encoded rather than as raw text, and a missing file gives an
		// empty string.
		assertEquals("YWJj\n", FileUtil.getDataFromFile(f));
		assertEquals("", FileUtil.getDataFromFile(new File(dir, "none")));
		// The zip sits beside the directory, not inside it, so it is not among the files being
		// compressed.
		File zip = new File(dir.getParent(), dir.getName() + ".zip");
		assertTrue(FileUtil.compress(dir.getPath(), zip));
		try (ZipFile z = new ZipFile(zip)) {
			assertNotNull(z.getEntry("a.txt"));
		}
		assertTrue(FileUtil.deleteFile(zip.getPath()));
		assertFalse(zip.exists());
		new File(dir, "sub").mkdir();
		Files.write(new File(dir, "sub/b").toPath(), new byte[1]);
		assertTrue(FileUtil.compress(dir.getPath(), zip));
		try (ZipFile z = new ZipFile(zip)) {
			// Entries are named relative to the directory, so a nested file keeps its sub/ prefix;
			// compressing a single file names the entry after that file alone.
			assertNotNull(z.getEntry("sub/b"));
		}
		assertTrue(FileUtil.compress(f.getPath(), zip));
		try (ZipFile z = new ZipFile(zip)) {
			assertNotNull(z.getEntry("a.txt"));
		}
		assertTrue(zip.delete());
		assertTrue(FileUtil.deleteFile(dir));
		assertFalse(dir.exists());
		// Deleting a directory removes its contents too; deleting the now missing directory a
		// second time returns false.
		assertFalse(FileUtil.deleteFile(dir));
	}

	@Test
	public void datesNumbersAndPasswordsFollowTheirRules() {
		assertTrue(JudgeDate.isDate("2024-02-29", "yyyy-MM-dd"));
		// Parsing is strict: 29 February in a non-leap year, trailing characters and null all
		// fail.
		assertFalse(JudgeDate.isDate("2023-02-29", "yyyy-MM-dd"));
		assertFalse(JudgeDate.isDate(null, "yyyy-MM-dd"));
		assertFalse(JudgeDate.isDate("2024-02-29x", "yyyy-MM-dd"));
		// Gives 1 when the first time is earlier, -1 when it is later, and 0 when either time
		// cannot be parsed.
		assertEquals(1, JudgeDate.compareTime("2015-12-21 16:34:30", "2015-12-21 16:34:31"));
		assertEquals(-1, JudgeDate.compareTime("2015-12-21 16:34:31", "2015-12-21 16:34:30"));
		assertEquals(0, JudgeDate.compareTime("2015-12-21 16:34:31", "bad"));
		assertEquals("05", NumberHelper.LeftPad_Tow_Zero(5));
		// Pads to two digits; longer numbers come back unchanged.
		assertEquals("123", NumberHelper.LeftPad_Tow_Zero(123));
		String[] pw = { "", "abc1234", "1234567890123", "12345678", "abcdEFGH", "abcd_1234", "abcd1234" };
		// Codes as asserted: 1 for empty, 2 for lengths 7 and 13, 3 for digits only, 4 for letters
		// only, 5 when an underscore is mixed in, and 0 for letters with digits at length 8.
		int[] code = { 1, 2, 2, 3, 4, 5, 0 };
		for (int i = 0; i < pw.length; i++) assertEquals(pw[i], code[i], CheckPwdUtil.check(pw[i]));
	}

	@Test
	public void intentsCarryTheirDataAndOnlyHttpUrlsOpen() {
		Probe p = probe();
		IntentUtil.startActivity(p, Probe.class, Intent.FLAG_ACTIVITY_NO_HISTORY, map("filmId", "101"));
		Intent i = next(p);
		// The flag passed is the intent's only flag, and the map arrives unchanged as the started
		// activity's send data.
		assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, i.getFlags());
		assertEquals(map("filmId", "101"), open(Probe.class, i).sent());
		IntentUtil.openUrl(p, "ftp://x/a");
		IntentUtil.openUrl(p, null);
		// Neither an ftp url nor null starts anything; an https url starts a view of that exact
		// url.
		assertEquals(null, shadowOf(p).getNextStartedActivity());
		IntentUtil.openUrl(p, "https://x/a");
		assertEquals("https://x/a", next(p).getDataString());
	}

	@Test
	public void firstLaunchFlagToastsExitAndRestart() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// True until the key "1.0" holds "1" in the app's shared preferences.
		assertTrue(DataRun.check_first_app(app));
		new SharedPreUtils(app).addOrModify("1.0", "1");
		assertFalse(DataRun.check_first_app(app));
		ViewRun.showToast(app, "hi");
		assertEquals("hi", toast());
		Probe a = probe(), b = probe();
		ViewRun.exitApp(a);
		// exitApp finishes every open Probe, not only the one passed in.
		assertTrue(a.isFinishing() && b.isFinishing());
		Probe c = probe();
		ViewRun.restartApp(c);
		assertTrue(c.isFinishing());
		Intent i = next(c);
		assertEquals(StartActivity.class.getName(), i.getComponent().getClassName());
		// restartApp finishes the activity and starts StartActivity with FLAG_ACTIVITY_CLEAR_TOP
		// among the flags.
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void imagesLoadAndAreCached() {
		String url = "http://127.0.0.1:" + server.port() + "/img/a.png";
		ImageView iv = new ImageView(RuntimeEnvironment.getApplication()), iv2 = new ImageView(iv.getContext());
		CacheTool.displayImg(iv, url);
		waitFor(() -> iv.getDrawable() instanceof BitmapDrawable);

		BitmapEngine e = new BitmapEngine();
		e.clear();
		BitmapEngine.BitmapParams p = e.new BitmapParams();
		p.targetWidth = 40;
		e.loadImage(url, iv2, p);
		// Until the download finishes, the view shows R.drawable.icon.
		assertEquals(R.drawable.icon, shadowOf(iv2.getDrawable()).getCreatedFromResId());
		waitFor(() -> e.getBitmapFromCache(url) != null);
		// The cached bitmap is 45 wide, though targetWidth asked for 40.
		assertEquals(45, e.getBitmapFromCache(url).getWidth());
		for (int n = 0; n < 10; n++) BitmapEngine.mFirstLevelCache.put("k" + n, Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565));
		// Ten new entries push the url out of mFirstLevelCache, yet getBitmapFromCache still finds
		// the bitmap.
		assertFalse(BitmapEngine.mFirstLevelCache.containsKey(url));
		assertNotNull(e.getBitmapFromCache(url));
	}

	@Test
	public void comparisonRowsShowAveragesThenDifferences() {
		DuiBiAdapter a = new DuiBiAdapter(RuntimeEnvironment.getApplication());
		assertEquals(0, a.getCount());
		a.setData(List.of(map("sunOrgName", "一班", "score1", "", "score2", "85.5")), "92.5", "88");
		// One data row plus a leading row of averages.
		assertEquals(2, a.getCount());
		ListView lv = new ListView(RuntimeEnvironment.getApplication());
		View top = a.getView(0, null, lv), row = a.getView(1, null, lv);
		assertEquals("平均成绩", text(top, R.id.tv1));
		// The top row's difference is the first average minus the second, to two decimals: 92.5 -
		// 88 gives 4.50.
		assertEquals("4.50", text(top, R.id.chazhi));
		assertEquals("-", text(row, R.id.date_1));
		// An empty score shows as - and counts as 0 in the difference, so 0 - 85.5 gives -85.50.
		assertEquals("-85.50", text(row, R.id.chazhi));
	}
}
