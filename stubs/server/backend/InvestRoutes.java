/*
 * Registers the purchase, SIP, cancel/modify, withdrawal and instant-redemption paths on
 * BackendServer, keeping all state in the investor JSON objects that BackendServer stores. Most
 * paths go through route(), which finds the investor from the request body's id before the handler
 * runs; the holidays and gateway paths skip that lookup. A purchase adds one record per fund under
 * a new batch id, and a SIP also adds a SIP record whose monthlyInvestmentId links it to its
 * instalment purchase. Cancel and modify only touch counted purchases dated after today, and
 * active SIPs. Withdrawals are added as records whose units are subtracted from the units bought,
 * with Tax Saving units held back for three years.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

import static backend.BackendServer.FUNDS;
import static backend.BackendServer.FUND_TYPE_NAMES;
import static backend.BackendServer.counted;
import static backend.BackendServer.fund;
import static backend.BackendServer.json;
import static backend.BackendServer.list;
import static backend.BackendServer.money;
import static backend.BackendServer.put;

/**
 * Paths of purchases, SIPs, cancel/modify, withdrawals and the payment-gateway stand-in.
 *
 * A SIP (the investor's "sips"): monthlyInvestmentId, batchId, fundTypeId, fundId, fundName, amount,
 * months, nextDate (yyyy-MM-dd), status ("active"; "unpaid" when bought by net banking; "stopped" or
 * "cancelled"). Its next instalment is a purchase (plan "SIP Monthly") that carries the SIP's
 * monthlyInvestmentId; the instalments whose date has come are the months paid.
 *
 * Paths the first commit does not name, designed here in the style of the others:
 * POST /ConfigSIP/appMySipList {investorId} → {success, data: {investFunds: [...]}} (the SIP list);
 * POST /ConfigSIP/appStopSip and /ConfigSIP/appSkipSip {investorId, monthlyInvestmentId} → {success, msg};
 * POST /purchase/appPendingInvestments {investorId, userId, fundTypeId} → {success, changePlanList: [
 * {batch_id, request_date, amount, investment_plan}]} (the investments whose date is still ahead);
 * POST /purchase/appCancelInvestment {investorId, userId, batchId, investmentPlan} → {success, msg};
 * GET /payment/netBankingGateway?batchId=.. → the gateway stand-in page, which takes no payment.
 */
class InvestRoutes {

    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /** The smallest withdrawal (less when less is held), and the instant-redemption limits. */
    static final double REDEEM_MIN = 500, INSTANT_MIN = 500, INSTANT_CAP = 50000;

    interface Handler {
        Object handle(JSONObject investor, BackendServer.Request request) throws Exception;
    }

    /** A route for a logged-in investor's request; an unknown investor gets "Please Login Again". */
    static void route(BackendServer server, String path, Handler handler) {
        server.route(path, request -> {
            JSONObject investor = server.investor(request.body);
            return investor == null ? fail("Please Login Again") : handler.handle(investor, request);
        });
    }

    static void register(BackendServer server) {
        route(server, "/purchase/appUpdateFatcaDeclaration", (investor, r) -> {
            put(investor, "fatca", r.get("fatca"));
            return ok("Your FATCA declaration has been saved.");
        });
        route(server, "/purchase/apploadView", (investor, r) -> loadView(r.get("fundTypeId")));
        server.route("/purchase/appHollidays", r -> holidays());
        route(server, "/purchase/appPurchaseOneTimeInvestmentFunds", (investor, r) -> purchase(server, investor, r, false));
        route(server, "/purchase/appPurchaseFundsForSipMonthlyOnServer", (investor, r) -> purchase(server, investor, r, true));
        // The gateway page only shows the batch total and never takes a payment or changes a
        // status, so net-banking purchases and SIPs stay "unpaid" and are never counted in
        // holdings, unlike a real payment gateway, which takes the payment.
        server.route("/payment/netBankingGateway", r -> gatewayPage(server, r.query));
        route(server, "/purchase/appPendingInvestments", (investor, r) -> pending(investor, r.get("fundTypeId")));
        route(server, "/purchase/appCancelInvestment", (investor, r) -> cancel(investor, r.get("batchId")));
        route(server, "/purchase/appModify", (investor, r) -> modifyData(investor, r, false));
        route(server, "/purchase/appModifysip", (investor, r) -> modifyData(investor, r, true));
        route(server, "/purchase/appModifyPurchasedFundsOnServer", (investor, r) -> modifyPurchase(investor, r));
        route(server, "/purchase/appModifysipPurchasedFundsOnServer", (investor, r) -> modifySipBatch(investor, r));
        route(server, "/purchase/appSipModifyByClient", (investor, r) -> modifySipByClient(investor, r));
        route(server, "/ConfigSIP/appDataForSIP", (investor, r) -> sipData(investor, r.get("monthlyInvestmentId")));
        route(server, "/ConfigSIP/appMySipList", (investor, r) -> sipData(investor, ""));
        route(server, "/ConfigSIP/appStopSip", (investor, r) -> stopSip(investor, r.get("monthlyInvestmentId")));
        route(server, "/ConfigSIP/appSkipSip", (investor, r) -> skipSip(investor, r.get("monthlyInvestmentId")));
        route(server, "/withdraw/appWithdrawFunds", (investor, r) -> withdrawFunds(investor, r.get("fundTypeId")));
        route(server, "/withdraw/appAddWithdrawFunds", (investor, r) -> addWithdrawal(investor, r));
        route(server, "/relianceAPITest/appRelianceAPITwo", (investor, r) -> instantLimits(investor));
        route(server, "/relianceAPITest/appRelianceAPIFour", (investor, r) -> instantRedeem(investor, r));
    }

    // ------------------------------------------------------------------ purchases

    /** The fund list of one type: regular plans, or growth/dividend pairs (paired by order). */
    static JSONObject loadView(String fundTypeId) {
        JSONArray details = new JSONArray();
        JSONObject growth = null;
        for (JSONObject fund : FUNDS) {
            if (!fund.optString("fund_type_id").equals(fundTypeId)) {
                continue;
            }
            String plan = fund.optString("plan");
            if (plan.equals("regular")) {
                details.put(json("regularPlan", planRow(fund, "fund_name")));
            } else if (plan.equals("growth")) {
                growth = fund;
            } else if (growth != null) {
                details.put(json("growthArr", planRow(growth, "sf_name"), "dividendArr", planRow(fund, "sf_name")));
                growth = null;
            }
        }
        return json("radioFundDetails", details, "fundTypeName", typeName(fundTypeId), "fundTypeId", fundTypeId);
    }

    static JSONObject planRow(JSONObject fund, String nameKey) {
        return json("fund_id", fund.optString("fund_id"), nameKey, fund.optString("fund_name"),
                "min_purchase_amt", fund.optString("min_purchase_amt"), "SIP_min_amount", fund.optString("SIP_min_amount"));
    }

    /** Market holidays of this year and the next. */
    static JSONObject holidays() {
        JSONArray data = new JSONArray();
        int year = LocalDate.now().getYear();
        for (int y = year; y <= year + 1; y++) {
            for (String day : new String[]{"01-26", "08-15", "10-02", "12-25"}) {
                data.put(json("HollidayDate", y + "-" + day));
            }
        }
        return json("success", "true", "data", data);
    }

    /**
     * Records a one-time purchase or a monthly SIP: one purchase per fund row [fundId, amount] under
     * a new batch; by net banking it stays "unpaid" until the gateway is paid (the stand-in never is).
     */
    static Object purchase(BackendServer server, JSONObject investor, BackendServer.Request r, boolean sip) {
        LocalDate date = date(r.get("investmentDate"));
        JSONArray rows = r.body.optJSONArray("json");
        int months = sip ? toInt(r.get("noOfMonths")) : 0;
        if (date == null || date.isBefore(LocalDate.now()) || rows == null || rows.length() == 0 || (sip && months < 12)) {
            return fail("Please check the investment details");
        }
        Map<JSONObject, Double> order = new LinkedHashMap<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject fund = fund(rows.optJSONArray(i).optString(0));
            if (fund == null) {
                return fail("Unknown fund");
            }
            order.put(fund, rows.optJSONArray(i).optDouble(1, 0));
        }
        String refusal = belowMinimum(order, sip);
        if (refusal != null) {
            return fail(refusal);
        }
        boolean netBanking = r.get("netbankingFlag").equals("true");
        String batchId = server.nextId();
        double total = 0;
        for (int i = 0; i < rows.length(); i++) {
            JSONObject fund = fund(rows.optJSONArray(i).optString(0));
            double amount = rows.optJSONArray(i).optDouble(1);
            JSONObject purchase = json("purchaseId", server.nextId(), "batchId", batchId,
                    "fundTypeId", fund.optString("fund_type_id"), "fundId", fund.optString("fund_id"),
                    "fundName", fund.optString("fund_name"), "date", date.toString(),
                    "plan", sip ? "SIP Monthly" : "One Time", "status", netBanking ? "unpaid" : "pending");
            setAmount(purchase, amount);
            if (sip) {
                String monthlyId = server.nextId();
                put(purchase, "monthlyInvestmentId", monthlyId);
                list(investor, "sips").put(json("monthlyInvestmentId", monthlyId, "batchId", batchId,
                        "fundTypeId", fund.optString("fund_type_id"), "fundId", fund.optString("fund_id"),
                        "fundName", fund.optString("fund_name"), "amount", amount, "months", months,
                        "nextDate", date.toString(), "status", netBanking ? "unpaid" : "active"));
            }
            list(investor, "purchases").put(purchase);
            total += amount;
        }
        JSONObject reply = json("success", "true", "investedAmount", money(total), "batchId", batchId);
        if (netBanking) {
            put(reply, "url", server.url() + "/payment/netBankingGateway?batchId=" + batchId);
        }
        return reply;
    }

    /**
     * Why an order is refused, or null: every amount must be above 0 and the total at least the sum of
     * the funds' minimums (the app splits a total equally, so one fund may get less than its own).
     */
    static String belowMinimum(Map<JSONObject, Double> order, boolean sip) {
        double total = 0, min = 0;
        for (Map.Entry<JSONObject, Double> entry : order.entrySet()) {
            if (entry.getValue() <= 0) {
                return "Please enter an amount for every fund";
            }
            total += entry.getValue();
            min += entry.getKey().optDouble(sip ? "SIP_min_amount" : "min_purchase_amt");
        }
        return total < min ? "Minimum investment amount for these funds is Rs. " + money(min) : null;
    }

    /** The payment gateway's stand-in: it names the order and takes no payment. */
    static String gatewayPage(BackendServer server, String query) {
        String batchId = query == null ? "" : query.replace("batchId=", "");
        double total = 0;
        boolean found = false;
        for (JSONObject investor : server.investors) {
            JSONArray purchases = list(investor, "purchases");
            for (int i = 0; i < purchases.length(); i++) {
                if (purchases.optJSONObject(i).optString("batchId").equals(batchId)) {
                    found = true;
                    total += purchases.optJSONObject(i).optDouble("amount");
                }
            }
        }
        String body = found ? "<p>Order " + batchId + ": Rs. " + money(total) + "</p>"
                + "<p>This is a stand-in for the payment gateway. It takes no payment: the order stays unpaid.</p>"
                : "<p>No such order.</p>";
        return "<html><head><title>Net Banking</title></head><body><h2>Net Banking</h2>" + body + "</body></html>";
    }

    // ------------------------------------------------------------------ cancel / modify

    /** A counted purchase whose date is still ahead: it can be cancelled or modified. */
    static boolean scheduled(JSONObject purchase) {
        return counted(purchase) && purchase.optString("date").compareTo(LocalDate.now().toString()) > 0;
    }

    /** The scheduled investments of one fund type, one row per batch. */
    static Object pending(JSONObject investor, String fundTypeId) {
        Map<String, JSONObject> rows = new LinkedHashMap<>();
        JSONArray purchases = list(investor, "purchases");
        for (int i = 0; i < purchases.length(); i++) {
            JSONObject p = purchases.optJSONObject(i);
            if (scheduled(p) && p.optString("fundTypeId").equals(fundTypeId)) {
                JSONObject row = rows.computeIfAbsent(p.optString("batchId"), batch -> json("batch_id", batch,
                        "request_date", p.optString("date"), "investment_plan", p.optString("plan"), "amount", 0.0));
                put(row, "amount", row.optDouble("amount") + p.optDouble("amount"));
            }
        }
        if (rows.isEmpty()) {
            return fail("No pending Investment !!");
        }
        JSONArray list = new JSONArray();
        for (JSONObject row : rows.values()) {
            list.put(put(row, "amount", money(row.optDouble("amount"))));
        }
        return json("success", "true", "changePlanList", list);
    }

    static Object cancel(JSONObject investor, String batchId) {
        int cancelled = 0;
        JSONArray purchases = list(investor, "purchases");
        for (int i = 0; i < purchases.length(); i++) {
            JSONObject p = purchases.optJSONObject(i);
            if (p.optString("batchId").equals(batchId) && scheduled(p)) {
                put(p, "status", "cancelled");
                cancelled++;
            }
        }
        JSONArray sips = list(investor, "sips");
        for (int i = 0; i < sips.length(); i++) {
            JSONObject sip = sips.optJSONObject(i);
            if (sip.optString("batchId").equals(batchId) && sip.optString("status").equals("active")) {
                put(sip, "status", "cancelled");
            }
        }
        return cancelled == 0 ? fail("This investment can no longer be cancelled.") : ok("Your investment has been cancelled.");
    }

    /** The funds of a scheduled batch, as the modify screen loads them. */
    static Object modifyData(JSONObject investor, BackendServer.Request r, boolean sip) {
        String batchId = r.get("batchId");
        JSONArray rows = new JSONArray();
        JSONArray records = list(investor, sip ? "sips" : "purchases");
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            if (!record.optString("batchId").equals(batchId)) {
                continue;
            }
            JSONObject fund = fund(record.optString("fundId"));
            if (sip && record.optString("status").equals("active")) {
                rows.put(json("fund_id", record.optString("fundId"), "monthly_investment_id", record.optString("monthlyInvestmentId"),
                        "fund_name", record.optString("fundName"), "SIP_min_amount", fund.optString("SIP_min_amount"),
                        "amount", money(record.optDouble("amount"))));
            } else if (!sip && scheduled(record)) {
                rows.put(json("fund_id", record.optString("fundId"), "purchased_units_id", record.optString("purchaseId"),
                        "fund_name", record.optString("fundName"), "min_purchase_amt", fund.optString("min_purchase_amt"),
                        "purchased_amount", money(record.optDouble("amount"))));
            }
        }
        String type = r.get("fundTypeId");
        return json("investFunds", rows, "fundTypeName", typeName(type), "fundTypeId", type);
    }

    /**
     * New amounts and date for a scheduled one-time batch [[purchaseId, amount, fundName]]; a fund
     * left out (amount 0) is cancelled.
     */
    static Object modifyPurchase(JSONObject investor, BackendServer.Request r) {
        LocalDate date = date(r.get("requestDate"));
        Map<String, Double> amounts = amounts(r.body.optJSONArray("json"));
        if (date == null || date.isBefore(LocalDate.now()) || amounts.isEmpty()) {
            return fail("Please check the modification");
        }
        JSONArray purchases = list(investor, "purchases");
        Map<JSONObject, Double> order = new LinkedHashMap<>();
        for (int i = 0; i < purchases.length(); i++) {
            JSONObject p = purchases.optJSONObject(i);
            if (amounts.containsKey(p.optString("purchaseId")) && p.optString("batchId").equals(r.get("batchId")) && scheduled(p)) {
                order.put(fund(p.optString("fundId")), amounts.get(p.optString("purchaseId")));
            }
        }
        if (order.size() != amounts.size() || belowMinimum(order, false) != null) {
            return fail("Please check the modification");
        }
        for (int i = 0; i < purchases.length(); i++) {
            JSONObject p = purchases.optJSONObject(i);
            if (p.optString("batchId").equals(r.get("batchId")) && scheduled(p)) {
                Double amount = amounts.get(p.optString("purchaseId"));
                if (amount == null) {
                    put(p, "status", "cancelled");
                } else {
                    setAmount(p, amount);
                    put(p, "date", date.toString());
                }
            }
        }
        return ok("Your investment has been modified.");
    }

    /** New amounts, months and date for the SIPs of a batch; a SIP left out is cancelled. */
    static Object modifySipBatch(JSONObject investor, BackendServer.Request r) {
        LocalDate date = date(r.get("requestDate"));
        int months = toInt(r.get("noOfMonths"));
        Map<String, Double> amounts = amounts(r.body.optJSONArray("json"));
        if (date == null || date.isBefore(LocalDate.now()) || months < 12 || amounts.isEmpty()) {
            return fail("Please check the modification");
        }
        JSONArray sips = list(investor, "sips");
        Map<JSONObject, Double> order = new LinkedHashMap<>();
        for (int i = 0; i < sips.length(); i++) {
            JSONObject sip = sips.optJSONObject(i);
            if (amounts.containsKey(sip.optString("monthlyInvestmentId")) && sip.optString("batchId").equals(r.get("batchId"))
                    && sip.optString("status").equals("active")) {
                order.put(fund(sip.optString("fundId")), amounts.get(sip.optString("monthlyInvestmentId")));
            }
        }
        if (order.size() != amounts.size() || belowMinimum(order, true) != null) {
            return fail("Please check the modification");
        }
        for (int i = 0; i < sips.length(); i++) {
            JSONObject sip = sips.optJSONObject(i);
            if (sip.optString("batchId").equals(r.get("batchId")) && sip.optString("status").equals("active")) {
                Double amount = amounts.get(sip.optString("monthlyInvestmentId"));
                if (amount == null) {
                    endSip(investor, sip, "cancelled");
                } else {
                    updateSip(investor, sip, amount, months, date);
                }
            }
        }
        return ok("Your SIP has been modified.");
    }

    /** My SIPs' modify: [[monthlyInvestmentId, amount, description, monthlyInvestmentId]]. */
    static Object modifySipByClient(JSONObject investor, BackendServer.Request r) {
        JSONArray rows = r.body.optJSONArray("json");
        JSONObject sip = rows == null || rows.length() == 0 ? null : sip(investor, rows.optJSONArray(0).optString(0));
        LocalDate date = date(r.get("requestDate"));
        int months = toInt(r.get("noOfMonths"));
        double amount = rows == null || rows.length() == 0 ? 0 : rows.optJSONArray(0).optDouble(1, 0);
        if (sip == null || date == null || date.isBefore(LocalDate.now()) || months < 12
                || amount < fund(sip.optString("fundId")).optDouble("SIP_min_amount")) {
            return fail("Modification Failed");
        }
        updateSip(investor, sip, amount, months, date);
        return ok("Your SIP is successfully modified.");
    }

    // ------------------------------------------------------------------ SIPs

    static JSONObject sip(JSONObject investor, String monthlyInvestmentId) {
        JSONArray sips = list(investor, "sips");
        for (int i = 0; i < sips.length(); i++) {
            JSONObject sip = sips.optJSONObject(i);
            if (sip.optString("monthlyInvestmentId").equals(monthlyInvestmentId) && sip.optString("status").equals("active")) {
                return sip;
            }
        }
        return null;
    }

    /** The active SIPs (all, or the one named). */
    static Object sipData(JSONObject investor, String monthlyInvestmentId) {
        JSONArray rows = new JSONArray();
        JSONArray sips = list(investor, "sips");
        for (int i = 0; i < sips.length(); i++) {
            JSONObject sip = sips.optJSONObject(i);
            String id = sip.optString("monthlyInvestmentId");
            if (sip.optString("status").equals("active") && (monthlyInvestmentId.isEmpty() || id.equals(monthlyInvestmentId))) {
                rows.put(json("monthly_investment_id", id, "scheme_description", sip.optString("fundName"),
                        "amount", money(sip.optDouble("amount")),
                        "SIP_min_amount", fund(sip.optString("fundId")).optString("SIP_min_amount"),
                        "no_of_months", sip.optString("months"), "no_of_invested_months", String.valueOf(paidMonths(investor, id)),
                        "next_investment_date", LocalDate.parse(sip.optString("nextDate")).format(DMY)));
            }
        }
        return rows.length() == 0 ? fail("You have no active SIP.") : json("success", "true", "data", json("investFunds", rows));
    }

    /** The SIP's instalments whose date has come. */
    static int paidMonths(JSONObject investor, String monthlyInvestmentId) {
        int paid = 0;
        JSONArray purchases = list(investor, "purchases");
        for (int i = 0; i < purchases.length(); i++) {
            JSONObject p = purchases.optJSONObject(i);
            if (p.optString("monthlyInvestmentId").equals(monthlyInvestmentId) && counted(p)
                    && p.optString("date").compareTo(LocalDate.now().toString()) <= 0) {
                paid++;
            }
        }
        return paid;
    }

    static void updateSip(JSONObject investor, JSONObject sip, double amount, int months, LocalDate date) {
        put(sip, "amount", amount);
        put(sip, "months", months);
        put(sip, "nextDate", date.toString());
        for (JSONObject p : instalments(investor, sip)) {
            setAmount(p, amount);
            put(p, "date", date.toString());
        }
    }

    /** Stops or cancels a SIP with its scheduled instalment. */
    static void endSip(JSONObject investor, JSONObject sip, String status) {
        put(sip, "status", status);
        for (JSONObject p : instalments(investor, sip)) {
            put(p, "status", "cancelled");
        }
    }

    /** The SIP's scheduled instalments. */
    static java.util.List<JSONObject> instalments(JSONObject investor, JSONObject sip) {
        java.util.List<JSONObject> found = new java.util.ArrayList<>();
        JSONArray purchases = list(investor, "purchases");
        for (int i = 0; i < purchases.length(); i++) {
            JSONObject p = purchases.optJSONObject(i);
            if (p.optString("monthlyInvestmentId").equals(sip.optString("monthlyInvestmentId")) && scheduled(p)) {
                found.add(p);
            }
        }
        return found;
    }

    static Object stopSip(JSONObject investor, String monthlyInvestmentId) {
        JSONObject sip = sip(investor, monthlyInvestmentId);
        if (sip == null) {
            return fail("This SIP is not active.");
        }
        endSip(investor, sip, "stopped");
        return ok("Your SIP in " + sip.optString("fundName") + " has been stopped.");
    }

    /** Skips the next instalment: it and the SIP's next date move one month on. */
    static Object skipSip(JSONObject investor, String monthlyInvestmentId) {
        JSONObject sip = sip(investor, monthlyInvestmentId);
        if (sip == null) {
            return fail("This SIP is not active.");
        }
        LocalDate skipped = LocalDate.parse(sip.optString("nextDate"));
        LocalDate next = skipped.plusMonths(1);
        for (JSONObject p : instalments(investor, sip)) {
            put(p, "date", next.toString());
        }
        put(sip, "nextDate", next.toString());
        return ok("The instalment of " + skipped.format(DMY) + " has been skipped. Your next SIP date is " + next.format(DMY) + ".");
    }

    // ------------------------------------------------------------------ withdrawals

    /** Units that can be withdrawn per fund of the type; Tax Saving units only 3 years after purchase. */
    static Map<String, Double> withdrawable(JSONObject investor, String fundTypeId) {
        Map<String, Double> units = new LinkedHashMap<>();
        String lockEnd = LocalDate.now().minusDays(3 * 365).toString();
        JSONArray purchases = list(investor, "purchases");
        for (int i = 0; i < purchases.length(); i++) {
            JSONObject p = purchases.optJSONObject(i);
            if (counted(p) && p.optString("fundTypeId").equals(fundTypeId)
                    && (!fundTypeId.equals("3") || p.optString("date").compareTo(lockEnd) <= 0)) {
                units.merge(p.optString("fundId"), p.optDouble("units"), Double::sum);
            }
        }
        JSONArray withdrawals = list(investor, "withdrawals");
        for (int i = 0; i < withdrawals.length(); i++) {
            JSONObject w = withdrawals.optJSONObject(i);
            if (w.optString("fundTypeId").equals(fundTypeId)) {
                units.merge(w.optString("fundId"), -w.optDouble("units"), Double::sum);
            }
        }
        units.values().removeIf(u -> u < 0.0001);
        return units;
    }

    static Object withdrawFunds(JSONObject investor, String fundTypeId) {
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, Double> entry : withdrawable(investor, fundTypeId).entrySet()) {
            JSONObject fund = fund(entry.getKey());
            double nav = fund.optDouble("nav");
            double value = entry.getValue() * nav;
            double min = Math.min(REDEEM_MIN, value);
            rows.put(json("fund_id", entry.getKey(), "fund_name", fund.optString("fund_name"),
                    "withdrawal_amount", money(value), "folio_number", "F" + investor.optString("investorId") + "-" + entry.getKey(),
                    "min_amount", money(min), "nav", String.valueOf(nav), "redemption_min_units", round(Math.ceil(min / nav * 1000) / 1000, 3),
                    "unit_count", round(entry.getValue(), 3)));
        }
        if (rows.length() == 0) {
            return json("success", "false", "msg", "No pending Investment !!", "fundTypeId", fundTypeId);
        }
        return json("success", "true", "fundTypeId", fundTypeId, "withdrawFunds", rows);
    }

    /** One withdrawal [[fundId, value]]: units when withdrawType is 2, else an amount. */
    static Object addWithdrawal(JSONObject investor, BackendServer.Request r) {
        String fundTypeId = r.get("fundTypeId");
        JSONArray rows = r.body.optJSONArray("json");
        JSONArray row = rows == null ? null : rows.optJSONArray(0);
        JSONObject fund = row == null ? null : fund(row.optString(0));
        double held = fund == null ? 0 : withdrawable(investor, fundTypeId).getOrDefault(fund.optString("fund_id"), 0.0);
        if (held <= 0) {
            return fail("There is nothing to withdraw from this fund.");
        }
        double nav = fund.optDouble("nav");
        double value = row.optDouble(1, 0);
        double units = r.body.optInt("withdrawType") == 2 ? value : value / nav;
        double min = Math.min(REDEEM_MIN, held * nav);
        // Amounts and units are shown rounded (to the paisa, to 3 places): within that much of the
        // holding, the withdrawal is of the whole holding.
        double rounding = Math.max(0.0005, 0.005 / nav);
        if (units > held + rounding || units * nav < min - 0.005) {
            return fail("Withdraw amount for this fund should be between Rs. " + money(min) + " and Rs. " + money(held * nav) + ".");
        }
        units = units >= held - rounding ? held : units;
        double amount = units * nav;
        withdraw(investor, fund, units);
        return ok("Your withdrawal of Rs. " + money(amount) + " (" + round(units, 3) + " units) from "
                + fund.optString("fund_name") + " has been placed.");
    }

    static void withdraw(JSONObject investor, JSONObject fund, double units) {
        list(investor, "withdrawals").put(json("fundId", fund.optString("fund_id"), "fundTypeId", fund.optString("fund_type_id"),
                "amount", Math.round(units * fund.optDouble("nav") * 100) / 100.0, "units", units,
                "date", LocalDate.now().toString()));
    }

    /** Instant redemption from Liquid: up to 90% of the value, at most Rs. 50,000. */
    static double instantLimit(JSONObject investor) {
        return Math.min(INSTANT_CAP, Math.floor(0.9 * liquidValue(investor)));
    }

    static double liquidValue(JSONObject investor) {
        double value = 0;
        for (Map.Entry<String, Double> entry : withdrawable(investor, "9").entrySet()) {
            value += entry.getValue() * fund(entry.getKey()).optDouble("nav");
        }
        return value;
    }

    static Object instantLimits(JSONObject investor) {
        double units = 0;
        for (double u : withdrawable(investor, "9").values()) {
            units += u;
        }
        JSONObject bank = investor.optJSONObject("bank");
        return json("TotalAmt", money(liquidValue(investor)), "Totalunits", round(units, 3),
                "MinAmt", money(INSTANT_MIN), "Insta_Amount", money(instantLimit(investor)),
                "InstaRedeemEligible", instantLimit(investor) >= INSTANT_MIN ? "Y" : "N",
                "BankName", bank == null ? "" : bank.optString("bank_name"));
    }

    /** Redeems the amount from the Liquid funds in fund-list order. */
    static Object instantRedeem(JSONObject investor, BackendServer.Request r) {
        double amount;
        try {
            amount = Double.parseDouble(r.get("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        double limit = instantLimit(investor);
        if (amount < INSTANT_MIN || amount > limit) {
            return fail("Instant redemption amount should be between Rs. " + money(INSTANT_MIN) + " and Rs. " + money(limit) + ".");
        }
        double left = amount;
        for (Map.Entry<String, Double> entry : withdrawable(investor, "9").entrySet()) {
            JSONObject fund = fund(entry.getKey());
            double take = Math.min(left, entry.getValue() * fund.optDouble("nav"));
            if (take > 0) {
                withdraw(investor, fund, take / fund.optDouble("nav"));
                left -= take;
            }
        }
        String bank = r.get("bankName");
        return ok("Rs. " + money(amount) + " has been redeemed instantly and will be credited to your "
                + (bank.isEmpty() ? "bank" : bank) + " account.");
    }

    // ------------------------------------------------------------------ helpers

    static JSONObject ok(String msg) {
        return json("success", "true", "msg", msg);
    }

    static JSONObject fail(String msg) {
        return json("success", "false", "msg", msg);
    }

    static String typeName(String fundTypeId) {
        int type = toInt(fundTypeId);
        return type > 0 && type < FUND_TYPE_NAMES.length ? FUND_TYPE_NAMES[type] : "";
    }

    static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A date as the app sends it: dd-MM-yyyy, or yyyy-MM-dd with an optional time; null if neither. */
    static LocalDate date(String text) {
        String day = text.trim().split(" ")[0];
        try {
            return day.matches("\\d{2}-\\d{2}-\\d{4}") ? LocalDate.parse(day, DMY) : LocalDate.parse(day);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** [[id, amount, ...], ...] as id → amount. */
    static Map<String, Double> amounts(JSONArray rows) {
        Map<String, Double> amounts = new LinkedHashMap<>();
        for (int i = 0; rows != null && i < rows.length(); i++) {
            amounts.put(rows.optJSONArray(i).optString(0), rows.optJSONArray(i).optDouble(1, 0));
        }
        return amounts;
    }

    /** A purchase's amount and its units at the fund's NAV (units = amount / nav). */
    static void setAmount(JSONObject purchase, double amount) {
        put(purchase, "amount", amount);
        put(purchase, "units", amount / fund(purchase.optString("fundId")).optDouble("nav"));
    }

    static String round(double value, int places) {
        return java.math.BigDecimal.valueOf(value).setScale(places, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
