package com.elvidex.investo.investocafeapp.adapters;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The logged-in investor's session, kept in shared preferences so that every instance sees the
 * same values. The log-in reply (and the hub's refresh of it) fills it through createLoginSession;
 * logoutUser clears it. Flags and amounts are strings, as the screens compare them.
 */
public class SessionManager {

    private static final String PREF_NAME = "InvestoSession";
    private static final String KEY_LOGGED_IN = "isLoggedIn";
    private static final String KEY_REG_LEVEL = "regLevel_";

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Stores every value of a log-in reply; the investor stays logged in until logoutUser. */
    public void createLoginSession(JSONObject reply) {
        SharedPreferences.Editor editor = pref.edit();
        for (java.util.Iterator<String> keys = reply.keys(); keys.hasNext(); ) {
            String key = keys.next();
            editor.putString(key, reply.optString(key));
        }
        String investorId = reply.optString("investorId");
        if (reply.has("regLevel")) {
            editor.putString(KEY_REG_LEVEL + investorId, reply.optString("regLevel", null));
        }
        editor.putBoolean(KEY_LOGGED_IN, true);
        editor.commit();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_LOGGED_IN, false);
    }

    /** Clears the session; callers navigate themselves. */
    public void logoutUser() {
        pref.edit().clear().commit();
    }

    private String get(String key) {
        return pref.getString(key, null);
    }

    private String flag(String key, String absent) {
        return pref.getString(key, absent);
    }

    private void put(String key, String value) {
        pref.edit().putString(key, value).commit();
    }

    public String geInvestoId() { return get("investorId"); }

    public String getUserCode() { return get("userCode"); }

    public String getUserName() { return get("name"); }

    public void putUserName(String name) { put("name", name); }

    /** The profile picture's address, or null: never empty. */
    public String getDpUrl() {
        String url = get("dpUrl");
        return url == null || url.isEmpty() ? null : url;
    }

    public void saveCancelChequeStatus(String status) { put("cancelChequeStatus", status); }

    public String isCancelChequeUploaded() { return flag("cancelChequeStatus", ""); }

    /** The onboarding step reached, kept per investor. */
    public void regLevel(String level) { put(KEY_REG_LEVEL + geInvestoId(), level); }

    public String getRegLevel(String investorId) { return get(KEY_REG_LEVEL + investorId); }

    public void fatcaDecDetails(String fatca) { put("fatcaMsg", fatca); }

    public String getFatcaMsg() { return get("fatcaMsg"); }

    public String isKycDone() { return flag("isKycDone", "0"); }

    public String is_IncompleteBankDetails() { return flag("isIncompleteBankDetails", "1"); }

    public String is_donot_nom_reg() { return flag("isDonotNomReg", "1"); }

    public String isMandateRecived() { return flag("isMandateRecived", "0"); }

    public String isNachEnable() { return flag("isNachEnable", "0"); }

    public String getCancelChkUrl() { return get("cancelChkUrl"); }

    public String getBankDetail() { return flag("bankDetail", "1"); }

    public String getBankName() { return get("bankName"); }

    public String getAccNO() { return get("accNo"); }

    public String getEquityAmt() { return flag("equityAmt", "0"); }

    public String getDebtAtm() { return flag("debtAmt", "0"); }

    public String getTaxSavingAmt() { return flag("taxSavingAmt", "0"); }

    public String getMipLiquidAmt() { return flag("mipLiquidAmt", "0"); }

    public String getLiquidAtm() { return flag("liquidAmt", "0"); }

    public String isEquityCancelModifyEnable() { return flag("equityCancelModify", "0"); }

    public String isDebtCancelModifyEnable() { return flag("debtCancelModify", "0"); }

    public String isTaxCancelModifyEnable() { return flag("taxCancelModify", "0"); }

    public String isMipCancelModifyEnable() { return flag("mipCancelModify", "0"); }

    public String isWidElegible() { return flag("widElegible", "0"); }

    public String getUserRegDate() { return get("regDate"); }
}
