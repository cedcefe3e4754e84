// Stand-in for the NKJob careers server (its /clientapi.php HTTP API): JSON replies, item and guide pages, placeholder pictures, on 127.0.0.1.
package careers;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Serves every path the app calls under /clientapi.php. Parameters come as key/value path segments
 * after the two-segment route (".../getRecruInfoList/pageType/next/pageNum/2"), in any order, and/or
 * as query or form parameters; keys are matched without regard to case.
 */
public class CareerServer {

	public static final String ROOT = "/clientapi.php";

	private final CareerData data;
	private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
	private HttpServer server;

	public CareerServer() throws IOException {
		this(new File("stubs/server/careers/data.json"));
	}

	public CareerServer(File dataFile) throws IOException {
		data = new CareerData(dataFile);
	}

	/** Binds 127.0.0.1 on a free port. */
	public void start() throws IOException {
		start(0);
	}

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** "http://127.0.0.1:PORT/clientapi.php", the form of NKJobHttpUtil.ServerPrefix. */
	public String getPrefix() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + ROOT;
	}

	/** Feedback forms received so far (their fields as sent). */
	public List<Map<String, String>> getFeedback() {
		synchronized (data) {
			return new ArrayList<Map<String, String>>(data.feedback);
		}
	}

	/** Statistics pings counted for a platform ("android"). */
	public int getStatisticsCount(String platform) {
		synchronized (data) {
			return data.statistics.getOrDefault(platform, 0);
		}
	}

	/** The userID of the account logged in now, or null. */
	public String getCurrentUserId() {
		synchronized (data) {
			return data.currentUser;
		}
	}

	// ---------------------------------------------------------------- request handling

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			if (!path.startsWith(ROOT)) {
				send(ex, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			String[] seg = path.substring(ROOT.length()).split("/", -1);
			// seg[0] is the empty text before the first slash; the route is the next two segments.
			String route = seg.length > 2 ? ("/" + seg[1] + "/" + seg[2]).toLowerCase() : path.toLowerCase();
			Map<String, String> p = new HashMap<String, String>();
			for (int i = 3; i + 1 < seg.length; i += 2) {
				if (!seg[i].isEmpty()) {
					p.put(decode(seg[i]).toLowerCase(), decode(seg[i + 1]));
				}
			}
			readForm(ex.getRequestURI().getRawQuery(), p);
			if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
				readForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			}
			String host = ex.getRequestHeaders().getFirst("Host");
			synchronized (data) {
				data.base = host != null ? "http://" + host + ROOT : getPrefix();
				answer(ex, route, p);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			sendJson(ex, 500, CareerData.fail("服务器异常：" + e));
		} finally {
			ex.close();
		}
	}

	private void answer(HttpExchange ex, String route, Map<String, String> p) throws IOException {
		switch (route) {
		case "/pic/show":
			send(ex, 200, "image/png", picture(p.getOrDefault("name", "none.png"), 1));
			return;
		case "/pic/big":
			sendSlowly(ex, "image/png", picture(p.getOrDefault("name", "none.png"), 4));
			return;
		case "/item/show":
			itemPage(ex, p.get("id"));
			return;
		case "/employer/getcenterintroduction":
			textPage(ex, data.cfg.getAsJsonObject("pages").getAsJsonObject("center"));
			return;
		case "/employer/getemployguide":
			textPage(ex, data.cfg.getAsJsonObject("pages").getAsJsonObject("guide"));
			return;
		case "/setting/download":
			sendHtml(ex, 200, "NKJob " + p.getOrDefault("versionnum", ""), "安装包 NKJob-"
					+ p.getOrDefault("versionnum", "") + ".apk，大小 " + CareerData.str(data.cfg.getAsJsonObject("version"), "apkSize"), null);
			return;
		default:
			JsonObject r = json(route, p);
			sendJson(ex, r == null ? 404 : 200, r == null ? CareerData.fail("未知接口：" + route) : r);
		}
	}

	private JsonObject json(String route, Map<String, String> p) {
		switch (route) {
		case "/account/login":
			return data.login(p);
		case "/account/logout":
			return data.logout();
		case "/home/gethomeinfo":
			return data.homeInfo();
		case "/home/getranklist":
			return data.rank(p);
		case "/statistics/count":
			return data.statistics(p);
		case "/setting/check":
			return data.version(p);
		case "/setting/feedback":
			return data.feedback(p);
		case "/student/goodinfo":
			return data.goodInfo(p);
		case "/student/isgood":
			return data.like(p);
		case "/student/isfav":
			return data.isFav(p);
		case "/student/getcalendarbyday":
			return data.calendar(p);
		case "/userinfo/favrecruinfo":
			return data.setFav(p);
		case "/userinfo/getfavrecruinfolist":
			return data.favList(p);
		case "/userinfo/getfavstudentlist":
			return data.interestList(p);
		case "/userinfo/getstudentuserinfo":
			return data.studentInfo(p);
		case "/userinfo/getenterpriseuserinfo":
			return data.companyInfo(p);
		default:
			CareerData.ListDef d = data.listByPath.get(route);
			return d == null ? null : data.list(d, p);
		}
	}

	// ---------------------------------------------------------------- pages and pictures

	private void itemPage(HttpExchange ex, String id) throws IOException {
		CareerData.Item it = id == null ? null : data.itemById.get(id);
		if (it == null) {
			sendHtml(ex, 404, "信息不存在", "编号为 " + id + " 的信息不存在。", null);
			return;
		}
		it.read++;
		String meta = CareerData.TIME.format(it.list.fair ? it.opentime : it.time)
				+ (it.list.fair ? "　地点：" + it.addr : "") + "　阅读 " + it.read + "　赞 " + it.good;
		sendHtml(ex, 200, it.title, it.content, "<p>" + esc(meta) + "</p>"
				+ (it.list.pic ? "<img src=\"" + data.picUrl(it.kind + "_" + it.id) + "\"/>" : ""));
	}

	private void textPage(HttpExchange ex, JsonObject page) throws IOException {
		sendHtml(ex, 200, CareerData.str(page, "title"), CareerData.str(page, "text"), null);
	}

	/**
	 * A solid-colour PNG; the colour comes from the name's prefix (data.json "colors"), else from the
	 * name. The big picture (/pic/big) is the same picture at four times the size.
	 */
	private byte[] picture(String name, int scale) throws IOException {
		byte[] png = pictures.get(scale + "/" + name);
		if (png == null) {
			String kind = name.split("[_.]")[0];
			JsonObject colors = data.cfg.getAsJsonObject("colors");
			int rgb = colors.has(kind) ? Integer.parseInt(CareerData.str(colors, kind), 16) : name.hashCode() & 0xffffff;
			boolean wide = kind.equals("home");
			BufferedImage img = new BufferedImage((wide ? 480 : 160) * scale, (wide ? 200 : 120) * scale, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics2D g = img.createGraphics();
			g.setColor(new Color(rgb));
			g.fillRect(0, 0, img.getWidth(), img.getHeight());
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			png = out.toByteArray();
			pictures.put(scale + "/" + name, png);
		}
		return png;
	}

	// ---------------------------------------------------------------- plumbing

	private static void readForm(String form, Map<String, String> p) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(decode(pair.substring(0, eq)).toLowerCase(), decode(pair.substring(eq + 1)));
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void sendHtml(HttpExchange ex, int code, String title, String text, String extra) throws IOException {
		String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head>"
				+ "<body><h3>" + esc(title) + "</h3>" + (extra == null ? "" : extra)
				+ "<div id=\"content\">" + esc(text) + "</div></body></html>";
		send(ex, code, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static void sendJson(HttpExchange ex, int code, JsonObject r) throws IOException {
		send(ex, code, "application/json; charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Sends the body over a slow link: with its length, in ten parts 120 ms apart. */
	private static void sendSlowly(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			int part = (body.length + 9) / 10;
			for (int at = 0; at < body.length; at += part) {
				out.write(body, at, Math.min(part, body.length - at));
				out.flush();
				try {
					Thread.sleep(120);
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
			}
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** java careers.CareerServer [port [data.json]]: starts the server and prints its prefix. */
	public static void main(String[] args) throws IOException {
		CareerServer s = args.length > 1 ? new CareerServer(new File(args[1])) : new CareerServer();
		s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(s.getPrefix());
	}
}
