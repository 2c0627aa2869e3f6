/*
 * Stand-in for the game's platform server (the outside service PopApi.baseUrl names), which cannot
 * be had here. A plain replacement, not a rebuild of it: it serves over HTTPS on 127.0.0.1 every
 * path the SDK posts to and answers {"state","msg","data"} envelopes (state 0 = success) computed
 * from what it was sent and what it holds: accounts registered through it, tokens and orders it
 * issued, payments and rewards it was told of, and the content of platform/platform-data.json
 * (activities, articles, pay channels, ad units, carousel). Logs and events it receives are kept in
 * memory lists a run can read. GET /img/<name>.png gives a small PNG for the logos it lists.
 */
package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServer {

    /** Keystore password; the key's alias is "platform". */
    public static final char[] PASSWORD = "changeit".toCharArray();

    /** "https://localhost:<port>/" once started. */
    public static String baseUrl;
    public static HttpsServer server;
    /** platform-data.json, with "${base}" replaced by baseUrl. */
    public static JSONObject content;

    /** Every request received, in order: its form fields plus "path". */
    public static final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Every image path served by GET /img/<name>.png, in order. */
    public static final List<String> images = Collections.synchronizedList(new ArrayList<String>());
    /** Logs uploaded to app/log. */
    public static final List<Map<String, String>> logs = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Events sent to app/event (tracker) and ad/event (ads), each with its "path". */
    public static final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public static class Account {
        public String gameAccount;
        public String email;
        public String password;
        public String country;
        public String registered;
        public String serverId = "";
        public final Set<String> rewards = new HashSet<>();
        public final List<Map<String, String>> roles = new ArrayList<>();
    }

    public static class Order {
        public String orderId;
        public int payId;
        public String gameAccount;
        public String productId;
        public String price;
        public boolean paid;
    }

    /** By game_account. */
    public static final Map<String, Account> accounts = new LinkedHashMap<>();
    /** e-mail -> game_account. */
    public static final Map<String, String> emails = new HashMap<>();
    /** "<type>:<open id>" -> game_account. */
    public static final Map<String, String> openIds = new HashMap<>();
    /** token -> game_account. */
    public static final Map<String, String> tokens = new HashMap<>();
    public static final Map<String, Order> orders = new LinkedHashMap<>();
    /** Device ids (imei) activated. */
    public static final Set<String> devices = new HashSet<>();

    /**
     * Starts the server once (per class loader) on a free loopback port with the key of the PKCS12
     * keystore that the system property "platform.keystore" names, and returns its base URL.
     */
    public static synchronized String start() throws Exception {
        if (baseUrl != null) {
            return baseUrl;
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("platform.keystore"))) {
            store.load(in, PASSWORD);
        }
        KeyStore key = KeyStore.getInstance("PKCS12");
        key.load(null, null);
        key.setKeyEntry("platform", store.getKey("platform", PASSWORD), PASSWORD, store.getCertificateChain("platform"));
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(key, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", PlatformServer::handle);
        https.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "platform-server");
            thread.setDaemon(true);
            return thread;
        }));
        String base = "https://localhost:" + https.getAddress().getPort() + "/";
        try (InputStream in = PlatformServer.class.getResourceAsStream("/platform/platform-data.json")) {
            content = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("${base}", base));
        }
        // The dispatcher thread takes the daemon state of the thread that starts it: a daemon, so
        // the server never keeps the JVM alive.
        Thread starter = new Thread(https::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        server = https;
        baseUrl = base;
        return baseUrl;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("img/") && path.endsWith(".png")) {
            images.add(path);
            send(exchange, 200, "image/png", png(path.substring(4, path.length() - 4)));
            return;
        }
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        Map<String, String> request = new LinkedHashMap<>(form);
        request.put("path", path);
        requests.add(request);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
        try {
            JSONObject reply = answer(path, form, token);
            if (reply == null) {
                send(exchange, 404, "application/json; charset=utf-8", envelope(404, "no such path: " + path, null).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            send(exchange, 500, "application/json; charset=utf-8", envelope(500, e.getMessage(), null).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static JSONObject envelope(int state, String msg, Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put("state", state);
            json.put("msg", msg);
            json.put("data", data == null ? new JSONObject() : data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    static JSONObject ok(Object data) {
        return envelope(0, "ok", data);
    }

    static JSONObject refuse(int state, String msg) {
        return envelope(state, msg, null);
    }

    /** The reply for one POST, or null for a path it does not serve. */
    static synchronized JSONObject answer(String path, Map<String, String> form, String token) throws JSONException {
        Account self = accounts.get(tokens.get(token));
        Account named = accounts.get(form.get("game_account"));
        switch (path) {
            case "app/faq":
                return ok(content.getJSONArray("faq"));
            case "app/news":
                return ok(content.getJSONArray("news"));
            case "app/ads":
                return ok(content.getJSONArray("ads"));
            case "app/config":
                return ok(new JSONObject().put("carousel", content.getJSONObject("carousel")));
            case "app/activate": {
                String imei = form.getOrDefault("imei", "");
                return ok(new JSONObject().put("imei", imei).put("first", devices.add(imei)));
            }
            case "app/activity": {
                JSONObject activities = content.getJSONObject("activities");
                String type = form.getOrDefault("type", "");
                return activities.has(type) ? ok(activities.get(type)) : refuse(7, "no such activity: " + type);
            }
            case "app/log":
                logs.add(form);
                return ok(new JSONObject().put("id", logs.size()));
            case "app/event":
            case "ad/event": {
                Map<String, String> event = new LinkedHashMap<>(form);
                event.put("path", path);
                events.add(event);
                return ok(null);
            }
            case "user/login": {
                Account account = accounts.get(emails.get(form.getOrDefault("account", "")));
                if (account == null) {
                    return refuse(1, "account does not exist");
                }
                if (!account.password.equals(form.get("password"))) {
                    return refuse(2, "wrong password");
                }
                return session(account);
            }
            case "user/register": {
                String email = form.getOrDefault("account", "");
                String password = form.getOrDefault("password", "");
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return refuse(3, "invalid e-mail");
                }
                if (password.length() < 6) {
                    return refuse(3, "password must have at least 6 characters");
                }
                if (emails.containsKey(email)) {
                    return refuse(4, "e-mail already registered");
                }
                // An account without an e-mail (Facebook, Google) gets this one bound to it.
                Account account = named != null && named.email == null ? named : newAccount();
                account.email = email;
                account.password = password;
                emails.put(email, account.gameAccount);
                return session(account);
            }
            case "user/open-login": {
                String type = form.getOrDefault("type", "");
                String openId = form.getOrDefault("open_id", "");
                if (!("12".equals(type) || "13".equals(type)) || openId.isEmpty()) {
                    return refuse(5, "missing open id");
                }
                Account account = accounts.get(openIds.get(type + ":" + openId));
                if (account == null) {
                    account = newAccount();
                    openIds.put(type + ":" + openId, account.gameAccount);
                }
                return session(account);
            }
            case "user/token-login":
                return self == null ? refuse(6, "not logged in") : session(self);
            case "user/info":
                if (self == null) {
                    return refuse(6, "not logged in");
                }
                return ok(new JSONObject().put("game_account", self.gameAccount).put("country", self.country)
                        .put("registration_date", self.registered).put("rewards", new JSONArray(self.rewards)));
            case "user/forget-password":
                if (!emails.containsKey(form.getOrDefault("email", ""))) {
                    return refuse(1, "no account with this e-mail");
                }
                return envelope(0, "a password reset mail was sent to " + form.get("email"), null);
            case "game/login":
                if (self == null) {
                    return refuse(6, "not logged in");
                }
                self.serverId = form.getOrDefault("server_id", "");
                return ok(new JSONObject().put("game_account", self.gameAccount).put("server_id", self.serverId).put("country", self.country));
            case "game/role":
                if (named == null) {
                    return refuse(1, "account does not exist");
                }
                named.roles.add(form);
                return ok(new JSONObject().put("role_id", form.get("role_id")));
            case "activity/reward": {
                String type = form.getOrDefault("type", "");
                if (named == null) {
                    return refuse(1, "account does not exist");
                }
                JSONObject activity = content.getJSONObject("activities").optJSONObject(type);
                if (activity == null || !activity.has("reward")) {
                    return refuse(7, "no reward for: " + type);
                }
                if (!named.rewards.add(type)) {
                    return refuse(8, "reward already claimed");
                }
                return ok(new JSONObject().put("type", type).put("reward", activity.getString("reward")));
            }
            case "common/pay-channel":
                return payChannels(form.getOrDefault("country", ""), form.getOrDefault("price", ""));
            case "common/order-init": {
                JSONObject channel = channel(form.getOrDefault("pay_id", ""));
                if (channel == null) {
                    return refuse(1, "unknown pay channel");
                }
                if (named == null) {
                    return refuse(1, "account does not exist");
                }
                Order order = new Order();
                order.orderId = "PO" + (100001 + orders.size());
                order.payId = channel.getInt("pay_id");
                order.gameAccount = named.gameAccount;
                order.productId = form.getOrDefault("product_id", "");
                order.price = form.getOrDefault("price", "");
                orders.put(order.orderId, order);
                return ok(new JSONObject().put("order_id", order.orderId).put("pay_id", order.payId)
                        .put("product_id", order.productId).put("price", order.price).put("pm_id", channel.optString("pm_id")));
            }
            case "pay/success": {
                Order order = orders.get(form.getOrDefault("order_id", ""));
                if (order == null) {
                    return refuse(1, "unknown order");
                }
                if (!String.valueOf(order.payId).equals(form.get("pay_id"))) {
                    return refuse(3, "pay id does not match the order");
                }
                if (order.paid) {
                    return refuse(2, "order already confirmed");
                }
                if (order.payId == 9 || order.payId == 124) {
                    // Google Play: extra is {"data": purchase JSON, "sign": signature}.
                    try {
                        JSONObject purchase = new JSONObject(new JSONObject(form.getOrDefault("extra", "")).getString("data"));
                        if (!purchase.optString("productId", order.productId).equals(order.productId)) {
                            return refuse(4, "purchase does not match the order");
                        }
                    } catch (JSONException e) {
                        return refuse(4, "bad purchase data");
                    }
                }
                order.paid = true;
                return ok(new JSONObject().put("order_id", order.orderId).put("product_id", order.productId).put("price", order.price));
            }
            default:
                return null;
        }
    }

    static Account newAccount() {
        Account account = new Account();
        account.gameAccount = "P" + (100001 + accounts.size());
        account.country = content.optString("default_country");
        account.registered = String.valueOf(System.currentTimeMillis() / 1000);
        accounts.put(account.gameAccount, account);
        return account;
    }

    /** Issues a token for the account. */
    static JSONObject session(Account account) throws JSONException {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account.gameAccount);
        return ok(new JSONObject().put("game_account", account.gameAccount).put("token", token)
                .put("email", account.email == null ? "" : account.email));
    }

    static JSONObject channel(String payId) throws JSONException {
        JSONArray channels = content.getJSONObject("pay").getJSONArray("channels");
        for (int i = 0; i < channels.length(); i++) {
            if (String.valueOf(channels.getJSONObject(i).getInt("pay_id")).equals(payId)) {
                return channels.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * The listed channels open in the country, with their products for price "-2" (all) or "-1"
     * (those with a bonus, "double" above 1; channels without one are left out); for a real price
     * the channels come without products, since the game's own product is paid.
     */
    static JSONObject payChannels(String country, String price) throws JSONException {
        double asked;
        try {
            asked = Double.parseDouble(price);
        } catch (NumberFormatException e) {
            return refuse(9, "bad price: " + price);
        }
        JSONArray channels = content.getJSONObject("pay").getJSONArray("channels");
        JSONArray listed = new JSONArray();
        for (int i = 0; i < channels.length(); i++) {
            JSONObject channel = channels.getJSONObject(i);
            JSONArray only = channel.optJSONArray("countries");
            if (channel.optBoolean("hidden") || only != null && !only.toString().contains("\"" + country + "\"")) {
                continue;
            }
            JSONArray products = new JSONArray();
            if (asked == -2 || asked == -1) {
                JSONArray all = channel.getJSONArray("products");
                for (int j = 0; j < all.length(); j++) {
                    if (asked == -2 || all.getJSONObject(j).getInt("double") > 1) {
                        products.put(all.getJSONObject(j));
                    }
                }
                if (products.length() == 0) {
                    continue;
                }
            }
            listed.put(new JSONObject().put("pay_id", channel.getInt("pay_id")).put("name", channel.getString("name"))
                    .put("icon", channel.getString("icon")).put("products", products));
        }
        return ok(new JSONObject().put("channels", listed).put("countries", content.getJSONObject("pay").getJSONArray("countries")));
    }

    /** A 32x32 PNG filled with a colour taken from the name. */
    static byte[] png(String name) throws IOException {
        int size = 32;
        int rgb = name.hashCode();
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
            deflate.write(raw.toByteArray());
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(header);
        ihdr.writeInt(size);
        ihdr.writeInt(size);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream stream = new DataOutputStream(out);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        stream.writeInt(data.length);
        stream.write(name);
        stream.write(data);
        stream.writeInt((int) crc.getValue());
    }
}
