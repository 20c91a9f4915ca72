package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static backend.BackendServer.json;
import static backend.BackendServer.list;
import static backend.BackendServer.money;
import static backend.BackendServer.put;

/**
 * Paths of the risk profile, the chart stand-in, the goal calculators and goals.
 *
 * The risk profile is answered by a guest as well, so its answers go to a temporary user
 * (temp_user_id, name, email, phone, monthlyAmount, age, dependents, investorId, horizonRange,
 * downsideRange, average), kept per server. Goals are kept in the investor's "goals" array, each
 * goalId, title, goalType, date (dd-MM-yyyy), monthlyAmount, goalAmount, noOfMonth.
 */
public class RiskGoalRoutes {

    private static final Map<BackendServer, List<JSONObject>> TEMP_USERS =
            Collections.synchronizedMap(new WeakHashMap<>());

    static final List<String> HORIZONS = Arrays.asList("<3yrs", ">3yrs");
    static final List<String> DOWNSIDES = Arrays.asList("INVEST MORE", "REMAIN INVESTED", "REDEEM PARTIALLY", "REDEEM COMPLETELY");

    /** The risk profile's temporary users stored by this server. */
    public static List<JSONObject> tempUsers(BackendServer server) {
        return TEMP_USERS.computeIfAbsent(server, s -> new ArrayList<>());
    }

    static void register(BackendServer server) {
        List<JSONObject> temps = tempUsers(server);

        // ---------------------------------------------------------------- risk profile
        server.route("/home/aapSaveStepOneData", request -> {
            String name = request.get("name").trim();
            String email = request.get("email").trim();
            String phone = request.get("phone").trim();
            if (name.isEmpty() || email.isEmpty() || phone.isEmpty()) {
                return json("success", "false", "msg", "Name, Email and Phone are required");
            }
            // A repeated post (Volley retries) finds the same person again.
            JSONObject temp = null;
            for (JSONObject t : temps) {
                if (t.optString("email").equalsIgnoreCase(email) && t.optString("phone").equals(phone)) {
                    temp = t;
                }
            }
            if (temp == null) {
                temp = json("temp_user_id", server.nextId());
                temps.add(temp);
            }
            put(temp, "name", name);
            put(temp, "email", email);
            put(temp, "phone", phone);
            return json("success", "true", "response", "Inserted Temp User Name, Email and Phone",
                    "temp_user_id", temp.optString("temp_user_id"));
        });
        server.route("/home/appSaveStepTwoData", request -> {
            JSONObject temp = temp(temps, request);
            if (temp == null || !whole(request.get("age")) || !whole(request.get("dependents"))
                    || !number(request.get("monthlyAmount"))) {
                return json("success", "false", "msg", "Something Went Wrong");
            }
            put(temp, "monthlyAmount", request.get("monthlyAmount"));
            put(temp, "age", request.get("age"));
            put(temp, "dependents", request.get("dependents"));
            if (!request.get("investorId").isEmpty() && server.investor(request.body) != null) {
                put(temp, "investorId", request.get("investorId"));
            }
            return json("success", "true", "response", "Inserted step 2 - risk profile data");
        });
        server.route("/home/appUpdateHorizonRange", request ->
                choice(temps, request, "horizonRange", HORIZONS));
        server.route("/home/appUpdateDownsideRange", request ->
                choice(temps, request, "downsideRange", DOWNSIDES));
        server.route("/home/appUpdateAverageTempUserData", request -> {
            JSONObject temp = temp(temps, request);
            String[] parts = request.get("average").split(":");
            if (temp == null || parts.length != 2 || !number(parts[0]) || !number(parts[1])
                    || Math.abs(Double.parseDouble(parts[0]) + Double.parseDouble(parts[1]) - 100) > 0.01) {
                return json("success", "false", "msg", "Fail to save");
            }
            put(temp, "average", request.get("average"));
            return json("success", "true", "response", "Updated average risk profile of temporary User");
        });

        // The chart stand-in: a pie of the "chd=t:debt,equity" values, "chs=WxH" pixels.
        server.route("/chart", request -> {
            int width = 400, height = 200;
            double[] values = {1, 0};
            for (String pair : String.valueOf(request.query).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && kv[0].equals("chs") && kv[1].matches("\\d{1,4}x\\d{1,4}")) {
                    width = Integer.parseInt(kv[1].split("x")[0]);
                    height = Integer.parseInt(kv[1].split("x")[1]);
                } else if (kv.length == 2 && kv[0].equals("chd") && kv[1].matches("t:[0-9.]+,[0-9.]+")) {
                    String[] v = kv[1].substring(2).split(",");
                    values = new double[]{Double.parseDouble(v[0]), Double.parseDouble(v[1])};
                }
            }
            return piePng(width, height, values[0], values[1]);
        });

        // ---------------------------------------------------------------- calculators
        server.route("/sipCalculation/appCalculateMyMonthlyInvestment", request -> {
            double target = request.body.optDouble("sipTarget", 0);
            int months = request.body.optInt("sipNoOfMonths", 0);
            double i = request.body.optDouble("sipCagrPer", 0) / 1200;
            double monthly = months <= 0 ? target : i == 0 ? target / months
                    : target * i / (Math.pow(1 + i, months) - 1);
            return json("success", "true", "result", money(monthly));
        });
        server.route("/sipCalculation/appCalculateReturnOnMySIPInvestment", request -> {
            double monthly = request.body.optDouble("sableToinvest", 0);
            int months = Math.max(0, request.body.optInt("snoOfMonths", 0));
            double i = request.body.optDouble("sCagr", 0) / 1200;
            double value = i == 0 ? monthly * months : monthly * (Math.pow(1 + i, months) - 1) / i;
            return json("success", "true", "result", money(value));
        });
        server.route("/sipCalculation/appCalculateRetirementGoal", request -> {
            JSONObject b = request.body;
            double expense = b.optDouble("currentMonthlyExpense", 0);
            int years = (int) Math.max(0, b.optDouble("retirementAge", 0) - b.optDouble("currentAge", 0));
            int incomeYears = (int) Math.max(0, b.optDouble("lifeSpan", 0) - b.optDouble("retirementAge", 0));
            double inflation = b.optDouble("inflation", 0) / 100;
            double post = b.optDouble("postRetirementReturn", 0) / 100;
            double expected = b.optDouble("expectedReturn", 0) / 100;
            // The monthly need grows with inflation until retirement; the corpus then pays an
            // income rising with inflation for the years after it, earning the post-retirement return.
            double firstYearMonthly = expense * Math.pow(1 + inflation, years);
            double k = (1 + post) / (1 + inflation) - 1;
            double corpus = Math.abs(k) < 1e-12 ? 12 * firstYearMonthly * incomeYears
                    : 12 * firstYearMonthly * (1 - Math.pow(1 + k, -incomeYears)) / k * (1 + k);
            double existing = b.optDouble("existingInvestment", 0) * Math.pow(1 + expected, years);
            double toBuild = Math.max(0, corpus - existing);
            double i = expected / 12;
            double monthly = years == 0 ? toBuild : i == 0 ? toBuild / (12 * years)
                    : toBuild * i / (Math.pow(1 + i, 12 * years) - 1);
            return json("success", "true",
                    "monthlySavings", money(monthly),
                    "periodMonlyIncomeNeeded", String.valueOf(incomeYears),
                    "monthlyReqFirstYearAfterRetirement", money(firstYearMonthly),
                    "totalAmount", money(corpus),
                    "futureValueExistingInvest", money(existing),
                    "corpusNeedsBuild", money(toBuild),
                    "periodCreateRetireCorpus", String.valueOf(years));
        });

        // ---------------------------------------------------------------- goals
        server.route("/goals/appGetMyGoals", request -> {
            JSONObject investor = server.investor(request.body);
            if (investor == null) {
                return json("success", "false", "msg", "Please Login Again");
            }
            JSONArray goals = new JSONArray();
            JSONArray stored = list(investor, "goals");
            for (int n = 0; n < stored.length(); n++) {
                JSONObject g = stored.getJSONObject(n);
                goals.put(json("goal_id", g.optString("goalId"), "title", g.optString("title"),
                        "date", g.optString("date"), "monthly_amount", g.optString("monthlyAmount"),
                        "goal_amount", g.optString("goalAmount")));
            }
            return json("success", "true", "goals", goals);
        });
        server.route("/goals/appSaveMyGoal", request -> {
            JSONObject investor = server.investor(request.body);
            if (investor == null) {
                return json("success", "false", "msg", "Please Login Again");
            }
            String title = request.get("title").trim();
            String monthly = request.get("monthlyAmount").replace(",", "");
            String amount = request.get("goalAmount").replace(",", "");
            if (title.isEmpty() || !number(monthly) || !number(amount)) {
                return json("success", "false", "msg", "Goal title and amounts are required");
            }
            String id = server.nextId();
            list(investor, "goals").put(json("goalId", id, "title", title,
                    "goalType", request.get("goalType"), "date", BackendServer.today("dd-MM-yyyy"),
                    "monthlyAmount", money(Double.parseDouble(monthly)),
                    "goalAmount", money(Double.parseDouble(amount)), "noOfMonth", request.get("noOfMonth")));
            return json("success", "true", "msg", "Goal saved", "goal_id", id);
        });
        server.route("/goals/appDeleteMyGoal", request -> {
            JSONObject investor = server.investor(request.body);
            if (investor == null) {
                return json("success", "false", "msg", "Please Login Again");
            }
            JSONArray goals = list(investor, "goals");
            for (int n = 0; n < goals.length(); n++) {
                if (goals.getJSONObject(n).optString("goalId").equals(request.get("goalId"))) {
                    goals.remove(n);
                    return json("success", "true", "msg", "Goal deleted");
                }
            }
            return json("success", "false", "msg", "Goal not found");
        });
    }

    private static JSONObject temp(List<JSONObject> temps, BackendServer.Request request) {
        for (JSONObject t : temps) {
            if (t.optString("temp_user_id").equals(request.get("temp_users_id"))) {
                return t;
            }
        }
        return null;
    }

    private static JSONObject choice(List<JSONObject> temps, BackendServer.Request request, String key, List<String> allowed) {
        JSONObject temp = temp(temps, request);
        if (temp == null || !allowed.contains(request.get(key))) {
            return json("success", "false", "msg", "Fail to save");
        }
        put(temp, key, request.get(key));
        return json("success", "true", "response", "Updated " + key);
    }

    private static boolean number(String text) {
        return text.trim().matches("\\d+(\\.\\d+)?");
    }

    private static boolean whole(String text) {
        return text.trim().matches("\\d{1,3}");
    }

    /** A PNG of a two-part pie (debt yellow, equity brown, as the app's chart colours) on white. */
    static byte[] piePng(int width, int height, double first, double second) throws Exception {
        double total = first + second <= 0 ? 1 : first + second;
        double split = 2 * Math.PI * first / total;
        double cx = width / 2.0, cy = height / 2.0, r = Math.min(width, height) / 2.0 - 4;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            pixels.write(0);
            for (int x = 0; x < width; x++) {
                double dx = x + 0.5 - cx, dy = y + 0.5 - cy;
                int rgb = 0xffffff;
                if (dx * dx + dy * dy <= r * r) {
                    double angle = Math.atan2(dx, -dy);
                    rgb = (angle < 0 ? angle + 2 * Math.PI : angle) < split ? 0xd1d139 : 0xc88909;
                }
                pixels.write(rgb >> 16);
                pixels.write(rgb >> 8 & 0xff);
                pixels.write(rgb & 0xff);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(idat)) {
            pixels.writeTo(deflate);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{(byte) (width >> 24), (byte) (width >> 16), (byte) (width >> 8), (byte) width,
                (byte) (height >> 24), (byte) (height >> 16), (byte) (height >> 8), (byte) height, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        long c = crc.getValue();
        int n = data.length;
        png.write(n >> 24);
        png.write(n >> 16);
        png.write(n >> 8);
        png.write(n);
        png.write(name, 0, name.length);
        png.write(data, 0, data.length);
        png.write((int) (c >> 24));
        png.write((int) (c >> 16));
        png.write((int) (c >> 8));
        png.write((int) c);
    }
}
