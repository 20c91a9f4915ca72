package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import static backend.BackendServer.json;
import static backend.BackendServer.list;
import static backend.BackendServer.money;
import static backend.BackendServer.put;

/**
 * Paths of onboarding steps 1-3, promoters and the pin-code stand-in. Step 1 stores its body as
 * "stepOne", step 2 as "stepTwo" (and "pan"), promoters go into "partners" and nominees into
 * "nominees"; BackendServer.regLevel and sessionData work the level and flags out of these.
 */
class OnboardingRoutes {

    /** The pin-code service's own path, served here in its place: GET ...?pin=NNNNNN. */
    static final String PIN_PATH = "/api/v2/util/ui/in/indian-city-by-postal-code";

    static void register(BackendServer server) {
        server.route("/assets/new/registration/appShowRegistrationView", request -> registrationView(server, request));
        server.route("/registration/appShowRegistrationView", request -> registrationView(server, request));
        server.route("/assets/new/registration/appUpdateInvestorInfo", request -> {
            JSONObject investor = server.investor(request.body);
            if (investor == null || Tables.name(Tables.INVESTOR_TYPES, request.get("investor_type")).isEmpty()) {
                return json("success", "false", "response", "Record Failed To Update");
            }
            put(investor, "stepOne", request.body);
            return json("success", "true", "response", "Investor info updated");
        });
        server.route("/assets/new/investorDetail/appInvestorDetail", request -> {
            JSONObject investor = server.investor(request.body);
            JSONObject reply = json("entity_involve", Tables.ENTITY_INVOLVE, "type_of_company", Tables.TYPE_OF_COMPANY,
                    "controlling_person_type", Tables.CONTROLLING_PERSON_TYPES, "cityList", Tables.CITIES,
                    "addressProofList", Tables.ADDRESS_PROOFS, "familyStatusList", Tables.FAMILY_STATUS,
                    "occuptionList", Tables.OCCUPATIONS, "stateList", Tables.STATES);
            JSONObject stepOne = investor == null ? null : investor.optJSONObject("stepOne");
            if (stepOne != null) {
                // Step 2 has forms for 1, 7, 9 and 11 only: every other individual type uses form 1.
                String type = stepOne.optString("investor_type");
                put(reply, "investor_type_id", type.matches("7|9|11") ? type : "1");
            }
            return reply;
        });
        server.route("/assets/new/investorDetail/appGetCompanyPartners", request -> {
            JSONObject investor = server.investor(request.body);
            if (investor == null) {
                return json("success", "false");
            }
            return json("success", "true", "total_persent", money(partnersTotal(investor)),
                    "partners", list(investor, "partners"));
        });
        server.route("/investorDetail/appCheckExistingPanInfo", request ->
                json("success", heldByOther(server, request.get("investorId"), request.get("panNo")) ? "true" : "false"));
        BackendServer.Route modify = request -> {
            JSONObject investor = server.investor(request.body);
            String pan = request.get("panNo");
            if (investor == null || !investor.has("stepOne") || pan.isEmpty()
                    || heldByOther(server, investor.optString("investorId"), pan)) {
                return json("success", "false");
            }
            put(investor, "stepTwo", request.body);
            put(investor, "pan", pan);
            return json("success", "true");
        };
        server.route("/investorDetail/appModifyInvestorDetail", modify);
        server.route("/assets/new/investorDetail/appModifyInvestorDetail", modify);
        server.route("/assets/new/investorDetail/appAddPartnerOnServer", request -> {
            JSONObject investor = server.investor(request.body);
            double share = parse(request.get("partnerPercentOfBeneficial"));
            if (investor == null || share <= 0 || partnersTotal(investor) + share > 100) {
                return json("success", "false");
            }
            list(investor, "partners").put(request.body);
            return json("success", "true");
        });
        server.route("/AddBankAndNominiDatail/appAddNomineeDatails", request -> {
            JSONObject investor = server.investor(request.body);
            if (investor == null) {
                return json("success", "false", "errorMsg", "Please Login Again");
            }
            JSONArray nominees = list(investor, "nominees");
            String text = request.get("percentage").trim();
            int percentage = text.matches("\\d{1,3}") ? Integer.parseInt(text) : 0;
            if (nominees.length() >= 3) {
                return json("success", "false", "errorMsg", "Unable to add More than 3 Nominee");
            }
            if (request.get("nomineeName").trim().isEmpty() || percentage <= 0
                    || BackendServer.nomineeTotal(investor) + percentage > 100) {
                return json("success", "false", "errorMsg", "Nominee total percentage should not exceed 100");
            }
            String id = server.nextId();
            nominees.put(json("nominee_details_id", id, "name", request.get("nomineeName").trim(),
                    "relation_with_investor", request.get("relation"), "date_of_birth", request.get("dob"),
                    "guardian_name", request.get("guardianName"), "address", request.get("nomineeAddress"),
                    "percentage", String.valueOf(percentage)));
            return json("success", "true", "nomineeId", id);
        });
        server.route(PIN_PATH, request -> {
            String pin = "";
            for (String pair : String.valueOf(request.query).split("&")) {
                if (pair.startsWith("pin=")) {
                    pin = pair.substring(4);
                }
            }
            JSONObject place = Tables.PINS.optJSONObject(pin);
            return place == null ? json("ResponseMessage", "No Record Found", "Data", new JSONArray())
                    : json("ResponseMessage", "OK", "Data", new JSONArray().put(place));
        });
    }

    /** Lists of step 1 and of the promoter form, with the investor's own name and contacts. */
    private static JSONObject registrationView(BackendServer server, BackendServer.Request request) {
        JSONObject investor = server.investor(request.body);
        JSONObject reply = json("investorTypeList", Tables.INVESTOR_TYPES, "countryList", Tables.COUNTRIES,
                "allNationalities", Tables.NATIONALITIES);
        if (investor == null) {
            return put(reply, "error", 404);
        }
        return put(reply, "userdata", json("name", investor.optString("name"), "phone", investor.optString("phone"),
                "email", investor.optString("email")));
    }

    private static boolean heldByOther(BackendServer server, String investorId, String pan) {
        if (pan.trim().isEmpty()) {
            return false;
        }
        for (JSONObject other : server.investors) {
            if (!other.optString("investorId").equals(investorId) && other.optString("pan").equalsIgnoreCase(pan.trim())) {
                return true;
            }
        }
        return false;
    }

    private static double partnersTotal(JSONObject investor) {
        double total = 0;
        JSONArray partners = list(investor, "partners");
        for (int i = 0; i < partners.length(); i++) {
            total += parse(partners.optJSONObject(i).optString("partnerPercentOfBeneficial"));
        }
        return total;
    }

    private static double parse(String number) {
        try {
            return Double.parseDouble(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
