/*
 * Stand-in for the 巴州影票 film server: the one host the app talks to (MyContants.Base_Url, form posts
 * by trancode BC0001..BC0040, see ../shared/FILMSRV.md), its crash-report url (MyContants.Error_Url)
 * and the picture urls in its data. That server can't be had, so this one keeps real state in memory,
 * seeded from seed.txt beside this file, on 127.0.0.1 only, plain JDK.
 * Run from the project's root: java stubs/server/filmsrv/FilmServer.java [port]   (default 8089)
 * Tests: FilmServer.start(0), point Base_Url / Error_Url at baseUrl() / errorUrl(), reset() for fresh state.
 * No SMS gateway: the BC0035 code is printed on the console (and smsCode(mobile) returns it).
 */
package filmsrv;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class FilmServer {
	public static final String DEFAULT_SEED = "stubs/server/filmsrv/seed.txt";
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	public static void main(String[] args) {
		FilmServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("filmsrv stub listening on 127.0.0.1:" + s.port() + " (seed " + DEFAULT_SEED + ")");
		System.out.println("MyContants.Base_Url  = " + s.baseUrl());
		System.out.println("MyContants.Error_Url = " + s.errorUrl());
	}

	/** A refusal: respCode other than 00000 and a respMsg. */
	static final class Refuse extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final String code;

		Refuse(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** One showtime of a film in a hall; sold holds "row-col" of sold or locked seats. */
	static final class Show {
		Map<String, String> rec;
		LocalDate date;
		String time;
		Set<String> sold = new HashSet<>();
	}

	/** An order; state unpaid, paid, issued, refunded or cancelled. */
	static final class Order {
		String flowNo, user, state = "unpaid", tickpass = "", coupon = "", orderTime;
		Show show;
		List<String> seats = new ArrayList<>();
		double money;
	}

	private HttpServer http;
	private ExecutorService pool;
	private final Random random = new Random();

	// state, rebuilt by reset()
	private LocalDate today;
	private final Map<String, String> conf = new HashMap<>(), sms = new HashMap<>();
	private final List<Map<String, String>> cities = new ArrayList<>(), cinemas = new ArrayList<>(), films = new ArrayList<>(),
			staff = new ArrayList<>(), activities = new ArrayList<>(), messages = new ArrayList<>(),
			coupons = new ArrayList<>(), feedback = new ArrayList<>(), errors = new ArrayList<>();
	private final Map<String, Map<String, String>> halls = new HashMap<>(), users = new LinkedHashMap<>();
	private final Map<String, List<Map<String, String>>> trailers = new HashMap<>(), pics = new HashMap<>(), comments = new HashMap<>();
	private final Map<String, Set<String>> collected = new HashMap<>();
	private final List<Show> shows = new ArrayList<>();
	private final List<Order> orders = new ArrayList<>();
	private int nextUser, nextFlow, nextSession;

	/** Binds 127.0.0.1:port (0 = a free port) and serves a fresh state from the seed. */
	public static FilmServer start(int port) {
		FilmServer s = new FilmServer();
		s.reset();
		try {
			s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException("cannot bind 127.0.0.1:" + port, e);
		}
		s.pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "filmsrv");
			t.setDaemon(true);
			return t;
		});
		s.http.setExecutor(s.pool);
		s.http.createContext("/filmsrv/json", ex -> {
			Map<String, String> form = parse(ex.getRequestURI().getRawQuery());
			form.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			send(ex, "application/json;charset=UTF-8", s.call(form).getBytes(StandardCharsets.UTF_8));
		});
		s.http.createContext("/Message", ex -> {
			Map<String, String> report = parse(ex.getRequestURI().getRawQuery());
			synchronized (s) {
				s.errors.add(report);
			}
			System.out.println("[filmsrv] crash report " + report);
			// The crash report is only kept in memory, for errorReports(), and printed to the
			// console; the reply is always an empty success.
			send(ex, "application/json;charset=UTF-8", ok(new LinkedHashMap<>()).getBytes(StandardCharsets.UTF_8));
		});
		// Any path under /img/ gets the same 90x120 solid PNG, its colour taken from the path's
		// hash, so a picture URL always loads but never shows the picture it names.
		s.http.createContext("/img/", ex -> send(ex, "image/png", png(ex.getRequestURI().getPath())));
		// Any path under /page/ gets a bare HTML page that shows only the requested path, not the
		// page's real content.
		s.http.createContext("/page/", ex -> send(ex, "text/html;charset=UTF-8",
				("<html><body><h3>" + ex.getRequestURI().getPath() + "</h3></body></html>").getBytes(StandardCharsets.UTF_8)));
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/filmsrv/json?";
	}

	public String errorUrl() {
		return "http://127.0.0.1:" + port() + "/Message";
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public synchronized List<Map<String, String>> errorReports() {
		return new ArrayList<>(errors);
	}

	/** The last SMS code sent to this mobile (BC0035), or null. */
	public synchronized String smsCode(String mobile) {
		return sms.get(mobile);
	}

	/** Makes BC0032 report versions below v as out of date (the seed says 1). */
	public synchronized void setCurrentVersion(int v) {
		conf.put("version", String.valueOf(v));
	}

	// ---------------------------------------------------------------- seed

	/** Fresh state from the seed file; dates are today plus the seed's day offsets. */
	public synchronized void reset() {
		today = LocalDate.now();
		for (Collection<?> x : List.of(cities, cinemas, films, staff, activities, messages, coupons, feedback, errors, shows, orders))
			x.clear();
		for (Map<?, ?> x : List.of(conf, sms, halls, users, trailers, pics, comments, collected))
			x.clear();
		nextUser = 1001;
		nextFlow = 100001;
		nextSession = 1;
		List<String> lines;
		try {
			lines = Files.readAllLines(Paths.get(DEFAULT_SEED), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("seed not readable (run from the project's root): " + DEFAULT_SEED, e);
		}
		for (String line : lines) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] parts = line.split("\\|", -1);
			Map<String, String> r = new LinkedHashMap<>();
			for (int i = 1; i < parts.length; i++) {
				int eq = parts[i].indexOf('=');
				r.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
			}
			switch (parts[0]) {
			case "conf": conf.putAll(r); break;
			case "city": cities.add(r); break;
			case "cinema": cinemas.add(r); break;
			case "hall": halls.put(r.get("cinema") + "|" + r.get("name"), r); break;
			case "film": films.add(r); break;
			case "trailer": trailers.computeIfAbsent(r.get("film"), k -> new ArrayList<>()).add(r); break;
			case "pic": pics.computeIfAbsent(r.get("film"), k -> new ArrayList<>()).add(r); break;
			case "comment":
				r.put("time", day(r.remove("day")) + " " + r.get("time"));
				comments.computeIfAbsent(r.remove("film"), k -> new ArrayList<>()).add(0, r);
				break;
			case "user":
				r.put("password", md5(r.get("password")));
				users.put(r.get("userId"), r);
				nextUser = Math.max(nextUser, Integer.parseInt(r.get("userId")) + 1);
				break;
			case "staff": staff.add(r); break;
			case "coupon": coupons.add(r); break;
			case "message":
				r.put("time", day(r.remove("day")));
				messages.add(r);
				break;
			case "activity": activities.add(r); break;
			case "show":
				for (String d : r.get("days").split(","))
					for (String t : r.get("times").split(",")) {
						Show s = new Show();
						s.rec = r;
						s.date = today.plusDays(Integer.parseInt(d.trim()));
						s.time = t.trim();
						for (String seat : r.get("sold").split(","))
							if (!seat.isBlank()) s.sold.add(seat.trim());
						shows.add(s);
					}
				break;
			case "ticket": {
				Order o = new Order();
				o.flowNo = r.get("flowNo");
				o.user = r.get("user");
				o.show = findShow(r.get("cinema"), r.get("film"), today.plusDays(Integer.parseInt(r.get("day"))),
						r.get("time"), r.get("hall"));
				for (String seat : r.get("seats").split(",")) o.seats.add(seat.trim());
				o.show.sold.addAll(o.seats);
				o.state = "paid";
				o.tickpass = r.get("tickpass");
				o.orderTime = LocalDateTime.now().minusDays(1).format(STAMP);
				o.money = total(o) + fee(o);
				orders.add(o);
				nextFlow = Math.max(nextFlow, Integer.parseInt(o.flowNo) + 1);
				break;
			}
			default: throw new IllegalStateException("unknown seed line: " + line);
			}
		}
	}

	// ---------------------------------------------------------------- the calls

	/** Answers one form (trancode, fields) as the reply's JSON text. */
	public synchronized String call(Map<String, String> form) {
		try {
			Map<String, Object> c = new LinkedHashMap<>();
			answer(form.getOrDefault("trancode", ""), new HashMap<>(form), c);
			return ok(c);
		} catch (Refuse r) {
			return reply(r.code, r.getMessage(), new LinkedHashMap<>());
		} catch (RuntimeException e) {
			e.printStackTrace();
			return reply("99999", "服务器错误", new LinkedHashMap<>());
		}
	}

	private void answer(String trancode, Map<String, String> f, Map<String, Object> c) {
		Map<String, Object> infor = new LinkedHashMap<>();
		switch (trancode) {
		case "BC0001": { // register
			String mobile = f(f, "mobile"), pw = f(f, "password");
			if (mobile.isEmpty() || pw.isEmpty()) throw new Refuse("10002", "请输入手机号和密码");
			if (byMobile(mobile) != null) throw new Refuse("10003", "该手机号已注册");
			Map<String, String> u = new LinkedHashMap<>();
			u.put("userId", String.valueOf(nextUser++));
			u.put("mobile", mobile);
			u.put("password", pw.toLowerCase());
			u.put("nickname", "");
			users.put(u.get("userId"), u);
			infor.put("userId", u.get("userId"));
			infor.put("userName", u.get("nickname"));
			break;
		}
		case "BC0002": { // log in
			Map<String, String> u = byMobile(f(f, "mobile"));
			if (u == null || !u.get("password").equalsIgnoreCase(f(f, "password")))
				throw new Refuse("10004", "手机号或密码错误");
			infor.put("userId", u.get("userId"));
			infor.put("mobile", u.get("mobile"));
			infor.put("nickname", u.get("nickname"));
			infor.put("sessionId", "S" + (nextSession++));
			infor.put("privilege", String.valueOf(couponsOf(u.get("userId"), "0").size()));
			infor.put("messages", String.valueOf(messagesOf(u.get("userId")).size()));
			break;
		}
		case "BC0003": { // cities grouped by letter
			List<Map<String, String>> l = new ArrayList<>(cities);
			l.sort((a, b) -> a.get("letter").compareTo(b.get("letter")));
			c.put("arers", l);
			break;
		}
		case "BC0004": // now showing in the area
		case "BC0038": { // coming soon
			String area = f(f, "area");
			List<Object> l = new ArrayList<>();
			for (Map<String, String> m : films) {
				boolean want = trancode.equals("BC0038") ? m.get("status").equals("soon")
						: m.get("status").equals("now") && (area.isEmpty() || showsInArea(m.get("id"), area));
				if (!want) continue;
				l.add(row("filmId", m.get("id"), "filmName", m.get("name"), "score", m.get("score"), "image", url(m.get("image"))));
			}
			c.put("films", l);
			break;
		}
		case "BC0005": { // film
			Map<String, String> m = film(f(f, "filmId"));
			List<Map<String, String>> tr = list(trailers, m.get("id")), pi = list(pics, m.get("id"));
			infor.putAll(row("filmId", m.get("id"), "filmName", m.get("name"), "score", m.get("score"),
					"director", m.get("director"), "major", m.get("major"), "area", m.get("area"), "type", m.get("type"),
					"long", m.get("long"), "screen", day(m.get("screen")), "description", m.get("description"),
					"start", m.get("score"), "image", url(m.get("image")),
					"vdoNo", String.valueOf(tr.size()), "imgNo", String.valueOf(pi.size())));
			List<Object> images = new ArrayList<>();
			for (Map<String, String> t : tr) images.add(row("type", "video", "src", url(t.get("src")), "url", url(t.get("url"))));
			for (Map<String, String> p : pi) images.add(row("type", "image", "src", url(p.get("src")), "url", ""));
			c.put("images", images);
			c.put("comments", new ArrayList<>(list(comments, m.get("id"))));
			break;
		}
		case "BC0006": { // trailers
			List<Object> l = new ArrayList<>();
			for (Map<String, String> t : list(trailers, film(f(f, "filmId")).get("id")))
				l.add(row("alt", t.get("alt"), "image", url(t.get("url"))));
			c.put("films", l);
			break;
		}
		case "BC0007": { // comment
			Map<String, String> u = user(f), m = film(f(f, "filmId"));
			if (m.get("status").equals("soon")) throw new Refuse("30001", "电影还没上映,暂时不能评论");
			if (f(f, "comment").isBlank()) throw new Refuse("10002", "请填写评论内容");
			String mobile = u.get("mobile");
			String who = u.get("nickname").isEmpty() ? mobile.substring(0, 3) + "****" + mobile.substring(7) : u.get("nickname");
			list(comments, m.get("id")).add(0, row("time", LocalDateTime.now().format(STAMP).substring(0, 16),
					"observer", who, "comment", f(f, "comment"), "start", f(f, "start").isEmpty() ? "0" : f(f, "start")));
			break;
		}
		case "BC0008": { // cinemas of a city
			String area = f(f, "area");
			List<Object> l = new ArrayList<>();
			for (Map<String, String> m : cinemas)
				if (area.isEmpty() || m.get("city").equals(area)) l.add(cinemaRow(m, null));
			c.put("cinema", l);
			infor.put("service", conf.get("service"));
			break;
		}
		case "BC0028": { // cinemas showing a film
			String filmId = film(f(f, "filmId")).get("id");
			List<Object> l = new ArrayList<>();
			for (Map<String, String> m : cinemas)
				for (Show s : shows)
					if (s.rec.get("cinema").equals(m.get("code")) && s.rec.get("film").equals(filmId)) {
						l.add(cinemaRow(m, filmId));
						break;
					}
			c.put("ciname", l);
			infor.put("service", conf.get("service"));
			break;
		}
		case "BC0009": { // cinema
			Map<String, String> m = cinema(f(f, "code"));
			infor.putAll(row("phone", m.get("phone"), "address", m.get("address"), "introduce", m.get("introduce")));
			break;
		}
		case "BC0010": { // films at a cinema on a date
			Map<String, String> m = cinema(f(f, "code"));
			LocalDate d = f(f, "date").isEmpty() ? null : LocalDate.parse(f(f, "date"), DateTimeFormatter.BASIC_ISO_DATE);
			List<Object> l = new ArrayList<>();
			for (Map<String, String> fm : films)
				for (Show s : shows)
					if (s.rec.get("cinema").equals(m.get("code")) && s.rec.get("film").equals(fm.get("id"))
							&& (d == null || s.date.equals(d))) {
						l.add(row("filmId", fm.get("id"), "filmName", fm.get("name"), "image", url(fm.get("image"))));
						break;
					}
			c.put("films", l);
			infor.put("iscollection", collected.getOrDefault(f(f, "userId"), Set.of()).contains(m.get("code")) ? "1" : "0");
			break;
		}
		case "BC0011": { // showtimes
			Map<String, String> m = cinema(f(f, "code"));
			Map<String, String> fm = film(f(f, "filmId"));
			LocalDate d = f(f, "date").isEmpty() ? null : LocalDate.parse(f(f, "date"), DateTimeFormatter.BASIC_ISO_DATE);
			List<Show> l = new ArrayList<>();
			for (Show s : shows)
				if (s.rec.get("cinema").equals(m.get("code")) && s.rec.get("film").equals(fm.get("id"))
						&& (d == null ? !s.date.isBefore(today) && s.date.isBefore(today.plusDays(3)) : s.date.equals(d)))
					l.add(s);
			l.sort((a, b) -> (a.date + a.time).compareTo(b.date + b.time));
			List<Object> rows = new ArrayList<>();
			double low = Double.MAX_VALUE;
			for (Show s : l) {
				rows.add(row("date", s.date.format(DAY), "time", s.time, "price", s.rec.get("price"), "address", s.rec.get("hall"),
						"type", s.rec.get("type"), "language", s.rec.get("language"), "score", fm.get("score")));
				low = Math.min(low, Double.parseDouble(s.rec.get("price")));
			}
			c.put("schedule", rows);
			infor.put("lowprice", l.isEmpty() ? "" : num(low));
			break;
		}
		case "BC0022": { // seat map; time is yyyy-MM-dd followed by HH:mm
			String t = f(f, "time");
			if (t.length() < 15) throw new Refuse("20001", "场次不存在");
			Show s = findShow(f(f, "code"), f(f, "filmId"), LocalDate.parse(t.substring(0, 10)),
					t.substring(10).replace("#", "").trim(), f(f, "place"));
			Map<String, String> h = hall(s);
			int rows = Integer.parseInt(h.get("rows")), cols = Integer.parseInt(h.get("cols"));
			List<Object> seats = new ArrayList<>();
			for (int r = 1; r <= rows; r++)
				for (int col = 1; col <= cols; col++)
					seats.add(row("seatNo", String.valueOf(r * 100 + col), "seatrow", String.valueOf(r),
							"seatcol", String.valueOf(col), "state", seatState(s, r + "-" + col)));
			infor.putAll(row("rows", h.get("rows"), "rols", h.get("cols"), "limit", conf.get("limit"), "place", h.get("name")));
			c.put("seats", seats);
			break;
		}
		case "BC0023": { // lock seats: an unpaid order
			Map<String, String> u = user(f);
			String[] dt = f(f, "time").split("#");
			if (dt.length != 2) throw new Refuse("20001", "场次不存在");
			Show s = findShow(f(f, "code"), f(f, "filmId"), LocalDate.parse(dt[0].trim()), dt[1].trim(), f(f, "place"));
			Order o = new Order();
			for (String p : f(f, "seat").split("#")) {
				if (p.isBlank()) continue;
				String[] rc = p.split(",");
				String seat = rc[0].trim() + "-" + rc[1].trim();
				if (seatState(s, seat).equals("2")) throw new Refuse("30002", rc[0].trim() + "排" + rc[1].trim() + "号没有座位");
				if (seatState(s, seat).equals("1") || o.seats.contains(seat))
					throw new Refuse("30002", "座位" + rc[0].trim() + "排" + rc[1].trim() + "号已被选,请重新选座");
				o.seats.add(seat);
			}
			int limit = Integer.parseInt(conf.get("limit"));
			if (o.seats.isEmpty()) throw new Refuse("10002", "请先选择座位");
			if (o.seats.size() > limit || parseInt(f(f, "number")) > limit)
				throw new Refuse("30003", "每单最多购买" + limit + "张");
			o.flowNo = String.valueOf(nextFlow++);
			o.user = u.get("userId");
			o.show = s;
			o.orderTime = LocalDateTime.now().format(STAMP);
			o.money = total(o) + fee(o);
			s.sold.addAll(o.seats);
			orders.add(o);
			infor.put("flowNo", o.flowNo);
			break;
		}
		case "BC0017": { // unpaid orders (flag 1) or paid tickets
			Map<String, String> u = user(f);
			boolean unpaid = f(f, "flag").equals("1");
			List<Object> l = new ArrayList<>();
			for (Order o : orders)
				if (o.user.equals(u.get("userId")) && (unpaid ? o.state.equals("unpaid") : o.state.equals("paid") || o.state.equals("issued")))
					l.add(row("flowNo", o.flowNo, "filmName", film(o).get("name"), "number", String.valueOf(o.seats.size()),
							"price", num(total(o)), "fee", num(fee(o)), "time", showTime(o),
							"state", o.state.equals("issued") ? "5" : "1", "image", url(film(o).get("image"))));
			c.put("tickets", l);
			break;
		}
		case "BC0040": { // cancel the user's unpaid orders
			Map<String, String> u = user(f);
			for (Order o : orders)
				if (o.user.equals(u.get("userId")) && o.state.equals("unpaid")) {
					o.state = "cancelled";
					o.show.sold.removeAll(o.seats);
				}
			break;
		}
		case "BC0018": { // order or ticket
			Map<String, String> u = user(f);
			Order o = order(f(f, "flowNo"));
			if (!o.user.equals(u.get("userId")) || o.state.equals("cancelled")) throw new Refuse("20002", "订单不存在");
			infor.putAll(row("flowNo", o.flowNo, "orderno", "BZ" + o.flowNo, "filmName", film(o).get("name"),
					"name", cinema(o.show.rec.get("cinema")).get("name"), "time", showTime(o), "seat", seatText(o),
					"price", o.show.rec.get("price"), "number", String.valueOf(o.seats.size()), "fee", num(fee(o)),
					"money", num(o.money), "orderTime", o.orderTime, "mobile", u.get("mobile"), "tickpassword", o.tickpass,
					"image", url(film(o).get("image")), "flag", o.state.equals("paid") ? "0" : "1"));
			break;
		}
		case "BC0024": { // pay
			Map<String, String> u = user(f);
			Order o = order(f(f, "flowNo"));
			if (!o.user.equals(u.get("userId")) || o.state.equals("cancelled")) throw new Refuse("20002", "订单不存在");
			if (!o.state.equals("unpaid")) throw new Refuse("30004", "订单已支付");
			double off = 0;
			Map<String, String> coupon = null;
			if (!f(f, "password").isEmpty()) {
				for (Map<String, String> cp : couponsOf(u.get("userId"), "0"))
					if (cp.get("password").equals(f(f, "password"))) coupon = cp;
				if (coupon == null) throw new Refuse("30005", "优惠券不可用");
				coupon.put("used", "1");
				o.coupon = coupon.get("password");
				off = Double.parseDouble(coupon.get("money"));
			}
			o.money = Math.max(0, total(o) - off) + fee(o);
			o.state = "paid";
			o.tickpass = newTickpass();
			infor.put("flowNo", o.flowNo);
			break;
		}
		case "BC0025": { // refund
			Order o = order(f(f, "flowNo"));
			if (o.state.equals("issued")) throw new Refuse("30006", "该票已出票,不能退票");
			if (!o.state.equals("paid")) throw new Refuse("30007", "该订单不能退票");
			o.state = "refunded";
			o.show.sold.removeAll(o.seats);
			break;
		}
		case "BC0012": { // coupons: flag 0 usable, 1 used or expired
			Map<String, String> u = user(f);
			List<Object> l = new ArrayList<>();
			for (Map<String, String> cp : couponsOf(u.get("userId"), f(f, "flag").equals("1") ? "1" : "0"))
				l.add(row("password", cp.get("password"), "money", cp.get("money"), "startDay", day(cp.get("start")),
						"endDay", day(cp.get("end")), "state", couponState(cp)));
			c.put("tickets", l);
			break;
		}
		case "BC0013": { // profile, changing mobile or nickName first
			Map<String, String> u = user(f);
			String mobile = f(f, "mobile");
			if (!mobile.isEmpty() && !mobile.equals(u.get("mobile"))) {
				if (byMobile(mobile) != null) throw new Refuse("10003", "该手机号已注册");
				u.put("mobile", mobile);
			}
			if (f.containsKey("nickName")) u.put("nickname", f(f, "nickName"));
			infor.putAll(row("mobile", u.get("mobile"), "nickName", u.get("nickname")));
			break;
		}
		case "BC0014": { // feedback
			Map<String, String> u = user(f);
			if (f(f, "content").isBlank()) throw new Refuse("10002", "请填写反馈内容");
			feedback.add(row("userId", u.get("userId"), "content", f(f, "content")));
			break;
		}
		case "BC0015": // about
			infor.put("content", conf.get("about"));
			break;
		case "BC0016": { // change password
			Map<String, String> u = user(f);
			if (!u.get("password").equalsIgnoreCase(f(f, "password"))) throw new Refuse("10005", "原密码错误");
			if (f(f, "newpassword").isEmpty()) throw new Refuse("10002", "请输入新密码");
			u.put("password", f(f, "newpassword").toLowerCase());
			break;
		}
		case "BC0019": { // activities
			List<Object> l = new ArrayList<>();
			for (Map<String, String> a : activities)
				l.add(row("title", a.get("title"), "state", a.get("state"), "image", url(a.get("image")), "url", url(a.get("url"))));
			c.put("activity", l);
			break;
		}
		case "BC0026": { // staff log in (plain password, as YYLoginActivity sends it)
			Map<String, String> st = find(staff, "userId", f(f, "userId"));
			if (st == null || !st.get("password").equals(f(f, "password"))) throw new Refuse("10004", "用户名或密码错误");
			infor.putAll(row("userId", st.get("userId"), "userName", st.get("userName"), "mobile", st.get("mobile")));
			break;
		}
		case "BC0027": { // ticket check by ticket password and mobile; flag 1 issues it
			if (find(staff, "userId", f(f, "userId")) == null) throw new Refuse("10006", "请先登录验票账号");
			Order o = null;
			for (Order x : orders)
				if (!x.tickpass.isEmpty() && x.tickpass.equals(f(f, "flowNo"))) o = x;
			if (o == null || !users.get(o.user).get("mobile").equals(f(f, "mobile")))
				throw new Refuse("20003", "取票密码或手机号码错误");
			if (o.state.equals("issued")) throw new Refuse("30008", "该票已出票");
			if (!o.state.equals("paid")) throw new Refuse("30007", "该票已退票");
			if (f(f, "flag").equals("1")) o.state = "issued";
			infor.putAll(row("flowNo", o.flowNo, "time", o.orderTime, "film", film(o).get("name"),
					"name", cinema(o.show.rec.get("cinema")).get("name"), "seat", seatText(o),
					"number", String.valueOf(o.seats.size()), "fee", num(fee(o)), "total", num(o.money),
					"mobile", users.get(o.user).get("mobile"), "tickpass", o.tickpass,
					"state", o.state.equals("issued") ? "已出票" : "未出票", "schedule", showTime(o) + " " + o.show.rec.get("hall"),
					"price", o.show.rec.get("price"), "image", url(film(o).get("image"))));
			break;
		}
		case "BC0029": { // collect a cinema
			Map<String, String> u = user(f);
			collected.computeIfAbsent(u.get("userId"), k -> new LinkedHashSet<>()).add(cinema(f(f, "code")).get("code"));
			break;
		}
		case "BC0031": { // uncollect
			Map<String, String> u = user(f);
			collected.getOrDefault(u.get("userId"), new HashSet<>()).remove(f(f, "code"));
			break;
		}
		case "BC0030": { // collected cinemas
			Map<String, String> u = user(f);
			List<Object> l = new ArrayList<>();
			for (String code : collected.getOrDefault(u.get("userId"), Set.of())) l.add(cinemaRow(cinema(code), null));
			c.put("store", l);
			infor.put("service", conf.get("service"));
			break;
		}
		case "BC0032": // version: "" when up to date
			infor.put("url", parseInt(f(f, "version")) >= parseInt(conf.get("version")) ? "" : url(conf.get("download")));
			break;
		case "BC0033": { // messages
			List<Object> l = new ArrayList<>();
			for (Map<String, String> m : messagesOf(user(f).get("userId")))
				l.add(row("messageId", m.get("id"), "title", m.get("title"), "athor", m.get("athor"), "time", m.get("time"), "type", m.get("type")));
			c.put("message", l);
			break;
		}
		case "BC0034": { // message
			Map<String, String> found = null;
			for (Map<String, String> m : messagesOf(user(f).get("userId")))
				if (m.get("id").equals(f(f, "messageId"))) found = m;
			if (found == null) throw new Refuse("20004", "消息不存在");
			infor.put("body", found.get("body"));
			break;
		}
		case "BC0035": { // SMS code: printed, no gateway
			String mobile = f(f, "userId");
			if (byMobile(mobile) == null) throw new Refuse("20005", "该手机号未注册");
			String code = String.format("%06d", random.nextInt(1000000));
			sms.put(mobile, code);
			System.out.println("[filmsrv] SMS code for " + mobile + ": " + code);
			break;
		}
		case "BC0036": { // reset password with the SMS code
			String mobile = f(f, "userId");
			Map<String, String> u = byMobile(mobile);
			if (u == null) throw new Refuse("20005", "该手机号未注册");
			if (sms.get(mobile) == null || !sms.get(mobile).equals(f(f, "dypass"))) throw new Refuse("10007", "验证码错误");
			if (f(f, "password").isEmpty()) throw new Refuse("10002", "请输入新密码");
			u.put("password", f(f, "password").toLowerCase());
			sms.remove(mobile);
			break;
		}
		default:
			throw new Refuse("99998", "未知的交易码" + trancode);
		}
		c.put("infor", infor);
	}

	// ---------------------------------------------------------------- helpers

	private static String f(Map<String, String> f, String k) {
		String v = f.get(k);
		return v == null || v.equals("null") ? "" : v.trim();
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static Map<String, String> row(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		return m;
	}

	private static <T> List<T> list(Map<String, List<T>> m, String k) {
		return m.computeIfAbsent(k, x -> new ArrayList<>());
	}

	private String day(String offset) {
		return today.plusDays(Integer.parseInt(offset.trim())).format(DAY);
	}

	private String url(String path) {
		return path == null || path.isEmpty() ? "" : "http://127.0.0.1:" + (http == null ? 0 : port()) + "/" + path;
	}

	/** 35.0 → "35", 72.5 → "72.5". */
	private static String num(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
	}

	private Map<String, String> user(Map<String, String> f) {
		Map<String, String> u = users.get(f(f, "userId"));
		if (u == null) throw new Refuse("10001", "请先登录");
		return u;
	}

	private static Map<String, String> find(Collection<Map<String, String>> l, String k, String v) {
		for (Map<String, String> m : l)
			if (m.get(k).equals(v)) return m;
		return null;
	}

	private Map<String, String> byMobile(String mobile) {
		return find(users.values(), "mobile", mobile);
	}

	private Map<String, String> film(String id) {
		Map<String, String> m = find(films, "id", id);
		if (m == null) throw new Refuse("20006", "影片不存在");
		return m;
	}

	private Map<String, String> film(Order o) {
		return film(o.show.rec.get("film"));
	}

	private Map<String, String> cinema(String code) {
		Map<String, String> m = find(cinemas, "code", code);
		if (m == null) throw new Refuse("20007", "影院不存在");
		return m;
	}

	private Map<String, String> hall(Show s) {
		return halls.get(s.rec.get("cinema") + "|" + s.rec.get("hall"));
	}

	private Order order(String flowNo) {
		for (Order o : orders)
			if (o.flowNo.equals(flowNo)) return o;
		throw new Refuse("20002", "订单不存在");
	}

	/** The show at cinema/film/date/time, in the hall when given and known, else in any hall. */
	private Show findShow(String code, String filmId, LocalDate date, String time, String hall) {
		Show any = null;
		for (Show s : shows)
			if (s.rec.get("cinema").equals(code) && s.rec.get("film").equals(filmId) && s.date.equals(date) && s.time.equals(time)) {
				if (s.rec.get("hall").equals(hall)) return s;
				if (any == null) any = s;
			}
		if (any == null) throw new Refuse("20001", "场次不存在");
		return any;
	}

	/** "0" free, "1" sold, "2" no seat. */
	private String seatState(Show s, String seat) {
		String[] rc = seat.split("-");
		Map<String, String> h = hall(s);
		int r = parseInt(rc[0]), c = rc.length > 1 ? parseInt(rc[1]) : 0;
		if (r < 1 || c < 1 || r > parseInt(h.get("rows")) || c > parseInt(h.get("cols"))
				|| ("," + h.get("noseat") + ",").contains("," + seat + ","))
			return "2";
		return s.sold.contains(seat) ? "1" : "0";
	}

	private boolean free(Show s) {
		Map<String, String> h = hall(s);
		for (int r = 1; r <= parseInt(h.get("rows")); r++)
			for (int c = 1; c <= parseInt(h.get("cols")); c++)
				if (seatState(s, r + "-" + c).equals("0")) return true;
		return false;
	}

	/** A cinema row; left / total count today's showtimes (of the film when given), left those with a free seat. */
	private Map<String, String> cinemaRow(Map<String, String> m, String filmId) {
		int left = 0, total = 0;
		for (Show s : shows)
			if (s.rec.get("cinema").equals(m.get("code")) && s.date.equals(today) && (filmId == null || s.rec.get("film").equals(filmId))) {
				total++;
				if (free(s)) left++;
			}
		return row("code", m.get("code"), "name", m.get("name"), "description", m.get("description"), "left", String.valueOf(left),
				"total", String.valueOf(total), "isGroup", m.get("isGroup"), "seatFlag", m.get("seatFlag"));
	}

	private boolean showsInArea(String filmId, String area) {
		for (Show s : shows)
			if (s.rec.get("film").equals(filmId) && cinema(s.rec.get("cinema")).get("city").equals(area)) return true;
		return false;
	}

	private double total(Order o) {
		return Double.parseDouble(o.show.rec.get("price")) * o.seats.size();
	}

	private double fee(Order o) {
		return Double.parseDouble(conf.get("fee")) * o.seats.size();
	}

	private String showTime(Order o) {
		return o.show.date.format(DAY) + " " + o.show.time;
	}

	private String seatText(Order o) {
		StringBuilder sb = new StringBuilder();
		for (String seat : o.seats) {
			String[] rc = seat.split("-");
			sb.append(sb.length() > 0 ? " " : "").append(rc[0]).append("排").append(rc[1]).append("号");
		}
		return sb.toString();
	}

	private String newTickpass() {
		while (true) {
			String p = String.valueOf(10000000 + random.nextInt(90000000));
			boolean taken = false;
			for (Order o : orders) taken |= o.tickpass.equals(p);
			if (!taken) return p;
		}
	}

	/** "0" usable, "1" used, "2" expired. */
	private String couponState(Map<String, String> cp) {
		if (cp.get("used").equals("1")) return "1";
		return today.plusDays(Integer.parseInt(cp.get("end"))).isBefore(today) ? "2" : "0";
	}

	/** The user's coupons: flag "0" usable ones, "1" used or expired ones. */
	private List<Map<String, String>> couponsOf(String userId, String flag) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> cp : coupons)
			if (cp.get("user").equals(userId) && couponState(cp).equals("0") == flag.equals("0")) l.add(cp);
		return l;
	}

	private List<Map<String, String>> messagesOf(String userId) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> m : messages)
			if (m.get("user").isEmpty() || m.get("user").equals(userId)) l.add(m);
		return l;
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- wire format

	static String ok(Map<String, Object> content) {
		return reply("00000", "", content);
	}

	static String reply(String code, String msg, Map<String, Object> content) {
		Map<String, Object> all = new LinkedHashMap<>();
		all.put("common", row("respCode", code, "respMsg", msg));
		all.put("content", content);
		StringBuilder sb = new StringBuilder();
		json(sb, all);
		return sb.toString();
	}

	/** Maps as objects, lists as arrays, anything else as a string. */
	static void json(StringBuilder sb, Object o) {
		if (o instanceof Map) {
			sb.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				sb.append(sep);
				json(sb, String.valueOf(e.getKey()));
				sb.append(':');
				json(sb, e.getValue());
				sep = ",";
			}
			sb.append('}');
		} else if (o instanceof List) {
			sb.append('[');
			String sep = "";
			for (Object x : (List<?>) o) {
				sb.append(sep);
				json(sb, x);
				sep = ",";
			}
			sb.append(']');
		} else {
			sb.append('"');
			for (char ch : String.valueOf(o == null ? "" : o).toCharArray()) {
				if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
				else if (ch == '\n') sb.append("\\n");
				else if (ch == '\r') sb.append("\\r");
				else if (ch == '\t') sb.append("\\t");
				else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
				else sb.append(ch);
			}
			sb.append('"');
		}
	}

	/** Decodes a urlencoded UTF-8 form or query string. */
	static Map<String, String> parse(String s) {
		Map<String, String> m = new TreeMap<>();
		if (s == null || s.isEmpty()) return m;
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** A small solid PNG (90x120, 8-bit RGB), its colour taken from the name's hash. */
	static byte[] png(String name) throws IOException {
		int w = 90, h = 120, rgb = name.hashCode() & 0xFFFFFF;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			byte[] line = new byte[1 + w * 3];
			for (int x = 0; x < w; x++) {
				line[1 + x * 3] = (byte) (rgb >> 16);
				line[2 + x * 3] = (byte) (rgb >> 8);
				line[3 + x * 3] = (byte) rgb;
			}
			for (int y = 0; y < h; y++) z.write(line);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(t);
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
