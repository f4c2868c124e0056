/*
 * Covers the film screens from city choice to commenting. film opens the detail and waits for its
 * filmId field, after which page reads the fragments' views directly. Lists here are tapped
 * through their laid-out children, so tap first waits for layout. Results are checked through the
 * next started intent or through fresh server calls, such as BC0005 for a film's comments.
 */
package com.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.VideoView;

import com.android.bazhou.AppTest;
import com.android.bazhou.R;
import com.android.util.SharedPreUtils;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** J4 city, J5 film lists, J6 film detail, J7 pictures, J8 trailer, J9 trailer list, J10 comment. */
public class FilmTest extends AppTest {

	/** Film detail as the film lists open it, after BC0005's reply has been shown. */
	private static DianYingMainActivity film(String id, String type) {
		DianYingMainActivity a = open(DianYingMainActivity.class, extras("data", id, "type", type));
		waitFor(() -> a.filmId.equals(id));
		return a;
	}

	private static AdapterView<?> list(View root, int id) {
		return (AdapterView<?>) root.findViewById(id);
	}

	/** Taps row pos of a list once it is laid out. */
	private static void tap(AdapterView<?> v, int pos) {
		// Children exist only after layout, and getChildAt counts from the first visible row. The
		// helper therefore suits short lists whose rows are all on screen.
		waitFor(() -> v.getChildCount() > pos);
		// performItemClick returns true only when an item click listener handled the click.
		assertTrue(v.performItemClick(v.getChildAt(pos), pos, 0));
	}

	private static View page(Fragment f) {
		return f.getView();
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, String>> comments(String filmId) {
		return (List<Map<String, String>>) call("trancode", "BC0005", "filmId", filmId).get("comments");
	}

	private static void noNext(Activity a) {
		// Takes the next started activity from the shadow; null proves no screen was started.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void choosingACityReopensTheMainTabsWithItsFilms() {
		MainTabActivity main = open(MainTabActivity.class);
		click(main, R.id.icon_);
		PlaceActivity place = open(PlaceActivity.class, next(main));
		AdapterView<?> cities = list(place.getWindow().getDecorView(), R.id.listview);
		waitFor(() -> cities.getChildCount() == 3);
		// Cities are grouped by initial letter. tv1 shows the letter only on a group's first city,
		// so row 1 shares row 0's letter and row 2 starts a new group.
		assertEquals("K", text(cities.getChildAt(0), R.id.tv1));
		assertEquals(View.GONE, cities.getChildAt(1).findViewById(R.id.tv1).getVisibility());
		assertEquals(View.VISIBLE, cities.getChildAt(2).findViewById(R.id.tv1).getVisibility());
		assertEquals("乌鲁木齐", text(cities.getChildAt(2), R.id.tv2));

		tap(cities, 2);
		// Choosing a city stores it under sp_place, finishes the old main tabs and starts new
		// ones.
		assertEquals("乌鲁木齐", new SharedPreUtils(place).getString("sp_place", ""));
		assertTrue(main.isFinishing());
		MainTabActivity again = open(MainTabActivity.class, next(place));
		assertEquals("乌鲁木齐", text(again.getWindow().getDecorView(), R.id.title));
		AdapterView<?> films = list(again.getWindow().getDecorView(), R.id.listview);
		waitFor(() -> films.getAdapter().getCount() == 2);
		// The server holds two films for this city, matching the reopened grid.
		assertEquals(2, ((List<?>) call("trancode", "BC0004", "area", "乌鲁木齐").get("films")).size());
	}

	@Test
	public void filmListsOpenTheDetailAsNowShowingOrComingSoon() {
		MainTabActivity main = open(MainTabActivity.class);
		AdapterView<?> now = list(main.getWindow().getDecorView(), R.id.listview);
		AdapterView<?> soon = list(main.getWindow().getDecorView(), R.id.listview1);
		waitFor(() -> now.getAdapter().getCount() == 3 && soon.getAdapter().getCount() == 1);
		tap(now, 0);
		Intent i = next(main);
		assertEquals(DianYingMainActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("101", i.getStringExtra("data"));
		// The type extra tells the detail screen which list opened it: "0" for now showing, "1"
		// for coming soon.
		assertEquals("0", i.getStringExtra("type"));
		tap(soon, 0);
		i = next(main);
		assertEquals("104", i.getStringExtra("data"));
		assertEquals("1", i.getStringExtra("type"));
	}

	@Test
	public void filmDetailShowsItsPagesAndBuyOpensTheShowtimes() {
		DianYingMainActivity a = film("101", "0");
		assertEquals("沙海追踪", text(a.getWindow().getDecorView(), R.id.title));
		assertEquals(3, ((AdapterView<?>) a.findViewById(R.id.gallery)).getAdapter().getCount());
		View media = page(a.mYuGaoFragment), intro = page(a.mJianjieFragment), talk = page(a.mPinglunFragment);
		assertEquals("(预告片1 | 图片2)", text(media, R.id.tv1));
		assertEquals(3, list(media, R.id.listview).getAdapter().getCount());
		assertEquals("导演: 张远", text(intro, R.id.tv2));
		assertEquals(4.5f, ((RatingBar) intro.findViewById(R.id.ratingBar)).getRating(), 0.01f); // 8.6 / 2, in half stars
		assertEquals(2, list(talk, R.id.listview).getAdapter().getCount());
		// The comment page is pager page 2.
		assertEquals("评论", ((ViewPager) a.findViewById(R.id.viewpager_content)).getAdapter().getPageTitle(2));

		click(a, R.id.paiqigoupiao);
		Intent i = next(a);
		assertEquals(PaiQiActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("101", i.getStringExtra("id"));
		assertEquals("沙海追踪", i.getStringExtra("fname"));
	}

	@Test
	public void aPictureOpensThePagerAtItsPlace() {
		DianYingMainActivity a = film("101", "0");
		// The media grid lists the trailer before the two pictures, so row 2 is the second picture
		// and opens at pager index 1.
		tap(list(page(a.mYuGaoFragment), R.id.listview), 2);
		ShowImgActivity show = open(ShowImgActivity.class, next(a));
		assertEquals("第2张,共2张", text(show.getWindow().getDecorView(), R.id.title));
		ViewPager pager = (ViewPager) show.findViewById(R.id.viewpager_content);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void aTrailerInTheGridPlaysItsUrl() {
		DianYingMainActivity a = film("101", "0");
		tap(list(page(a.mYuGaoFragment), R.id.listview), 0);
		VideoPlayActivity play = open(VideoPlayActivity.class, next(a));
		@SuppressWarnings("unchecked")
		String url = ((List<Map<String, String>>) call("trancode", "BC0005", "filmId", "101").get("images")).get(0).get("url");
		VideoView v = (VideoView) play.findViewById(R.id.video1);
		assertTrue(url.endsWith("video/film101_v1.mp4"));
		// The player gets the trailer URL from BC0005's first image entry and has been started.
		assertEquals(url, shadowOf(v).getVideoURIString());
		assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(v).getCurrentVideoState());
	}

	@Test
	public void trailerListOpensTheVideoViewer() {
		VideoActivity a = open(VideoActivity.class, extras("data", "101", "name", "沙海追踪"));
		assertEquals("<<沙海追踪>>预告片", text(a.getWindow().getDecorView(), R.id.title));
		AdapterView<?> l = list(a.getWindow().getDecorView(), R.id.listview);
		tap(l, 0);
		// Read after the tap, since tap waits until the row is laid out.
		assertEquals("沙海追踪 正式预告", text(l.getChildAt(0), R.id.tv1));
		Intent i = next(a);
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("video/*", i.getType());
		@SuppressWarnings("unchecked")
		Map<String, String> t = ((List<Map<String, String>>) call("trancode", "BC0006", "filmId", "101").get("films")).get(0);
		assertEquals(t.get("image"), i.getDataString());
	}

	@Test
	public void aSentCommentReloadsTheFilmsComments() {
		logIn();
		DianYingMainActivity a = film("101", "0");
		View talk = page(a.mPinglunFragment);
		assertTrue(talk.findViewById(R.id.pinglun).performClick());
		Intent i = next(a);
		assertEquals("101", i.getStringExtra("data"));
		PinglunActivity p = open(PinglunActivity.class, i);
		type(p, R.id.content, "胡杨很美");
		((RatingBar) p.findViewById(R.id.ratingBar)).setRating(4);
		click(p, R.id.pinglun);
		waitFor(p::isFinishing);
		// Finishing the comment screen makes the detail's comment page reload, going from the
		// seeded 2 comments to 3.
		waitFor(() -> list(talk, R.id.listview).getAdapter().getCount() == 3);
		// The new comment is first in BC0005's list, with observer set to the logged-in user's
		// nickname.
		Map<String, String> c = comments("101").get(0);
		assertEquals("胡杨很美", c.get("comment"));
		assertEquals("巴州观众", c.get("observer"));
		assertEquals(4f, Float.parseFloat(c.get("start")), 0f);
	}

	@Test
	public void commentingNeedsALogin() {
		DianYingMainActivity a = film("101", "0");
		assertTrue(page(a.mPinglunFragment).findViewById(R.id.pinglun).performClick());
		// Logged out, the detail's comment button toasts and then starts login.
		waitToast("请先登录");
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());

		PinglunActivity p = open(PinglunActivity.class, extras("data", "101"));
		type(p, R.id.content, "好看");
		click(p, R.id.pinglun);
		assertEquals("请登录.", toast());
		// The comment screen refuses with its own toast, and the server still holds 2 comments.
		assertEquals(2, comments("101").size());
	}

	@Test
	public void anEmptyCommentIsRefused() {
		logIn();
		PinglunActivity p = open(PinglunActivity.class, extras("data", "101"));
		click(p, R.id.pinglun);
		assertEquals("请输入内容.", toast());
		type(p, R.id.content, "  ");
		click(p, R.id.pinglun);
		// Text of only spaces passes the screen's empty check. It is refused afterwards with a
		// later toast, and the screen stays open.
		waitToast("请填写评论内容");
		assertTrue(!p.isFinishing());
		assertEquals(2, comments("101").size());
	}

	@Test
	public void aComingSoonFilmCanNeitherBeBoughtNorCommented() {
		logIn();
		DianYingMainActivity a = film("104", "1");
		// A coming-soon film's buy label shows its release date. Buy and comment only toast and
		// start nothing.
		assertTrue(text(a.getWindow().getDecorView(), R.id.paiqigoupiao).startsWith("上映日期:"));
		click(a, R.id.paiqigoupiao);
		assertEquals("电影还没上映,敬请期待!", toast());
		noNext(a);
		assertTrue(page(a.mPinglunFragment).findViewById(R.id.pinglun).performClick());
		assertEquals("电影还没上映,暂时不能评论.", toast());
		noNext(a);
	}
}
