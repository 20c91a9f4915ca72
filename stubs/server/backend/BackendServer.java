package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (the real one cannot be had): a small in-memory HTTP server on
 * this machine that serves every path the app calls. It stores what is posted and answers from
 * what it stored. Each part of the app registers its paths from a routes class of its own
 * (AccountRoutes, ProfileRoutes, ...); this class holds the store and what they share.
 *
 * An investor is one JSONObject with these keys: investorId, userCode, name, email, phone, password,
 * regDate ("yyyy-MM-dd HH:mm:ss"), stepOne (the step-1 body), stepTwo (the step-2 body), pan,
 * bank (object), contact (object), address (object), nominees (array), partners (array),
 * dpUrl, fatca ("1" once declared), purchases, sips, withdrawals, goals (arrays).
 * A purchase: purchaseId, batchId, fundTypeId, fundId, fundName, amount, units, date (yyyy-MM-dd),
 * plan ("One Time" or "SIP Monthly"), status ("pending", "unpaid" or "cancelled").
 * A withdrawal: fundId, fundTypeId, amount, units, date.
 */
public class BackendServer {

    /** One path's handler. It returns a JSONObject (JSON), a String (HTML) or a byte[] (a file). */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** What a handler sees of a request. */
    public static class Request {
        public final String path;
        public final String query;
        public final JSONObject body;
        public final byte[] raw;
        public final HttpExchange exchange;

        Request(String path, String query, JSONObject body, byte[] raw, HttpExchange exchange) {
            this.path = path;
            this.query = query;
            this.body = body;
            this.raw = raw;
            this.exchange = exchange;
        }

        public String get(String key) {
            return body.optString(key, "");
        }
    }

    public final List<JSONObject> investors = new ArrayList<>();
    /** Files served under their path, such as /assets/uploads/account_statement/x.pdf. */
    public final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();
    private int counter = 100;
    private HttpServer http;

    /** Starts a server with every part's paths on a free port of this machine. */
    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer();
        server.prefix("/assets/uploads/", request -> server.files.get(request.path));
        server.route("/login/appLogin", server::logIn);
        server.route("/login/appInvestorSession", request -> {
            JSONObject investor = server.investor(request.body);
            return investor == null ? json("success", "false", "msg", "Please Login Again")
                    : put(sessionData(investor), "success", "true");
        });
        ProfileRoutes.register(server);
        PreferenceRoutes.register(server);
        OnboardingRoutes.register(server);
        RiskGoalRoutes.register(server);
        AccountRoutes.register(server);
        InvestRoutes.register(server);
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.http.createContext("/", server::serve);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The base address, to be put into StaticValues.SERVER_GLOBLE_IP. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A route for every path that starts with the prefix. */
    public void prefix(String prefix, Route route) {
        prefixRoutes.put(prefix, route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] raw = readAll(exchange.getRequestBody());
        Route route = routes.get(path);
        if (route == null) {
            for (Map.Entry<String, Route> entry : prefixRoutes.entrySet()) {
                if (path.startsWith(entry.getKey())) {
                    route = entry.getValue();
                }
            }
        }
        Object reply;
        try {
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            JSONObject body = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
            synchronized (this) {
                reply = route == null ? null : route.handle(
                        new Request(path, exchange.getRequestURI().getQuery(), body, raw, exchange));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (reply == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else if (reply instanceof byte[]) {
            String type = path.endsWith(".pdf") ? "application/pdf" : path.endsWith(".png") ? "image/png"
                    : "application/octet-stream";
            send(exchange, 200, type, (byte[]) reply);
        } else if (reply instanceof JSONObject) {
            send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "text/html; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ store

    public synchronized String nextId() {
        return String.valueOf(++counter);
    }

    /** Stores a new investor, as sign-up does, and returns it. */
    public JSONObject addInvestor(String name, String email, String phone, String password) {
        String id = nextId();
        JSONObject investor = json("investorId", id, "userCode", "U" + id, "name", name, "email", email.trim(),
                "phone", phone, "password", password, "regDate", today("yyyy-MM-dd HH:mm:ss"));
        investors.add(investor);
        return investor;
    }

    /** Log-in: checks the stored e-mail and password, and answers the session values. */
    private Object logIn(Request request) {
        JSONObject investor = investorByEmail(request.get("email"));
        if (investor == null || !investor.optString("password").equals(request.get("password"))) {
            return json("success", "false", "msg", "Invalid Email Id or Password");
        }
        return put(sessionData(investor), "success", "true");
    }

    /** The investor named by the body's "investorId" or "investor_id", or null. */
    public JSONObject investor(JSONObject body) {
        String id = body.optString("investorId", body.optString("investor_id", ""));
        for (JSONObject investor : investors) {
            if (investor.optString("investorId").equals(id)) {
                return investor;
            }
        }
        return null;
    }

    public JSONObject investorByEmail(String email) {
        for (JSONObject investor : investors) {
            if (investor.optString("email").equalsIgnoreCase(email.trim())) {
                return investor;
            }
        }
        return null;
    }

    /** The investor's array under the key, created empty when absent. */
    public static JSONArray list(JSONObject investor, String key) {
        JSONArray array = investor.optJSONArray(key);
        if (array == null) {
            array = new JSONArray();
            put(investor, key, array);
        }
        return array;
    }

    public static JSONObject put(JSONObject object, String key, Object value) {
        try {
            return object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A JSON object from alternating keys and values. */
    public static JSONObject json(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            put(object, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    public static String today(String pattern) {
        return new SimpleDateFormat(pattern, java.util.Locale.US).format(new Date());
    }

    /** Amounts as the app shows them: whole numbers without ".0", else two decimals. */
    public static String money(double value) {
        double rounded = Math.round(value * 100) / 100.0;
        return rounded == Math.rint(rounded) ? String.valueOf((long) rounded) : String.format(java.util.Locale.US, "%.2f", rounded);
    }

    // ------------------------------------------------------------------ funds

    /** The fund list per fund type: 1 Equity, 2 Debt, 3 Tax Saving, 4 MIP, 9 Liquid. */
    public static final List<JSONObject> FUNDS = new ArrayList<>();

    static {
        fund("11", "1", "Bluechip Equity Fund", "regular", 500, 500, 45.20);
        fund("12", "1", "Midcap Opportunities Fund", "regular", 1000, 500, 62.75);
        fund("21", "2", "Short Term Debt Fund", "regular", 1000, 500, 18.40);
        fund("22", "2", "Corporate Bond Fund", "regular", 5000, 1000, 24.10);
        fund("31", "3", "Tax Saver ELSS Fund", "regular", 500, 500, 38.90);
        fund("41", "4", "Monthly Income Plan - Growth", "growth", 1000, 500, 32.50);
        fund("42", "4", "Monthly Income Plan - Dividend", "dividend", 1000, 500, 12.80);
        fund("91", "9", "Liquid Fund - Growth", "growth", 500, 500, 2450.00);
        fund("92", "9", "Liquid Fund - Dividend", "dividend", 500, 500, 1001.50);
    }

    private static void fund(String id, String type, String name, String plan, double min, double sipMin, double nav) {
        FUNDS.add(json("fund_id", id, "fund_type_id", type, "fund_name", name, "plan", plan,
                "min_purchase_amt", money(min), "SIP_min_amount", money(sipMin), "nav", nav));
    }

    public static JSONObject fund(String fundId) {
        for (JSONObject fund : FUNDS) {
            if (fund.optString("fund_id").equals(fundId)) {
                return fund;
            }
        }
        return null;
    }

    public static final String[] FUND_TYPE_NAMES = {"", "Equity", "Debt", "Tax Saving", "MIP", "", "", "", "", "Liquid"};

    /** A purchase counts towards the holdings unless it is unpaid (net banking) or cancelled. */
    public static boolean counted(JSONObject purchase) {
        return purchase.optString("status").equals("pending");
    }

    /** Units held per fund (purchases less withdrawals), in fund-list order. */
    public static Map<String, Double> units(JSONObject investor) {
        Map<String, Double> units = new LinkedHashMap<>();
        JSONArray purchases = list(investor, "purchases");
        for (int i = 0; i < purchases.length(); i++) {
            JSONObject p = purchases.optJSONObject(i);
            if (counted(p)) {
                units.merge(p.optString("fundId"), p.optDouble("units"), Double::sum);
            }
        }
        JSONArray withdrawals = list(investor, "withdrawals");
        for (int i = 0; i < withdrawals.length(); i++) {
            JSONObject w = withdrawals.optJSONObject(i);
            units.merge(w.optString("fundId"), -w.optDouble("units"), Double::sum);
        }
        return units;
    }

    /** The investor's current value in one fund type. */
    public static double value(JSONObject investor, String fundTypeId) {
        double total = 0;
        for (Map.Entry<String, Double> entry : units(investor).entrySet()) {
            JSONObject fund = fund(entry.getKey());
            if (fund.optString("fund_type_id").equals(fundTypeId)) {
                total += entry.getValue() * fund.optDouble("nav");
            }
        }
        return Math.max(0, total);
    }

    /** The sum of the counted purchases' amounts. */
    public static double invested(JSONObject investor) {
        double total = 0;
        JSONArray purchases = list(investor, "purchases");
        for (int i = 0; i < purchases.length(); i++) {
            if (counted(purchases.optJSONObject(i))) {
                total += purchases.optJSONObject(i).optDouble("amount");
            }
        }
        return total;
    }

    public static double withdrawn(JSONObject investor) {
        double total = 0;
        JSONArray withdrawals = list(investor, "withdrawals");
        for (int i = 0; i < withdrawals.length(); i++) {
            total += withdrawals.optJSONObject(i).optDouble("amount");
        }
        return total;
    }

    /** Whether a counted purchase of the fund type has its date still ahead (it can be cancelled). */
    public static boolean hasScheduled(JSONObject investor, String... fundTypeIds) {
        String today = today("yyyy-MM-dd");
        JSONArray purchases = list(investor, "purchases");
        for (int i = 0; i < purchases.length(); i++) {
            JSONObject p = purchases.optJSONObject(i);
            for (String type : fundTypeIds) {
                if (counted(p) && p.optString("fundTypeId").equals(type) && p.optString("date").compareTo(today) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The onboarding step reached: null, "first", "second", or "finish" once the nominees make 100. */
    public static String regLevel(JSONObject investor) {
        if (!investor.has("stepOne")) {
            return null;
        }
        if (!investor.has("stepTwo")) {
            return "first";
        }
        return nomineeTotal(investor) == 100 ? "finish" : "second";
    }

    public static int nomineeTotal(JSONObject investor) {
        int total = 0;
        JSONArray nominees = list(investor, "nominees");
        for (int i = 0; i < nominees.length(); i++) {
            total += nominees.optJSONObject(i).optInt("percentage");
        }
        return total;
    }

    /**
     * The session values of the log-in reply, each worked out from what is stored. SessionManager
     * keeps them under these names.
     */
    public static JSONObject sessionData(JSONObject investor) {
        JSONObject bank = investor.optJSONObject("bank");
        String noBank = bank == null ? "1" : "0";
        String taxLockEnd = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
                .format(new Date(System.currentTimeMillis() - 3L * 365 * 24 * 3600 * 1000));
        String widEligible = "0";
        JSONArray purchases = list(investor, "purchases");
        for (int i = 0; i < purchases.length(); i++) {
            JSONObject p = purchases.optJSONObject(i);
            if (counted(p) && p.optString("fundTypeId").equals("3") && p.optString("date").compareTo(taxLockEnd) <= 0) {
                widEligible = "1";
            }
        }
        JSONObject data = json(
                "investorId", investor.optString("investorId"),
                "userCode", investor.optString("userCode"),
                "name", investor.optString("name"),
                "dpUrl", investor.optString("dpUrl", ""),
                "regDate", investor.optString("regDate"),
                "isKycDone", investor.has("pan") ? "1" : "0",
                "isIncompleteBankDetails", noBank,
                "bankDetail", noBank,
                "isDonotNomReg", list(investor, "nominees").length() == 0 ? "1" : "0",
                "isMandateRecived", bank == null ? "0" : "1",
                "isNachEnable", bank == null ? "0" : "1",
                "cancelChkUrl", investor.optString("dpUrl", ""),
                "fatcaMsg", investor.optString("fatca", "0"),
                "bankName", bank == null ? "" : bank.optString("bank_name"),
                "accNo", bank == null ? "" : bank.optString("account_number"),
                "equityAmt", money(value(investor, "1")),
                "debtAmt", money(value(investor, "2")),
                "taxSavingAmt", money(value(investor, "3")),
                "mipLiquidAmt", money(value(investor, "4")),
                "liquidAmt", money(value(investor, "9")),
                "equityCancelModify", hasScheduled(investor, "1") ? "1" : "0",
                "debtCancelModify", hasScheduled(investor, "2") ? "2" : "0",
                "taxCancelModify", hasScheduled(investor, "3") ? "3" : "0",
                "mipCancelModify", hasScheduled(investor, "4", "9") ? "4" : "0",
                "widElegible", widEligible,
                "totalInvested", money(invested(investor)),
                "totalWithdrawn", money(withdrawn(investor)),
                "presentValue", money(value(investor, "1") + value(investor, "2") + value(investor, "3")
                        + value(investor, "4") + value(investor, "9")));
        String level = regLevel(investor);
        if (level != null) {
            put(data, "regLevel", level);
        }
        return data;
    }

    /** A small valid one-page PDF holding the lines as text. */
    public static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 40 800 Td 14 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
