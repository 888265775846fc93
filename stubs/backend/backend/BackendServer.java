/*
 * Stand-in for the app's backend, http://<host>:12380/wechat_mvc (hosts api, service, tts, waybill,
 * server and tts.carrier .example, which stubs/hosts points at this machine). It serves every path
 * the app calls on 127.0.0.1:12380 (or the address in the property backend.address), computing
 * each answer from the request and the seed data in stubs/backend/seed.json, and keeps the app's changes (orders taken and dispatched, merges,
 * passwords) in memory while it runs.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {
	static final int PAGE_SIZE = 10;
	static JsonObject db;

	/** Starts the server once per JVM: if the port is already taken, it is running and this returns. */
	public static synchronized void start() throws IOException {
		HttpServer server;
		try {
			server = HttpServer.create(new InetSocketAddress(System.getProperty("backend.address", "127.0.0.1"), 12380), 0);
		} catch (BindException e) {
			return;
		}
		String seed = System.getProperty("backend.seed", "stubs/backend/seed.json");
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
			db = JsonParser.parseReader(in).getAsJsonObject();
		}
		server.createContext("/wechat_mvc/", BackendServer::handle);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
	}

	public static void main(String[] args) throws Exception {
		start();
		Thread.currentThread().join();
	}

	static void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		parse(query, p);
		parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		JsonObject body;
		synchronized (BackendServer.class) {
			body = answer(ex.getRequestURI().getPath().substring("/wechat_mvc".length()), query, p);
		}
		// an empty object goes out as an empty answer
		byte[] out = body == null || body.size() == 0 ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(body == null ? 404 : 200, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	static void parse(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				p.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	static JsonObject answer(String path, String query, Map<String, String> p) {
		switch (path) {
		case "/user/loginUser": {
			JsonObject u = find("users", "username", p.get("username"));
			if (u == null || !str(u, "password").equals(p.get("password")))
				return state(-4);
			JsonObject o = state(1);
			o.addProperty(str(u, "role"), str(u, "id"));
			return o;
		}
		case "/user/modifyUserPWD": {
			JsonObject u = find("users", "id", p.get("username"));
			if (u == null || !str(u, "password").equals(p.get("oldpassword")))
				return state(-4);
			u.addProperty("password", p.get("password"));
			return state(1);
		}
		case "/carrier/waybillInfoIndex.action": {
			// the query is "<id>&<id>"
			JsonObject u = find("users", "id", URLDecoder.decode(String.valueOf(query).split("&")[0], StandardCharsets.UTF_8));
			if (u == null)
				return state(-6);
			p.put(str(u, "role"), str(u, "id"));
			JsonObject o = state(1);
			o.add("waybillType", types("statuses"));
			o.add("waybillTypeSize", sizes("statuses", p));
			return o;
		}
		case "/carrier/anomalyWaybillIndex": {
			JsonObject o = state(1);
			o.add("anomalywaybillType", types("anomalies"));
			o.add("anomalywaybillTypeSize", sizes("anomalies", p));
			return o;
		}
		case "/carrier/waybillInfoIndex_size":
		case "/carrier/waybillInfoIndex_size2": {
			JsonObject o = state(1);
			o.addProperty("waybillTypeSize", String.valueOf(select(p).size()));
			return o;
		}
		case "/carrier/waybillInfoByState":
		case "/carrier/waybillInfoByState2": {
			List<JsonObject> all = select(p);
			int page = p.containsKey("pageNo") ? Integer.parseInt(p.get("pageNo")) : 1;
			JsonArray rows = new JsonArray();
			for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(all.size(), page * PAGE_SIZE); i++)
				rows.add(row(all.get(i)));
			JsonObject o = state(1);
			o.addProperty("totalnum", String.valueOf(all.size()));
			o.add("WaybillInfoBeans", rows);
			return o;
		}
		case "/carrier/waybillInfo":
		case "/carrier/waybillInfoProducts": {
			JsonObject w = find("waybills", "waybillCode", p.get("waybillCode"));
			if (w == null)
				return state(-6);
			JsonObject o = state(1);
			if (w.has("loadingnote"))
				o.addProperty("loadingnote", str(w, "loadingnote"));
			o.addProperty("supplierno", str(w, "supplierno"));
			o.addProperty("customerno", str(w, "guestno"));
			JsonObject info = info(w);
			if (path.endsWith("Products"))
				info.add("productBeans", all("products", "waybillCode", str(w, "waybillCode"), "productno", "productname", "planquantity", "loadnum", "signnum"));
			o.add("ViewBillInfoBean", info);
			return o;
		}
		case "/carrier/trajectory": {
			JsonObject w = find("waybills", "waybillCode", p.get("waybillCode"));
			if (w == null)
				return state(-6);
			JsonArray points = track(w);
			JsonArray depots = new JsonArray();
			depots.add(pick(find("warehouses", "code", str(w, "sourceno")), "lat", "lng"));
			depots.add(pick(find("consignees", "code", str(w, "guestno")), "lat", "lng"));
			JsonObject o = state(1);
			o.addProperty("size", String.valueOf(points.size()));
			o.add("trajectorys", points);
			o.add("trajectorys_depot", depots);
			return o;
		}
		case "/carrier/wayBillDispatchOrOrder": {
			JsonObject w = find("waybills", "waybillCode", p.get("waybillCode"));
			if (w == null)
				return state(-6);
			String driver = p.getOrDefault("driver", "");
			int status = w.get("status").getAsInt();
			if ("3".equals(p.get("orderStates")) && driver.isEmpty()) {
				// taking the order: only one the carrier has not yet received
				if (status != 1)
					return state(-5);
				w.addProperty("status", 3);
			} else {
				String[][] fields = { { "carNo", "carNo" }, { "carModels", "trucktype" }, { "driver", "driver" }, { "mobile", "mobile" }, { "idCard", "idCard" } };
				for (String[] f : fields)
					if (p.containsKey(f[0]))
						w.addProperty(f[1], p.get(f[0]));
				if ("3".equals(p.get("orderStates")) && status == 3)
					w.addProperty("status", 2);
			}
			JsonObject o = new JsonObject();
			o.addProperty("state", "1");
			return o;
		}
		case "/carrier/getDriver": {
			if (all("drivers", "tel", p.get("mobile")).size() == 0)
				return state(-6);
			JsonObject w = find("waybills", "waybillCode", p.get("code"));
			JsonArray drivers = new JsonArray();
			for (JsonElement e : db.getAsJsonArray("drivers")) {
				JsonObject d = e.getAsJsonObject();
				if (str(d, "tel").equals(p.get("mobile")) && w != null && str(d, "supplierno").equals(str(w, "supplierno")))
					drivers.add(pick(d, "carNo", "idcard", "trucktype", "tel", "name"));
			}
			if (drivers.size() == 0)
				return state(0);
			// out delivering: on a waybill between loading transit (4) and receiving (7)
			for (JsonElement e : db.getAsJsonArray("waybills")) {
				int s = e.getAsJsonObject().get("status").getAsInt();
				if (s >= 4 && s <= 7 && str(e.getAsJsonObject(), "mobile").equals(p.get("mobile")))
					return state(4);
			}
			JsonObject o = state(1);
			o.add("DriverBeans", drivers);
			return o;
		}
		case "/carrier/mergerWaybill": {
			JsonObject main = find("waybills", "waybillCode", p.get("waybillCode"));
			JsonObject child = find("waybills", "waybillCode", p.get("joinwaybillCode"));
			if (main == null || child == null || main == child || group(str(child, "waybillCode")) != null)
				return state(-5);
			JsonObject g = group(str(main, "waybillCode"));
			if (g != null && !str(g, "main").equals(str(main, "waybillCode")))
				return state(-5);
			if (g == null) {
				int id = 0;
				for (JsonElement e : db.getAsJsonArray("groups"))
					id = Math.max(id, e.getAsJsonObject().get("joinid").getAsInt());
				g = new JsonObject();
				g.addProperty("joinid", id + 1);
				g.add("main", main.get("waybillCode"));
				g.add("children", new JsonArray());
				db.getAsJsonArray("groups").add(g);
			}
			g.getAsJsonArray("children").add(child.get("waybillCode"));
			return groupRows(g);
		}
		case "/carrier/searchMergerWaybill": {
			JsonObject g = group(p.get("waybillCode"));
			return g == null ? state(-6) : groupRows(g);
		}
		case "/carrier/delMergerWaybill": {
			JsonObject g = find("groups", "joinid", p.get("joinid"));
			if (g == null || !g.getAsJsonArray("children").remove(JsonParser.parseString(p.get("id"))))
				return state(-5);
			if (g.getAsJsonArray("children").size() == 0)
				db.getAsJsonArray("groups").remove(g);
			return state(1);
		}
		case "/carrier/searchLine": {
			JsonObject o = state(1);
			o.add("LineBeans", all("lines", null, null, "code", "name"));
			return o;
		}
		case "/carrier/searchArea": {
			JsonObject o = state(1);
			o.add("AreaBeans", all("areas", null, null, "code", "name"));
			return o;
		}
		case "/carrier/searchOperatorByStauts": {
			String list = "4".equals(p.get("roleid")) ? "carriers" : "5".equals(p.get("roleid")) ? "consignees" : "7".equals(p.get("roleid")) ? "warehouses" : null;
			if (list == null)
				return state(-6);
			JsonObject o = state(1);
			o.add("OperatorsBeans", all(list, null, null, "code", "name"));
			return o;
		}
		case "/carrier/searchSMS": {
			List<JsonObject> notices = new ArrayList<JsonObject>();
			for (JsonElement e : all("notices", null, null, "content", "time"))
				notices.add(e.getAsJsonObject());
			notices.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
			JsonArray list = new JsonArray();
			notices.forEach(list::add);
			// none: an empty answer, which the app shows as no data
			if (list.size() == 0)
				return new JsonObject();
			JsonObject o = state(1);
			o.add("SMSBeans", list);
			return o;
		}
		}
		return null;
	}

	/** The waybills matching the status (stauts: 1-10 a status, 11-14 an anomaly), the role key and the search filters. */
	static List<JsonObject> select(Map<String, String> p) {
		String[] keys = { "supplierno", "sendername", "guestno", "area", "sourceno", "transportationNo", "waybillCode" };
		List<JsonObject> out = new ArrayList<JsonObject>();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (JsonElement e : db.getAsJsonArray("waybills")) {
			JsonObject w = e.getAsJsonObject();
			boolean ok = true;
			String s = p.getOrDefault("stauts", "");
			if (!s.isEmpty())
				ok = s.equals(str(w, Integer.parseInt(s) > 10 ? "anomaly" : "status"));
			for (String k : keys)
				if (!p.getOrDefault(k, "").isEmpty() && !p.get(k).equals(str(w, k)))
					ok = false;
			try {
				// begin and end are epoch seconds at the start of their days; the end day is included
				long ship = f.parse(str(w, "shipDate")).getTime() / 1000;
				if (!p.getOrDefault("beginshipDate", "").isEmpty() && ship < Long.parseLong(p.get("beginshipDate")))
					ok = false;
				if (!p.getOrDefault("endshipDate", "").isEmpty() && ship >= Long.parseLong(p.get("endshipDate")) + 86400)
					ok = false;
			} catch (java.text.ParseException ignored) {
			}
			if (ok)
				out.add(w);
		}
		return out;
	}

	static JsonArray types(String list) {
		return all(list, null, null, "typename", "code");
	}

	static JsonArray sizes(String list, Map<String, String> p) {
		JsonArray out = new JsonArray();
		for (JsonElement t : db.getAsJsonArray(list)) {
			Map<String, String> q = new HashMap<String, String>(p);
			q.put("stauts", str(t.getAsJsonObject(), "code"));
			JsonObject o = new JsonObject();
			o.addProperty("state", q.get("stauts"));
			o.addProperty("waybillTypeSize", String.valueOf(select(q).size()));
			out.add(o);
		}
		return out;
	}

	static JsonObject row(JsonObject w) {
		JsonObject o = pick(w, "waybillCode");
		o.addProperty("deliveryTime", str(w, "shipDate"));
		o.addProperty("transportationLine", name("lines", str(w, "transportationNo")));
		o.addProperty("carrierName", name("carriers", str(w, "supplierno")));
		String a = str(w, "anomaly");
		if (a.equals("13"))
			o.addProperty("outTime", str(w, "outTime"));
		if (a.equals("12") || a.equals("14"))
			o.addProperty("yacheTime", str(w, "yacheTime"));
		return o;
	}

	static JsonObject info(JsonObject w) {
		JsonObject o = pick(w, "waybillCode", "carNo", "trucktype", "arriveLoadingTime", "loadingOverTime", "expectedTakeDeliveryTime", "takeDeliveryOverTime");
		JsonObject g = find("consignees", "code", str(w, "guestno"));
		JsonObject depot = find("warehouses", "code", str(w, "sourceno"));
		o.addProperty("transportationLine", name("lines", str(w, "transportationNo")));
		o.addProperty("carrierName", name("carriers", str(w, "supplierno")));
		o.addProperty("waybillstate", name("statuses", str(w, "status")));
		o.addProperty("anomalyWay", name("anomalies", str(w, "anomaly")));
		o.addProperty("motoristName", str(w, "driver"));
		o.addProperty("motoristMobile", str(w, "mobile"));
		o.addProperty("deliveryFactory", str(depot, "name"));
		o.addProperty("takeDeliveryFactory", str(g, "factory"));
		o.addProperty("takeDeliveryName", str(g, "contact"));
		o.addProperty("takeDeliveryMobile", str(g, "mobile"));
		o.addProperty("address", str(g, "address"));
		o.addProperty("expectedDeliveryTime", str(w, "shipDate"));
		// in transit: distance from the driver's newest point to the loading depot (4) or the consignee (6)
		JsonArray points = track(w);
		String s = str(w, "status");
		if ((s.equals("4") || s.equals("6")) && points.size() > 0) {
			JsonObject to = s.equals("4") ? depot : g;
			JsonObject at = points.get(0).getAsJsonObject();
			double la1 = Math.toRadians(at.get("lat").getAsDouble()), la2 = Math.toRadians(to.get("lat").getAsDouble());
			double dl = Math.toRadians(to.get("lng").getAsDouble() - at.get("lng").getAsDouble());
			double km = 6371 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dl)));
			o.addProperty("path", String.format("%.1f公里", km));
		}
		return o;
	}

	/** The waybill's track points, newest first. */
	static JsonArray track(JsonObject w) {
		List<JsonObject> points = new ArrayList<JsonObject>();
		for (JsonElement e : db.getAsJsonArray("points"))
			if (str(e.getAsJsonObject(), "waybillCode").equals(str(w, "waybillCode")))
				points.add(e.getAsJsonObject());
		points.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
		JsonArray out = new JsonArray();
		for (JsonObject t : points)
			out.add(pick(t, "driverid", "tel", "lat", "lng"));
		return out;
	}

	static JsonObject group(String code) {
		for (JsonElement e : db.getAsJsonArray("groups")) {
			JsonObject g = e.getAsJsonObject();
			if (str(g, "main").equals(code) || g.getAsJsonArray("children").contains(JsonParser.parseString(code)))
				return g;
		}
		return null;
	}

	/** The group as JoinorderBean rows: the main waybill (type 1), then its children (type 2). */
	static JsonObject groupRows(JsonObject g) {
		JsonArray codes = new JsonArray();
		codes.add(g.get("main"));
		codes.addAll(g.getAsJsonArray("children"));
		JsonArray rows = new JsonArray();
		for (int i = 0; i < codes.size(); i++) {
			JsonObject w = find("waybills", "waybillCode", codes.get(i).getAsString());
			JsonObject r = new JsonObject();
			r.add("id", w.get("waybillCode"));
			r.add("joinid", g.get("joinid"));
			r.addProperty("loadingnote", str(w, "waybillCode"));
			r.addProperty("transportationLine", name("lines", str(w, "transportationNo")));
			r.addProperty("carrierName", name("carriers", str(w, "supplierno")));
			r.addProperty("type", i == 0 ? 1 : 2);
			rows.add(r);
		}
		JsonObject o = state(1);
		o.add("JoinorderBean", rows);
		return o;
	}

	static JsonObject state(int state) {
		JsonObject o = new JsonObject();
		o.addProperty("state", state);
		return o;
	}

	static String str(JsonObject o, String key) {
		return o == null || !o.has(key) ? "" : o.get(key).getAsString();
	}

	static JsonObject find(String list, String key, String value) {
		for (JsonElement e : db.getAsJsonArray(list))
			if (str(e.getAsJsonObject(), key).equals(value))
				return e.getAsJsonObject();
		return null;
	}

	/** The name (typename for statuses) of the item with that code, or "". */
	static String name(String list, String code) {
		JsonObject o = find(list, "code", code);
		return o == null ? "" : str(o, o.has("name") ? "name" : "typename");
	}

	/** The given fields of every item of the list whose key equals value (all items when key is null). */
	static JsonArray all(String list, String key, String value, String... fields) {
		JsonArray out = new JsonArray();
		for (JsonElement e : db.getAsJsonArray(list))
			if (key == null || str(e.getAsJsonObject(), key).equals(value))
				out.add(pick(e.getAsJsonObject(), fields));
		return out;
	}

	static JsonObject pick(JsonObject from, String... fields) {
		JsonObject o = new JsonObject();
		for (String f : fields)
			if (from.has(f))
				o.add(f, from.get(f));
		return o;
	}
}
