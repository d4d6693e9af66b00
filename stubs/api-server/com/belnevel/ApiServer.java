// Stand-in for the app's backend server: every call of Connection/ApiConfig, state in memory, seeded from seed.json.
package com.belnevel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.Function;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's backend server (com.sun.net.httpserver + Gson). Form fields in, JSON with
 * "status" and "message" out; members, wallets, bids and lists live in {@link #data()}.
 */
public final class ApiServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Map<String, Function<Map<String, String>, JsonObject>> ROUTES = new HashMap<>();
    private static final Map<String, String> UPI_FIELDS = Map.of(
            "paytmNo", "paytmNum", "googlePay", "googlePayNum", "phonepeNo", "phonePayNum");
    private static final String[] PAYMENT_FIELDS = {"accountHolderName", "accountNum", "bankName", "branchName",
            "ifscCode", "paytmNum", "googlePayNum", "phonePayNum"};
    private static final String[] HISTORY_FIELDS = {"transaction_id", "transaction_type", "title", "game_name",
            "market_name", "bat_number", "transaction_amount", "withdrawal_status", "transaction_update_date"};

    private static final Random RANDOM = new Random();

    private static HttpServer server;
    private static JsonObject data;

    static {
        ROUTES.put("/api/sendOtp", ApiServer::sendOtp);
        ROUTES.put("/api/login", ApiServer::login);
        ROUTES.put("/api/register", ApiServer::register);
        ROUTES.put("/api/loginStatus", ApiServer::loginStatus);
        ROUTES.put("/api/sendOtpForgatePass", ApiServer::sendOtpForgatePass);
        ROUTES.put("/api/forgatePassword", ApiServer::forgatePassword);
        ROUTES.put("/api/profile", ApiServer::profile);
        ROUTES.put("/api/paymentDetails", ApiServer::paymentDetails);
        ROUTES.put("/api/updateBankDetails", ApiServer::updateBankDetails);
        ROUTES.put("/api/updatePaymentNumber", ApiServer::updatePaymentNumber);
        ROUTES.put("/api/addFunds", ApiServer::addFunds);
        ROUTES.put("/api/withdraw", ApiServer::withdraw);
        ROUTES.put("/api/transfer", ApiServer::transfer);
        ROUTES.put("/api/transactionHistory", ApiServer::transactionHistory);
        ROUTES.put("/api/marketList", p -> list("marketList", data.getAsJsonArray("markets")));
        ROUTES.put("/api/tabGameList", ApiServer::tabGameList);
        ROUTES.put("/api/gameNumber", p -> gameNumbers());
        ROUTES.put("/api/panaList", ApiServer::panaList);
        ROUTES.put("/api/placeBet", ApiServer::placeBet);
        ROUTES.put("/api/gameRateList", p -> list("gameRateList", data.getAsJsonArray("gameRates")));
        ROUTES.put("/api/starLineMarket", p -> starLineMarkets(p, false));
        ROUTES.put("/api/starLineRate", ApiServer::starLineRate);
        ROUTES.put("/api/starLineHistory", ApiServer::starLineHistory);
        ROUTES.put("/api/starLineWinningHistory", p -> starLineMarkets(p, true));
        ROUTES.put("/api/starLineChart", ApiServer::starLineChart);
        ROUTES.put("/api/delhiChart", p -> delhiChart());
        ROUTES.put("/api/rouletteWinningNumbers", p -> list("rouletteWinningList", data.getAsJsonArray("rouletteResults")));
        ROUTES.put("/api/adminDetails", p -> list("adminDetails", one(data.getAsJsonObject("adminDetails"))));
        ROUTES.put("/api/notifications", p -> notifications());
    }

    private ApiServer() {
    }

    /** Starts on the port (0 = any free one) with a fresh state from the seed; returns the bound port. */
    public static synchronized int start(int port) {
        stop();
        data = loadSeed();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", ApiServer::handle);
        server.start();
        return port();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static synchronized int port() {
        return server.getAddress().getPort();
    }

    /** From now on the path answers with this code and body (tests use it for replies the stand-in never gives). */
    public static synchronized void answer(String path, int code, String body) {
        server.createContext(path, exchange -> {
            if (!exchange.getRequestURI().getPath().equals(path)) {
                handle(exchange);
                return;
            }
            byte[] bytes = body.getBytes(UTF_8);
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    /** The live state (the seed's shape); tests may adjust it before the app calls. */
    public static JsonObject data() {
        return data;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in API server on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    private static JsonObject loadSeed() {
        Path path = Path.of(System.getProperty("api.seed", "stubs/api-server/seed.json"));
        try (Reader reader = Files.newBufferedReader(path, UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("seed not found at " + path.toAbsolutePath(), e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        JsonElement reply;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            readForm(exchange.getRequestURI().getRawQuery(), params);
            readForm(new String(exchange.getRequestBody().readAllBytes(), UTF_8), params);
            synchronized (ApiServer.class) {
                if (path.equals("/admin/ApkVersionCheck.json")) {
                    reply = data.get("versionCheck");
                } else if (ROUTES.containsKey(path)) {
                    reply = ROUTES.get(path).apply(params);
                } else {
                    code = 404;
                    reply = reply("failure", "Unknown path " + path);
                }
            }
        } catch (RuntimeException e) {
            reply = reply("failure", "Bad request: " + e.getMessage());
        }
        byte[] body = GSON.toJson(reply).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void readForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
        }
    }

    // ---- small helpers ----

    private static JsonObject reply(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject list(String key, JsonArray items) {
        JsonObject o = reply("success", items.size() + " entries");
        o.add(key, items);
        return o;
    }

    private static JsonArray one(JsonObject item) {
        JsonArray a = new JsonArray();
        a.add(item);
        return a;
    }

    private static String p(Map<String, String> params, String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    /** The value as a whole number above 0, else -1. */
    private static int positive(String s) {
        try {
            int v = Integer.parseInt(s.trim());
            return v > 0 ? v : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonObject find(String array, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (!value.isEmpty() && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject member(String id) {
        return find("members", "member_id", id);
    }

    private static JsonObject memberByMobile(String mobile) {
        return find("members", "member_mobile", mobile);
    }

    private static int wallet(JsonObject m) {
        return m.get("member_wallet_balance").getAsInt();
    }

    private static void setWallet(JsonObject m, int amount) {
        m.addProperty("member_wallet_balance", amount);
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, str(from, k));
        return o;
    }

    private static JsonObject unknownMember() {
        return reply("failure", "Unknown member");
    }

    /** Appends a transaction of the member (newest last) and returns it for further fields. */
    private static JsonObject record(JsonObject m, String type, String title, int amount, String status) {
        JsonArray all = data.getAsJsonArray("transactions");
        LocalDateTime now = LocalDateTime.now();
        JsonObject t = new JsonObject();
        t.addProperty("transaction_id", (type.equals("Bid") ? "BID" : "TXN")
                + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%03d", all.size() + 1));
        t.addProperty("member_id", str(m, "member_id"));
        t.addProperty("transaction_type", type);
        t.addProperty("title", title);
        t.addProperty("transaction_amount", String.valueOf(amount));
        t.addProperty("withdrawal_status", status);
        t.addProperty("transaction_update_date", now.format(STAMP));
        all.add(t);
        return t;
    }

    /** The member's transactions, newest first. */
    private static List<JsonObject> transactionsOf(JsonObject m) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("transactions")) {
            if (str(e.getAsJsonObject(), "member_id").equals(str(m, "member_id"))) out.add(0, e.getAsJsonObject());
        }
        return out;
    }

    // ---- members ----

    private static JsonObject sendOtp(Map<String, String> p) {
        String mobile = p(p, "mobile");
        if (mobile.isEmpty()) return reply("failure", "Mobile number is required");
        return memberByMobile(mobile) != null
                ? reply("allReadyExist", "Mobile number already registered")
                : reply("success", "OTP sent to " + mobile);
    }

    private static JsonObject login(Map<String, String> p) {
        JsonObject m = memberByMobile(p(p, "mobile"));
        if (m == null || !str(m, "password").equals(p(p, "password"))) {
            return reply("failure", "Wrong mobile number or password");
        }
        if (str(m, "member_status").equalsIgnoreCase("suspended")) {
            return reply("suspended", "Your account is suspended");
        }
        JsonObject o = reply("success", "Welcome " + str(m, "member_name"));
        o.addProperty("memberId", str(m, "member_id"));
        o.addProperty("memberStatus", str(m, "member_status"));
        o.addProperty("name", str(m, "member_name"));
        o.addProperty("mobile", str(m, "member_mobile"));
        return o;
    }

    private static JsonObject register(Map<String, String> p) {
        String name = p(p, "name"), mobile = p(p, "mobile"), password = p(p, "password");
        if (name.isEmpty() || mobile.isEmpty() || password.isEmpty()) {
            return reply("failure", "Name, mobile number and password are required");
        }
        if (memberByMobile(mobile) != null) return reply("Failure", "Mobile number already registered");
        int next = 1;
        for (JsonElement e : data.getAsJsonArray("members")) {
            next = Math.max(next, positive(str(e.getAsJsonObject(), "member_id")) + 1);
        }
        JsonObject m = new JsonObject();
        m.addProperty("member_id", String.valueOf(next));
        m.addProperty("member_name", name);
        m.addProperty("member_mobile", mobile);
        m.addProperty("password", password);
        m.addProperty("passcode", p(p, "passcode"));
        m.addProperty("email", p(p, "email"));
        m.addProperty("refer_id", p(p, "refer_id"));
        m.addProperty("member_wallet_balance", 0);
        m.addProperty("member_bettingstatus", "Active");
        m.addProperty("member_status", "pending");
        m.addProperty("login_status", "Offline");
        m.add("payment", new JsonObject());
        data.getAsJsonArray("members").add(m);
        JsonObject o = reply("success", "Registered");
        o.addProperty("memberId", str(m, "member_id"));
        o.addProperty("memberStatus", str(m, "member_status"));
        o.addProperty("name", name);
        o.addProperty("mobile", mobile);
        return o;
    }

    /** Replies UpdateStatusResponse {success, message} (plus status). */
    private static JsonObject loginStatus(Map<String, String> p) {
        JsonObject m = member(p(p, "member_id"));
        String status = p(p, "login_status");
        boolean ok = m != null && (status.equals("Online") || status.equals("Offline"));
        JsonObject o = reply(ok ? "success" : "failure",
                m == null ? "Unknown member" : ok ? "Member is " + status : "login_status must be Online or Offline");
        o.addProperty("success", ok);
        if (ok) m.addProperty("login_status", status);
        return o;
    }

    /** No SMS goes out: the reset code is kept on the member (as "reset_otp") and printed. */
    private static JsonObject sendOtpForgatePass(Map<String, String> p) {
        JsonObject m = memberByMobile(p(p, "mobile"));
        if (m == null) return reply("failure", "This mobile number is not registered");
        String code = String.format("%04d", RANDOM.nextInt(10000));
        m.addProperty("reset_otp", code);
        System.out.println("Reset code for " + p(p, "mobile") + ": " + code);
        return reply("success", "OTP sent");
    }

    private static JsonObject forgatePassword(Map<String, String> p) {
        JsonObject m = memberByMobile(p(p, "mobile"));
        if (m == null) return reply("failure", "This mobile number is not registered");
        if (str(m, "reset_otp").isEmpty() || !str(m, "reset_otp").equals(p(p, "otp"))) {
            return reply("failure", "Wrong OTP");
        }
        m.remove("reset_otp");
        if (p(p, "password").isEmpty()) return reply("failure", "Password is required");
        m.addProperty("password", p(p, "password"));
        return reply("success", "Password changed");
    }

    private static JsonObject profile(Map<String, String> p) {
        JsonObject m = member(p(p, "member_id"));
        if (m == null) return unknownMember();
        JsonObject d = copy(m, "member_id", "member_name", "member_mobile", "member_bettingstatus", "member_status");
        d.addProperty("member_wallet_balance", String.valueOf(wallet(m)));
        return list("profileDetails", one(d));
    }

    private static JsonObject paymentDetails(Map<String, String> p) {
        JsonObject m = member(p(p, "member_id"));
        if (m == null) return unknownMember();
        return list("paymentDetails", one(copy(m.getAsJsonObject("payment"), PAYMENT_FIELDS)));
    }

    /** "status" says which details are sent; the app always sends "bank" and expects "Banksuccess". */
    private static JsonObject updateBankDetails(Map<String, String> p) {
        JsonObject m = member(p(p, "member_id"));
        if (m == null) return unknownMember();
        if (!p(p, "status").equalsIgnoreCase("bank")) return reply("failure", "Unknown details type");
        String[][] fields = {{"account_holder_name", "accountHolderName"}, {"account_num", "accountNum"},
                {"ifsc_code", "ifscCode"}, {"bank_name", "bankName"}, {"branch_name", "branchName"}};
        for (String[] f : fields) {
            if (p(p, f[0]).isEmpty()) return reply("failure", f[0] + " is required");
        }
        for (String[] f : fields) m.getAsJsonObject("payment").addProperty(f[1], p(p, f[0]));
        return reply("Banksuccess", "Bank details saved");
    }

    private static JsonObject updatePaymentNumber(Map<String, String> p) {
        JsonObject m = member(p(p, "member_id"));
        if (m == null) return unknownMember();
        String field = UPI_FIELDS.get(p(p, "type"));
        if (field == null) return reply("failure", "Unknown payment type");
        if (p(p, "number").isEmpty()) return reply("failure", "Number is required");
        m.getAsJsonObject("payment").addProperty(field, p(p, "number"));
        return reply("success", "Number saved");
    }

    // ---- wallet ----

    private static JsonObject addFunds(Map<String, String> p) {
        JsonObject m = member(p(p, "member_id"));
        if (m == null) return unknownMember();
        int amount = positive(p(p, "amount"));
        if (amount < 0) return reply("failure", "Enter a valid amount");
        record(m, "Add", "Add funds request", amount, "pending");
        return reply("success", "Add funds request of " + amount + " sent");
    }

    private static JsonObject withdraw(Map<String, String> p) {
        JsonObject m = member(p(p, "member_id"));
        if (m == null) return unknownMember();
        int amount = positive(p(p, "amount"));
        if (amount < 0) return reply("failure", "Enter a valid amount");
        if (amount > wallet(m)) return reply("failure", "Amount is more than your balance");
        record(m, "Sub", "Withdrawal request", amount, "pending");
        return reply("success", "Withdrawal request of " + amount + " sent");
    }

    private static JsonObject transfer(Map<String, String> p) {
        JsonObject from = member(p(p, "member_id"));
        if (from == null) return unknownMember();
        JsonObject to = memberByMobile(p(p, "mobile"));
        if (to == null) return reply("failure", "No member with this mobile number");
        if (to == from) return reply("failure", "You cannot transfer to yourself");
        int amount = positive(p(p, "amount"));
        if (amount < 0) return reply("failure", "Enter a valid amount");
        if (amount > wallet(from)) return reply("failure", "Insufficient balance");
        setWallet(from, wallet(from) - amount);
        setWallet(to, wallet(to) + amount);
        record(from, "Sub", "Transfer to " + str(to, "member_mobile"), amount, "approved");
        record(to, "Add", "Transfer from " + str(from, "member_mobile"), amount, "approved");
        return reply("success", "Transferred " + amount + " points to " + str(to, "member_name"));
    }

    private static JsonObject transactionHistory(Map<String, String> p) {
        JsonObject m = member(p(p, "member_id"));
        if (m == null) return unknownMember();
        JsonArray out = new JsonArray();
        for (JsonObject t : transactionsOf(m)) out.add(copy(t, HISTORY_FIELDS));
        return list("transectionHistoryList", out);
    }

    // ---- markets and bets ----

    private static JsonObject tabGameList(Map<String, String> p) {
        String id = p(p, "market_id");
        return find("markets", "market_id", id) != null || find("starLineMarkets", "market_id", id) != null
                ? reply("success", "Games of " + p(p, "market_name"))
                : reply("failure", "Unknown market");
    }

    private static JsonObject gameNumbers() {
        JsonArray out = new JsonArray();
        for (int i = 0; i < 100; i++) out.add(number(String.format("%02d", i)));
        return list("numberList", out);
    }

    private static JsonObject number(String n) {
        JsonObject o = new JsonObject();
        o.addProperty("number", n);
        return o;
    }

    /** Pannas: three digits ascending with 0 counted as ten; single/double/triple by how many are alike. */
    private static JsonObject panaList(Map<String, String> p) {
        int distinct = switch (p(p, "type").toLowerCase()) {
            case "single" -> 3;
            case "double" -> 2;
            case "triple" -> 1;
            default -> 0;
        };
        if (distinct == 0) return reply("failure", "type must be single, double or triple");
        JsonArray out = new JsonArray();
        for (int a = 1; a <= 10; a++) {
            for (int b = a; b <= 10; b++) {
                for (int c = b; c <= 10; c++) {
                    int kinds = 1 + (a != b ? 1 : 0) + (b != c ? 1 : 0);
                    if (kinds == distinct) out.add(number("" + a % 10 + b % 10 + c % 10));
                }
            }
        }
        return list("numberList", out);
    }

    /** Takes the JSON that SPDPTPFragment.placeBet builds (form field "data"). */
    private static JsonObject placeBet(Map<String, String> p) {
        JsonObject bet = JsonParser.parseString(p(p, "data")).getAsJsonObject();
        JsonObject m = member(str(bet, "MemberId"));
        if (m == null) return unknownMember();
        String marketId = str(bet, "MarketId");
        JsonObject market = find("markets", "market_id", marketId);
        JsonObject star = find("starLineMarkets", "market_id", marketId);
        if (market == null && star == null) return reply("failure", "Unknown market");
        if (market != null ? str(market, "market_status").equalsIgnoreCase("Close")
                : str(star, "active_status").equalsIgnoreCase("Close")) {
            return reply("closed", "Market betting is closed");
        }
        JsonArray bids = bet.has("openGame") && bet.get("openGame").isJsonArray() ? bet.getAsJsonArray("openGame") : new JsonArray();
        if (bids.isEmpty()) return reply("failure", "No bids");
        int total = 0;
        for (JsonElement e : bids) {
            int amount = positive(str(e.getAsJsonObject(), "amount"));
            if (amount < 0 || str(e.getAsJsonObject(), "number").isEmpty()) {
                return reply("failure", "Every bid needs a number and a positive amount");
            }
            total += amount;
        }
        if (total > wallet(m)) return reply("failure", "Insufficient balance");
        for (JsonElement e : bids) {
            JsonObject b = e.getAsJsonObject();
            String session = str(b, "type").isEmpty() ? str(bet, "session") : str(b, "type");
            JsonObject t = record(m, "Bid", "", positive(str(b, "amount")), "");
            t.addProperty("game_name", str(bet, "GameName"));
            t.addProperty("market_id", marketId);
            t.addProperty("market_name", str(market != null ? market : star, "market_name"));
            t.addProperty("market_type", star != null ? str(star, "market_type") : "");
            t.addProperty("bat_number", str(b, "number"));
            t.addProperty("patti_type", str(b, "patti_type"));
            t.addProperty("session", session);
        }
        setWallet(m, wallet(m) - total);
        return reply("success", bids.size() + " bids placed for " + total + " points");
    }

    // ---- star line ----

    private static boolean knownType(String type) {
        return data.getAsJsonObject("starLineRates").has(type) || find("starLineMarkets", "market_type", type) != null;
    }

    private static JsonObject starLineMarkets(Map<String, String> p, boolean withWinningNumber) {
        String type = p(p, "market_type");
        if (!knownType(type)) return reply("failure", "Unknown market type");
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("starLineMarkets")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "market_type").equals(type) && (!withWinningNumber || !str(s, "winningNumberStarLine").isEmpty())) {
                out.add(copy(s, "market_id", "market_name", "market_time", "active_status", "winningNumberStarLine"));
            }
        }
        return list("starLineMarketList", out);
    }

    private static JsonObject starLineRate(Map<String, String> p) {
        JsonElement rates = data.getAsJsonObject("starLineRates").get(p(p, "market_type"));
        return rates == null ? reply("failure", "Unknown market type") : list("starLineRateModels", rates.getAsJsonArray());
    }

    /** The member's star line bids of the type whose date lies in [from_date, to_date] (yyyy-MM-dd). */
    private static JsonObject starLineHistory(Map<String, String> p) {
        JsonObject m = member(p(p, "member_id"));
        if (m == null) return unknownMember();
        String type = p(p, "market_type");
        if (!knownType(type)) return reply("failure", "Unknown market type");
        LocalDate from, to;
        try {
            from = LocalDate.parse(p(p, "from_date"));
            to = LocalDate.parse(p(p, "to_date"));
        } catch (DateTimeParseException e) {
            return reply("failure", "Dates must be yyyy-MM-dd");
        }
        JsonArray out = new JsonArray();
        for (JsonObject t : transactionsOf(m)) {
            if (!str(t, "transaction_type").equals("Bid") || !str(t, "market_type").equals(type)) continue;
            LocalDate day = LocalDate.parse(str(t, "transaction_update_date").substring(0, 10));
            if (day.isBefore(from) || day.isAfter(to)) continue;
            JsonObject o = copy(t, "transaction_id", "game_name", "market_name", "bat_number", "transaction_amount");
            o.addProperty("bat_date", str(t, "transaction_update_date"));
            out.add(o);
        }
        return list("starLineMarketModels", out);
    }

    /** The type's results in rows of 7 days, Monday first; a day without a result shows "***-*". */
    private static JsonObject starLineChart(Map<String, String> p) {
        JsonElement results = data.getAsJsonObject("starLineResults").get(p(p, "market_type"));
        if (results == null) return reply("failure", "Unknown market type");
        TreeMap<LocalDate, String> byDay = new TreeMap<>();
        for (JsonElement e : results.getAsJsonArray()) {
            byDay.put(LocalDate.parse(str(e.getAsJsonObject(), "date")), str(e.getAsJsonObject(), "number"));
        }
        JsonArray rows = new JsonArray();
        if (!byDay.isEmpty()) {
            LocalDate week = byDay.firstKey().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            for (; !week.isAfter(byDay.lastKey()); week = week.plusWeeks(1)) {
                JsonArray row = new JsonArray();
                for (int i = 0; i < 7; i++) {
                    JsonObject cell = new JsonObject();
                    cell.addProperty("date", week.plusDays(i).toString());
                    cell.addProperty("number", byDay.getOrDefault(week.plusDays(i), "***-*"));
                    row.add(cell);
                }
                rows.add(row);
            }
        }
        JsonObject o = reply("success", rows.size() + " weeks");
        o.add("chartList", rows);
        return o;
    }

    // ---- results and admin ----

    private static JsonObject delhiChart() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("delhiResults")) {
            JsonObject day = new JsonObject();
            day.addProperty("date", str(e.getAsJsonObject(), "date"));
            day.add("delhiChartDayListModels", e.getAsJsonObject().get("results"));
            out.add(day);
        }
        return list("delhiChartList", out);
    }

    private static JsonObject notifications() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("notifications")) all.add(e.getAsJsonObject());
        all.sort((a, b) -> Long.compare(Long.parseLong(str(b, "id")), Long.parseLong(str(a, "id"))));
        JsonArray out = new JsonArray();
        all.forEach(out::add);
        return list("notificationList", out);
    }
}
