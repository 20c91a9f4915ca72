package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;

import static backend.BackendServer.json;
import static backend.BackendServer.list;
import static backend.BackendServer.put;

/**
 * Paths of the profile screen: view, OTP, edits, bank details, nominees. The profile reads what
 * registration and onboarding stored on the investor (stepOne, stepTwo, pan, bank, nominees) and
 * what these paths store: "contact" {phone, overseas_no, residence_phone, office_phone} and
 * "address" {address, address_2, pincode, city_id, location_name, state_id, state_name}, which
 * stand in for stepTwo's address once the investor changes it. The change forms are plain PDFs
 * served under /assets/uploads/changeAddressForm/ and /assets/uploads/changeNomineeForm/.
 */
class PreferenceRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(BackendServer server) {
        server.route("/preferences/appGetCurrentLoggedInUserInfo", request -> {
            JSONObject investor = server.investor(request.body);
            return investor == null ? unknown() : currentInfo(investor);
        });
        server.route("/myProfile/appMyProfileView", request -> {
            JSONObject investor = server.investor(request.body);
            return investor == null ? unknown() : profileView(investor);
        });
        server.route("/preferences/appSendOtpTOClient", request -> {
            JSONObject investor = byUserCode(server, request.get("userId"));
            if (investor == null) {
                return unknown();
            }
            // Sent to the registered mobile by SMS in the real service; here the reply carries it.
            String otp = String.valueOf(100000 + RANDOM.nextInt(900000));
            put(investor, "otp", otp);
            return json("success", "true", "otp", otp, "msg", "OTP sent to your registered mobile no.");
        });
        server.route("/preferences/appUpdateCurrentUserInfo", request -> {
            JSONObject investor = server.investor(request.body);
            if (investor == null) {
                return unknown();
            }
            String email = request.get("email").trim();
            JSONObject owner = server.investorByEmail(email);
            if (!investor.optString("password").equals(request.get("password"))) {
                return failure("Wrong Password");
            }
            if (owner != null && owner != investor) {
                return failure("Email ID already registered");
            }
            if (request.get("name").trim().isEmpty() || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return failure("Enter a valid name and Email ID");
            }
            put(investor, "name", request.get("name").trim());
            put(investor, "email", email);
            return json("success", "true", "msg", "Information Updated");
        });
        server.route("/preferences/appUpdateCurrentUserLoginIdPassword", request -> {
            JSONObject investor = server.investor(request.body);
            if (investor == null) {
                return unknown();
            }
            if (!investor.optString("password").equals(request.get("currentPassword"))) {
                return failure("Current Password is wrong");
            }
            if (request.get("newPassword").isEmpty()) {
                return failure("Enter New Password");
            }
            put(investor, "password", request.get("newPassword"));
            return json("success", "true", "msg", "Password Updated");
        });
        server.route("/preferences/appUpdateContactInfo", request -> {
            JSONObject investor = server.investor(request.body);
            if (investor == null) {
                return unknown();
            }
            String phone = request.get("phone").trim();
            if (!phone.matches("[0-9]{10}")) {
                return failure("Mobile number should be 10 digit");
            }
            put(investor, "phone", phone);
            put(investor, "contact", json("phone", phone, "overseas_no", request.get("overseas_no").trim(),
                    "residence_phone", request.get("residence_phone").trim(), "office_phone", request.get("office_phone").trim()));
            return json("success", "true", "msg", "Contact Details Updated");
        });
        server.route("/preferences/appInsertCommunicationAddress", request -> {
            JSONObject investor = server.investor(request.body);
            if (investor == null) {
                return unknown();
            }
            String address = request.get("new_communication_address").trim();
            String pincode = request.get("new_pincode").trim();
            String city = request.get("new_city_name").trim(), state = request.get("new_state_name").trim();
            if (address.isEmpty() || pincode.isEmpty() || city.isEmpty() || state.isEmpty()) {
                return failure("Enter address, pin code, city and state");
            }
            JSONObject stored = json("address", address, "address_2", request.get("new_communication_address2").trim(),
                    "pincode", pincode, "city_id", request.get("new_city"), "location_name", city,
                    "state_id", request.get("new_state"), "state_name", state);
            put(investor, "address", stored);
            String pdfName = "change_address_" + investor.optString("investorId") + "_" + server.nextId() + ".pdf";
            server.files.put("/assets/uploads/changeAddressForm/" + pdfName, BackendServer.pdf(
                    "Change of Correspondence Address", "Investor: " + investor.optString("name")
                            + " (" + investor.optString("investorId") + ")",
                    "Address: " + address, "Address line 2: " + stored.optString("address_2"),
                    "City: " + city, "State: " + state, "Pin code: " + pincode,
                    "Date: " + BackendServer.today("yyyy-MM-dd"), "Signature: ____________________"));
            return json("success", "true", "msg", "Address Updated", "pdf_name", pdfName);
        });
        server.route("/AddBankAndNominiDatail/appGetDetailsByIfscCode", request -> {
            JSONObject branch = Tables.IFSC.optJSONObject(request.get("ifscCode").trim().toUpperCase());
            return branch == null ? json("success", "false", "msg", "Invalid IFSC Code")
                    : put(new JSONObject(branch.toString()), "success", "true");
        });
        server.route("/preferences/appUpdateBankDetails", request -> {
            JSONObject investor = server.investor(request.body);
            if (investor == null) {
                return unknown();
            }
            String ifsc = request.get("ifsc_code").trim().toUpperCase();
            JSONObject branch = Tables.IFSC.optJSONObject(ifsc);
            if (branch == null) {
                return failure("Please Check Your IFSC Code");
            }
            String typeId = accountTypeId(request.get("account_type").trim());
            if (typeId == null) {
                return failure("Select Savings or Current account type");
            }
            if (request.get("account_name").trim().isEmpty() || request.get("account_number").trim().isEmpty()) {
                return failure("Enter account name and number");
            }
            String bankId = branch.optString("bankMasterId");
            put(investor, "bank", json("account_name", request.get("account_name").trim(),
                    "account_number", request.get("account_number").trim(),
                    "account_type", Tables.name(Tables.ACCOUNT_TYPES, typeId), "account_type_id", typeId,
                    "ifsc_code", ifsc, "bank_master_id", bankId, "bank_name", Tables.name(Tables.BANKS, bankId),
                    "branch_name", branch.optString("bankBranchName"), "branch_state", branch.optString("bankStateName"),
                    "branch_city", branch.optString("bankCityName")));
            return json("success", "true", "msg", "Bank Details Updated");
        });
        server.route("/preferences/appInsertNomineeDetails", request -> {
            JSONObject investor = server.investor(request.body);
            if (investor == null) {
                return unknownNominee();
            }
            JSONArray nominees = list(investor, "nominees");
            if (nominees.length() >= 3) {
                return json("success", "false", "errorMsg", "Unable to add More than 3 Nominee");
            }
            String refused = refusal(request, BackendServer.nomineeTotal(investor));
            if (refused != null) {
                return json("success", "false", "errorMsg", refused);
            }
            JSONObject nominee = json("nominee_details_id", server.nextId());
            nominees.put(fill(nominee, request));
            return json("success", "true", "msg", "Nominee Added Sucessfully",
                    "nomineeId", nominee.optString("nominee_details_id"));
        });
        server.route("/preferences/appUpdateNomineeDetails", request -> {
            JSONObject investor = server.investor(request.body);
            JSONObject nominee = investor == null ? null : nominee(investor, request.get("nomineeId"));
            if (nominee == null) {
                return unknownNominee();
            }
            String refused = refusal(request, BackendServer.nomineeTotal(investor) - nominee.optInt("percentage"));
            if (refused != null) {
                return json("success", "false", "errorMsg", refused);
            }
            fill(nominee, request);
            String pdfName = "change_nominee_" + investor.optString("investorId") + "_" + server.nextId() + ".pdf";
            server.files.put("/assets/uploads/changeNomineeForm/" + pdfName, BackendServer.pdf(
                    "Change of Nominee", "Investor: " + investor.optString("name") + " (" + investor.optString("investorId") + ")",
                    "Nominee: " + nominee.optString("name"), "Relation: " + nominee.optString("relation_with_investor"),
                    "Date of birth: " + nominee.optString("date_of_birth"), "Share: " + nominee.optString("percentage") + " %",
                    "Date: " + BackendServer.today("yyyy-MM-dd"), "Signature: ____________________"));
            return json("success", "true", "msg", "Nominee Updated Sucessfully", "pdf_name", pdfName);
        });
        server.route("/preferences/appDeleteNomineeDetails", request -> {
            JSONObject investor = server.investor(request.body);
            JSONArray nominees = investor == null ? new JSONArray() : list(investor, "nominees");
            for (int i = 0; i < nominees.length(); i++) {
                if (nominees.optJSONObject(i).optString("nominee_details_id").equals(request.get("nomineeId"))) {
                    nominees.remove(i);
                    return json("success", "true", "msg", "Nominee Deleted Sucessfully");
                }
            }
            return failure("Nominee not found");
        });
    }

    /** E8: the values the edit forms start from, and the lists they pick from. */
    private static JSONObject currentInfo(JSONObject investor) {
        JSONObject reply = json("success", "true",
                "totalNomineeCount", String.valueOf(list(investor, "nominees").length()),
                "bankAccountTypeList", Tables.ACCOUNT_TYPES, "bankMasterList", Tables.BANKS,
                "investorDetails", json("currentEmailId", investor.optString("email"),
                        "currentContactName", investor.optString("name")),
                "cityList", Tables.CITIES, "stateList", Tables.STATES);
        JSONObject contact = investor.optJSONObject("contact");
        JSONObject stepOne = investor.optJSONObject("stepOne");
        String overseas = contact != null ? contact.optString("overseas_no")
                : stepOne != null ? stepOne.optString("phoneOverseas") : "";
        put(reply, "contactDetails", json("phone", orFalse(investor.optString("phone")), "overseas_no", orFalse(overseas),
                "residence_phone", orFalse(contact == null ? "" : contact.optString("residence_phone")),
                "office_phone", orFalse(contact == null ? "" : contact.optString("office_phone"))));
        JSONObject address = address(investor);
        if (address != null) {
            put(reply, "addressDetails", json("pincode", address.optString("pincode"), "address", address.optString("address"),
                    "address_2", address.optString("address_2"), "location_name", address.optString("location_name"),
                    "state_name", address.optString("state_name")));
        }
        JSONObject bank = investor.optJSONObject("bank");
        if (bank != null) {
            JSONObject details = new JSONObject();
            for (String key : new String[]{"account_name", "account_number", "account_type", "ifsc_code", "bank_name",
                    "branch_name", "branch_state", "branch_city"}) {
                put(details, key, bank.optString(key));
            }
            put(reply, "bankDetails", details);
        }
        put(reply, "nominee_data", nominees(investor));
        return reply;
    }

    /** E9: the profile cards. A block the investor has not filled in yet is left out. */
    private static JSONObject profileView(JSONObject investor) {
        JSONObject reply = json("success", "true");
        JSONObject stepOne = investor.optJSONObject("stepOne");
        JSONObject stepTwo = investor.optJSONObject("stepTwo");
        if (stepOne != null) {
            put(reply, "investorDetails", json("name", investor.optString("name"), "date_of_birth", stepOne.optString("dob"),
                    "investor_type", Tables.name(Tables.INVESTOR_TYPES, stepOne.optString("investor_type")),
                    "nationality", Tables.name(Tables.NATIONALITIES, stepOne.optString("nationality"))));
        }
        if (stepTwo != null) {
            put(reply, "kycDetails", json("pan", investor.optString("pan", stepTwo.optString("panNo")),
                    "father_spouse_name", stepTwo.optString("name"),
                    "occupation", Tables.name(Tables.OCCUPATIONS, stepTwo.optString("occupation")),
                    "gender", stepOne == null ? "" : stepOne.optString("gender"),
                    "investor_family_status_id", stepTwo.optString("status"),
                    "politically_exposed", stepTwo.optString("politicallyExposed", "0"),
                    "related_politically_exposed", stepTwo.optString("relatedPoliticallyExposed", "0")));
        }
        JSONObject bank = investor.optJSONObject("bank");
        if (bank != null) {
            String typeId = bank.optString("account_type_id", "");
            if (!typeId.matches("[0-9]+")) {
                typeId = accountTypeId(bank.optString("account_type"));
            }
            JSONObject data = json("bank_details_id", investor.optString("investorId"), "name", bank.optString("bank_name"),
                    "account_holder_name", bank.optString("account_name"), "account_number", bank.optString("account_number"),
                    "ifsc_code", bank.optString("ifsc_code"), "branch_city", bank.optString("branch_city"),
                    "branch_state", bank.optString("branch_state"), "branch_name", bank.optString("branch_name"),
                    "bank_master_id", bank.optString("bank_master_id"), "investor_id", investor.optString("investorId"),
                    "ts", investor.optString("regDate"), "account_type", bank.optString("account_type"),
                    "bank_name", bank.optString("bank_name"), "atom_code", "");
            if (typeId != null) {
                // The screen reads this key as a whole number, so it is sent only when it is one.
                put(data, "account_type_id", typeId);
            }
            put(reply, "bankData", data);
        }
        JSONArray nominees = nominees(investor);
        put(reply, "nomineeData", nominees.length() == 0 ? "false" : nominees);
        JSONObject address = address(investor);
        if (address != null) {
            JSONObject contact = investor.optJSONObject("contact");
            put(reply, "address_of_correspondance", json("address", address.optString("address"),
                    "pincode", address.optString("pincode"), "address_2", address.optString("address_2"),
                    "location_name", address.optString("location_name"), "state_name", address.optString("state_name"),
                    "country_name", "India", "phone", investor.optString("phone"),
                    "address_proof", stepTwo == null ? "" : Tables.name(Tables.ADDRESS_PROOFS, stepTwo.optString("address_proof")),
                    "overseas_no", contact != null ? contact.optString("overseas_no")
                            : stepOne != null ? stepOne.optString("phoneOverseas") : ""));
        }
        return reply;
    }

    /** The correspondence address: the changed one, else the one of onboarding step 2, else null. */
    private static JSONObject address(JSONObject investor) {
        JSONObject address = investor.optJSONObject("address");
        if (address != null) {
            return address;
        }
        JSONObject stepTwo = investor.optJSONObject("stepTwo");
        if (stepTwo == null || !stepTwo.has("address")) {
            return null;
        }
        String city = Tables.name(Tables.CITIES, stepTwo.optString("city"));
        return json("address", stepTwo.optString("address"), "address_2", stepTwo.optString("address2"),
                "pincode", stepTwo.optString("pincode"), "city_id", stepTwo.optString("city"),
                "location_name", city.isEmpty() ? stepTwo.optString("original_city") : city,
                "state_id", stepTwo.optString("state"), "state_name", Tables.name(Tables.STATES, stepTwo.optString("state")));
    }

    /** The stored nominees with every key the screens read (percentage as whole-number text). */
    private static JSONArray nominees(JSONObject investor) {
        JSONArray out = new JSONArray();
        JSONArray nominees = list(investor, "nominees");
        for (int i = 0; i < nominees.length(); i++) {
            JSONObject n = nominees.optJSONObject(i);
            out.put(json("nominee_details_id", n.optString("nominee_details_id"), "name", n.optString("name"),
                    "relation_with_investor", n.optString("relation_with_investor"),
                    "date_of_birth", n.optString("date_of_birth"), "guardian_name", n.optString("guardian_name"),
                    "signedNominee_url", "", "nomineeAddress_url", "", "address", n.optString("address"),
                    "investor_id", investor.optString("investorId"), "status", "1",
                    "percentage", String.valueOf(n.optInt("percentage")),
                    "timeDate", n.optString("timeDate", investor.optString("regDate")),
                    "ts", n.optString("timeDate", investor.optString("regDate"))));
        }
        return out;
    }

    private static JSONObject nominee(JSONObject investor, String id) {
        JSONArray nominees = list(investor, "nominees");
        for (int i = 0; i < nominees.length(); i++) {
            if (nominees.optJSONObject(i).optString("nominee_details_id").equals(id)) {
                return nominees.optJSONObject(i);
            }
        }
        return null;
    }

    /** Why a nominee form is refused, given the total of the investor's other nominees; null if it is not. */
    private static String refusal(BackendServer.Request request, int othersTotal) {
        if (request.get("nomineeName").trim().isEmpty() || request.get("nomineeRelation").trim().isEmpty()) {
            return "Enter Nominee Name and RelationShip";
        }
        if (!request.get("nomineePercentage").trim().matches("[0-9]{1,3}")) {
            return "Enter Percentage";
        }
        int percentage = Integer.parseInt(request.get("nomineePercentage").trim());
        if (percentage <= 0) {
            return "Percentage should be more then 0";
        }
        if (othersTotal + percentage > 100) {
            return "Total Percentage of nominees should be less then or equal to 100. Left: " + (100 - othersTotal);
        }
        return null;
    }

    private static JSONObject fill(JSONObject nominee, BackendServer.Request request) {
        put(nominee, "name", request.get("nomineeName").trim());
        put(nominee, "relation_with_investor", request.get("nomineeRelation").trim());
        put(nominee, "date_of_birth", request.get("nomineeDOB").trim());
        put(nominee, "guardian_name", request.get("nomineeGuardian").trim());
        put(nominee, "address", request.get("nomineeAddress").trim());
        put(nominee, "percentage", String.valueOf(Integer.parseInt(request.get("nomineePercentage").trim())));
        put(nominee, "timeDate", BackendServer.today("yyyy-MM-dd HH:mm:ss"));
        return nominee;
    }

    /** The account type id for an id or a name of the table, or null. */
    private static String accountTypeId(String idOrName) {
        for (int i = 0; i < Tables.ACCOUNT_TYPES.length(); i++) {
            JSONObject row = Tables.ACCOUNT_TYPES.optJSONObject(i);
            if (row.optString("account_type_id").equals(idOrName) || row.optString("account_type").equalsIgnoreCase(idOrName)) {
                return row.optString("account_type_id");
            }
        }
        return null;
    }

    private static JSONObject byUserCode(BackendServer server, String userCode) {
        for (JSONObject investor : server.investors) {
            if (investor.optString("userCode").equals(userCode)) {
                return investor;
            }
        }
        return null;
    }

    private static String orFalse(String value) {
        return value == null || value.isEmpty() ? "false" : value;
    }

    private static JSONObject failure(String msg) {
        return json("success", "false", "msg", msg);
    }

    private static JSONObject unknown() {
        return failure("Please Login Again");
    }

    private static JSONObject unknownNominee() {
        return json("success", "false", "errorMsg", "Nominee not found");
    }
}
