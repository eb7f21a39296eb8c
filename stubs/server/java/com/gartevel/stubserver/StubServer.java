/*
 * Stand-in for the app's backend server, which can't be had (stubs/server).
 * Written from the app's callers alone: POST <SERVER_ADDR>/api/<endpoint> (form-urlencoded or
 * multipart), the VoguePay page GET /api/doPayByVoguepay (billing stand-in: always unpaid) and the
 * uploaded media under GET /uploads/<kind>/<file>. State lives in memory; seed data comes from one
 * plain file (system property "gartevel.seed", default stubs/server/seed.json).
 * Start: StubServer [port] (default 8080, on 127.0.0.1); tests call StubServer.start(0).port().
 */
package com.gartevel.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Requests reach handle, which merges the query string and then the form or multipart body into
 * one parameter map (body values replace query values with the same key) and runs api or voguePay
 * while holding the server's lock, so every piece of in-memory state is changed by one thread at a
 * time. api answers with JSON whose status defaults to 0 and msg to "", while a Fail becomes its
 * own status and message and any other runtime error becomes status 1. Most endpoints first call
 * auth, which matches the id and token parameters against the token that signIn replaces at each
 * log-in. The seq counter numbers new records and also orders notifications. Uploads kept by store
 * are served back from memory, and seed data is loaded before the server starts listening.
 */
public class StubServer {

    static final int PAGE_SIZE = 10;
    static final String[] USER_KEYS = {"id", "token", "username", "userfullname", "avatar", "mobile", "useremail",
            "referral_code", "type", "credit", "credit1", "phoneverify", "docverify", "fee_state", "address",
            "birthday", "sex"};
    static final String[] BUSINESS_KEYS = {"id", "userid", "businessname", "bussinesspicture", "categoryid", "hint",
            "profile", "country", "state", "city", "area", "lat", "lgt", "banner"};

    /** A failed call: answered with HTTP 200, this status and msg. */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }

        Fail(String msg) {
            this(1, msg);
        }
    }

    /** A file part of a multipart request. */
    static class Upload {
        final String filename;
        final byte[] data;

        Upload(String filename, byte[] data) {
            this.filename = filename == null ? "" : filename;
            this.data = data;
        }
    }

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private int seq;

    private JSONObject settings = new JSONObject();
    private String about = "";
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, JSONObject> businesses = new LinkedHashMap<>(); // by owner user id
    private final List<JSONObject> categories = new ArrayList<>();
    private final List<JSONObject> countries = new ArrayList<>();
    private final List<JSONObject> states = new ArrayList<>();
    private final List<JSONObject> cities = new ArrayList<>();
    private final List<JSONObject> moneyList = new ArrayList<>();
    private final List<JSONObject> products = new ArrayList<>();
    private final List<JSONObject> videos = new ArrayList<>();
    private final List<JSONObject> reviews = new ArrayList<>();
    private final List<JSONObject> messages = new ArrayList<>();
    private final List<JSONObject> notifications = new ArrayList<>();
    private final List<JSONObject> payments = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>(); // "<kind>/<name>" -> bytes

    private StubServer(int port) throws IOException {
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        loadSeed(System.getProperty("gartevel.seed", "stubs/server/seed.json"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port); it runs on daemon threads. */
    public static StubServer start(int port) {
        try {
            final StubServer server = new StubServer(port);
            // The JDK's dispatcher thread inherits daemon status from the thread that starts it.
            Thread starter = new Thread(server.http::start, "stub-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in backend on http://127.0.0.1:" + server.port() + " (api: /api/, media: /uploads/)");
        new CountDownLatch(1).await();
    }

    // ------------------------------------------------------------------------------------------
    // Seed data

    private void loadSeed(String path) throws IOException {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        settings = seed.getJSONObject("settings");
        about = seed.getString("about");
        for (Object o : seed.getJSONArray("categories"))
            categories.add(record((JSONObject) o, "id", "category", "picture", "hint"));
        for (Object o : seed.getJSONArray("money"))
            moneyList.add(record((JSONObject) o, "id", "money", "nigeria", "credit"));
        for (Object c : seed.getJSONArray("countries")) {
            JSONObject country = record((JSONObject) c, "id", "name");
            countries.add(country);
            for (Object s : ((JSONObject) c).getJSONArray("states")) {
                JSONObject state = record((JSONObject) s, "id", "name").fluentPut("country_id", country.getString("id"));
                states.add(state);
                JSONArray cityArr = ((JSONObject) s).getJSONArray("cities");
                for (int i = 0; cityArr != null && i < cityArr.size(); i++)
                    cities.add(record(cityArr.getJSONObject(i), "id", "name").fluentPut("state_id", state.getString("id")));
            }
        }
        for (Object o : seed.getJSONArray("users")) {
            JSONObject s = (JSONObject) o;
            JSONObject u = newUser(s.getString("username"), s.getString("password"));
            for (String k : new String[]{"userfullname", "useremail", "mobile", "sex", "address", "birthday", "avatar",
                    "phoneverify", "docverify"})
                if (s.containsKey(k))
                    u.put(k, s.getString(k));
            u.put("credit", s.getIntValue("credit"));
            JSONObject b = s.getJSONObject("business");
            if (b != null)
                saveBusiness(u, b);
            JSONArray prods = s.getJSONArray("products");
            for (int i = 0; prods != null && i < prods.size(); i++) {
                JSONObject p = record(prods.getJSONObject(i), "name", "desc", "price", "price1", "picture");
                products.add(p.fluentPut("id", nextId()).fluentPut("userid", u.getString("id")));
            }
        }
    }

    /** A copy of the given keys as strings ("" when absent). */
    private static JSONObject record(JSONObject src, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys)
            o.put(k, str(src.getString(k)));
        return o;
    }

    // ------------------------------------------------------------------------------------------
    // HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/uploads/")) {
                serveFile(ex, path.substring("/uploads/".length()));
                return;
            }
            if (!path.startsWith("/api/")) {
                send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = path.substring("/api/".length());
            Map<String, String> p = new HashMap<>();
            Map<String, Upload> f = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase(Locale.US).startsWith("multipart/"))
                parseMultipart(body, type, p, f);
            else
                parseForm(new String(body, StandardCharsets.UTF_8), p);

            if (name.equals("doPayByVoguepay")) {
                String page;
                synchronized (this) {
                    page = voguePay(p);
                }
                send(ex, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject reply;
            try {
                synchronized (this) {
                    reply = api(name, p, f);
                }
                if (!reply.containsKey("status"))
                    reply.put("status", 0);
                if (!reply.containsKey("msg"))
                    reply.put("msg", "");
            } catch (Fail fail) {
                reply = new JSONObject(true).fluentPut("status", fail.status).fluentPut("msg", fail.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = new JSONObject(true).fluentPut("status", 1).fluentPut("msg", "Server error: " + e);
            }
            send(ex, 200, "application/json; charset=UTF-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : data.length == 0 ? -1 : data.length);
        if (!head && data.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(data);
            out.close();
        }
    }

    private void serveFile(HttpExchange ex, String key) throws IOException {
        byte[] data;
        synchronized (this) {
            data = files.get(key);
        }
        if (data == null) {
            send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String type = contentType(key);
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            send(ex, 200, type, data);
            return;
        }
        int from, to;
        if (m.group(1).isEmpty()) { // the last N bytes
            from = Math.max(0, data.length - Integer.parseInt(m.group(2)));
            to = data.length - 1;
        } else {
            from = Integer.parseInt(m.group(1));
            to = m.group(2).isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(m.group(2)));
        }
        if (from >= data.length || from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            send(ex, 416, type, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        send(ex, 206, type, Arrays.copyOfRange(data, from, to + 1));
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.US);
        if (n.endsWith(".png"))
            return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg"))
            return "image/jpeg";
        if (n.endsWith(".gif"))
            return "image/gif";
        if (n.endsWith(".webp"))
            return "image/webp";
        if (n.endsWith(".mp4"))
            return "video/mp4";
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> p) {
        if (text == null || text.isEmpty())
            return;
        try {
            for (String pair : text.split("&")) {
                if (pair.isEmpty())
                    continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (IOException | IllegalArgumentException e) {
            throw new Fail("Bad form data.");
        }
    }

    private static void parseMultipart(byte[] body, String contentType, Map<String, String> p, Map<String, Upload> f) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find())
            return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern namePat = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"");
        Pattern filePat = Pattern.compile("(?i)filename=\"([^\"]*)\"");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
                break;
            start += 2;
            int next = indexOf(body, delim, start);
            int head = indexOf(body, blank, start);
            if (next < 0 || head < 0 || head > next)
                break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            Matcher nm = namePat.matcher(headers);
            Matcher fm = filePat.matcher(headers);
            if (nm.find()) {
                if (fm.find())
                    f.put(nm.group(1), new Upload(fm.group(1), data));
                else
                    p.put(nm.group(1), new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            if (data[i] != pat[0])
                continue;
            for (int j = 1; j < pat.length; j++)
                if (data[i + j] != pat[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------------------------------
    // Endpoints

    private JSONObject api(String name, Map<String, String> p, Map<String, Upload> f) {
        switch (name) {
            // accounts
            case "register":
                return register(p);
            case "login": {
                String account = str(p.get("account")).trim();
                for (JSONObject u : users.values()) // by user name, email or phone number
                    if (!account.isEmpty() && (account.equalsIgnoreCase(u.getString("username"))
                            || account.equalsIgnoreCase(u.getString("useremail")) || account.equals(u.getString("mobile")))
                            && checkPassword(u, str(p.get("password"))))
                        return signIn(u);
                throw new Fail("Wrong account or password.");
            }
            case "login3": {
                String email = str(p.get("email")).trim(), fullName = str(p.get("name")).trim();
                if (email.isEmpty() && fullName.isEmpty())
                    throw new Fail("The sign-in service gave no name or email.");
                // the sign-in service (Facebook/Google) vouched for the email on the device
                JSONObject u = null;
                for (JSONObject x : users.values())
                    if (email.isEmpty() ? x.getBooleanValue("social") && fullName.equals(x.getString("userfullname"))
                            : email.equalsIgnoreCase(x.getString("useremail")))
                        u = x;
                if (u == null) {
                    String base = (fullName.isEmpty() ? email.replaceAll("@.*", "") : fullName).replaceAll("\\s+", "");
                    String uname = base;
                    for (int i = 2; findBy("username", uname) != null; i++)
                        uname = base + i;
                    u = newUser(uname, null);
                    u.put("userfullname", fullName);
                    u.put("useremail", email);
                    u.put("social", true);
                    u.put("credit", settings.getIntValue("credit_register"));
                }
                if (!str(p.get("avatar")).isEmpty())
                    u.put("avatar", p.get("avatar"));
                return signIn(u);
            }
            case "getUserInfo":
                return info(userInfo(auth(p)));
            case "updateUserAvatar": {
                JSONObject u = auth(p);
                u.put("avatar", store("avatar", need(f, "file"), "png"));
                return info(userInfo(u)).fluentPut("msg", "Avatar updated.");
            }
            case "updateUserName": {
                JSONObject u = auth(p);
                String uname = need(p, "username", "Please enter a user name.").trim();
                JSONObject other = findBy("username", uname);
                if (other != null && other != u)
                    throw new Fail("This user name is already taken.");
                u.put("username", uname);
                return info(userInfo(u)).fluentPut("msg", "User name updated.");
            }
            case "updateUserPassword": {
                JSONObject u = auth(p);
                if (u.getString("pwhash") != null && !checkPassword(u, str(p.get("oldpassword"))))
                    throw new Fail("The current password is wrong.");
                setPassword(u, need(p, "newpassword", "Please enter a new password."));
                return info(userInfo(u)).fluentPut("msg", "Password changed.");
            }
            case "updateUserMobile": {
                JSONObject u = auth(p);
                u.put("mobile", need(p, "mobile", "Please enter a phone number."));
                u.put("phoneverify", "0");
                return info(userInfo(u));
            }
            case "confirmMobile": { // sent after the device verified the number (no token)
                JSONObject u = users.get(str(p.get("id")));
                if (u == null)
                    throw new Fail("Unknown user.");
                u.put("mobile", need(p, "mobile", "No phone number."));
                u.put("phoneverify", "1");
                return ok("Phone number verified."); // no token was sent, so no user object (with its token) back
            }
            case "sendSMS": { // SMS gateway stand-in: the code is printed on the server console
                JSONObject u = auth(p);
                String mobile = need(p, "mobile", "Please enter a phone number.");
                String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
                smsCodes.put(u.getString("id") + "/" + mobile, code);
                System.out.println("[stub-server] SMS to +" + mobile + ": your code is " + code);
                return ok("Code sent.");
            }
            case "confirmCode": {
                JSONObject u = auth(p);
                String mobile = need(p, "mobile", "Please enter a phone number.");
                String code = smsCodes.get(u.getString("id") + "/" + mobile);
                if (code == null || !code.equals(str(p.get("code")).trim()))
                    throw new Fail("Wrong verification code.");
                smsCodes.remove(u.getString("id") + "/" + mobile);
                u.put("mobile", "+" + mobile);
                u.put("phoneverify", "1");
                return info(userInfo(u));
            }
            case "aboutUs":
                auth(p);
                return info(about);

            // credits and payments
            case "getSettings": {
                JSONObject s = new JSONObject(true);
                for (Map.Entry<String, Object> e : settings.entrySet())
                    s.put(e.getKey(), String.valueOf(e.getValue()));
                return info(s);
            }
            case "setVideoCreditPoints": {
                JSONObject u = auth(p);
                String today = now().substring(0, 10);
                int count = today.equals(u.getString("video_day")) ? u.getIntValue("video_count") : 0;
                if (count >= settings.getIntValue("video_per_day"))
                    throw new Fail("You have reached today's limit of " + settings.getIntValue("video_per_day")
                            + " rewarded videos. Please come back tomorrow.");
                u.put("video_day", today);
                u.put("video_count", count + 1);
                u.put("credit", u.getIntValue("credit") + settings.getIntValue("credit_video"));
                return info(userInfo(u));
            }
            case "checkCredit": {
                JSONObject u = auth(p);
                boolean call = "1".equals(p.get("type"));
                int cost = settings.getIntValue(call ? "call_cost" : "chat_cost");
                int earned = u.getIntValue("credit"), bought = u.getIntValue("credit1");
                if (earned + bought < cost)
                    throw new Fail("Not enough credit points: " + (call ? "a call" : "a chat") + " needs " + cost
                            + ", you have " + (earned + bought) + ". Earn or buy credit points first.");
                int fromEarned = Math.min(earned, cost);
                u.put("credit", earned - fromEarned);
                u.put("credit1", bought - (cost - fromEarned));
                return info(userInfo(u));
            }
            case "getMoneyList":
                auth(p);
                return list(moneyList);
            case "getBTClientToken":
                auth(p);
                throw new Fail("Card payment is not available.");
            case "doPayByBrainTree": {
                JSONObject u = auth(p);
                payments.add(payment(u, "braintree", str(p.get("amount")), "USD", p.get("type")));
                throw new Fail("Card payment is not available: nothing was charged and no credit was added.");
            }

            // business
            case "uploadFile": {
                JSONObject u = auth(p);
                String type = str(p.get("type"));
                String stored = store("business", need(f, "file"), "png");
                if (!type.isEmpty() && !type.equals("2")) { // a verification document
                    JSONArray docs = u.getJSONArray("documents");
                    if (docs == null)
                        u.put("documents", docs = new JSONArray());
                    docs.add(new JSONObject(true).fluentPut("type", type).fluentPut("path", stored).fluentPut("created_at", now()));
                    notify(u, u, 1, "Your document was received. Verification is pending.", null);
                }
                return info(stored);
            }
            case "addBusiness": {
                JSONObject u = auth(p);
                need(p, "businessname", "Please enter the business name.");
                if (findCategory(str(p.get("categoryid"))) == null)
                    throw new Fail("Please choose a category.");
                JSONObject b = new JSONObject(new HashMap<String, Object>(p));
                b.put("bussinesspicture", str(p.get("businesspicture")));
                return info(businessInfo(saveBusiness(u, b))).fluentPut("msg", "Business saved.");
            }
            case "getBusiness": {
                JSONObject u = auth(p);
                JSONObject b = businesses.get(u.getString("id"));
                if (b == null)
                    throw new Fail("You have not registered a business yet.");
                JSONObject info = businessInfo(b).fluentPut("question", b.getString("question"))
                        .fluentPut("answer", b.getString("answer"));
                JSONArray list = new JSONArray();
                for (JSONObject v : videos)
                    if (v.getString("userid").equals(u.getString("id")))
                        list.add(v);
                return info(info).fluentPut("list", list);
            }
            case "updateFile": {
                JSONObject b = myBusiness(auth(p));
                b.put("banner", str(p.get("path")));
                return ok("Banner saved.");
            }
            case "updateBusinessLocation": { // answered 0 with no msg: Home sends it every 20 s
                JSONObject b = businesses.get(auth(p).getString("id"));
                if (b != null && p.get("lat") != null && p.get("lgt") != null) {
                    b.put("lat", num(p.get("lat")));
                    b.put("lgt", num(p.get("lgt")));
                }
                return ok("");
            }
            case "updateVideoInfo": {
                JSONObject u = auth(p);
                String vid = str(p.get("videoid"));
                JSONObject v = null;
                if (!vid.isEmpty()) {
                    v = find(videos, vid);
                    if (v == null || !v.getString("userid").equals(u.getString("id")))
                        throw new Fail("Unknown video.");
                } else if (f.get("videofile") == null) {
                    throw new Fail("Please choose a video.");
                }
                if (v == null) {
                    v = new JSONObject(true).fluentPut("id", nextId()).fluentPut("userid", u.getString("id"))
                            .fluentPut("path", "").fluentPut("thumbnail", "");
                    videos.add(v);
                }
                v.put("name", str(p.get("name")));
                v.put("desc", str(p.get("desc")));
                if (f.get("videofile") != null)
                    v.put("path", store("video", f.get("videofile"), "mp4"));
                if (f.get("thumbfile") != null)
                    v.put("thumbnail", store("video", f.get("thumbfile"), "png"));
                return info(v);
            }
            case "updateProductInfo": {
                JSONObject u = auth(p);
                String pid = str(p.get("productid"));
                JSONObject prod;
                if (pid.isEmpty()) {
                    if (f.get("file") == null)
                        throw new Fail("Please choose a product picture.");
                    prod = new JSONObject(true).fluentPut("id", nextId()).fluentPut("userid", u.getString("id"));
                } else {
                    prod = find(products, pid);
                    if (prod == null || !prod.getString("userid").equals(u.getString("id")))
                        throw new Fail("Unknown product.");
                }
                String pname = need(p, "name", "Please enter the product name.");
                if (num(p.get("price")) <= 0 || num(p.get("price1")) <= 0)
                    throw new Fail("Please enter the prices.");
                prod.put("name", pname);
                prod.put("desc", str(p.get("desc")));
                prod.put("price", p.get("price").trim());
                prod.put("price1", p.get("price1").trim());
                if (f.get("file") != null)
                    prod.put("picture", store("product", f.get("file"), "png"));
                if (pid.isEmpty())
                    products.add(prod);
                return info(prod).fluentPut("msg", "Product saved.");
            }

            // browsing
            case "getCategory":
                auth(p);
                return list(page(categories, p));
            case "getNearByBusinessList":
            case "searchBusinessList":
            case "searchBusinessListByCategory": {
                auth(p);
                List<JSONObject> found = new ArrayList<>();
                String[] terms = str(p.get("hint")).toLowerCase(Locale.ROOT).trim().split("\\s+");
                for (JSONObject b : businesses.values()) {
                    if (name.equals("searchBusinessListByCategory") && !b.getString("categoryid").equals(str(p.get("categoryid"))))
                        continue;
                    if (name.equals("searchBusinessList")) {
                        JSONObject cat = findCategory(b.getString("categoryid"));
                        String text = (b.getString("businessname") + "\n" + b.getString("hint") + "\n" + b.getString("profile")
                                + "\n" + (cat == null ? "" : cat.getString("category"))).toLowerCase(Locale.ROOT);
                        boolean all = true;
                        for (String t : terms)
                            all &= text.contains(t);
                        if (!all)
                            continue;
                    }
                    found.add(b);
                }
                final double lat = num(p.get("lat")), lgt = num(p.get("lgt"));
                if (lat != 0 || lgt != 0)
                    Collections.sort(found, Comparator.comparingDouble(b -> distance(lat, lgt, b)));
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject b : page(found, p))
                    out.add(businessInfo(b));
                return list(out);
            }
            case "getProductList":
                auth(p);
                return list(page(ofUser(products, str(p.get("userid"))), p));
            case "getVideoList":
                auth(p);
                return list(page(ofUser(videos, str(p.get("userid"))), p));
            case "getReviewList": {
                auth(p);
                List<JSONObject> mine = ofUser(reviews, str(p.get("userid")));
                Collections.reverse(mine); // newest first
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject r : page(mine, p)) {
                    JSONObject author = users.get(r.getString("author"));
                    out.add(new JSONObject(true).fluentPut("id", r.getString("id")).fluentPut("userid", r.getString("userid"))
                            .fluentPut("friendid", author.getString("id")).fluentPut("friendname", author.getString("username"))
                            .fluentPut("friendavatar", author.getString("avatar")).fluentPut("mark", r.getString("mark"))
                            .fluentPut("content", r.getString("content")).fluentPut("created_at", r.getString("created_at")));
                }
                return list(out);
            }
            case "setReview": {
                JSONObject u = auth(p);
                JSONObject seller = users.get(str(p.get("userid")));
                if (seller == null)
                    throw new Fail("Unknown seller.");
                if (seller == u)
                    throw new Fail("You cannot review yourself.");
                double mark = num(p.get("mark"));
                if (mark <= 0 || mark > 5)
                    throw new Fail("Please give a mark from 1 to 5.");
                String content = need(p, "content", "Please write a review.");
                reviews.add(new JSONObject(true).fluentPut("id", nextId()).fluentPut("userid", seller.getString("id"))
                        .fluentPut("author", u.getString("id")).fluentPut("mark", fmt(mark))
                        .fluentPut("content", content).fluentPut("created_at", now()));
                JSONObject b = businesses.get(seller.getString("id"));
                notify(seller, u, b == null ? 2 : 3, u.getString("username") + " reviewed you (" + fmt(mark) + "): " + content,
                        b == null ? null : b.getString("userid"));
                return ok("Review sent.");
            }
            case "getCountrys":
                return list(page(view(countries, "id", "name"), p));
            case "getStates":
                return list(page(view(childrenOf(states, "country_id", str(p.get("country_id"))), "id", "name"), p));
            case "getCitys":
                return list(page(view(childrenOf(cities, "state_id", str(p.get("state_id"))), "id", "name"), p));
            case "getNotificationList": {
                JSONObject u = auth(p);
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject n : notifications)
                    if (n.getString("receiver").equals(u.getString("id")))
                        mine.add(n);
                Collections.sort(mine, (a, b) -> b.getIntValue("order") - a.getIntValue("order")); // newest first
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject n : page(mine, p)) {
                    JSONObject sender = users.get(n.getString("sender"));
                    JSONObject o = new JSONObject(true).fluentPut("id", n.getString("id")).fluentPut("sender", sender.getString("id"))
                            .fluentPut("senderName", sender.getString("username")).fluentPut("senderAvatar", sender.getString("avatar"))
                            .fluentPut("msg", n.getString("msg")).fluentPut("type", n.getIntValue("type"))
                            .fluentPut("count", n.getString("count")).fluentPut("created_at", n.getString("created_at"))
                            .fluentPut("updated_at", n.getString("updated_at"));
                    JSONObject b = n.getString("business") == null ? null : businesses.get(n.getString("business"));
                    if (b != null)
                        o.put("info", businessInfo(b));
                    out.add(o);
                }
                return list(out);
            }

            // chat
            case "toSend": {
                JSONObject u = auth(p);
                JSONObject to = users.get(str(p.get("toUser")));
                if (to == null || to == u)
                    throw new Fail("Unknown user.");
                String contents = need(p, "contents", "Please type a message.");
                JSONObject m = new JSONObject(true).fluentPut("id", nextId()).fluentPut("fromUser", u.getString("id"))
                        .fluentPut("toUser", to.getString("id")).fluentPut("contents", contents).fluentPut("timestamp", now());
                messages.add(m);
                notify(to, u, 0, contents, null);
                return info(chatInfo(m));
            }
            case "chattingList": {
                JSONObject u = auth(p);
                String me = u.getString("id"), other = str(p.get("other"));
                List<JSONObject> talk = new ArrayList<>();
                for (JSONObject m : messages)
                    if ((m.getString("fromUser").equals(me) && m.getString("toUser").equals(other))
                            || (m.getString("fromUser").equals(other) && m.getString("toUser").equals(me)))
                        talk.add(m);
                // page 1 = the newest 10, page 2 the 10 before them...; each page in ascending time
                int end = talk.size() - (pageNo(p) - 1) * PAGE_SIZE;
                List<JSONObject> out = new ArrayList<>();
                for (int i = Math.max(0, end - PAGE_SIZE); i < end; i++)
                    out.add(chatInfo(talk.get(i)));
                for (JSONObject n : notifications) // the conversation has been read
                    if (n.getIntValue("type") == 0 && n.getString("receiver").equals(me) && n.getString("sender").equals(other))
                        n.put("count", "0");
                return list(out);
            }
            default:
                throw new Fail("Unknown request: " + name);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Accounts

    private JSONObject register(Map<String, String> p) {
        String uname = need(p, "username", "Please enter a user name.").trim();
        String password = need(p, "password", "Please enter a password.");
        String email = str(p.get("useremail")).trim();
        if (findBy("username", uname) != null)
            throw new Fail("This user name is already taken.");
        if (!email.isEmpty() && findBy("useremail", email) != null)
            throw new Fail("This email is already registered.");
        String code = str(p.get("referral")).trim();
        JSONObject referrer = code.isEmpty() ? null : findBy("referral_code", code);
        if (!code.isEmpty() && referrer == null)
            throw new Fail("Unknown referral code.");
        JSONObject u = newUser(uname, password);
        for (String k : new String[]{"userfullname", "mobile", "address", "birthday", "sex"})
            u.put(k, str(p.get(k)).trim());
        u.put("useremail", email);
        u.put("referred_by", referrer == null ? "" : referrer.getString("id"));
        u.put("credit", settings.getIntValue("credit_register"));
        if (referrer != null) {
            referrer.put("credit", referrer.getIntValue("credit") + settings.getIntValue("credit_share"));
            notify(referrer, u, 2, uname + " joined with your referral code: +" + settings.getIntValue("credit_share")
                    + " credit points.", null);
        }
        return signIn(u).fluentPut("msg", "Registered successfully.");
    }

    private JSONObject newUser(String username, String password) {
        JSONObject u = new JSONObject(true);
        u.put("id", nextId());
        u.put("username", username);
        for (String k : new String[]{"userfullname", "useremail", "mobile", "avatar", "address", "birthday", "token"})
            u.put(k, "");
        u.put("sex", "1");
        u.put("type", 0);
        u.put("credit", 0);
        u.put("credit1", 0);
        u.put("phoneverify", "0");
        u.put("docverify", "0");
        u.put("fee_state", "0");
        u.put("created_at", now());
        String code;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++)
                sb.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
            code = sb.toString();
        } while (findBy("referral_code", code) != null);
        u.put("referral_code", code);
        if (password != null)
            setPassword(u, password);
        users.put(u.getString("id"), u);
        return u;
    }

    /** A new token at each sign-in: requests with an older one get status 105. */
    private JSONObject signIn(JSONObject u) {
        u.put("token", hex(randomBytes(32)));
        return info(userInfo(u));
    }

    private JSONObject auth(Map<String, String> p) {
        JSONObject u = users.get(str(p.get("id")));
        String token = str(p.get("token"));
        if (u == null || token.isEmpty() || !token.equals(u.getString("token")))
            throw new Fail(105, "Your account was signed in on another device. Please log in again.");
        return u;
    }

    private void setPassword(JSONObject u, String password) {
        String salt = hex(randomBytes(16));
        u.put("salt", salt);
        u.put("pwhash", sha256(salt + password));
    }

    private static boolean checkPassword(JSONObject u, String password) {
        return u.getString("pwhash") != null && MessageDigest.isEqual(
                u.getString("pwhash").getBytes(StandardCharsets.UTF_8),
                sha256(u.getString("salt") + password).getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject findBy(String key, String value) {
        for (JSONObject u : users.values())
            if (value.equalsIgnoreCase(u.getString(key)))
                return u;
        return null;
    }

    private static JSONObject userInfo(JSONObject u) {
        JSONObject o = new JSONObject(true);
        for (String k : USER_KEYS)
            o.put(k, u.get(k));
        return o;
    }

    // ------------------------------------------------------------------------------------------
    // Business, credits, notifications, files

    /** Upserts the user's single business from the given fields; the user becomes a seller (type 1). */
    private JSONObject saveBusiness(JSONObject u, JSONObject src) {
        JSONObject b = businesses.get(u.getString("id"));
        if (b == null) {
            b = new JSONObject(true).fluentPut("id", nextId()).fluentPut("userid", u.getString("id")).fluentPut("banner", "");
            businesses.put(u.getString("id"), b);
        }
        for (String k : new String[]{"businessname", "bussinesspicture", "categoryid", "hint", "profile", "country",
                "state", "city", "area", "question", "answer"})
            b.put(k, str(src.getString(k)).trim());
        if (src.containsKey("banner"))
            b.put("banner", str(src.getString("banner")));
        b.put("lat", num(src.getString("lat")));
        b.put("lgt", num(src.getString("lgt")));
        u.put("type", 1);
        return b;
    }

    private JSONObject myBusiness(JSONObject u) {
        JSONObject b = businesses.get(u.getString("id"));
        if (b == null)
            throw new Fail("You have not registered a business yet.");
        return b;
    }

    private JSONObject businessInfo(JSONObject b) {
        JSONObject o = new JSONObject(true);
        for (String k : BUSINESS_KEYS)
            o.put(k, b.get(k));
        JSONObject cat = findCategory(b.getString("categoryid"));
        o.put("category", cat == null ? "" : cat.getString("category"));
        double sum = 0;
        int n = 0;
        for (JSONObject r : reviews)
            if (r.getString("userid").equals(b.getString("userid"))) {
                sum += num(r.getString("mark"));
                n++;
            }
        o.put("mark", n == 0 ? "0" : fmt(sum / n));
        o.put("review_count", n);
        o.put("product_count", ofUser(products, b.getString("userid")).size());
        JSONObject owner = users.get(b.getString("userid"));
        JSONObject ow = new JSONObject(true);
        for (String k : new String[]{"id", "username", "avatar", "phoneverify", "docverify", "mobile", "sex"})
            ow.put(k, owner.getString(k));
        o.put("owner", ow);
        return o;
    }

    private JSONObject chatInfo(JSONObject m) {
        JSONObject from = users.get(m.getString("fromUser"));
        return new JSONObject(true).fluentPut("id", m.getString("id")).fluentPut("fromUser", m.getString("fromUser"))
                .fluentPut("toUser", m.getString("toUser")).fluentPut("contents", m.getString("contents"))
                .fluentPut("fromName", from.getString("username")).fluentPut("fromAvatar", from.getString("avatar"))
                .fluentPut("timestamp", m.getString("timestamp"));
    }

    /**
     * Type 0 (chat) keeps one row per sender, updated with the latest text and a count; types 1 (document
     * verification), 2 (other) and 3 (about a business, given by its owner's id) add a row each.
     */
    private void notify(JSONObject receiver, JSONObject sender, int type, String msg, String businessOwner) {
        JSONObject n = null;
        if (type == 0)
            for (JSONObject x : notifications)
                if (x.getIntValue("type") == 0 && x.getString("receiver").equals(receiver.getString("id"))
                        && x.getString("sender").equals(sender.getString("id")))
                    n = x;
        if (n == null) {
            n = new JSONObject(true).fluentPut("id", nextId()).fluentPut("receiver", receiver.getString("id"))
                    .fluentPut("sender", sender.getString("id")).fluentPut("type", type).fluentPut("count", "0")
                    .fluentPut("created_at", now()).fluentPut("business", businessOwner);
            notifications.add(n);
        }
        n.put("msg", msg);
        n.put("count", String.valueOf(Integer.parseInt(n.getString("count")) + 1));
        n.put("updated_at", now());
        n.put("order", ++seq);
    }

    private JSONObject payment(JSONObject u, String gateway, String amount, String currency, String type) {
        return new JSONObject(true).fluentPut("userid", u.getString("id")).fluentPut("gateway", gateway)
                .fluentPut("amount", amount).fluentPut("currency", currency).fluentPut("type", str(type))
                .fluentPut("credit", 0).fluentPut("status", "unpaid").fluentPut("time", now());
    }

    /** The VoguePay checkout page (billing stand-in): the payment is not available, nothing is credited. */
    private String voguePay(Map<String, String> p) {
        JSONObject u = users.get(str(p.get("id")));
        String text;
        if (u == null || str(p.get("token")).isEmpty() || !str(p.get("token")).equals(u.getString("token"))) {
            text = "Your session has expired. Please log in again.";
        } else {
            payments.add(payment(u, "voguepay", str(p.get("amount")), str(p.get("currency")), p.get("type")));
            text = "Online payment is not available. Payment of " + escape(str(p.get("amount"))) + " "
                    + escape(str(p.get("currency"))) + ": unpaid. No credit was added to your account.";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Vogue Payment</title></head>"
                + "<body><h2>Vogue Payment</h2><p id=\"status\" data-status=\"unpaid\">" + text + "</p></body></html>";
    }

    /** Stores an upload under a new name (keeping a known extension) and returns that name. */
    private String store(String kind, Upload up, String defaultExt) {
        Matcher m = Pattern.compile("\\.(png|jpe?g|gif|webp|mp4)$").matcher(up.filename.toLowerCase(Locale.ROOT));
        String name = nextId() + "_" + hex(randomBytes(6)) + "." + (m.find() ? m.group(1) : defaultExt);
        files.put(kind + "/" + name, up.data);
        return name;
    }

    // ------------------------------------------------------------------------------------------
    // Small helpers

    private JSONObject findCategory(String id) {
        return find(categories, id);
    }

    private static JSONObject find(List<JSONObject> list, String id) {
        for (JSONObject o : list)
            if (o.getString("id").equals(id))
                return o;
        return null;
    }

    private static List<JSONObject> ofUser(List<JSONObject> list, String userid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list)
            if (o.getString("userid").equals(userid))
                out.add(o);
        return out;
    }

    private static List<JSONObject> childrenOf(List<JSONObject> list, String key, String parent) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list)
            if (o.getString(key).equals(parent))
                out.add(o);
        return out;
    }

    private static List<JSONObject> view(List<JSONObject> list, String... keys) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list)
            out.add(record(o, keys));
        return out;
    }

    private static int pageNo(Map<String, String> p) {
        try {
            return Math.max(1, Integer.parseInt(str(p.get("page")).trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** Page n (1-based) of 10; empty past the end. */
    private static List<JSONObject> page(List<JSONObject> all, Map<String, String> p) {
        int from = (pageNo(p) - 1) * PAGE_SIZE;
        return from >= all.size() ? Collections.<JSONObject>emptyList() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    /** Kilometres from (lat, lgt); businesses with no location (0, 0) come last. */
    private static double distance(double lat, double lgt, JSONObject b) {
        double blat = b.getDoubleValue("lat"), blgt = b.getDoubleValue("lgt");
        if (blat == 0 && blgt == 0)
            return Double.MAX_VALUE;
        double dLat = Math.toRadians(blat - lat), dLgt = Math.toRadians(blgt - lgt);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(blat)) * Math.sin(dLgt / 2) * Math.sin(dLgt / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JSONObject ok(String msg) {
        return new JSONObject(true).fluentPut("status", 0).fluentPut("msg", msg);
    }

    private static JSONObject info(Object info) {
        return ok("").fluentPut("info", info);
    }

    private static JSONObject list(List<JSONObject> list) {
        return ok("").fluentPut("list", new JSONArray(new ArrayList<Object>(list)));
    }

    private static String need(Map<String, String> p, String key, String msg) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty())
            throw new Fail(msg);
        return v;
    }

    private static Upload need(Map<String, Upload> f, String key) {
        Upload up = f.get(key);
        if (up == null || up.data.length == 0)
            throw new Fail("No file was sent.");
        return up;
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static double num(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String fmt(double d) {
        return String.format(Locale.US, "%.1f", d);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private String nextId() {
        return String.valueOf(++seq);
    }

    private String now() {
        return timeFormat.format(new Date());
    }

    private byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
            sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    private static String sha256(String s) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
