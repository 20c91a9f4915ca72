/*
 * Answers the account-statement paths from an investor's stored purchases and withdrawals; each
 * handler looks up the investor from the request body and answers success "false" when there is
 * none. Only purchases accepted by counted enter funds invested, fund pickers, statements and
 * capital gains, while withdrawals are all taken. A statement keeps rows whose ISO date lies in
 * the range and whose fund matches, writes them as a PDF into the server's files map and answers
 * its name. Capital gains take withdrawn units from the oldest purchases first and split what
 * remains at one year for the equity types and three years otherwise.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.BackendServer.FUNDS;
import static backend.BackendServer.counted;
import static backend.BackendServer.fund;
import static backend.BackendServer.json;
import static backend.BackendServer.list;
import static backend.BackendServer.money;

/**
 * Paths of statements, funds invested and capital gains. Everything is worked out from the
 * investor's counted purchases and withdrawals.
 */
class AccountRoutes {

    /** Fund types of the capital-gain radio buttons; Tax Saving (ELSS) is an equity fund, Liquid a debt fund. */
    static final String[] EQUITY_TYPES = {"1", "3"}, DEBT_MIP_TYPES = {"2", "4", "9"};

    static void register(BackendServer server) {
        server.route("/accountStatement/appGetFundsInvestedDetails", request -> fundsInvested(server.investor(request.body)));
        server.route("/accountStatement/appLoadView", request -> loadView(server.investor(request.body)));
        server.route("/accountStatement/appGetInvestmentDetails", request -> statement(server, request, false));
        server.route("/accountStatement/appGetTaxSavingDetails", request -> statement(server, request, true));
        server.route("/accountStatement/appGetCapitalGainList", request -> capitalGains(server.investor(request.body),
                request.get("capitalGain").equals("debtMip") ? DEBT_MIP_TYPES : EQUITY_TYPES));
    }

    /** Per fund held: the amount still invested (purchases less withdrawals), the current value and the units. */
    static JSONObject fundsInvested(JSONObject investor) {
        if (investor == null) {
            return json("success", "false", "response", "Invalid investor");
        }
        Map<String, Double> units = BackendServer.units(investor);
        JSONArray data = new JSONArray();
        for (JSONObject fund : FUNDS) {
            String fundId = fund.optString("fund_id");
            double held = units.getOrDefault(fundId, 0.0);
            if (held <= 0.0005) {
                continue;
            }
            data.put(json("fund_type_id", fund.optString("fund_type_id"), "fund_id", fundId,
                    "fund_name", fund.optString("fund_name"),
                    "presentInvestedAmount", money(Math.max(0, sum(investor, "purchases", fundId) - sum(investor, "withdrawals", fundId))),
                    "amount", money(held * fund.optDouble("nav")), "unitCount", units(held)));
        }
        return data.length() == 0 ? json("success", "false", "response", "No Data") : json("success", "true", "data", data);
    }

    /** The fund pickers (every fund bought; the tax-saving ones) and the tax-saving purchases. */
    static JSONObject loadView(JSONObject investor) {
        if (investor == null) {
            return json("success", "false", "msg", "Please Login Again");
        }
        JSONArray names = new JSONArray(), taxNames = new JSONArray(), taxPurchases = new JSONArray();
        Map<String, JSONObject> seen = new LinkedHashMap<>();
        for (JSONObject p : purchases(investor)) {
            if (seen.put(p.optString("fundId"), p) == null) {
                JSONObject entry = json("fund_id", p.optString("fundId"), "name", p.optString("fundName"));
                names.put(entry);
                if (p.optString("fundTypeId").equals("3")) {
                    taxNames.put(entry);
                }
            }
            if (p.optString("fundTypeId").equals("3")) {
                taxPurchases.put(json("amount", money(p.optDouble("amount")), "request_date", p.optString("date"),
                        "batch_id", p.optString("batchId"), "request_status", p.optString("status"),
                        "fund_type_id", "3", "name", p.optString("fundName")));
            }
        }
        return json("success", "true", "investedFundNameList", names, "investedTaxSavingsFundList", taxNames,
                "taxSvngInvFunds", taxPurchases);
    }

    /**
     * The investment-history or tax-saving statement of the dates (d-M-yyyy, both included) and
     * fund ("all" or a fund id): written as a PDF under /assets/uploads/account_statement/, whose
     * name is answered with the rows. No row gives "false".
     */
    static JSONObject statement(BackendServer server, BackendServer.Request request, boolean taxSaving) {
        JSONObject investor = server.investor(request.body);
        String from = isoDate(request.get("fromDate")), to = isoDate(request.get("toDate"));
        String fundSelect = request.get("fundSelect");
        if (investor == null || from == null || to == null) {
            return json("success", "false", "msg", "No pending statements");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : purchases(investor)) {
            rows.add(json("date", p.optString("date"), "fundId", p.optString("fundId"), "fundTypeId", p.optString("fundTypeId"),
                    "amount", p.optDouble("amount"), "units", p.optDouble("units"), "status", "Purchase"));
        }
        if (!taxSaving) {
            JSONArray withdrawals = list(investor, "withdrawals");
            for (int i = 0; i < withdrawals.length(); i++) {
                JSONObject w = withdrawals.optJSONObject(i);
                rows.add(json("date", w.optString("date"), "fundId", w.optString("fundId"), "fundTypeId", w.optString("fundTypeId"),
                        "amount", w.optDouble("amount"), "units", w.optDouble("units"), "status", "Withdrawal"));
            }
        }
        rows.removeIf(r -> r.optString("date").compareTo(from) < 0 || r.optString("date").compareTo(to) > 0
                || (taxSaving && !r.optString("fundTypeId").equals("3"))
                || (!fundSelect.equals("all") && !r.optString("fundId").equals(fundSelect)));
        if (rows.isEmpty()) {
            return json("success", "false", "msg", "No pending statements");
        }
        rows.sort((a, b) -> a.optString("date").compareTo(b.optString("date")));
        String title = taxSaving ? "Tax Saving Statement" : "Investment History";
        List<String> lines = new ArrayList<>();
        lines.add(title);
        lines.add("Investor: " + investor.optString("name") + " (" + investor.optString("userCode") + ")");
        lines.add("Period: " + request.get("fromDate") + " to " + request.get("toDate")
                + "   Fund: " + (fundSelect.equals("all") ? "all" : fund(fundSelect) == null ? fundSelect : fund(fundSelect).optString("fund_name")));
        lines.add("");
        JSONArray data = new JSONArray();
        double purchased = 0;
        for (JSONObject r : rows) {
            JSONObject fund = fund(r.optString("fundId"));
            String folio = investor.optString("userCode") + "/" + r.optString("fundId");
            String type = BackendServer.FUND_TYPE_NAMES[Integer.parseInt(fund.optString("fund_type_id"))];
            data.put(json("Date", r.optString("date"), "FundName", fund.optString("fund_name"),
                    "InvestedAmount", money(r.optDouble("amount")), "FolioNumber", folio, "FundType", type,
                    "Status", r.optString("status")));
            lines.add(r.optString("date") + "  " + r.optString("status") + "  " + fund.optString("fund_name")
                    + "  Folio " + folio + "  Rs. " + money(r.optDouble("amount")) + "  Units " + units(r.optDouble("units")));
            purchased += r.optString("status").equals("Purchase") ? r.optDouble("amount") : 0;
        }
        lines.add("");
        lines.add((taxSaving ? "Total eligible for tax deduction: Rs. " : "Total purchased: Rs. ") + money(purchased));
        String name = (taxSaving ? "tax_saving_" : "investment_history_") + investor.optString("investorId") + "_" + server.nextId() + ".pdf";
        server.files.put("/assets/uploads/account_statement/" + name, BackendServer.pdf(lines.toArray(new String[0])));
        return json("success", "true", "data", data, "pdfPath", name);
    }

    /**
     * Per fund of the types: the units held, split into long term (bought longer ago than one year
     * for equity, three years for debt and MIP) and short term. Withdrawals take the oldest units first.
     */
    static JSONObject capitalGains(JSONObject investor, String[] types) {
        if (investor == null) {
            return json("success", "false", "msg", "Please Login Again");
        }
        int years = types == EQUITY_TYPES ? 1 : 3;
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, -years);
        String longBefore = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cal.getTime());
        JSONArray data = new JSONArray();
        for (JSONObject fund : FUNDS) {
            if (!java.util.Arrays.asList(types).contains(fund.optString("fund_type_id"))) {
                continue;
            }
            String fundId = fund.optString("fund_id");
            double toTake = sumUnits(investor, "withdrawals", fundId), longUnits = 0, shortUnits = 0;
            List<JSONObject> lots = purchases(investor);
            lots.removeIf(p -> !p.optString("fundId").equals(fundId));
            lots.sort((a, b) -> a.optString("date").compareTo(b.optString("date")));
            for (JSONObject lot : lots) {
                double left = lot.optDouble("units");
                double taken = Math.min(left, toTake);
                toTake -= taken;
                left -= taken;
                if (lot.optString("date").compareTo(longBefore) < 0) {
                    longUnits += left;
                } else {
                    shortUnits += left;
                }
            }
            if (longUnits + shortUnits > 0.0005) {
                data.put(json("fund_id", fundId, "fund_name", fund.optString("fund_name"),
                        "total_units", units(longUnits + shortUnits), "long_units", units(longUnits),
                        "short_units", units(shortUnits)));
            }
        }
        return data.length() == 0 ? json("success", "false", "msg", "NO investment Found") : json("success", "true", "data", data);
    }

    /** The counted purchases, in the order they were made. */
    static List<JSONObject> purchases(JSONObject investor) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray purchases = list(investor, "purchases");
        for (int i = 0; i < purchases.length(); i++) {
            if (counted(purchases.optJSONObject(i))) {
                out.add(purchases.optJSONObject(i));
            }
        }
        return out;
    }

    /** The amount of the counted purchases (or of the withdrawals) of one fund. */
    static double sum(JSONObject investor, String key, String fundId) {
        double total = 0;
        for (JSONObject entry : key.equals("purchases") ? purchases(investor) : all(investor, key)) {
            if (entry.optString("fundId").equals(fundId)) {
                total += entry.optDouble("amount");
            }
        }
        return total;
    }

    static double sumUnits(JSONObject investor, String key, String fundId) {
        double total = 0;
        for (JSONObject entry : all(investor, key)) {
            if (entry.optString("fundId").equals(fundId)) {
                total += entry.optDouble("units");
            }
        }
        return total;
    }

    static List<JSONObject> all(JSONObject investor, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray array = list(investor, key);
        for (int i = 0; i < array.length(); i++) {
            out.add(array.optJSONObject(i));
        }
        return out;
    }

    static String units(double units) {
        return String.format(Locale.US, "%.3f", Math.max(0, units));
    }

    /** The app's "d-M-yyyy" as "yyyy-MM-dd", or null. */
    static String isoDate(String date) {
        SimpleDateFormat in = new SimpleDateFormat("d-M-yyyy", Locale.US);
        in.setLenient(false);
        try {
            Date parsed = in.parse(date.trim());
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(parsed);
        } catch (ParseException e) {
            return null;
        }
    }
}
