package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import static backend.BackendServer.json;

/** The backend stand-in's small reference tables, with the key names the app reads. */
final class Tables {

    private Tables() {
    }

    static final JSONArray INVESTOR_TYPES = rows("investor_type_id", "investor_type",
            "1", "Resident Indian (Individual)", "2", "Non Resident Indian", "7", "On Behalf Of Minor",
            "9", "Corporate", "11", "Partnership Firm");
    static final JSONArray COUNTRIES = rows("country_id", "country_name",
            "76", "India", "12", "Australia", "38", "Canada", "177", "Singapore", "185", "United Kingdom", "186", "United States");
    static final JSONArray NATIONALITIES = rows("nationality_id", "nationality",
            "86", "Indian", "13", "Australian", "39", "Canadian", "178", "Singaporean", "187", "British", "188", "American");
    static final JSONArray OCCUPATIONS = rows("occupation_id", "occupation",
            "1", "Private Sector Service", "2", "Public Sector Service", "3", "Business", "4", "Professional",
            "5", "Retired", "6", "Housewife", "7", "Student");
    static final JSONArray FAMILY_STATUS = rows("investor_family_status_id", "family_status",
            "1", "Single", "2", "Married with Child", "3", "Married");
    static final JSONArray ADDRESS_PROOFS = rows("investor_address_proof_id", "address_proof",
            "1", "Passport", "2", "Aadhaar Card", "3", "Voter ID", "4", "Driving Licence", "5", "Bank Statement");
    static final JSONArray STATES = rows("id", "state_name",
            "1", "MAHARASHTRA", "2", "DELHI", "3", "KARNATAKA", "4", "MADHYA PRADESH", "5", "GUJARAT",
            "6", "TAMIL NADU", "7", "WEST BENGAL", "8", "OTHERS");
    static final JSONArray CITIES = rows("id", "location_name",
            "1", "Mumbai", "2", "Pune", "3", "Amravati", "4", "New Delhi", "5", "Bengaluru", "6", "Mysore",
            "7", "Indore", "8", "Rajkot", "9", "Chennai", "10", "Vellore", "11", "Kolkata", "12", "Siliguri", "13", "Others");
    static final JSONArray ACCOUNT_TYPES = rows("account_type_id", "account_type", "1", "Savings", "2", "Current");
    static final JSONArray BANKS = rows("bank_master_id", "bank_name",
            "1", "State Bank of India", "2", "HDFC Bank", "3", "ICICI Bank");
    static final JSONArray CONTROLLING_PERSON_TYPES = rows("controlling_person_type_id", "sub_category",
            "1", "Owner", "2", "Director", "3", "Partner", "4", "Senior Managing Official");
    static final JSONObject ENTITY_INVOLVE = json("1", "Foreign Exchange / Money Changer Services",
            "2", "Gaming / Gambling / Lottery", "3", "Money Lending / Pawning", "4", "None of the above");
    static final JSONObject TYPE_OF_COMPANY = json("1", "Private Limited", "2", "Public Limited",
            "3", "Limited Liability Partnership", "4", "Partnership");

    /** IFSC code: bank master id, branch, state, city. */
    static final JSONObject IFSC = json(
            "SBIN0000300", json("bankMasterId", "1", "bankBranchName", "Mumbai Main Branch", "bankStateName", "MAHARASHTRA", "bankCityName", "Mumbai"),
            "HDFC0000240", json("bankMasterId", "2", "bankBranchName", "Connaught Place", "bankStateName", "DELHI", "bankCityName", "New Delhi"),
            "ICIC0000104", json("bankMasterId", "3", "bankBranchName", "MG Road", "bankStateName", "KARNATAKA", "bankCityName", "Bengaluru"));

    /** Pin code: city and state, as the pin-code service answers. */
    static final JSONObject PINS = json(
            "400001", json("City", "Mumbai", "State", "Maharashtra", "Address", "Fort", "Country", "India"),
            "411001", json("City", "Pune", "State", "Maharashtra", "Address", "Camp", "Country", "India"),
            "110001", json("City", "New Delhi", "State", "Delhi", "Address", "Connaught Place", "Country", "India"),
            "560001", json("City", "Bengaluru", "State", "Karnataka", "Address", "MG Road", "Country", "India"),
            "452001", json("City", "Indore", "State", "Madhya Pradesh", "Address", "Rajwada", "Country", "India"));

    private static JSONArray rows(String idKey, String nameKey, String... idsAndNames) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < idsAndNames.length; i += 2) {
            array.put(json(idKey, idsAndNames[i], nameKey, idsAndNames[i + 1]));
        }
        return array;
    }

    /** The name of the row whose id key holds the id, or "" when none does. */
    static String name(JSONArray table, String id) {
        for (int i = 0; i < table.length(); i++) {
            JSONObject row = table.optJSONObject(i);
            java.util.Iterator<String> keys = row.keys();
            String idKey = keys.next(), nameKey = keys.next();
            if (row.optString(idKey).equals(id)) {
                return row.optString(nameKey);
            }
        }
        return "";
    }
}
