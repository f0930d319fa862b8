// Stands in for the app's own REST backend, which is not part of this checkout: the state (kept in
// memory, seeded from seed.json) and the endpoints. Everything posted is stored and shows in later
// answers; counts, stats, mayors, badges and leaderboards are computed from what is stored.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

import javax.imageio.ImageIO;

import server.BackendServer.Req;
import server.BackendServer.Res;

import static server.BackendServer.obj;

class Backend {
	static final long HOUR = 3600_000L, DAY = 24 * HOUR;
	static final String DATE = "yyyy-MM-dd'T'HH:mm:ssZ";

	// ---- stored things (field names = seed.json keys) ----
	static class Item { int id; String user; long time; double hoursAgo; }
	static class Cat { int id; int parent = -1; String name; }
	static class U extends Item { String username, password, fullName, email, gender, birthday, hometown, facebookId, fbToken, photo, cover, connectedServices; boolean confirmed = true; String user() { return username; } }
	static class P extends Item { String title, subtitle, phone, phone2, website, description, city, district, road, number, icon; double latitude, longitude; List<Integer> categories = new ArrayList<>(); Map<String, String> props = new LinkedHashMap<>(); Set<String> likes = new HashSet<>(); }
	static class Pic extends Item { String name; int placeId, checkinId, reviewId; Set<String> likes = new HashSet<>(), flags = new HashSet<>(); }
	static class Ck extends Item { int placeId; String text, friends; Double lat, lng; }
	static class Rv extends Item { int placeId, rating; Integer price; String text; Set<String> likes = new HashSet<>(); }
	static class Bm extends Item { int placeId; }
	static class Badge { int id, row, column, count; String name, description, image, rule; }
	static class Award extends Item { int badgeId; }
	static class Trip extends Item { String title, description, icon; boolean featured; List<Integer> places = new ArrayList<>(); Set<String> likes = new HashSet<>(); }
	static class Note extends Item { int type, itemId; String actor, message; boolean read; }
	static class Report extends Item { int placeId; String type, message; }
	static class Follow extends Item { String target; }

	static class Data {
		List<Cat> categories = new ArrayList<>();
		List<U> users = new ArrayList<>();
		List<P> places = new ArrayList<>();
		List<Pic> photos = new ArrayList<>();
		List<Ck> checkins = new ArrayList<>();
		List<Rv> reviews = new ArrayList<>();
		List<Bm> bookmarks = new ArrayList<>();
		List<Badge> badges = new ArrayList<>();
		List<Award> awards = new ArrayList<>();
		List<Trip> trips = new ArrayList<>();
		List<Note> notifications = new ArrayList<>();
		List<Report> reports = new ArrayList<>();
		List<Follow> follows = new ArrayList<>();
	}

	final String filePrefix;
	final Data d;
	final Map<String, byte[]> files = new HashMap<>();
	/** Facebook profiles (id, token) refused for want of an account, by e-mail; a sign-up with that e-mail links them. */
	final Map<String, String[]> refusedFacebook = new HashMap<>();
	int nextId = 10000;

	Backend(String root) throws Exception {
		// photo URLs keep their name after a 67-character prefix (PreviewDialogFragment cuts there)
		String pre = root + "files/";
		filePrefix = pre + "s".repeat(66 - pre.length()) + "/";
		d = BackendServer.GSON.fromJson(seedText(), Data.class);
		long now = System.currentTimeMillis();
		for (List<? extends Item> l : items()) for (Item i : l) i.time = now - (long) (i.hoursAgo * HOUR);
		for (U u : d.users) for (Badge b : d.badges) if (earned(u.user(), b)) award(u.user(), b);
		d.awards.forEach(a -> a.time = now - (a.badgeId * 37L % 300 + 1) * HOUR);
	}

	private static String seedText() throws Exception {
		String p = System.getProperty("backend.seed");
		if (p != null) return Files.readString(new File(p).toPath());
		try (InputStream in = Backend.class.getResourceAsStream("/seed.json")) {
			if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		File f = new File("stubs/server/seed.json");
		if (!f.exists()) f = new File(new File(Backend.class.getProtectionDomain().getCodeSource().getLocation().toURI()), "../../stubs/server/seed.json");
		return Files.readString(f.toPath());
	}

	List<List<? extends Item>> items() {
		return List.of(d.users, d.places, d.photos, d.checkins, d.reviews, d.bookmarks, d.awards, d.trips, d.notifications, d.reports, d.follows);
	}

	// ---- routing ----
	synchronized Res route(Req r) {
		String a = r.seg(0), b = r.seg(1), c = r.seg(2), m = r.method;
		switch (a == null ? "" : a) {
		case "placeCategories": return ok(categories(r));
		case "stream": return ok(stream(r));
		case "places": return places(r, b, c, m);
		case "search":
			if ("locations".equals(b)) return ok(locations(r));
			if (need(r) != null) return need(r);
			if ("users".equals(b)) return ok(searchUsers(r));
			if ("facebookFriends".equals(b)) return ok(userList(filter(d.users, u -> u.facebookId != null && !u.user().equals(r.user)), r));
			break;
		case "checkins":
		case "reviews":
			if ("photos".equals(c)) return itemPhoto(r, a, b);
			Rv rv = a.equals("reviews") ? review(b) : null;
			if (rv == null) break;
			if ("like".equals(c)) return like(r, rv.likes, rv, m);
			if (c == null) return ok(obj("review", arr(List.of(rv), x -> reviewJson(x, r.user))));
			break;
		case "bookmarks": return bookmarks(r, b, m);
		case "photos": return photos(r, b, c, m);
		case "trips": return trips(r, b, c, m);
		case "users": return users(r, b, c, r.seg(3), r.seg(4), m);
		case "me": return me(r, b, m);
		case "relations": return relations(r, b, m);
		case "notifications": return notifications(r);
		case "leaderboard": return leaderboard(r, b);
		case "badges": return ok(obj("badgeaward", arr(d.badges, this::badgeJson)));
		case "login":
			if ("facebook".equals(b)) return facebookLogin(r);
			return r.user == null ? error(401, "帳號或密碼錯誤") : ok(obj("user", userJson(user(r.user), r.user, true)));
		case "password":
			return user(r.get("identifier")) != null ? ok(obj("message", "重設密碼的信已寄出")) : error(404, "找不到這個帳號");
		}
		return error(404, "沒有這個功能: " + String.join("/", r.path));
	}

	static Res ok(JsonElement body) { return new Res(200, body); }
	static Res error(int code, String msg) { return new Res(code, obj("error", obj("message", msg))); }
	static Res need(Req r) { return r.user == null ? error(401, "請先登入") : null; }
	/** 201: the toggle is already in the asked state. */
	static Res already() { return new Res(201, obj("message", "already")); }

	// ---- places ----
	private Res places(Req r, String b, String c, String m) {
		if (b == null) {
			if (m.equals("POST")) return addPlace(r);
			if (r.user == null && List.of("bookmarked", "checkedin", "reviewed", "mayor").stream().anyMatch(k -> r.get(k) != null)) return need(r);
			return ok(placeList(r, d.places, "DISTANCE"));
		}
		P p = place(b);
		if (p == null) return error(404, "找不到這個地點");
		if (c == null) return ok(placeJson(p, r));
		switch (c) {
		case "reviews":
			if (m.equals("POST")) return need(r) != null ? need(r) : postReview(r, p);
			return ok(obj("review", arr(page(r, sortItems(r, filter(d.reviews, x -> x.placeId == p.id))), x -> reviewJson(x, r.user))));
		case "checkins":
			if (m.equals("POST")) return need(r) != null ? need(r) : checkin(r, p);
			return ok(obj("checkin", arr(page(r, sortItems(r, filter(d.checkins, x -> x.placeId == p.id))), x -> checkinJson(x))));
		case "like": return like(r, p.likes, p, m);
		case "report":
			if (need(r) != null) return need(r);
			Report rep = add(d.reports, new Report(), r.user);
			rep.placeId = p.id; rep.type = r.get("type"); rep.message = r.get("message");
			return ok(obj("message", "謝謝你的回報，我們會盡快處理"));
		}
		return error(404, "沒有這個功能");
	}

	/** POST places (signed in or not: then the place has no founder): "place" is the Place JSON (title, latitude, longitude, details, categories); loose fields fill gaps; checkin=Y also checks in. */
	private Res addPlace(Req r) {
		JsonObject j = r.get("place") == null ? new JsonObject() : JsonParser.parseString(r.get("place")).getAsJsonObject();
		JsonObject det = j.has("details") && j.get("details").isJsonObject() ? j.getAsJsonObject("details") : new JsonObject();
		P p = add(d.places, new P(), r.user);
		p.title = str(j, "title");
		if (p.title == null || p.title.isEmpty()) { d.places.remove(p); return error(400, "請輸入地點名稱"); }
		p.latitude = r.dbl("latitude") != null ? r.dbl("latitude") : num(j, "latitude");
		p.longitude = r.dbl("longitude") != null ? r.dbl("longitude") : num(j, "longitude");
		p.city = str(det, "administrativeArea");
		p.district = str(det, "subLocality", "locality");
		p.road = str(det, "address", "route");
		p.description = str(det, "description");
		p.subtitle = String.join("", p.city == null ? "" : p.city, p.district == null ? "" : p.district, p.road == null ? "" : p.road);
		p.phone = r.get("phone") != null ? r.get("phone") : str(det, "phone");
		p.website = r.get("website") != null ? r.get("website") : str(det, "website");
		JsonElement cats = j.has("categories") && j.get("categories").isJsonObject() ? j.getAsJsonObject("categories").get("category") : null;
		if (cats != null) for (JsonElement e : cats.isJsonArray() ? cats.getAsJsonArray() : List.of(cats)) p.categories.add(e.getAsJsonObject().get("id").getAsInt());
		if (p.categories.isEmpty()) for (String x : String.valueOf(r.get("categories")).split(","))
			try { p.categories.add(Integer.parseInt(x.trim())); } catch (NumberFormatException e) { }
		if ("Y".equalsIgnoreCase(r.get("checkin"))) add(d.checkins, new Ck(), r.user).placeId = p.id;
		JsonObject out = obj("place", placeJson(p, r), "message", "新增地點「" + p.title + "」成功！獲得 30 分");
		if (r.user != null) rewards(r.user, out, null);
		return ok(out);
	}

	private Res checkin(Req r, P p) {
		Ck last = d.checkins.stream().filter(x -> x.placeId == p.id && x.user.equals(r.user)).max(Comparator.comparingLong(x -> x.time)).orElse(null);
		if (last != null && System.currentTimeMillis() - last.time < 5 * 60_000L)
			return ok(obj("error", obj("message", "你剛剛已經在「" + p.title + "」打卡過了")));
		String mayorBefore = mayor(p.id);
		Ck ck = add(d.checkins, new Ck(), r.user);
		ck.placeId = p.id; ck.text = r.get("message"); ck.friends = r.get("friends"); ck.lat = r.dbl("lat"); ck.lng = r.dbl("long");
		JsonObject out = obj("checkin", checkinJson(ck), "message", "你在「" + p.title + "」打卡成功！獲得 10 分");
		if (r.user.equals(mayor(p.id)) && !r.user.equals(mayorBefore)) {
			out.add("mayor", obj("message", "恭喜！你成為「" + p.title + "」的地主", "photo", fileUrl(icon(p))));
			if (mayorBefore != null) note(mayorBefore, 1, r.user, p.id, r.user + " 取代你成為「" + p.title + "」的地主");
		}
		if (p.user != null && !p.user.equals(r.user)) note(p.user, 0, r.user, p.id, r.user + " 在你新增的「" + p.title + "」打卡");
		rewards(r.user, out, "打卡 +10 分");
		return ok(out);
	}

	private Res postReview(Req r, P p) {
		if (r.get("review") == null) return ok(obj("error", obj("message", "請輸入評論內容")));
		Rv rv = add(d.reviews, new Rv(), r.user);
		rv.placeId = p.id; rv.text = r.get("review"); rv.rating = r.num("rating", 0);
		rv.price = r.get("price") == null ? null : r.num("price", 0);
		if (p.user != null && !p.user.equals(r.user)) note(p.user, 0, r.user, p.id, r.user + " 評論了你新增的「" + p.title + "」");
		JsonObject out = obj("review", reviewJson(rv, r.user));
		rewards(r.user, out, "評論 +20 分");
		return ok(out);
	}

	/** Adds "reward": {scoring, badges} with the badges this action has just earned. */
	private void rewards(String user, JsonObject out, String score) {
		JsonArray got = new JsonArray();
		for (Badge b : d.badges)
			if (!has(user, b.id) && earned(user, b)) { award(user, b); got.add(badgeJson(b)); }
		out.add("reward", obj("scoring", score == null ? null : obj("score", obj("details", score)), "badges", got.size() == 0 ? null : obj("badge", got)));
	}

	private Res like(Req r, Set<String> likes, Object thing, String m) {
		if (need(r) != null) return need(r);
		if (thing == null) return error(404, "找不到");
		boolean add = m.equals("POST");
		if (add == likes.contains(r.user)) return already();
		if (add) likes.add(r.user); else likes.remove(r.user);
		if (add && thing instanceof Rv && !((Rv) thing).user.equals(r.user)) {
			Rv rv = (Rv) thing;
			note(rv.user, 3, r.user, rv.id, r.user + " 說你在「" + place(rv.placeId).title + "」的評論讚");
		}
		return ok(obj("likes", likes.size()));
	}

	// ---- bookmarks ----
	/** POST bookmarks (places = ids) bookmarks them; DELETE bookmarks/{bookmarkId} removes one. */
	private Res bookmarks(Req r, String b, String m) {
		if (need(r) != null) return need(r);
		if (b != null) {
			if (!d.bookmarks.removeIf(x -> String.valueOf(x.id).equals(b) && x.user.equals(r.user))) return error(404, "找不到這個收藏");
			return ok(obj("message", "已移除收藏"));
		}
		P last = null;
		for (String s : String.valueOf(r.get("places")).split(",")) {
			P p = place(s.trim());
			if (p == null) continue;
			if (bookmark(r.user, p.id) == null) add(d.bookmarks, new Bm(), r.user).placeId = p.id;
			last = p;
		}
		return last == null ? error(404, "找不到這個地點") : ok(obj("place", placeJson(last, r)));
	}

	// ---- photos ----
	/** POST photos (multipart "file") stores a photo; photos/{name}: GET like/flag state, POST/DELETE like or flag. */
	private Res photos(Req r, String name, String c, String m) {
		if (name == null) {
			Pic pic = m.equals("POST") ? upload(r, r.user) : null;
			return pic == null ? error(400, "沒有收到檔案") : ok(photoJson(pic));
		}
		Pic pic = d.photos.stream().filter(x -> x.name.equals(name) || String.valueOf(x.id).equals(name)).findFirst().orElse(null);
		if (pic == null) return error(404, "找不到這張照片");
		if (c == null) {
			if (need(r) != null) return need(r);
			return ok(obj("canBeLiked", String.valueOf(!pic.likes.contains(r.user)), "canBeFlagged", String.valueOf(!pic.flags.contains(r.user))));
		}
		return like(r, c.equals("flag") ? pic.flags : pic.likes, pic, m);
	}

	/** POST checkins/{id}/photos, reviews/{id}/photos: the photo of a check-in or review, by its author. */
	private Res itemPhoto(Req r, String kind, String id) {
		if (need(r) != null) return need(r);
		Item it = (kind.equals("checkins") ? d.checkins : d.reviews).stream().filter(x -> String.valueOf(x.id).equals(id)).findFirst().orElse(null);
		if (it == null) return error(404, "找不到");
		if (!it.user.equals(r.user)) return error(403, "只能替自己的打卡或評論加照片");
		Pic pic = upload(r, r.user);
		if (pic == null) return error(400, "沒有收到檔案");
		if (it instanceof Ck) { pic.checkinId = it.id; pic.placeId = ((Ck) it).placeId; } else { pic.reviewId = it.id; pic.placeId = ((Rv) it).placeId; }
		return ok(obj("photo", photoJson(pic)));
	}

	/** Stores the first uploaded file as a photo by user (null before sign-up). */
	private Pic upload(Req r, String user) {
		if (r.files.isEmpty()) return null;
		String key = r.files.keySet().iterator().next();
		String fn = r.fileNames.get(key);
		Pic pic = add(d.photos, new Pic(), user);
		pic.name = "u" + pic.id + (fn != null && fn.toLowerCase().endsWith(".png") ? ".png" : ".jpg");
		files.put(pic.name, r.files.get(key));
		return pic;
	}

	/** The bytes under /files/NAME: an upload, or for a seed photo a plain coloured picture. */
	synchronized byte[] file(String path) throws Exception {
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (files.containsKey(name)) return files.get(name);
		boolean known = d.photos.stream().anyMatch(x -> name.equals(x.name)) || d.users.stream().anyMatch(u -> name.equals(u.photo) || name.equals(u.cover))
				|| d.places.stream().anyMatch(p -> name.equals(p.icon)) || d.trips.stream().anyMatch(t -> name.equals(t.icon)) || d.badges.stream().anyMatch(b -> name.equals(b.image));
		if (!known) return null;
		BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(Color.getHSBColor((name.hashCode() & 255) / 255f, 0.45f, 0.85f));
		g.fillRect(0, 0, 120, 90);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		files.put(name, out.toByteArray());
		return files.get(name);
	}

	// ---- trips ----
	/** trips/{id}/places|photos|like; DELETE trips/{id} takes it off the user's saved trips. */
	private Res trips(Req r, String b, String c, String m) {
		Trip t = d.trips.stream().filter(x -> String.valueOf(x.id).equals(b)).findFirst().orElse(null);
		if (t == null) return error(404, "找不到這個行程");
		if (c == null && m.equals("DELETE")) {
			if (need(r) != null) return need(r);
			if (!t.likes.remove(r.user) && !(r.user.equals(t.user) && d.trips.remove(t))) return error(404, "這個行程不在你的收藏裡");
			return ok(obj("message", "已移除"));
		}
		switch (c) {
		case "places": return ok(obj("place", arr(page(r, t.places.stream().map(this::place).collect(Collectors.toList())), p -> placeJson(p, r))));
		case "photos": return ok(obj("photo", arr(page(r, filter(d.photos, x -> t.places.contains(x.placeId))), this::photoJson)));
		case "like": return like(r, t.likes, t, m);
		}
		return error(404, "沒有這個功能");
	}

	// ---- users ----
	private Res users(Req r, String name, String c, String id, String sub, String m) {
		if (name == null) return m.equals("POST") ? signup(r) : error(404, "沒有這個功能");
		if (name.equals("exists")) return user(r.get("username") != null ? r.get("username") : r.get("email")) != null ? ok(obj("exists", true)) : error(404, "沒有這個帳號");
		// users//trips (no user): every trip, featured ones or all
		if (name.isEmpty() && "trips".equals(c)) return id != null ? trips(r, id, sub, m) : ok(obj("trip", arr(page(r, filter(d.trips, t -> t.featured || !"true".equals(r.get("featured")))), t -> tripJson(t, r.user))));
		U u = user(name);
		if (u == null) return error(404, "找不到這個使用者");
		String un = u.user();
		if (c == null) return ok(userJson(u, r.user, true));
		if (m.equals("DELETE")) {
			if (need(r) != null) return need(r);
			if (!un.equals(r.user)) return error(403, "只能刪除自己的資料");
			List<? extends Item> l = c.equals("checkins") ? d.checkins : c.equals("reviews") ? d.reviews : null;
			if (l == null || !l.removeIf(x -> String.valueOf(x.id).equals(id) && un.equals(x.user))) return error(404, "找不到這筆資料");
			return ok(obj("message", "已移除"));
		}
		switch (c) {
		case "checkins": return ok(obj("checkin", arr(page(r, sortItems(r, filter(d.checkins, x -> x.user.equals(un)))), this::checkinJson)));
		case "reviews": return ok(obj("review", arr(page(r, sortItems(r, filter(d.reviews, x -> x.user.equals(un)))), x -> reviewJson(x, r.user))));
		case "bookmarks": return ok(placeList(r, placesOf(d.bookmarks, un), ""));
		case "mayorships": return ok(placeList(r, mayorships(un), ""));
		case "badges": return ok(obj("badgeaward", arr(filter(d.awards, x -> x.user.equals(un)), x -> badgeJson(badge(x.badgeId)))));
		case "followers": return ok(userList(d.follows.stream().filter(f -> f.target.equals(un)).map(f -> user(f.user)).collect(Collectors.toList()), r));
		case "following": return ok(userList(d.follows.stream().filter(f -> f.user.equals(un)).map(f -> user(f.target)).collect(Collectors.toList()), r));
		case "trips":
			if (id != null) return trips(r, id, sub, m);
			List<Trip> l = "true".equals(r.get("featured")) ? filter(d.trips, t -> t.featured) : filter(d.trips, t -> un.equals(t.user) || t.likes.contains(un));
			return ok(obj("trip", arr(page(r, l), t -> tripJson(t, r.user))));
		}
		return error(404, "沒有這個功能");
	}

	private Res signup(Req r) {
		String name = r.get("username"), pw = r.get("password"), email = r.get("email");
		if (name == null || pw == null || email == null) return error(400, "資料不完整");
		if (user(name) != null || user(email) != null) return error(409, "帳號或電子郵件已被使用");
		U u = add(d.users, new U(), null);
		u.username = name;
		u.password = pw; u.email = email; u.fullName = r.get("name") != null ? r.get("name") : name;
		u.gender = r.get("gender"); u.birthday = day(r.get("birthday")); u.hometown = r.get("hometown");
		String[] fb = refusedFacebook.remove(email.toLowerCase());
		if (fb != null) { u.facebookId = fb[0]; u.fbToken = fb[1]; u.connectedServices = "facebook"; }
		d.photos.stream().filter(x -> String.valueOf(x.id).equals(r.get("uploadedPictureId"))).forEach(x -> { x.user = name; u.photo = x.name; });
		return ok(obj("user", userJson(u, name, true)));
	}

	/** Signs in with a Facebook token (linked by facebookId, token or e-mail), or links it to the signed-in user; DELETE unlinks. */
	private Res facebookLogin(Req r) {
		if (r.method.equals("DELETE")) {
			if (need(r) != null) return need(r);
			U u = user(r.user);
			u.facebookId = u.fbToken = null; u.connectedServices = "";
			return ok(new JsonObject());
		}
		String fb = r.get("facebookId"), token = r.get("token"), email = r.get("email");
		if (token == null) return error(400, "沒有 Facebook 權杖");
		U u = r.user != null ? user(r.user) : d.users.stream().filter(x -> fb != null && fb.equals(x.facebookId)).findFirst()
				.orElse(d.users.stream().filter(x -> token.equals(x.fbToken) || email != null && email.equalsIgnoreCase(x.email)).findFirst().orElse(null));
		if (u == null && email != null) refusedFacebook.put(email.toLowerCase(), new String[] { fb, token });
		if (u == null) return error(401, "這個 Facebook 帳號還沒有註冊");
		if (fb != null) u.facebookId = fb;
		u.fbToken = token;
		u.connectedServices = "facebook";
		return ok(obj("user", userJson(u, u.user(), true)));
	}

	private Res me(Req r, String b, String m) {
		if (need(r) != null) return need(r);
		U u = user(r.user);
		if (b != null) {
			Pic pic = upload(r, u.user());
			if (pic == null) return error(400, "沒有收到檔案");
			if (b.equals("coverPhoto")) u.cover = pic.name; else u.photo = pic.name;
			return ok(obj("user", userJson(u, u.user(), true)));
		}
		if (m.equals("PUT") || m.equals("POST")) {
			String name = r.get("username");
			if (name != null && !name.equals(u.user())) {
				if (user(name) != null) return error(409, "這個帳號已被使用");
				rename(u.user(), name);
			}
			if (r.get("fullName") != null) u.fullName = r.get("fullName");
			if (day(r.get("birthday")) != null) u.birthday = day(r.get("birthday"));
			if (r.get("gender") != null) u.gender = r.get("gender");
			if (r.get("hometown") != null) u.hometown = r.get("hometown");
			if (r.get("facebookPictureUrl") != null) u.photo = r.get("facebookPictureUrl");
			if (r.get("facebookCoverUrl") != null) u.cover = r.get("facebookCoverUrl");
		}
		return ok(m.equals("GET") ? userJson(u, u.user(), true) : obj("user", userJson(u, u.user(), true)));
	}

	private void rename(String from, String to) {
		for (U x : d.users) if (from.equals(x.username)) x.username = to;
		for (List<? extends Item> l : items()) for (Item i : l) if (from.equals(i.user)) i.user = to;
		for (Follow f : d.follows) if (f.target.equals(from)) f.target = to;
		for (Note nt : d.notifications) if (from.equals(nt.actor)) nt.actor = to;
		for (Set<String> s : likeSets()) if (s.remove(from)) s.add(to);
	}

	private List<Set<String>> likeSets() {
		List<Set<String>> l = new ArrayList<>();
		d.places.forEach(x -> l.add(x.likes)); d.reviews.forEach(x -> l.add(x.likes)); d.trips.forEach(x -> l.add(x.likes));
		d.photos.forEach(x -> { l.add(x.likes); l.add(x.flags); });
		return l;
	}

	/** GET relations?source&target; POST / DELETE relations/{username} follows (with the badges that earns) / unfollows. */
	private Res relations(Req r, String name, String m) {
		if (m.equals("GET")) {
			String s = r.get("source") != null ? r.get("source") : r.user, t = r.get("target");
			return ok(obj("following", follow(s, t) != null));
		}
		if (need(r) != null) return need(r);
		U t = user(name);
		if (t == null || t.user().equals(r.user)) return error(404, "找不到這個使用者");
		Follow f = follow(r.user, t.user());
		if (m.equals("POST") == (f != null)) return already();
		if (f != null) d.follows.remove(f);
		else { add(d.follows, new Follow(), r.user).target = t.user(); note(t.user(), 2, r.user, 0, r.user + " 開始追蹤你"); }
		JsonObject out = obj("following", f == null);
		if (f == null) rewards(r.user, out, null);
		return ok(out);
	}

	private Res notifications(Req r) {
		if (need(r) != null) return need(r);
		long since = time(r.get("since"), 0);
		List<Note> l = filter(d.notifications, x -> x.user.equals(r.user) && x.time > since);
		l.sort(Comparator.comparingLong((Note x) -> -x.time));
		JsonArray out = arr(page(r, l), this::noteJson);
		if ("true".equals(r.get("read"))) l.forEach(x -> x.read = true);
		return ok(obj("notification", out));
	}

	// ---- lists ----
	private JsonObject categories(Req r) {
		String q = r.get("q");
		int parent = r.num("parent", 0);
		return obj("category", arr(filter(d.categories, c -> q != null ? c.name.contains(q) : parent == -1 || Math.max(c.parent, 0) == parent),
				c -> obj("id", c.id, "name", c.name, "parentId", Math.max(c.parent, 0))));
	}

	/**
	 * Places filtered by the "mine" flags, listType (a category id, "popular", "trending", "nearby"),
	 * keyword, city, district, address, range (or, when sent, the latDelta by longDelta box around the centre), price and
	 * rating; sorted by "sort" (distance from centerLat/centerLng or lat/lng), else by defaultSort ("" keeps the source
	 * order); then paged: {"place":[...]}, or {"response":"OK"} when a keyword matches nothing.
	 */
	private JsonObject placeList(Req r, List<P> src, String defaultSort) {
		if ("y".equalsIgnoreCase(r.get("bookmarked"))) src = placesOf(d.bookmarks, r.user);
		if ("y".equalsIgnoreCase(r.get("checkedin"))) src = placesOf(d.checkins, r.user);
		if ("y".equalsIgnoreCase(r.get("reviewed"))) src = placesOf(d.reviews, r.user);
		if ("y".equalsIgnoreCase(r.get("mayor"))) src = mayorships(r.user);
		String kw = r.get("keyword") == null ? null : r.get("keyword").toLowerCase(), type = String.valueOf(r.get("listType"));
		int cat = type.matches("\\d+") ? Integer.parseInt(type) : -1, minPrice = r.num("minPrice", -1), maxPrice = r.num("maxPrice", -1);
		double range = range(r.get("range")), minRating = r.num("rating", 0);
		Double lat = r.dbl("centerLat") != null ? r.dbl("centerLat") : r.dbl("lat"), lng = r.dbl("centerLng") != null ? r.dbl("centerLng") : r.dbl("lng");
		Double latDelta = r.dbl("latDelta"), lngDelta = r.dbl("longDelta");
		List<P> l = filter(src, p -> (kw == null || text(p).contains(kw))
				&& (cat < 0 || p.categories.stream().anyMatch(x -> x == cat || catParent(x) == cat))
				&& (lat == null || (latDelta != null && lngDelta != null ? Math.abs(p.latitude - lat) * 2 <= latDelta && Math.abs(p.longitude - lng) * 2 <= lngDelta
						: range <= 0 || distance(p, lat, lng) <= range))
				&& (minPrice < 0 || price(p) != null && price(p) >= minPrice) && (maxPrice < 0 || price(p) != null && price(p) <= maxPrice)
				&& (minRating <= 0 || rating(p) != null && rating(p) >= minRating)
				&& (r.get("city") == null || r.get("city").equals(p.city)) && (r.get("district") == null || r.get("district").equals(p.district))
				&& (r.get("address") == null || text(p).contains(r.get("address").toLowerCase())));
		String sort = r.get("sort") != null ? r.get("sort").toUpperCase() : type.equals("popular") ? "POPULAR" : type.equals("trending") ? "TRENDINGPOPULARITY" : defaultSort;
		long week = System.currentTimeMillis() - 7 * DAY;
		Comparator<P> by = sort.equals("RECENT") ? Comparator.comparingLong(p -> -lastActivity(p))
				: sort.equals("POPULAR") ? Comparator.comparingInt(p -> -activity(p, 0))
				: sort.equals("TRENDINGPOPULARITY") ? Comparator.<P>comparingInt(p -> -activity(p, week)).thenComparingInt(p -> -activity(p, 0))
				: sort.equals("DISTANCE") && lat != null ? Comparator.comparingDouble(p -> distance(p, lat, lng)) : null;
		if (by != null) l.sort("DESC".equalsIgnoreCase(r.get("sortDirection")) ? by.reversed() : by);
		if (kw != null && l.isEmpty()) return obj("response", "OK");
		return obj("place", arr(page(r, l), p -> placeJson(p, r)));
	}

	/** search/locations: places whose name or address has the keyword, as {"location":[{title, latitude, longitude}]}. */
	private JsonObject locations(Req r) {
		String kw = r.get("keyword") == null ? "" : r.get("keyword").toLowerCase();
		return obj("location", arr(page(r, filter(d.places, p -> text(p).contains(kw))), p -> obj("title", p.title, "latitude", p.latitude, "longitude", p.longitude)));
	}

	private JsonObject stream(Req r) {
		long end = time(r.get("end_time"), Long.MAX_VALUE);
		List<Item> l = new ArrayList<>();
		l.addAll(filter(d.reviews, x -> x.time <= end));
		l.addAll(filter(d.places, x -> x.user != null && x.time <= end));
		l.addAll(filter(d.awards, x -> x.time <= end));
		l.sort(Comparator.comparingLong(x -> -x.time));
		return obj("entry", arr(page(r, l), x -> entryJson(x, r)));
	}

	private JsonObject searchUsers(Req r) {
		String q = r.get("q") == null ? null : r.get("q").toLowerCase();
		Set<String> md5 = new HashSet<>(Arrays.asList(String.valueOf(r.get("emails")).split(",")));
		return userList(filter(d.users, u -> q != null && (u.user().toLowerCase().contains(q) || String.valueOf(u.fullName).toLowerCase().contains(q))
				|| u.email != null && md5.contains(md5(u.email.toLowerCase()))), r);
	}

	private JsonObject userList(List<U> l, Req r) { return obj("user", arr(page(r, l), u -> userJson(u, r.user, false))); }

	/**
	 * leaderboard/{board}, period=month|all: {"user":[LeaderboardUser]} best first. Boards: checkins, reports, reviews,
	 * score, places (counted or scored this month or all time), photoLikes / reviewLikes (likes of the user's photos /
	 * reviews of that period), mayors (places the user is mayor of; this month: by this month's check-ins).
	 */
	private Res leaderboard(Req r, String kind) {
		long since = "month".equals(r.get("period")) ? monthStart() : 0;
		Map<String, Integer> score = new HashMap<>();
		for (U u : d.users) {
			String n = u.user();
			Integer s = switch (String.valueOf(kind)) {
				case "checkins" -> count(d.checkins, n, since);
				case "reports" -> count(d.reports, n, since);
				case "reviews" -> count(d.reviews, n, since);
				case "score" -> score(n, since);
				case "places" -> count(d.places, n, since);
				case "photoLikes" -> d.photos.stream().filter(x -> n.equals(x.user) && x.time >= since).mapToInt(x -> x.likes.size()).sum();
				case "reviewLikes" -> d.reviews.stream().filter(x -> n.equals(x.user) && x.time >= since).mapToInt(x -> x.likes.size()).sum();
				case "mayors" -> count(d.places, p -> n.equals(mayor(p.id, Math.max(since, System.currentTimeMillis() - 60 * DAY))));
				default -> null;
			};
			if (s == null) return error(404, "沒有這個排行榜");
			if (s > 0) score.put(n, s);
		}
		List<String> names = new ArrayList<>(score.keySet());
		names.sort(Comparator.comparingInt((String n) -> -score.get(n)).thenComparing(n -> n));
		return ok(obj("user", arr(page(r, names), n -> obj("username", n, "realname", user(n).fullName, "score", score.get(n), "image", obj("url", fileUrl(user(n).photo))))));
	}

	// ---- JSON of the models (keys = the model getters) ----
	JsonObject photoJson(Pic p) {
		return obj("id", p.id, "url", fileUrl(p.name));
	}

	JsonObject placeJson(P p, Req r) {
		Double lat = r.dbl("lat"), lng = r.dbl("lng");
		Bm bm = r.user == null ? null : bookmark(r.user, p.id);
		List<Pic> pics = filter(d.photos, x -> x.placeId == p.id);
		JsonObject props = new JsonObject();
		p.props.forEach(props::addProperty);
		if (price(p) != null) props.addProperty("avgPrice", String.valueOf(price(p)));
		String mayor = mayor(p.id);
		JsonObject details = obj("phone", p.phone, "phone2", p.phone2, "website", p.website, "description", p.description,
				"administrativeArea", p.city, "subLocality", p.district, "thoroughFare", p.road, "subThoroughFare", p.number,
				"props", props, "images", obj("photo", arr(pics, this::photoJson)),
				"stats", obj("checkins", count(d.checkins, x -> x.placeId == p.id), "reviews", count(d.reviews, x -> x.placeId == p.id),
						"uniqueCheckins", d.checkins.stream().filter(x -> x.placeId == p.id).map(x -> x.user).distinct().count()),
				"people", obj("mayor", mayor == null ? null : obj("user", userJson(user(mayor), null, false)), "founder", p.user == null ? null : userJson(user(p.user), null, false)));
		return obj("id", p.id, "title", p.title, "subtitle", p.subtitle, "latitude", p.latitude, "longitude", p.longitude,
				"distance", lat == null || lng == null ? null : Math.round(distance(p, lat, lng) * 10) / 10.0,
				"averageRating", rating(p) == null ? 0.0 : rating(p), "categories", obj("category", arr(p.categories, x -> obj("id", x))), "category", p.categories.isEmpty() ? null : obj("id", p.categories.get(0)), "icon", icon(p) == null ? null : obj("url", fileUrl(icon(p))),
				"bookmark", bm == null ? null : obj("bookmarkId", bm.id, "placeId", p.id),
				"details", details);
	}

	JsonObject checkinJson(Ck c) {
		Req none = new Req();
		return obj("id", c.id, "time", fmt(c.time), "text", c.text, "friends", c.friends, "picUrl", d.photos.stream().filter(x -> x.checkinId == c.id).map(x -> fileUrl(x.name)).findFirst().orElse(null),
				"place", placeJson(place(c.placeId), none), "user", userJson(user(c.user), null, false));
	}

	JsonObject reviewJson(Rv v, String viewer) {
		Req none = new Req();
		return obj("id", v.id, "text", v.text, "rating", v.rating, "averagePrice", v.price, "published", fmt(v.time),
				"numberOfLikes", v.likes.size(), "canBeLiked", viewer != null && !v.likes.contains(viewer) && !viewer.equals(v.user),
				"attachmentsUrl", d.photos.stream().filter(x -> x.reviewId == v.id).map(x -> fileUrl(x.name)).collect(Collectors.toList()),
				"place", v.placeId, "placeObject", placeJson(place(v.placeId), none), "user", userJson(user(v.user), null, false));
	}

	/** A user; full adds stats, last check-in and review, and badge awards. */
	JsonObject userJson(U u, String viewer, boolean full) {
		String n = u.user();
		JsonObject o = obj("username", n, "fullName", u.fullName, "gender", u.gender, "hometown", u.hometown,
				"photo", u.photo == null ? null : obj("url", fileUrl(u.photo)), "joined", fmt(u.time), "stats", stats(n));
		if (!full) return o;
		if (n.equals(viewer)) { o.addProperty("email", u.email); o.addProperty("confirmed", u.confirmed); o.addProperty("connectedServices", u.connectedServices == null ? "" : u.connectedServices); }
		o.addProperty("birthday", day(u.birthday));
		if (u.cover != null) o.add("coverPhoto", obj("url", fileUrl(u.cover)));
		d.checkins.stream().filter(x -> x.user.equals(n)).max(Comparator.comparingLong(x -> x.time)).ifPresent(x -> o.add("lastCheckin", checkinJson(x)));
		d.reviews.stream().filter(x -> x.user.equals(n)).max(Comparator.comparingLong(x -> x.time)).ifPresent(x -> o.add("lastReview", reviewJson(x, viewer)));
		o.add("badgeAwards", obj("badgeaward", arr(filter(d.awards, x -> x.user.equals(n)), x -> badgeJson(badge(x.badgeId)))));
		return o;
	}

	/** The 14 stats keys User.Stats requires. */
	JsonObject stats(String n) {
		int total = score(n, 0), level = 1, rest = total;
		while (rest >= 100 * level) { rest -= 100 * level; level++; }
		return obj("badges", count(d.awards, n, 0), "checkins", count(d.checkins, n, 0), "level", level, "currentLevelPoints", rest,
				"favorites", count(d.bookmarks, n, 0), "followers", count(d.follows, f -> f.target.equals(n)), "following", count(d.follows, n, 0),
				"friends", count(d.follows, f -> f.user.equals(n) && follow(f.target, n) != null),
				"mayorships", d.places.stream().filter(p -> n.equals(mayor(p.id))).count(), "monthlyScore", score(n, monthStart()),
				"places", count(d.places, n, 0), "pointsToNextLevel", 100 * level, "reviews", count(d.reviews, n, 0), "totalScore", total);
	}

	JsonObject badgeJson(Badge b) {
		return obj("badgeId", b.id, "badgeName", b.name, "badgeDescription", b.description, "badgeUrl", fileUrl(b.image), "row", b.row, "column", b.column);
	}

	/** progress ("checked-in places/places") only for the viewer's saved trips (own or liked); the app offers "like" on the others. */
	JsonObject tripJson(Trip t, String viewer) {
		long done = viewer == null ? 0 : t.places.stream().filter(id -> d.checkins.stream().anyMatch(c -> c.placeId == id && c.user.equals(viewer))).count();
		return obj("id", t.id, "title", t.title, "description", t.description, "featured", t.featured, "likes", t.likes.size(),
				"numPlaces", t.places.size(), "numPhotos", count(d.photos, x -> t.places.contains(x.placeId)), "progress", viewer != null && (viewer.equals(t.user) || t.likes.contains(viewer)) ? done + "/" + t.places.size() : null,
				"icon", obj("url", fileUrl(t.icon)));
	}

	JsonObject noteJson(Note x) {
		U a = x.actor == null ? null : user(x.actor);
		return obj("id", x.id, "message", x.message, "date", fmt(x.time), "read", x.read, "type", x.type, "itemId", x.itemId,
				"actor", a == null ? null : obj("username", a.user(), "photoUrl", fileUrl(a.photo)));
	}

	/** A news-feed entry (PlaceSummary): a review, a new place or a badge award. */
	JsonObject entryJson(Item x, Req r) {
		P p = x instanceof Rv ? place(((Rv) x).placeId) : x instanceof P ? (P) x : null;
		JsonObject o = obj("id", p != null ? p.id : x.id, "published", fmt(x.time), "owner", userJson(user(x.user), null, false),
				"place", p == null ? null : placeJson(p, r), "numberOfLikes", p == null ? 0 : p.likes.size());
		if (x instanceof Rv) {
			o.addProperty("reviewedPlaceId", p.id);
			o.addProperty("averagePrice", ((Rv) x).price == null ? null : String.valueOf(((Rv) x).price));
			o.add("review", reviewJson((Rv) x, r.user));
		}
		if (x instanceof Award) o.add("badge", badgeJson(badge(((Award) x).badgeId)));
		return o;
	}

	// ---- computed values ----
	/** Mayor: most check-ins at the place in the last 60 days; ties go to who got there first. */
	String mayor(int placeId) { return mayor(placeId, System.currentTimeMillis() - 60 * DAY); }

	/** The mayor by the check-ins since then. */
	String mayor(int placeId, long since) {
		Map<String, Integer> n = new LinkedHashMap<>();
		d.checkins.stream().filter(c -> c.placeId == placeId && c.time >= since).sorted(Comparator.comparingLong(c -> c.time)).forEach(c -> n.merge(c.user, 1, Integer::sum));
		return n.entrySet().stream().reduce((a, b) -> b.getValue() > a.getValue() ? b : a).map(Map.Entry::getKey).orElse(null);
	}

	static long monthStart() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 1); cal.set(Calendar.HOUR_OF_DAY, 0); cal.set(Calendar.MINUTE, 0);
		return cal.getTimeInMillis();
	}

	/** Points: check-in 10, review 20, new place 30, photo 5, report 5. */
	int score(String n, long since) {
		return 10 * count(d.checkins, n, since) + 20 * count(d.reviews, n, since) + 30 * count(d.places, n, since) + 5 * count(d.photos, n, since) + 5 * count(d.reports, n, since);
	}

	boolean earned(String n, Badge b) {
		int v = switch (b.rule) {
			case "checkins" -> count(d.checkins, n, 0);
			case "reviews" -> count(d.reviews, n, 0);
			case "places" -> count(d.places, n, 0);
			case "photos" -> count(d.photos, n, 0);
			case "following" -> count(d.follows, n, 0);
			case "mayorships" -> (int) d.places.stream().filter(p -> n.equals(mayor(p.id))).count();
			default -> 0;
		};
		return v >= b.count;
	}

	boolean has(String n, int badgeId) { return d.awards.stream().anyMatch(a -> a.user.equals(n) && a.badgeId == badgeId); }
	void award(String n, Badge b) { add(d.awards, new Award(), n).badgeId = b.id; }

	void note(String to, int type, String actor, int itemId, String msg) {
		Note x = add(d.notifications, new Note(), to);
		x.type = type; x.actor = actor; x.itemId = itemId; x.message = msg;
	}

	Integer price(P p) {
		OptionalDouble a = d.reviews.stream().filter(x -> x.placeId == p.id && x.price != null).mapToInt(x -> x.price).average();
		if (a.isPresent()) return (int) Math.round(a.getAsDouble());
		try { return Integer.valueOf(p.props.get("avgPrice")); } catch (Exception e) { return null; }
	}

	Double rating(P p) {
		OptionalDouble a = d.reviews.stream().filter(x -> x.placeId == p.id && x.rating > 0).mapToInt(x -> x.rating).average();
		return a.isPresent() ? Math.round(a.getAsDouble() * 10) / 10.0 : null;
	}

	int activity(P p, long since) { return count(d.checkins, x -> x.placeId == p.id && x.time >= since) + count(d.reviews, x -> x.placeId == p.id && x.time >= since); }

	long lastActivity(P p) {
		return LongStream.concat(d.checkins.stream().filter(x -> x.placeId == p.id).mapToLong(x -> x.time), d.reviews.stream().filter(x -> x.placeId == p.id).mapToLong(x -> x.time)).max().orElse(p.time);
	}

	String icon(P p) { return p.icon != null ? p.icon : d.photos.stream().filter(x -> x.placeId == p.id).map(x -> x.name).findFirst().orElse(null); }

	String text(P p) { return String.join(" ", Objects.toString(p.title, ""), Objects.toString(p.subtitle, ""), Objects.toString(p.description, "")).toLowerCase(); }

	int catParent(int id) { return d.categories.stream().filter(c -> c.id == id).map(c -> c.parent).findFirst().orElse(-1); }

	/** Great-circle distance in metres. */
	static double distance(P p, double lat, double lng) {
		double dLat = Math.toRadians(p.latitude - lat), dLng = Math.toRadians(p.longitude - lng);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(p.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Range in metres from LESSTHAN_1KM/_2KM/_5KM/_25KM or a number of metres; 0 = none. */
	static double range(String s) {
		if (s == null) return 0;
		String digits = s.replaceAll("\\D", "");
		if (digits.isEmpty()) return 0;
		return s.toUpperCase().contains("KM") ? Integer.parseInt(digits) * 1000.0 : Double.parseDouble(s);
	}

	// ---- lookups and helpers ----
	U user(String nameOrEmail) {
		return nameOrEmail == null ? null : d.users.stream().filter(u -> u.user().equals(nameOrEmail) || nameOrEmail.equalsIgnoreCase(u.email)).findFirst().orElse(null);
	}

	/** The username for valid credentials (username or e-mail), else null. */
	synchronized String checkLogin(String name, String pw) {
		U u = user(name);
		return u != null && (pw.equals(u.password) || pw.equals(u.fbToken)) ? u.user() : null;
	}

	P place(Object id) { return d.places.stream().filter(p -> String.valueOf(p.id).equals(String.valueOf(id))).findFirst().orElse(null); }
	Rv review(String id) { return d.reviews.stream().filter(x -> String.valueOf(x.id).equals(id)).findFirst().orElse(null); }
	Badge badge(int id) { return d.badges.stream().filter(b -> b.id == id).findFirst().orElse(null); }
	Bm bookmark(String n, int placeId) { return d.bookmarks.stream().filter(x -> x.user.equals(n) && x.placeId == placeId).findFirst().orElse(null); }
	Follow follow(String from, String to) { return d.follows.stream().filter(f -> f.user.equals(from) && f.target.equals(to)).findFirst().orElse(null); }

	/** The places the user is mayor of, latest check-in first. */
	List<P> mayorships(String n) { return filter(placesOf(d.checkins, n), p -> n.equals(mayor(p.id))); }

	/** The distinct places of a user's items (check-ins, reviews, bookmarks), newest first. */
	List<P> placesOf(List<? extends Item> l, String n) {
		return l.stream().filter(x -> n.equals(x.user)).sorted(Comparator.comparingLong(x -> -x.time))
				.map(x -> place(x instanceof Ck ? ((Ck) x).placeId : x instanceof Rv ? ((Rv) x).placeId : ((Bm) x).placeId)).distinct().collect(Collectors.toList());
	}

	<T extends Item> T add(List<T> l, T x, String user) {
		x.id = ++nextId; x.user = user; x.time = System.currentTimeMillis();
		l.add(x);
		return x;
	}

	/** Items sorted by time (newest first), or by distance from lat/lng when sort=DISTANCE. */
	<T extends Item> List<T> sortItems(Req r, List<T> l) {
		Double lat = r.dbl("lat"), lng = r.dbl("lng");
		if ("DISTANCE".equalsIgnoreCase(r.get("sort")) && lat != null && lng != null)
			l.sort(Comparator.comparingDouble(x -> distance(place(x instanceof Ck ? ((Ck) x).placeId : ((Rv) x).placeId), lat, lng)));
		else if ("POPULAR".equalsIgnoreCase(r.get("sort"))) l.sort(Comparator.comparingInt(x -> x instanceof Rv ? -((Rv) x).likes.size() : 0));
		else l.sort(Comparator.comparingLong(x -> -x.time));
		return l;
	}

	static <T> List<T> filter(List<T> l, Predicate<T> p) { return l.stream().filter(p).collect(Collectors.toList()); }
	static <T> int count(List<T> l, Predicate<T> p) { return (int) l.stream().filter(p).count(); }
	static int count(List<? extends Item> l, String n, long since) { return (int) l.stream().filter(x -> n.equals(x.user) && x.time >= since).count(); }

	/** The start..start+max slice (max defaults to 20). */
	static <T> List<T> page(Req r, List<T> l) {
		int start = Math.max(0, r.num("start", 0)), max = r.num("max", 20);
		return start >= l.size() ? new ArrayList<>() : l.subList(start, Math.min(l.size(), start + (max > 0 ? max : 20)));
	}

	static <T> JsonArray arr(Collection<T> l, java.util.function.Function<T, JsonElement> f) {
		JsonArray a = new JsonArray();
		for (T x : l) a.add(x == null ? JsonNull.INSTANCE : f.apply(x));
		return a;
	}

	String fileUrl(String name) { return name == null || name.contains(":") ? name : filePrefix + name; }

	static String fmt(long t) { return new SimpleDateFormat(DATE).format(new Date(t)); }

	static long time(String s, long def) {
		if (s == null) return def;
		for (String f : new String[] { DATE, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd" })
			try { return new SimpleDateFormat(f).parse(s).getTime(); } catch (Exception e) { }
		return def;
	}

	/** A birthday as yyyy-MM-dd, from the forms the app sends (yyyy-M-d, yyyy/MM/dd, Facebook's MM/dd/yyyy); null otherwise. */
	static String day(String s) {
		if (s == null) return null;
		for (String f : new String[] { "yyyy-MM-dd", "yyyy/MM/dd", "MM/dd/yyyy" })
			try { SimpleDateFormat in = new SimpleDateFormat(f); in.setLenient(false); return new SimpleDateFormat("yyyy-MM-dd").format(in.parse(s)); } catch (Exception e) { }
		return null;
	}

	static String str(JsonObject j, String... keys) {
		for (String k : keys) if (j.has(k) && j.get(k).isJsonPrimitive()) return j.get(k).getAsString();
		return null;
	}

	static double num(JsonObject j, String k) { return j.has(k) && j.get(k).isJsonPrimitive() ? j.get(k).getAsDouble() : 0; }

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) { return ""; }
	}
}
