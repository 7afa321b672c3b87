/*
 * Stand-in for the company web server the app talks to: Login.aspx and Default.aspx?act=... under
 * /Nucleus, the UploadFile/UploadCompetitorImage/UploadSelfie/UploadDebugFile pages, the HTML5
 * report pages and the product and logo images. It answers from the seed file
 * (stubs/server/seed/company.txt) and from what the app uploads, kept in memory, on 127.0.0.1 only.
 * A plain socket server: the app sends raw spaces and | ^ ~ ' in its request lines, which
 * com.sun.net.httpserver cuts short or refuses.
 * Alone: java -cp <classes> com.example.standin.CompanyServer <port> [seed file]
 */
package com.example.standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.stream.*;
import javax.imageio.ImageIO;

public final class CompanyServer {
	static final String SEED = "stubs/server/seed/company.txt";
	static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy"), DMYL = DateTimeFormatter.ofPattern("d-M-yyyy");
	final ServerSocket ss;
	/**
	 * Daemon threads, so a JVM that started this server can exit without calling stop.
	 */
	final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread th = new Thread(r); th.setDaemon(true); return th; });
	final Map<String, String> t = new HashMap<>();
	/**
	 * Everything saved or uploaded is held only in these in-memory collections, so it is lost on
	 * stop, and each new server starts again from the seed alone.
	 */
	final Map<String, List<String[]>> rets = new LinkedHashMap<>(); // route code -> retailer records
	final List<String[]> users, items, pps, schemes, comps, routes, msgs, fantoms = new ArrayList<>();
	final List<String[]> orders = new ArrayList<>(); // date, uid, route, retailer, instance, code:qty^..., amount, scheme codes
	final List<Map<String, String>> kept = new ArrayList<>(); // every other upload: its parameters plus act, date, time
	public final Map<String, byte[]> files = new LinkedHashMap<>(); // page/file name -> bytes, as the app uploaded them
	/**
	 * Numbers the retailers added since start, so their codes run N1, N2 and so on in the order
	 * they were added.
	 */
	int iNew;

	public static CompanyServer start(int port) throws IOException { return new CompanyServer(port, SEED); }

	public int port() { return ss.getLocalPort(); }

	public void stop() { try { ss.close(); } catch (IOException e) { } pool.shutdownNow(); }

	public static void main(String[] a) throws Exception {
		CompanyServer s = new CompanyServer(Integer.parseInt(a[0]), a.length > 1 ? a[1] : SEED);
		System.out.println("Company stand-in server on 127.0.0.1:" + s.port());
		Thread.sleep(Long.MAX_VALUE);
	}

	CompanyServer(int port, String seed) throws IOException {
		Matcher m = Pattern.compile("\\{d([+-]\\d+)\\}").matcher(Files.readString(Path.of(seed)));
		// Each {d+N} or {d-N} in the seed becomes today plus N days as dd-MM-yyyy, so {d-1} is
		// yesterday and the seeded dates move with the clock.
		String s = m.replaceAll(r -> LocalDate.now().plusDays(Integer.parseInt(r.group(1))).format(DMY));
		for (String l : s.split("\n")) if (!l.startsWith("--") && l.indexOf('=') > 0) t.put(l.substring(0, l.indexOf('=')), l.substring(l.indexOf('=') + 1).trim());
		users = rows("users", "#"); items = rows("items", "\\|"); pps = rows("pricepoints", "#"); schemes = rows("schemes", ":");
		comps = rows("competitors", "#"); routes = rows("routes", "\\|"); msgs = rows("messages", "#");
		for (String[] r : routes) rets.put(r[0], rows("route." + r[0], "#"));
		// Seeded history rows become orders with instance 1 and no schemes, and their amount is
		// computed from the current rates rather than stored.
		for (String[] h : rows("history", "#")) orders.add(new String[] { h[2], h[0], route(h[1]), h[1], "1", h[3], f2(value(h[1], h[3])), "" });
		// Listens on loopback only; port 0 takes a free port, which port() then reports.
		ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		// Accepts until stop closes the socket, serving each connection on its own pooled thread;
		// accept errors are ignored, including the one the close causes.
		pool.execute(() -> { while (!ss.isClosed()) try { Socket so = ss.accept(); pool.execute(() -> serve(so)); } catch (IOException e) { } });
	}

	// ---- HTTP: request line split by hand (method, target, version), query split on & without validation
	void serve(Socket so) {
		try (so) {
			InputStream in = new BufferedInputStream(so.getInputStream());
			String line = readLine(in), l;
			if (line == null || line.indexOf(' ') < 0) return;
			Map<String, String> h = new HashMap<>();
			while ((l = readLine(in)) != null && !l.isEmpty()) if (l.indexOf(':') > 0) h.put(l.substring(0, l.indexOf(':')).trim().toLowerCase(), l.substring(l.indexOf(':') + 1).trim());
			// Reads the body by Content-Length only, so a chunked body is read as empty.
			byte[] body = in.readNBytes(Integer.parseInt(h.getOrDefault("content-length", "0")));
			int a = line.indexOf(' '), b = line.lastIndexOf(' ');
			String target = b > a ? line.substring(a + 1, b) : line.substring(a + 1), ct = h.getOrDefault("content-type", "");
			int q = target.indexOf('?');
			Map<String, String> p = new HashMap<>();
			params(q < 0 ? "" : target.substring(q + 1), p);
			if (ct.startsWith("application/x-www-form-urlencoded")) params(new String(body, StandardCharsets.ISO_8859_1), p);
			String path = dec(q < 0 ? target : target.substring(0, q)).toLowerCase();
			System.out.println(">> server " + line.substring(0, a) + " " + path + (p.containsKey("act") ? " act=" + p.get("act") : ""));
			Object r;
			// All handling runs under the server's lock, one request at a time, and a
			// RuntimeException becomes the reply "error" with status 200.
			synchronized (this) {
				try { r = handle(path, p, body, ct, h.getOrDefault("host", "127.0.0.1:" + port())); } catch (RuntimeException e) { System.err.println("CompanyServer: " + line.substring(0, a) + " " + path + ": " + e); r = "error"; }
			}
			// A null result is a 404 "Not Found"; any byte array is sent as PNG; a string starting
			// with <html> is sent as HTML, and anything else as plain text.
			byte[] out = r instanceof byte[] ? (byte[]) r : String.valueOf(r == null ? "Not Found" : r).getBytes(StandardCharsets.UTF_8);
			String type = r instanceof byte[] ? "image/png" : r instanceof String && ((String) r).startsWith("<html>") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
			so.getOutputStream().write(((r == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK") + "\r\nContent-Type: " + type + "\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			so.getOutputStream().write(out);
		} catch (Exception e) {
			System.err.println("CompanyServer: " + e);
		}
	}

	static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0 && c != '\n') if (c != '\r') o.write(c);
		// Returns null only at end of stream with nothing read, so a blank line still gives "".
		return c < 0 && o.size() == 0 ? null : o.toString(StandardCharsets.ISO_8859_1);
	}

	/** Names in lower case; values %XX and + decoded, then the app's WSP* substitutions reversed. */
	static void params(String s, Map<String, String> p) {
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i <= 0) continue;
			String v = dec(kv.substring(i + 1)).replace("WSPLSEP1", "#").replace("WSPLSEP2", ":").replace(";amp", "&").replace("WSP1", "#").replace("WSP2", ":").replace("WSP3", "^");
			// A repeated name keeps the latest non-empty value, so a=1&a= gives 1; the query is
			// parsed before the form body, so the body wins unless its value is empty.
			p.merge(dec(kv.substring(0, i)).toLowerCase(), v, (o, n) -> n.isEmpty() ? o : n);
		}
	}

	static String dec(String s) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// A % not followed by two hex digits is kept as it stands; the bytes are decoded
			// together as UTF-8, so multi-byte escapes join into one character.
			if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9A-Fa-f]{2}")) { o.write(Integer.parseInt(s.substring(i + 1, i + 3), 16)); i += 2; }
			else o.write(c == '+' ? ' ' : c);
		}
		return o.toString(StandardCharsets.UTF_8);
	}

	Object handle(String path, Map<String, String> p, byte[] body, String ct, String host) throws IOException {
		String page = path.substring(path.lastIndexOf('/') + 1);
		if (path.contains("/html_forms/") || page.equals("slider.html")) return html(page, p);
		if (path.contains("/images/big/")) return png(page);
		if (page.startsWith("upload") && page.endsWith(".aspx")) return upload(page, p, body, ct);
		// Pages are matched on the last path segment in lower case; any other page gets a 404.
		if (!page.equals("login.aspx") && !page.equals("default.aspx")) return null;
		Object r = act(p.getOrDefault("act", "").toLowerCase(), p, host);
		if (r == null) System.err.println("CompanyServer: unknown act " + p.get("act"));
		return r;
	}

	// ---- seed and data helpers
	List<String[]> rows(String key, String fs) {
		List<String[]> l = new ArrayList<>();
		// Records are split on ~ and fields on fs with limit -1, which keeps trailing empty
		// fields; a missing key gives an empty list.
		for (String r : t.getOrDefault(key, "").split("~")) if (!r.isEmpty()) l.add(r.split(fs, -1));
		return l;
	}

	static String[] find(List<String[]> l, int i, String v) {
		// A null v matches only an empty field.
		for (String[] r : l) if (r[i].equalsIgnoreCase(v == null ? "" : v)) return r;
		return null;
	}

	static String f2(double d) { return String.format(Locale.ROOT, "%.2f", d); }

	static double num(String s) { try { return Double.parseDouble(s.trim()); } catch (Exception e) { return 0; } }

	static String today() { return LocalDate.now().format(DMY); }

	static LocalDate day(String s) {
		try { return LocalDate.parse(s.trim(), DMYL); } catch (Exception e) { return null; }
	}

	/** The seed's key.uid for that user, else its key. */
	String of(String key, String uid) { return t.getOrDefault(key + "." + uid, t.get(key)); }

	/** The route's retailers in the visit sequence the sales person last saved for each (savestorevisitsequence); those without one after, as seeded. */
	Stream<String[]> inVisitOrder(String su, String route) {
		Map<String, Double> seq = new HashMap<>();
		for (Map<String, String> k : kept("savestorevisitsequence", su, null)) if (route.equals(k.get("routecode"))) seq.put(k.get("retailercode"), num(k.get("retailersequence")));
		// The sort is stable, so retailers without a saved sequence keep their seed order after
		// the others, and a later saved sequence overwrites an earlier one.
		return rets.getOrDefault(route, List.of()).stream().sorted(Comparator.comparingDouble(r -> seq.getOrDefault(r[0], Double.MAX_VALUE)));
	}

	String[] user(String uid, String pwd) {
		String[] u = find(users, 0, uid);
		return u != null && u[1].equals(pwd) ? u : null;
	}

	List<String> routesOf(String uid) {
		return rows("routeplan", "#").stream().filter(r -> r[0].equals(uid)).map(r -> r[1]).distinct().collect(Collectors.toList());
	}

	String rname(String code) {
		String[] r = find(routes, 0, code), f = find(fantoms, 1, code);
		return r != null ? r[1] : f != null ? f[2] : "";
	}

	String[] retailer(String code) {
		for (List<String[]> l : rets.values()) { String[] r = find(l, 0, code); if (r != null) return r; }
		return null;
	}

	String route(String ret) {
		for (Map.Entry<String, List<String[]>> e : rets.entrySet()) if (find(e.getValue(), 0, ret) != null) return e.getKey();
		return "";
	}

	String[] pp(String idOrName) { String[] r = find(pps, 0, idOrName); return r != null ? r : find(pps, 1, idOrName); }

	String[] item(String code) { return find(items, 1, code); }

	/** The item's rate at a price point: the list price times the price point's factor. */
	double rate(String code, String ppName) {
		String[] i = item(code), pr = pp(ppName);
		// The rate is rounded to two places, for example 10.00 × 0.95 = 9.50; an unknown price
		// point counts as factor 1, and an unknown item gives 0.
		return i == null ? 0 : Math.round(num(i[3]) * (pr == null ? 1 : num(pr[3])) * 100) / 100.0;
	}

	/** rate, VAT %, CST %, MRP, IGST %, SGST %, CGST %, cess % of the item at the price point (GST from the state's HSN row). */
	String rates(String[] i, String sPP, String sep) {
		String[] h = find(rows("hsn", "\\|"), 0, i[1]), g = h == null ? null : find(rows("statehsn", "\\|"), 1, h[1]);
		return String.join(sep, f2(rate(i[1], sPP)), i[4], i[5], find(rows("mrp", "\\|"), 0, i[1])[1], g == null ? "0" : g[2], g == null ? "0" : g[4], g == null ? "0" : g[3], g == null ? "0" : g[5]);
	}

	/**
	 * Uses the retailer's own price point (field 13) if it names a known one, else the first
	 * seeded price point.
	 */
	String ppOf(String ret) { String[] r = retailer(ret); return r == null || pp(r[13]) == null ? pps.get(0)[1] : r[13]; }

	double value(String ret, String codeQtys) {
		double d = 0;
		// For "A:2^B:3" at rates 9.50 and 4.00 this gives 19 + 12 = 31; entries without ":" are
		// skipped.
		for (String cq : codeQtys.split("\\^")) if (cq.contains(":")) d += num(cq.split(":")[1]) * rate(cq.split(":")[0], ppOf(ret));
		return d;
	}

	String name(String ret) { String[] r = retailer(ret); return r == null ? ret : r[1]; }

	void keep(String act, Map<String, String> p) {
		p.put("act", act); p.put("date", today()); p.put("time", LocalTime.now().withNano(0).toString());
		kept.add(p);
	}

	public List<Map<String, String>> kept(String act, String uid, String date) {
		return kept.stream().filter(k -> k.get("act").equals(act) && (uid == null || uid.equals(k.get("uid")) || uid.equals(k.get("userid"))) && (date == null || date.equals(k.get("date")))).collect(Collectors.toList());
	}

	List<String[]> ordersIn(String uid, LocalDate from, LocalDate to) {
		return orders.stream().filter(o -> o[1].equals(uid) && !day(o[0]).isBefore(from) && !day(o[0]).isAfter(to)).collect(Collectors.toList());
	}

	/**
	 * A retailer login acts for its sales person (field 10), whose orders and routes it then sees.
	 */
	String salesUid(String[] u) { return u[2].equals("retailer") ? u[10] : u[0]; }

	static String list(Stream<String> s, String sep) { return s.map(x -> x + sep).collect(Collectors.joining()); }

	// ---- the acts
	Object act(String act, Map<String, String> p, String host) {
		String uid = p.getOrDefault("uid", ""), sToday = today();
		switch (act) { // the acts that check no password, or check it themselves
			case "vallogin": {
				String[] u = user(p.get("loginid"), p.get("pwd")), r = new String[21];
				Arrays.fill(r, "");
				r[0] = p.getOrDefault("loginid", ""); r[1] = u == null ? "False" : "True"; r[2] = host;
				if (u != null) { r[3] = u[3]; r[4] = u[2]; r[5] = t.get("customerid"); r[6] = t.get("company"); r[19] = t.get("publishname"); r[20] = of("moderntrade", u[0]); }
				return String.join("~", r);
			}
			case "checkpassphrase": return find(users, 0, uid) != null && t.get("passphrase").equals(p.get("passphrase")) ? "Y" : "N";
			case "checkifpromoter": { String[] u = find(users, 0, uid); return u != null && u[4].equals("Y") ? "true" : "false"; }
			case "getcustomerid": return t.get("customerid"); // the company's id: LoginForm asks and keeps it before the login is checked
		}
		// For the return acts, records appended straight after the password are split off: with
		// password pw1, the pwd value pw1REC becomes pwd pw1 and records REC.
		if (act.endsWith("return")) for (String[] x : users) if (x[0].equals(uid) && p.getOrDefault("pwd", "").startsWith(x[1]) && !p.get("pwd").equals(x[1])) {
			p.put("records", p.get("pwd").substring(x[1].length())); p.put("pwd", x[1]); // returns: the records follow the password unnamed
		}
		String[] u = user(uid, p.get("pwd"));
		if (u == null) return "error";
		String su = salesUid(u), sRoute = p.getOrDefault("routecode", p.getOrDefault("route", ""));
		String[] me = find(users, 0, su);
		// The date parameter is read as d-M-yyyy; when it is missing or unreadable, today is used.
		LocalDate now = LocalDate.now(), d = day(p.getOrDefault("date", "")) == null ? now : day(p.get("date"));
		switch (act) {
			// login and identity
			case "reactivate": return u[5].equals(p.get("code")) ? uid + "~True~" + u[3] : "error"; // a wrong code is refused like a wrong password
			case "identifyuser":
				if (p.containsKey("asm")) return u[2];
				return u[2].equals("retailer") ? "error" : u[2];
			case "getdetailsofretailer": {
				String[] r = find(users, 0, p.get("retailerloginid"));
				if (r == null || !r[2].equals("retailer")) return "";
				String[] s = find(users, 0, r[10]), ret = retailer(r[9]);
				return String.join("#", r[0], t.get("customerid"), ret[1], ret[0], ret[13], pp(ret[13])[0], s[0], s[1], route(ret[0]), rname(route(ret[0])));
			}
			case "getdateforretailer": case "getserverdate": return sToday;
			case "getcurrentdatetime": return sToday + " " + LocalTime.now().withNano(0);
			case "getcompanyconfig": return t.get("config");
			case "getsalespersonname": return me[3] + "#" + t.get("company");
			case "getreportingtoauthority": return me[7];
			case "getreportingauthorityemail": return me[8];
			case "getsalespersonbusinesscat": return me[6];
			case "getcontacts": return list(users.stream().filter(x -> !x[0].equals(su) && !x[2].equals("retailer")).map(x -> x[0] + ":" + x[3]), "~");
			// routes
			case "getrouteplan": {
				boolean bAll = !"no".equalsIgnoreCase(p.get("all"));
				int dow = now.getDayOfWeek().getValue() - 1;
				return list(rows("routeplan", "#").stream().filter(r -> r[0].equals(su) && (bAll || planned(r, now, dow))).map(r -> r[1] + "^" + rname(r[1]) + "^" + r[2] + "^" + r[3]), "~");
			}
			case "getroutelist": return list(routesOf(su).stream().map(r -> r + "|" + rname(r)), "~");
			case "getallroutes": return list(routes.stream().map(r -> r[0] + "|" + r[1]), "~");
			case "gettodaysroute": {
				List<Map<String, String>> l = kept("setdefaultroute", su, sToday);
				String r = l.isEmpty() ? null : l.get(l.size() - 1).get("routeid");
				int dow = now.getDayOfWeek().getValue() - 1;
				if (r == null) r = rows("routeplan", "#").stream().filter(x -> x[0].equals(su) && planned(x, now, dow)).map(x -> x[1]).findFirst().orElse(null);
				return r == null ? "" : r + "|" + rname(r) + "~";
			}
			case "getfantomroutes": return list(fantoms.stream().filter(f -> f[0].equals(su)).map(f -> f[1] + "|" + f[2]), "~");
			case "savefantomroute":
				fantoms.add(new String[] { su, p.get("localfrouteid"), p.getOrDefault("froutename", "") });
				rets.put(p.get("localfrouteid"), new ArrayList<>());
				return "Saved";
			case "savefantomrouteretailers": {
				List<String[]> l = new ArrayList<>();
				for (String r : p.getOrDefault("retilerslist", "").split("~")) if (retailer(r.split("\\^")[0]) != null) l.add(retailer(r.split("\\^")[0]));
				rets.put(p.get("fantomrouteid"), l);
				return "Saved";
			}
			// retailers
			case "getrouteretailers": case "getfantomrouteretailers": {
				if (p.containsKey("retailerloginid")) { String[] r = find(users, 0, p.get("retailerloginid")); return r == null || retailer(r[9]) == null ? "" : String.join("#", retailer(r[9])) + "~"; }
				List<String> rs = sRoute.isEmpty() ? routesOf(su) : List.of(sRoute);
				return list(rs.stream().flatMap(r -> inVisitOrder(su, r)).map(r -> String.join("#", r)), "~");
			}
			case "getretaileraddresses": {
				List<String> rs = sRoute.isEmpty() ? routesOf(su) : List.of(sRoute);
				return list(rs.stream().flatMap(r -> inVisitOrder(su, r)).filter(r -> !p.containsKey("retailercode") || r[0].equals(p.get("retailercode"))).map(r -> r[0] + "#" + r[6]), "~");
			}
			case "addretailer": {
				String[] r = new String[41];
				Arrays.fill(r, "");
				// New retailers start on the first price point, with the fixed values A, 27 and
				// SC, before the request's fields are applied.
				r[0] = "N" + (++iNew); r[13] = pps.get(0)[1]; r[15] = "A"; r[27] = "27"; r[28] = "SC";
				retailerFields(r, p);
				rets.computeIfAbsent(sRoute, k -> new ArrayList<>()).add(r);
				keep(act, p);
				return "TRUE";
			}
			case "updateretailer": {
				String[] r = retailer(p.get("retailercode"));
				if (r == null) return "error";
				retailerFields(r, p);
				keep(act, p);
				return "TRUE";
			}
			case "discontinueretailer":
				for (List<String[]> l : rets.values()) l.removeIf(r -> r[0].equals(p.get("retailercode")));
				keep(act, p);
				return "TRUE";
			case "savepickuplocation": {
				String[] r = retailer(p.get("retailer"));
				if (r == null) return "error";
				r[19] = p.getOrDefault("lat", ""); r[20] = p.getOrDefault("lon", "");
				keep(act, p);
				return "Saved";
			}
			// masters
			case "getcompetitors": return list(comps.stream().map(c -> String.join("#", c)), "~");
			case "getcompetitorproducts": return list(rows("compproducts", "#").stream().map(c -> c[0] + "#" + find(comps, 0, c[0])[1] + "#" + c[1] + "#" + subcat(c[1]) + "#" + c[2] + "#" + c[3]), "~");
			case "savecompetitor": comps.add(new String[] { "CP" + (comps.size() + 1), p.getOrDefault("name", ""), "", p.getOrDefault("location", ""), "", p.getOrDefault("location", "") }); return "TRUE";
			case "updatecompetitor": {
				String[] c = find(comps, 0, p.get("competitorcode"));
				if (c == null) return "error";
				c[1] = p.getOrDefault("name", c[1]); c[3] = c[5] = p.getOrDefault("location", c[5]);
				return "TRUE";
			}
			case "getitemcategoriesforcompfb": case "getitemcategories": return t.get("categories");
			case "getcatwisesubcategories": return t.get("subcats");
			case "getbusinesscategories": return t.get("buscat");
			case "getotherorderreasons": return t.get("otherreasons");
			case "getnoorderreasons": return t.get("noorderreasons");
			case "getnopaymentreasons": return t.get("nopaymentreasons");
			case "getretcompulsoryfields": return t.get("compulsory");
			case "getstocktaking": return t.get("stocktaking");
			case "getstorevisitsequence": return of("visitsequence", su);
			case "getstatehsn": return t.get("statehsn");
			case "getallitemshsncodes": return t.get("hsn");
			case "getmessageforuser": {
				List<String> l = rows("notices", "#").stream().filter(n -> n[0].equals(su)).map(n -> n[1]).collect(Collectors.toList());
				return l.isEmpty() ? "" : list(l.stream(), "~") + me[3];
			}
			case "getproductcodes": return list(items.stream().map(i -> i[1]), "#");
			case "downloadimage": return item(p.get("productid")) == null ? "error" : png(p.get("productid"));
			case "downloadlogo": return png(t.get("customerid"));
			// items, price points and schemes
			case "getergritemlist": {
				String sPP = p.get("pricepoint");
				return list(items.stream().map(i -> sPP == null ? String.join("|", i) : i[0] + "|" + i[1] + "|" + i[2] + "|" + f2(rate(i[1], sPP)) + "|" + i[4] + "|" + i[5]), "~");
			}
			case "getpricelist": { String sPP = pp(p.get("ppid"))[1]; return list(items.stream().map(i -> i[1] + "|" + i[2] + "|" + rates(i, sPP, "|")), "~"); }
			case "getitemsmultiplemrps": { String sPP = pp(p.get("ppid"))[1]; return list(items.stream().map(i -> i[1] + ":" + rates(i, sPP, ":")), "^"); }
			case "getpricepointindex": return list(pps.stream().map(x -> x[0] + "#" + x[1]), "~");
			case "getdistinctpricepoint": return list(pps.stream().filter(x -> x[5].equals("Y")).map(x -> x[1]), "~");
			case "getpricepointschemes": case "getpricepointschemesws": return list(pps.stream().map(x -> x[1] + "#" + x[2] + "#" + Arrays.stream(x[4].split("\\^")).map(s -> s + ":" + find(schemes, 0, s)[1]).collect(Collectors.joining("^"))), "~");
			case "getschememaster": return list(schemes.stream().map(s -> String.join(":", s)), "~");
			case "getschemeslabs": return t.get("slabs");
			case "getschemeinfo": return schemes.stream().map(s -> s[1] + "#" + s[4]).collect(Collectors.joining("^"));
			case "getreplacementitems": return list(items.stream().map(i -> i[0] + "|" + i[1] + "|" + i[2]), "~");
			case "getschemepurchaseitems": case "getschemepurchaseitemsws": case "getschemefreeitems": case "getschemefreeitemsws": {
				String[] x = pp(p.get("ppid"));
				int f = act.contains("free") ? 2 : 1;
				return x == null ? "" : list(Arrays.stream(x[4].split("\\^")).map(s -> x[1] + s + "#" + find(schemes, 0, s)[1] + "#" + find(rows("schitems", "#"), 0, s)[f]), "~");
			}
			case "getpricepointschemewiserate": {
				String[] x = pp(p.get("ppid"));
				return x == null ? "" : list(Arrays.stream(x[4].split("\\^")).flatMap(s -> Arrays.stream(find(rows("schitems", "#"), 0, s)[1].split("\\^")).filter(c -> !c.isEmpty()).map(c -> s + "|" + c.split(":")[0] + "|" + rates(item(c.split(":")[0]), x[1], "|"))), "~");
			}
			// orders, no-orders and the day
			case "saveorder": {
				String sRet = p.getOrDefault("retailercode", ""), sInst = p.getOrDefault("instance", "1");
				List<String> lItems = new ArrayList<>(), lSch = new ArrayList<>();
				double dAmt = 0;
				for (String rec : p.getOrDefault("records", "").split("~")) { // the RETAILERORDER records: ret#scheme#code:name:?:qty^..#qty#..#amount(8)..
					String[] f = rec.split("#", -1);
					if (f.length < 9) continue;
					for (String it : f[2].split("\\^")) if (it.split(":").length > 3) lItems.add(it.split(":")[0] + ":" + it.split(":")[3]);
					// A record's scheme is counted only when both its field 3 and its amount
					// (field 8) are positive.
					if (num(f[3]) > 0 && num(f[8]) > 0) lSch.add(f[1]);
					dAmt += num(f[8]);
				}
				// Saving again on the same day for the same retailer and instance replaces the
				// earlier order.
				orders.removeIf(o -> o[0].equals(sToday) && o[1].equals(su) && o[3].equals(sRet) && o[4].equals(sInst));
				orders.add(new String[] { sToday, su, route(sRet), sRet, sInst, String.join("^", lItems), f2(dAmt), String.join("|", lSch) });
				return "TRUE";
			}
			case "gettodaysorderedretailers": return ordersIn(su, now, now).stream().map(o -> o[3] + "$" + o[4] + "#" + list(Arrays.stream(o[7].split("\\|")).filter(s -> !s.isEmpty()).map(s -> s + "|" + find(schemes, 0, s)[1]), "~")).collect(Collectors.joining("^"));
			case "getorderitemqtys": return ordersIn(su, now, now).stream().filter(o -> o[3].equals(p.get("retcode")) && o[4].equals(p.getOrDefault("instance", "1"))).map(o -> list(Arrays.stream(o[5].split("\\^")).filter(s -> s.contains(":")).map(s -> s.replace(":", "^") + "^O"), "#")).findFirst().orElse("");
			case "gettodaysnoordercount": return String.valueOf(kept("noorderreason", su, sToday).stream().filter(k -> sRoute.isEmpty() || route(k.getOrDefault("retailercode", "")).equals(sRoute)).count());
			case "closeday": keep(act, p); return "Saved";
			case "onleave": case "holiday": case "meeting": case "otherwork": keep(act, p); return p.containsKey("transtype") ? "Saved" : "TRUE";
			case "todaysattendance": keep(act, p); return "saved";
			case "noorderreason": case "savecompfeedback": case "addgoodsreturn": case "addexpiryreturn": case "savecollection": case "setdefaultroute":
			case "saveuserdevice": case "datemismatch": case "savelocation": case "savestorevisitsequence": case "savemobileinfo": case "savestock":
				keep(act, p);
				return "TRUE";
			// history and bills
			// only the retailers with a record: the app reads each one's field after "~"
			case "getorderhistory": return list(rets.getOrDefault(sRoute, List.of()).stream().filter(r -> orders.stream().anyMatch(o -> o[3].equals(r[0]))).map(r -> r[0] + "~" + list(orders.stream().filter(o -> o[3].equals(r[0])).map(o -> o[0] + "|" + o[6]), "#")), "^");
			// Gives the number of days since the retailer's latest order, the smallest gap from
			// any of its order dates to today.
			case "getlastorderdetails": return list(rets.getOrDefault(sRoute, List.of()).stream().filter(r -> orders.stream().anyMatch(o -> o[3].equals(r[0]))).map(r -> r[0] + "~1|" + orders.stream().filter(o -> o[3].equals(r[0])).mapToLong(o -> ChronoUnit.DAYS.between(day(o[0]), now)).min().getAsLong()), "#");
			case "getallorderdetails": return list(rets.getOrDefault(sRoute, List.of()).stream().filter(r -> kept("noorderreason", null, null).stream().anyMatch(k -> r[0].equals(k.get("retailercode")))).map(r -> r[0] + "~" + list(kept("noorderreason", null, null).stream().filter(k -> r[0].equals(k.get("retailercode"))).map(k -> k.get("date") + "|" + k.getOrDefault("reason", "")), "#")), "^");
			case "gethistoryofdate": {
				StringBuilder sb = new StringBuilder();
				for (String[] o : orders) if (o[3].equals(p.get("retailercode")) && o[0].equals(p.getOrDefault("date", "").trim())) {
					sb.append("Order of ").append(o[0]).append(" (").append(name(o[3])).append(")\n");
					for (String cq : o[5].split("\\^")) if (cq.contains(":")) sb.append(item(cq.split(":")[0])[2]).append(" x ").append(cq.split(":")[1]).append("\n");
					sb.append("Amount: ").append(o[6]).append("\n");
				}
				return sb.length() == 0 ? "No order on " + p.get("date") : sb.toString().trim();
			}
			case "getorderandinvoicehistory": {
				String sRet = p.getOrDefault("retailercode", "");
				return IntStream.of(0, 1).mapToObj(y -> (now.getYear() - y) + ":" + IntStream.rangeClosed(1, 12).mapToObj(mo -> Month.of(mo).toString().substring(0, 3) + "#"
						+ f2(orders.stream().filter(o -> o[3].equals(sRet) && day(o[0]).getYear() == now.getYear() - y && day(o[0]).getMonthValue() == mo).mapToDouble(o -> num(o[6])).sum()) + "#"
						+ f2(rows("bills", "#").stream().filter(b -> b[0].equals(sRet) && day(b[1]).getYear() == now.getYear() - y && day(b[1]).getMonthValue() == mo).mapToDouble(b -> num(b[3])).sum()) + "~").collect(Collectors.joining()))
						.collect(Collectors.joining("^"));
			}
			case "getoutstandingbills": case "outstandingbill": {
				String l = list(bills(p.get("retcode")).stream().map(b -> String.join("#", b)), "~");
				// led by the retailer code: OutstandingBill turns the reply's first "#" into "^" and reads every bill by position
				return l.isEmpty() ? "" : p.get("retcode") + "#" + l;
			}
			case "getpendinginvoices": return list(routesOf(su).stream().flatMap(r -> rets.getOrDefault(r, List.of()).stream()).filter(r -> !bills(r[0]).isEmpty()).map(r -> r[0] + "#" + r[1]), "~");
			case "getdistributorstock": // itemName:physical stock:booked today (all the day's orders)
				return list(rows("stock", "\\|").stream().map(s -> item(s[0])[2] + ":" + s[1] + ":" + (int) orders.stream().filter(o -> o[0].equals(sToday)).flatMap(o -> Arrays.stream(o[5].split("\\^"))).filter(cq -> cq.startsWith(s[0] + ":")).mapToDouble(cq -> num(cq.split(":")[1])).sum()), "~");
			case "getpendinginvoicedetails": return list(bills(p.get("retailercode")).stream().map(b -> "Bill " + b[4] + " of " + b[3] + ": Rs " + b[7] + ", pending Rs " + b[8] + ", due " + b[12]), "~");
			// reports
			case "dailysales": return dailySales(su, me, sRoute);
			case "gettotalordersms": {
				List<String[]> os = ordersIn(su, d, d);
				return me[3] + ": " + os.size() + " orders of Rs " + f2(os.stream().mapToDouble(o -> num(o[6])).sum()) + " on " + d.format(DMY) + ". " + t.get("company");
			}
			case "askingratereport": {
				double dT = target(su, 1), dA = ordersIn(su, now.withDayOfMonth(1), now).stream().mapToDouble(o -> num(o[6])).sum();
				// The days left include today: on 21 June it is 30 − 21 + 1 = 10, so a target of
				// 3000 with 1500 achieved asks 150 a day.
				int iLeft = now.lengthOfMonth() - now.getDayOfMonth() + 1;
				return String.join("\n\n", "Asking rate as on " + sToday, me[3], "Monthly Target", f2(dT), "Achieved", f2(dA), "Balance", f2(Math.max(0, dT - dA)), "Days Left", String.valueOf(iLeft), "Asking Rate per Day: " + f2(Math.max(0, dT - dA) / iLeft));
			}
			case "getmonthlytarget": case "getweeklytarget": {
				boolean bM = act.contains("monthly");
				// Weeks start on Monday, for example Wednesday minus 2 days.
				LocalDate from = bM ? d.withDayOfMonth(1) : d.minusDays(d.getDayOfWeek().getValue() - 1);
				double dT = target(su, bM ? 1 : 2), dA = ordersIn(su, from, bM ? from.plusMonths(1).minusDays(1) : from.plusDays(6)).stream().mapToDouble(o -> num(o[6])).sum();
				return f2(dT) + "#" + f2(dA) + "#" + f2(Math.max(0, dT - dA));
			}
			case "monthlyreport": case "weeklyreport": case "monthlytopfiveshops": case "weeklytopfiveshops": case "monthlytopfiveproducts": case "weeklytopfiveproducts":
				return period(act, su, act.startsWith("monthly") ? now.withDayOfMonth(1) : now.minusDays(now.getDayOfWeek().getValue() - 1), now);
			// messages and loading slips
			case "sendmessage":
				if (find(users, 0, p.get("to")) == null) return "error";
				msgs.add(new String[] { p.get("to"), u[3], p.getOrDefault("subject", ""), p.getOrDefault("msg", "").replace("\n", "$"), sToday });
				return "Saved";
			case "getmessages": case "getpreviousmessages": {
				LocalDate from = day(p.getOrDefault("fromdate", "")) == null ? now : day(p.get("fromdate"));
				// getmessages covers the last 7 days; the previous messages are those strictly
				// before fromdate, which defaults to today.
				return list(msgs.stream().filter(m -> m[0].equals(su) && (act.equals("getmessages") ? !day(m[4]).isBefore(now.minusDays(7)) : day(m[4]).isBefore(from))).map(m -> m[1] + "#" + m[2] + "#" + m[3] + "#" + m[4]), "~");
			}
			case "getloadingslips": return rows("slips", "#").stream().filter(s -> s[0].equals(p.getOrDefault("dp", su))).map(s -> s[1] + "$" + s[2] + "$" + s[3]).collect(Collectors.joining("^"));
			case "getretailerslistls": return list(rows("slip." + p.get("lsno"), ":").stream().map(o -> {
				String[] r = retailer(o[1]);
				String sPP = ppOf(o[1]), its = o[2].replace("*", ":");
				return o[0] + ":" + f2(value(o[1], its)) + ":1:" + r[0] + ":" + r[1] + ":" + route(r[0]) + ":" + r[6] + ":Retailer^" + Arrays.stream(its.split("\\^")).map(cq -> {
					String[] i = item(cq.split(":")[0]);
					double q = num(cq.split(":")[1]), dR = rate(i[1], sPP);
					// order#code#name#qty#rate#amount#VAT %#price#scheme#scheme name#price point id#price point, the item's scheme the first of the price point's that sells it
					String sSch = Arrays.stream(pp(sPP)[4].split("\\^")).filter(s -> find(rows("schitems", "#"), 0, s)[1].contains(i[1] + ":")).findFirst().orElse("");
					return String.join("#", o[0], i[1], i[2], cq.split(":")[1], f2(dR), f2(q * dR), i[4], i[3], sSch, sSch.isEmpty() ? "" : find(schemes, 0, sSch)[1], pp(sPP)[0], sPP);
				}).collect(Collectors.joining("^"));
			}), "~");
			case "getproductsummaryls": {
				Map<String, Double> m = new TreeMap<>();
				for (String[] o : rows("slip." + p.get("lsno"), ":")) for (String cq : o[2].split("\\^")) m.merge(cq.split("\\*")[0], num(cq.split("\\*")[1]), Double::sum);
				return list(m.entrySet().stream().map(e -> e.getKey() + "#" + item(e.getKey())[2] + "#" + e.getValue().intValue()), "~");
			}
		}
		return null;
	}

	/** Route plan row uid#route#day#frequency on date d (weekday dow): weekly, fortnightly (odd ISO weeks), monthly (first week). */
	static boolean planned(String[] r, LocalDate d, int dow) {
		int w = d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
		// The row's day is 0 for Monday up to 6 for Sunday. Frequency 0 means every week, 1 only
		// odd ISO weeks (so week 3 but not week 4), and 2 only days 1 to 7 of the month.
		return r[2].equals(String.valueOf(dow)) && (r[3].equals("0") || r[3].equals("1") && w % 2 == 1 || r[3].equals("2") && d.getDayOfMonth() <= 7);
	}

	double target(String su, int i) { String[] r = find(rows("targets", "#"), 0, su); return r == null ? 0 : num(r[i]); }

	String subcat(String code) {
		Matcher m = Pattern.compile(Pattern.quote(code) + "\\|([^^~]*)").matcher(t.get("subcats"));
		return m.find() ? m.group(1) : "";
	}

	static final String[][] RETFIELDS = { { "name", "1" }, { "landmark", "2" }, { "contactperson", "3" }, { "vatno", "4" }, { "cstno", "5" }, { "address1", "6" }, { "phone", "9" },
			{ "emailid", "10" }, { "mobileno", "11" }, { "birthdate", "12" }, { "businesscategory", "14" }, { "class", "15" }, { "shopowner", "16" }, { "fssaino", "21" },
			{ "gstno", "25" }, { "panno", "34" }, { "aadharno", "35" }, { "focussed", "38" }, { "visit", "39" }, { "order", "40" } };

	static void retailerFields(String[] r, Map<String, String> p) {
		for (String[] f : RETFIELDS) if (p.containsKey(f[0])) r[Integer.parseInt(f[1])] = p.get(f[0]);
		if (!p.getOrDefault("address2", "").isEmpty()) r[6] += " " + p.get("address2");
		if (!p.getOrDefault("address3", "").isEmpty()) r[6] += " " + p.get("address3");
	}

	/** Open bills of a retailer, 13 fields; the outstanding amount is the bill amount less the collections kept for it. */
	List<String[]> bills(String ret) {
		List<String[]> l = new ArrayList<>();
		for (String[] b : rows("bills", "#")) {
			if (!b[0].equals(ret)) continue;
			List<Map<String, String>> c = kept("savecollection", null, null).stream().filter(k -> b[2].equals(k.get("bno"))).collect(Collectors.toList());
			// ramt is what each bill received; a cheque's camt is its whole amount, shared by the bills it pays
			double os = num(b[3]) - c.stream().mapToDouble(k -> num(k.getOrDefault("ramt", ""))).sum();
			// A bill is listed while more than half a paisa is outstanding; field 5 is today's
			// date with the number of collections kept for that bill.
			if (os > 0.005) l.add(new String[] { b[0], name(b[0]), route(b[0]), b[1], b[2], today() + "-" + c.size(), String.valueOf(ChronoUnit.DAYS.between(day(b[1]), LocalDate.now())), b[3], f2(os), "D1", "Invoice", "0", b[4] });
		}
		return l;
	}

	String dailySales(String su, String[] me, String sRoute) {
		LocalDate now = LocalDate.now();
		List<String[]> os = ordersIn(su, now, now);
		Set<String> ordered = os.stream().map(o -> o[3]).collect(Collectors.toSet()), noOrd = kept("noorderreason", su, today()).stream().map(k -> k.getOrDefault("retailercode", "")).collect(Collectors.toSet());
		noOrd.removeAll(ordered);
		// Counts every retailer on the selected route, or on all the user's routes when none is
		// given.
		long lTotal = (sRoute.isEmpty() ? routesOf(su) : List.of(sRoute)).stream().mapToLong(r -> rets.getOrDefault(r, List.of()).size()).sum();
		Map<String, Double> qty = new TreeMap<>(), val = new HashMap<>();
		for (String[] o : os) for (String cq : o[5].split("\\^")) if (cq.contains(":")) {
			qty.merge(cq.split(":")[0], num(cq.split(":")[1]), Double::sum);
			val.merge(cq.split(":")[0], num(cq.split(":")[1]) * rate(cq.split(":")[0], ppOf(o[3])), Double::sum);
		}
		StringBuilder sb = new StringBuilder(today() + "|" + me[3] + "\n");
		sb.append(" Total Retailers:").append(lTotal).append(" Visited Calls:").append(ordered.size() + noOrd.size()).append(" Productive Calls:").append(ordered.size())
				.append(" Non-productive Calls:").append(noOrd.size()).append(" Newly Added Retailers:").append(kept("addretailer", su, today()).size()).append("\n");
		double dQ = 0, dV = os.stream().mapToDouble(o -> num(o[6])).sum();
		for (Map.Entry<String, Double> e : qty.entrySet()) {
			dQ += e.getValue();
			// The free quantity is always shown as + 0.
			sb.append(item(e.getKey())[2]).append(",").append(e.getValue().intValue()).append(" (").append(e.getValue().intValue()).append(" + 0) , ").append(f2(val.get(e.getKey()))).append("\n");
		}
		sb.append("Ordered Retailers: ").append(os.stream().map(o -> name(o[3]).toUpperCase() + " - Order Amount - " + o[6]).collect(Collectors.joining(", "))).append("\n");
		sb.append("Total Qty=").append((int) dQ).append(" Total Value=").append(f2(dV)).append("\n");
		return sb.append(kept("closeday", su, today()).isEmpty() ? "Day not closed" : "Day Closed").toString();
	}

	/** Monthly/weekly report, top five shops and top five products over the orders from..to. */
	String period(String act, String su, LocalDate from, LocalDate to) {
		List<String[]> os = ordersIn(su, from, to);
		Map<String, Double> byRet = new HashMap<>(), byItem = new HashMap<>();
		for (String[] o : os) {
			byRet.merge(o[3], num(o[6]), Double::sum);
			for (String cq : o[5].split("\\^")) if (cq.contains(":")) byItem.merge(cq.split(":")[0], num(cq.split(":")[1]) * rate(cq.split(":")[0], ppOf(o[3])), Double::sum);
		}
		if (act.endsWith("report")) {
			String sRoutes = list(routesOf(su).stream().map(r -> rname(r) + "#" + os.stream().filter(o -> o[2].equals(r)).map(o -> o[3]).distinct().count() + "#" + f2(os.stream().filter(o -> o[2].equals(r)).mapToDouble(o -> num(o[6])).sum())
					+ "#" + os.stream().filter(o -> o[2].equals(r)).map(o -> o[3]).distinct().map(x -> name(x) + ":" + f2(byRet.get(x))).collect(Collectors.joining("|"))), "~");
			String sCats = list(rows("categories", "\\|").stream().map(c -> {
				double q = 0, v = 0;
				for (String[] o : os) for (String cq : o[5].split("\\^")) if (cq.contains(":") && item(cq.split(":")[0])[0].equals(c[0])) { q += num(cq.split(":")[1]); v += num(cq.split(":")[1]) * rate(cq.split(":")[0], ppOf(o[3])); }
				return c[1] + "#" + c[0] + "#" + (int) q + "#" + f2(v);
			}), "~");
			// the weekly report has the week's number before its dates: WeeklyTab reads its routes at [3], categories at [4]
			return (act.startsWith("monthly") ? "Monthly Report" : "Weekly Report^Week " + from.get(WeekFields.ISO.weekOfWeekBasedYear())) + "^" + from.format(DMY) + " to " + to.format(DMY) + "^" + sRoutes + "^" + sCats;
		}
		Map<String, Double> m = act.endsWith("shops") ? byRet : byItem;
		String s = list(m.entrySet().stream().sorted((a, b) -> Double.compare(b.getValue(), a.getValue())).limit(5).map(e -> act.endsWith("shops")
				? "Retailer Name:" + name(e.getKey()) + "#" + e.getKey() + "| Route:" + rname(route(e.getKey())) + "| Total Value:" + f2(e.getValue())
				: "Product:" + item(e.getKey())[2] + "|Category:" + find(rows("categories", "\\|"), 0, item(e.getKey())[0])[1] + "|Amount:" + f2(e.getValue())), "~");
		// Only the monthly top shops carry the "Top Five Shops," prefix.
		return s.isEmpty() || !act.equals("monthlytopfiveshops") ? s : "Top Five Shops," + s;
	}

	/** Multipart upload (boundary from the header): the file is kept under the base name of its filename meta, the meta's # fields with it. */
	Object upload(String page, Map<String, String> p, byte[] body, String ct) {
		String b = ct.contains("boundary=") ? ct.substring(ct.indexOf("boundary=") + 9) : "*****", s = new String(body, StandardCharsets.ISO_8859_1);
		// Keeps only the first file part; without a boundary in the header, "*****" is used, and
		// the data ends at the last boundary, or at the body's end if there is none.
		int i = s.indexOf("filename=\""), j = i < 0 ? -1 : s.indexOf('"', i + 10), k = j < 0 ? -1 : s.indexOf("\r\n\r\n", j), e = s.lastIndexOf("\r\n--" + b);
		if (k < 0) return "error";
		String meta = new String(s.substring(i + 10, j).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), sName = meta.substring(meta.lastIndexOf('/') + 1);
		// Characters other than letters, digits, dot, underscore and hyphen become "_" in the
		// stored name.
		files.put(page + "/" + sName.replaceAll("[^A-Za-z0-9._-]", "_"), Arrays.copyOfRange(body, k + 4, e > k ? e : body.length));
		p.put("meta", sName);
		String[] f = sName.split("#");
		for (int n = 0; n < f.length; n++) p.put("meta" + n, f[n]);
		keep(page, p);
		return "OK";
	}

	static byte[] png(String key) {
		try {
			BufferedImage im = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = im.createGraphics();
			// Draws a placeholder rather than a stored picture: the colour comes from the key's
			// hash, so the same key always gives the same image.
			g.setColor(new Color(key.hashCode() & 0xFFFFFF)); g.fillRect(0, 0, 96, 96);
			g.setColor(Color.WHITE); g.fillOval(24, 24, 48, 48);
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			ImageIO.write(im, "png", o);
			return o.toByteArray();
		} catch (IOException e) { throw new UncheckedIOException(e); }
	}

	/** The HTML5 report pages, as tables of the kept data. */
	String html(String page, Map<String, String> p) {
		// The user is taken from loginid, else userid, else salespersoncode.
		String su = p.getOrDefault("loginid", p.getOrDefault("userid", p.getOrDefault("salespersoncode", "")));
		LocalDate d = day(p.getOrDefault("date", "")) == null ? LocalDate.now() : day(p.get("date"));
		Stream<String[]> rows;
		switch (page) {
			case "getcards.html": case "mtfillratereport.html": rows = ordersIn(su, d, d).stream().map(o -> new String[] { o[0], name(o[3]), o[5], o[6] }); break;
			case "distributoroutstanding.html": rows = routesOf(su).stream().flatMap(r -> rets.getOrDefault(r, List.of()).stream()).flatMap(r -> bills(r[0]).stream()).map(b -> new String[] { b[1], b[4], b[3], b[8] }); break;
			case "mtattendancereport.html": rows = kept("todaysattendance", su, null).stream().map(k -> new String[] { k.get("date"), k.getOrDefault("time", "") }); break;
			case "cummschslist.html": case "specialscheme_for_retailers.html": rows = schemes.stream().map(s -> new String[] { s[0], s[1], s[4] }); break;
			case "slider.html": rows = Stream.of(new String[][] { { t.get("company") } }); break;
			default: return null;
		}
		return "<html><body><h3>" + page.replace(".html", "") + "</h3><table border=1>" + rows.map(r -> "<tr><td>" + String.join("</td><td>", r) + "</td></tr>").collect(Collectors.joining()) + "</table></body></html>";
	}
}
