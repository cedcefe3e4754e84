// Stand-in for the NKJob careers server's database and business logic: accounts, list items built from data.json templates, likes, favourites, sessions, statistics and feedback.
package careers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Holds the server's state; every public method answers one request and returns the reply object. */
class CareerData {

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d");

	/** One list the app pages through, as data.json describes it. */
	static class ListDef {
		String kind, path, filter, favType;
		boolean pic, owner, company, fair;
	}

	static class Item {
		String id, kind, type, title, content, addr, owner;
		LocalDateTime time, opentime;
		int istop, good, read;
		ListDef list;
	}

	static class Fav {
		Item item;
		String type;
		boolean open;
		long seq;
	}

	final JsonObject cfg;
	final List<Item> items = new ArrayList<Item>();
	final Map<String, Item> itemById = new HashMap<String, Item>();
	final Map<String, ListDef> listByPath = new HashMap<String, ListDef>();
	final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	final Map<String, LinkedHashMap<String, Fav>> favs = new HashMap<String, LinkedHashMap<String, Fav>>();
	final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
	final Map<String, Integer> statistics = new HashMap<String, Integer>();
	String companyId;
	String currentUser;
	/** "http://host/clientapi.php" of the request being answered; links in replies start with it. */
	String base;
	private long favSeq;

	CareerData(File file) throws IOException {
		cfg = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
				.getAsJsonObject();
		for (JsonElement e : cfg.getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject();
			users.put(str(u, "userId"), u);
			if (companyId == null && "1".equals(str(u, "userType"))) {
				companyId = str(u, "userId");
			}
		}
		makeStudents(cfg.getAsJsonObject("students"));
		makeItems();
		seedFavourites();
	}

	// ---------------------------------------------------------------- building the data

	private void makeStudents(JsonObject s) {
		int count = s.get("count").getAsInt();
		int first = s.get("firstId").getAsInt();
		for (int k = 0; k < count; k++) {
			String id = String.valueOf(first + k);
			JsonObject p = new JsonObject();
			p.addProperty("userSex", String.valueOf(k % 2));
			p.addProperty("userBirth", (1990 + k % 4) + "-" + String.format("%02d-%02d", k % 12 + 1, k % 27 + 1));
			p.addProperty("userCollege", pick(s, "colleges", k));
			p.addProperty("userMajor", pick(s, "majors", k));
			p.addProperty("userGrade", (2010 + k % 3) + "级");
			p.addProperty("userRecord", String.valueOf(k % 3));
			p.addProperty("userSource", pick(s, "homes", k));
			p.addProperty("userHome", pick(s, "homes", k + 2));
			p.addProperty("userPolitic", pick(s, "politics", k));
			p.addProperty("userInd", pick(s, "interests", k));
			p.addProperty("userInfo", "求职意向：" + pick(s, "interests", k) + "，专业为" + pick(s, "majors", k) + "。");
			JsonObject u = new JsonObject();
			u.addProperty("userId", id);
			u.addProperty("userName", "12" + id);
			u.addProperty("userType", "0");
			u.addProperty("nickName", pick(s, "surnames", k) + pick(s, "given", k / 3 + k));
			u.add("profile", p);
			users.put(id, u);
		}
	}

	private void makeItems() {
		LocalDateTime now = LocalDateTime.now().withMinute(0).withSecond(0).withNano(0);
		LocalDate today = now.toLocalDate();
		JsonObject pools = cfg.getAsJsonObject("pools");
		JsonObject students = cfg.getAsJsonObject("students");
		int next = 1000;
		for (JsonElement e : cfg.getAsJsonArray("lists")) {
			JsonObject l = e.getAsJsonObject();
			ListDef d = new ListDef();
			d.kind = str(l, "kind");
			d.path = str(l, "path").toLowerCase();
			d.filter = l.has("filter") ? str(l, "filter").toLowerCase() : null;
			d.favType = l.has("favType") ? str(l, "favType") : null;
			d.pic = flag(l, "pic");
			d.owner = flag(l, "owner");
			d.company = flag(l, "company");
			d.fair = flag(l, "fair");
			listByPath.put(d.path, d);
			Map<String, String> types = new LinkedHashMap<String, String>();
			if (l.has("types")) {
				for (Map.Entry<String, JsonElement> t : l.getAsJsonObject("types").entrySet()) {
					types.put(t.getKey(), t.getValue().getAsString());
				}
			} else {
				types.put(null, "");
			}
			int count = l.has("perType") ? l.get("perType").getAsInt() : l.get("count").getAsInt();
			int t = 0;
			for (Map.Entry<String, String> type : types.entrySet()) {
				for (int i = 0; i < count; i++, next++) {
					Item it = new Item();
					it.id = String.valueOf(next);
					it.kind = d.kind;
					it.list = d;
					it.type = type.getKey();
					Map<String, String> v = new HashMap<String, String>();
					v.put("n", String.valueOf(i + 1));
					v.put("m", String.valueOf(20 + (i * 7 + t * 13) % 80));
					v.put("year", String.valueOf(today.getYear()));
					v.put("type", type.getValue());
					v.put("company", pick(pools, "company", i + t));
					v.put("job", pick(pools, "job", i * 2 + t));
					v.put("place", pick(pools, "place", i));
					v.put("topic", pick(pools, "topic", i + t * 3));
					v.put("college", pick(students, "colleges", i));
					it.title = fill(str(l, "title"), v);
					it.content = fill(str(l, "content"), v);
					it.addr = v.get("place");
					it.time = now.minusHours(i * 9L + t * 2L);
					it.opentime = d.fair ? today.plusDays(i % 9).atTime(9 + (i % 4) * 2, 0) : it.time;
					it.istop = i == 0 ? 1 : 0;
					it.good = (i * 7 + t * 3) % 40;
					it.read = it.good * 4 + i * 3 + 10;
					it.owner = d.owner || d.company ? companyId : null;
					items.add(it);
					itemById.put(it.id, it);
				}
				t++;
			}
		}
	}

	/**
	 * An account's "favourites" ({"kind:type": n}) keep the n oldest items of each, profile open.
	 * Each generated student keeps one of the company's items; four in five open their profile to it.
	 */
	private void seedFavourites() {
		for (JsonObject u : users.values()) {
			if (u.has("favourites")) {
				for (Map.Entry<String, JsonElement> e : u.getAsJsonObject("favourites").entrySet()) {
					List<Item> of = itemsOf(e.getKey());
					int n = Math.min(of.size(), e.getValue().getAsInt());
					for (Item it : of.subList(of.size() - n, of.size())) {
						addFav(str(u, "userId"), it, favTypeOf(it, null), true);
					}
				}
			}
		}
		List<Item> owned = new ArrayList<Item>();
		for (Item it : items) {
			if (it.list.owner) {
				owned.add(it);
			}
		}
		int k = 0;
		for (JsonObject u : users.values()) {
			if (!"0".equals(str(u, "userType")) || u.has("password") || owned.isEmpty()) {
				continue;
			}
			Item it = owned.get(k % owned.size());
			addFav(str(u, "userId"), it, favTypeOf(it, null), k % 5 != 4);
			k++;
		}
	}

	// ---------------------------------------------------------------- replies

	static JsonObject reply(String state, String msg, JsonElement data) {
		JsonObject j = new JsonObject();
		j.addProperty("state", state);
		j.addProperty("msg", msg);
		j.addProperty("status", "1");
		if (data != null) {
			j.add("data", data);
		}
		JsonObject r = new JsonObject();
		r.add("json", j);
		return r;
	}

	static JsonObject ok(String msg, JsonElement data) {
		return reply("1", msg, data);
	}

	static JsonObject fail(String msg) {
		return reply("0", msg, null);
	}

	String picUrl(String name) {
		return base + "/pic/show/name/" + name + ".png";
	}

	String itemUrl(Item it) {
		return base + "/item/show/id/" + it.id;
	}

	JsonObject itemJson(Item it) {
		JsonObject j = new JsonObject();
		j.addProperty("id", it.id);
		j.addProperty("title", it.title);
		j.addProperty("content", it.content);
		j.addProperty("url", itemUrl(it));
		j.addProperty("istop", it.istop);
		j.addProperty("time", TIME.format(it.time));
		j.addProperty("opentime", TIME.format(it.opentime));
		j.addProperty("addr", it.addr);
		j.addProperty("piclink", it.list.pic ? picUrl(it.kind + "_" + it.id) : "");
		j.addProperty("pic", it.list.pic ? picUrl(it.kind + "_" + it.id) : "");
		j.addProperty("good", String.valueOf(it.good));
		j.addProperty("read", String.valueOf(it.read));
		j.addProperty("type", it.type);
		if (it.list.company) {
			j.addProperty("name", it.title);
			j.addProperty("msg", it.content);
			j.addProperty("msgTime", TIME.format(it.time));
			j.addProperty("msgType", it.type);
			j.addProperty("openTime", TIME.format(it.opentime));
			j.addProperty("location", it.addr);
			// A publication's flag is its audit state; other messages count as passed.
			j.addProperty("flag", "publish".equals(it.kind) ? it.type : "1");
		}
		return j;
	}

	/**
	 * One page of rows. pageType refresh keeps pageNum, pre asks for pageNum-1, next (or more) for
	 * pageNum+1; without pageType and pageNum every row comes at once. A timeStamp without pageNum
	 * (lists that do not page) picks by row time: pre the newest pageSize rows after it, more the
	 * pageSize rows before it; an empty or "null" stamp starts from the top.
	 */
	static JsonObject page(List<JsonObject> rows, Map<String, String> p) {
		int total = rows.size();
		int size = Math.max(1, num(p.get("pagesize"), 10));
		int pageNum = 1;
		List<JsonObject> out = rows;
		String stamp = p.get("timestamp");
		if (stamp != null && !p.containsKey("pagenum")) {
			boolean top = stamp.isEmpty() || stamp.equals("null");
			boolean pre = "pre".equals(p.get("pagetype"));
			out = new ArrayList<JsonObject>();
			for (JsonObject o : rows) {
				int c = str(o, "time").compareTo(stamp);
				if (out.size() < size && (top || (pre ? c > 0 : c < 0))) {
					out.add(o);
				}
			}
		} else if (p.containsKey("pagetype") || p.containsKey("pagenum")) {
			int asked = num(p.get("pagenum"), 1);
			String type = p.containsKey("pagetype") ? p.get("pagetype") : "refresh";
			if (type.equals("pre") || type.equals("1")) {
				pageNum = asked - 1;
			} else if (type.equals("next") || type.equals("more") || type.equals("2")) {
				pageNum = asked + 1;
			} else {
				pageNum = asked;
			}
			int from = (pageNum - 1) * size;
			out = pageNum < 1 || from >= total ? new ArrayList<JsonObject>()
					: rows.subList(from, Math.min(total, from + size));
		} else {
			size = total;
		}
		JsonArray list = new JsonArray();
		for (JsonObject o : out) {
			list.add(o);
		}
		JsonObject d = new JsonObject();
		d.addProperty("totalCount", total);
		d.addProperty("pageNum", pageNum);
		d.addProperty("pagenum", pageNum);
		d.addProperty("pageSize", size);
		d.add("list", list);
		return ok(out.isEmpty() ? "没有更多数据了~" : "获取成功", d);
	}

	// ---------------------------------------------------------------- lists

	/** A list path from data.json, filtered by its filter parameter (typeid, msgType, type). */
	JsonObject list(ListDef d, Map<String, String> p) {
		if (d.company && !isType(currentUser, "1")) {
			return fail("请先登录单位账号");
		}
		String want = d.filter == null ? null : p.get(d.filter);
		List<Item> rows = new ArrayList<Item>();
		for (Item it : items) {
			if (it.list == d && (want == null || want.equals(it.type))
					&& (!d.company || currentUser.equals(it.owner))) {
				rows.add(it);
			}
		}
		rows.sort(Comparator.comparingInt((Item it) -> -it.istop).thenComparing(it -> it.time,
				Comparator.reverseOrder()));
		return page(rowsOf(rows), p);
	}

	/** Hot ranking: msgType picks the list ("kind" or "kind:type"), rankType 0 orders by likes, 1 by reads. */
	JsonObject rank(Map<String, String> p) {
		JsonObject r = cfg.getAsJsonObject("rank");
		String msgType = p.get("msgtype");
		if (msgType == null || !r.has(msgType)) {
			return fail("未知的排行类别");
		}
		List<Item> rows = itemsOf(r.get(msgType).getAsString());
		final boolean byRead = "1".equals(p.get("ranktype"));
		rows.sort(Comparator.comparingInt((Item it) -> -(byRead ? it.read : it.good)));
		return page(rowsOf(rows), p);
	}

	/** "kind" or "kind:type" to its items. */
	List<Item> itemsOf(String spec) {
		String[] s = spec.split(":");
		List<Item> rows = new ArrayList<Item>();
		for (Item it : items) {
			if (it.kind.equals(s[0]) && (s.length == 1 || s[1].equals(it.type))) {
				rows.add(it);
			}
		}
		return rows;
	}

	private List<JsonObject> rowsOf(List<Item> rows) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (Item it : rows) {
			out.add(itemJson(it));
		}
		return out;
	}

	// ---------------------------------------------------------------- accounts

	JsonObject login(Map<String, String> p) {
		String name = p.get("username");
		String pwd = p.get("password");
		String type = p.get("usertype");
		JsonObject u = null;
		for (JsonObject c : users.values()) {
			if (c.has("password") && str(c, "userName").equals(name)) {
				u = c;
			}
		}
		if (u == null) {
			return fail("用户名不存在");
		}
		if (!str(u, "password").equals(pwd)) {
			return fail("密码错误，请重新输入");
		}
		if (type != null && !type.isEmpty() && !type.equals(str(u, "userType"))) {
			return fail("账号类型不符，请选择正确的登录入口");
		}
		currentUser = str(u, "userId");
		JsonObject d = new JsonObject();
		d.addProperty("userID", currentUser);
		d.addProperty("userType", str(u, "userType"));
		d.addProperty("nickName", str(u, "nickName"));
		d.addProperty("pic", picUrl("user_" + currentUser));
		return ok("登录成功", d);
	}

	JsonObject logout() {
		String was = currentUser;
		currentUser = null;
		return ok(was == null ? "当前没有登录的用户" : "退出成功", null);
	}

	boolean isType(String userId, String type) {
		JsonObject u = userId == null ? null : users.get(userId);
		return u != null && type.equals(str(u, "userType"));
	}

	JsonObject studentInfo(Map<String, String> p) {
		String id = p.get("userid");
		if (!isType(id, "0")) {
			return fail("该学生用户不存在");
		}
		JsonObject u = users.get(id);
		JsonObject d = u.getAsJsonObject("profile").deepCopy();
		d.addProperty("userId", id);
		d.addProperty("userName", str(u, "nickName"));
		d.addProperty("pic", picUrl("user_" + id));
		return ok("获取成功", d);
	}

	JsonObject companyInfo(Map<String, String> p) {
		String id = p.get("userid");
		if (!isType(id, "1")) {
			return fail("该单位用户不存在");
		}
		JsonObject u = users.get(id);
		JsonObject d = u.getAsJsonObject("profile").deepCopy();
		d.addProperty("enterpriseId", id);
		d.addProperty("enterpriseName", str(u, "nickName"));
		d.addProperty("enterpriseImg", picUrl("user_" + id));
		d.addProperty("enterpriseZizhiList", picUrl("zizhi_" + id + "_1") + "," + picUrl("zizhi_" + id + "_2"));
		return ok("获取成功", d);
	}

	// ---------------------------------------------------------------- likes and favourites

	JsonObject goodInfo(Map<String, String> p) {
		Item it = itemById.get(p.get("id"));
		if (it == null) {
			return fail("信息不存在");
		}
		JsonObject d = new JsonObject();
		d.addProperty("id", it.id);
		d.addProperty("goodnum", it.good);
		return ok("获取成功", d);
	}

	JsonObject like(Map<String, String> p) {
		Item it = itemById.get(p.get("id"));
		if (it == null) {
			return fail("信息不存在");
		}
		it.good++;
		JsonObject d = new JsonObject();
		d.addProperty("isgood", "1");
		d.addProperty("goodnum", it.good);
		return ok("点赞成功", d);
	}

	JsonObject isFav(Map<String, String> p) {
		Item it = itemById.get(p.get("id"));
		if (it == null) {
			return fail("信息不存在");
		}
		Map<String, Fav> mine = favs.get(p.get("userid"));
		JsonObject d = new JsonObject();
		d.addProperty("isFav", mine != null && mine.containsKey(it.id) ? "1" : "0");
		return ok("获取成功", d);
	}

	/** operationType 0 adds (openInfoFlag 1 shows the student's profile to the item's company), 1 removes. */
	JsonObject setFav(Map<String, String> p) {
		String user = p.get("userid");
		Item it = itemById.get(p.get("id"));
		if (user == null || !users.containsKey(user)) {
			return fail("请先登录");
		}
		if (it == null) {
			return fail("信息不存在");
		}
		Map<String, Fav> mine = favs.get(user);
		boolean has = mine != null && mine.containsKey(it.id);
		if ("1".equals(p.get("operationtype"))) {
			if (!has) {
				return fail("尚未收藏该信息");
			}
			mine.remove(it.id);
			return ok("取消收藏成功", null);
		}
		if (has) {
			return fail("已经收藏过了");
		}
		addFav(user, it, favTypeOf(it, p.get("type")), "1".equals(p.get("openinfoflag")));
		return ok("收藏成功", null);
	}

	private void addFav(String user, Item it, String type, boolean open) {
		Fav f = new Fav();
		f.item = it;
		f.type = type;
		f.open = open;
		f.seq = ++favSeq;
		LinkedHashMap<String, Fav> mine = favs.get(user);
		if (mine == null) {
			mine = new LinkedHashMap<String, Fav>();
			favs.put(user, mine);
		}
		mine.put(it.id, f);
	}

	/** The favourites tab an item files under: its list's favType ("type" = the item's own type), else the type sent. */
	static String favTypeOf(Item it, String sent) {
		String f = it.list.favType;
		if ("type".equals(f)) {
			return it.type;
		}
		if (f != null) {
			return f;
		}
		return sent != null && sent.matches("\\d+") ? sent : "1";
	}

	JsonObject favList(Map<String, String> p) {
		String user = p.get("userid");
		if (user == null || !users.containsKey(user)) {
			return fail("请先登录");
		}
		String want = p.get("typeid");
		List<Fav> rows = new ArrayList<Fav>();
		if (favs.containsKey(user)) {
			for (Fav f : favs.get(user).values()) {
				if (want == null || want.equals(f.type)) {
					rows.add(f);
				}
			}
		}
		rows.sort(Comparator.comparingLong((Fav f) -> -f.seq));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (Fav f : rows) {
			out.add(itemJson(f.item));
		}
		return page(out, p);
	}

	/** Students who kept one of the company's items and opened their profile to it, latest first. */
	JsonObject interestList(Map<String, String> p) {
		String company = p.get("userid");
		if (!isType(company, "1")) {
			return fail("该单位用户不存在");
		}
		Map<String, Long> latest = new HashMap<String, Long>();
		for (Map.Entry<String, LinkedHashMap<String, Fav>> e : favs.entrySet()) {
			for (Fav f : e.getValue().values()) {
				if (f.open && company.equals(f.item.owner)) {
					latest.merge(e.getKey(), f.seq, Math::max);
				}
			}
		}
		List<String> ids = new ArrayList<String>(latest.keySet());
		ids.sort(Comparator.comparingLong((String id) -> -latest.get(id)));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (String id : ids) {
			JsonObject row = studentInfo(Map.of("userid", id)).getAsJsonObject("json").getAsJsonObject("data");
			out.add(row);
		}
		return page(out, p);
	}

	// ---------------------------------------------------------------- home, calendar, settings

	JsonObject homeInfo() {
		JsonObject h = cfg.getAsJsonObject("home");
		LocalDate today = LocalDate.now();
		int students = 0;
		for (JsonObject u : users.values()) {
			students += "0".equals(str(u, "userType")) ? 1 : 0;
		}
		int meets = 0;
		JsonArray pics = new JsonArray();
		for (Item it : items) {
			if (it.list.fair && !it.opentime.toLocalDate().isBefore(today)) {
				meets++;
			}
			if (it.istop == 1 && it.list.pic && pics.size() < h.get("pics").getAsInt()) {
				JsonObject pic = new JsonObject();
				pic.addProperty("id", it.id);
				pic.addProperty("pic", picUrl("home_" + it.id));
				pic.addProperty("url", itemUrl(it));
				pics.add(pic);
			}
		}
		JsonObject d = new JsonObject();
		d.addProperty("newUserNum", String.valueOf(students));
		d.addProperty("meetNum", String.valueOf(meets));
		d.addProperty("jobNum", String.valueOf(itemsOf(str(h, "jobNum")).size()));
		d.addProperty("internshipNum", String.valueOf(itemsOf(str(h, "internshipNum")).size()));
		d.addProperty("acNum", String.valueOf(itemsOf(str(h, "acNum")).size()));
		d.add("list", pics);
		return ok("获取成功", d);
	}

	/** Job fairs opening on the given date (type 0), the day after (1) or the seven days from it (2). */
	JsonObject calendar(Map<String, String> p) {
		LocalDate day;
		try {
			day = LocalDate.parse(p.getOrDefault("date", ""), DAY);
		} catch (DateTimeParseException e) {
			day = LocalDate.now();
		}
		String type = p.getOrDefault("type", "0");
		LocalDate from = type.equals("1") ? day.plusDays(1) : day;
		LocalDate to = type.equals("2") ? day.plusDays(7) : from.plusDays(1);
		List<Item> rows = new ArrayList<Item>();
		for (Item it : items) {
			LocalDate d = it.opentime.toLocalDate();
			if (it.list.fair && !d.isBefore(from) && d.isBefore(to)) {
				rows.add(it);
			}
		}
		rows.sort(Comparator.comparing((Item it) -> it.opentime));
		JsonArray list = new JsonArray();
		for (Item it : rows) {
			JsonObject e = new JsonObject();
			e.addProperty("id", it.id);
			e.addProperty("time", TIME.format(it.opentime));
			e.addProperty("title", it.title);
			e.addProperty("url", itemUrl(it));
			e.addProperty("addr", it.addr);
			list.add(e);
		}
		JsonObject d = new JsonObject();
		d.addProperty("totalcount", String.valueOf(rows.size()));
		d.addProperty("totalCount", rows.size());
		d.add("list", list);
		String when = type.equals("1") ? "明天" : type.equals("2") ? "本周" : "今天";
		return ok(rows.isEmpty() ? when + "没有招聘会安排~" : when + "共有" + rows.size() + "场招聘会", d);
	}

	/** upgradeType 2 below the minimum supported version, 1 below the latest, else 0. Keys are State/Msg here. */
	JsonObject version(Map<String, String> p) {
		JsonObject v = cfg.getAsJsonObject("version");
		String mine = p.getOrDefault("versionnum", "0");
		String latest = str(v, "latest");
		int type = compare(mine, str(v, "minimum")) < 0 ? 2 : compare(mine, latest) < 0 ? 1 : 0;
		JsonObject d = new JsonObject();
		d.addProperty("upgradeType", String.valueOf(type));
		d.addProperty("versionName", latest);
		d.addProperty("apkSize", str(v, "apkSize"));
		d.addProperty("upgradeURI", base + "/setting/download/versionnum/" + latest);
		d.addProperty("upgradeDesc", str(v, "desc"));
		JsonObject r = ok(type == 0 ? "当前是最新版" : "发现新版本" + latest, d);
		JsonObject j = r.getAsJsonObject("json");
		j.addProperty("State", "1");
		j.addProperty("Msg", j.get("msg").getAsString());
		return r;
	}

	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Integer.compare(i < x.length ? num(x[i], 0) : 0, i < y.length ? num(y[i], 0) : 0);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	JsonObject statistics(Map<String, String> p) {
		int n = statistics.merge(p.getOrDefault("platform", "unknown"), 1, Integer::sum);
		JsonObject d = new JsonObject();
		d.addProperty("count", n);
		return ok("统计成功", d);
	}

	JsonObject feedback(Map<String, String> p) {
		if (p.getOrDefault("title", "").trim().isEmpty() && p.getOrDefault("content", "").trim().isEmpty()) {
			return fail("请填写反馈内容");
		}
		feedback.add(new HashMap<String, String>(p));
		return ok("反馈成功，感谢您的支持", null);
	}

	// ---------------------------------------------------------------- helpers

	static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	static boolean flag(JsonObject o, String key) {
		return o.has(key) && o.get(key).getAsBoolean();
	}

	static String pick(JsonObject o, String key, int i) {
		JsonArray a = o.getAsJsonArray(key);
		return a.get(Math.floorMod(i, a.size())).getAsString();
	}

	static String fill(String template, Map<String, String> v) {
		for (Map.Entry<String, String> e : v.entrySet()) {
			template = template.replace("{" + e.getKey() + "}", e.getValue());
		}
		return template;
	}

	static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}
}
