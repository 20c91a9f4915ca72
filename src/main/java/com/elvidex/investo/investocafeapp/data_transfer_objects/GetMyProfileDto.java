/*
 * Holds one profile item as strings: the heading names the item and one of six constructors fills
 * that item's fields. Java picks the constructor by how many String arguments are passed (5
 * investor, 8 KYC, 10 address, 13 nominee, 16 bank, 6 goal), so a new shape needs a count not yet
 * used. Fields outside the chosen group stay null, and callers read only the getters that fit the
 * heading.
 */
package com.elvidex.investo.investocafeapp.data_transfer_objects;

/**
 * One card of the profile screen, a nominee, or a saved goal; the heading tells which.
 */
public class GetMyProfileDto {

    /**
     * One flat field set serves every shape. name and investor_id are shared by the nominee and
     * bank shapes; every other field belongs to one shape only.
     */
    private String heading, inv_name, inv_date_of_birth, investor_type, nationality, pan, father_spouse_name, occupation, gender, investor_family_status_id, politically_exposed, related_politically_exposed, inv_address, pincode, address_2, location_name, state_name, country_name, phone, address_proof, overseas_no, nominee_details_id, name, relation_with_investor, date_of_birth, guardian_name, signedNominee_url, nomineeAddress_url, address, investor_id, status, percentage, timeDate, bank_details_id, account_holder_name, account_number, account_type_id, ifsc_code, branch_city, branch_state, branch_name, bank_master_id, ts, account_type, bank_name, atom_code, myGoalId, myGoaltitle, myGoalDate, myMonthlyAmt, myGoalAmt;

    /** Investor details. */
    public GetMyProfileDto(String heading, String inv_name, String inv_date_of_birth, String investor_type, String nationality) {
        // Investor shape: heading, name, birth date, investor type and nationality, in that order.
        // Because all are String, swapping two arguments still compiles and stores them in the
        // wrong fields.
        this.heading = heading;
        this.inv_name = inv_name;
        this.inv_date_of_birth = inv_date_of_birth;
        this.investor_type = investor_type;
        this.nationality = nationality;
    }

    /** KYC details. */
    public GetMyProfileDto(String heading, String pan, String father_spouse_name, String occupation, String gender, String investor_family_status_id, String politically_exposed, String related_politically_exposed) {
        // KYC shape with eight Strings; the two politically-exposed values are stored as given,
        // with no conversion to a boolean.
        this.heading = heading;
        this.pan = pan;
        this.father_spouse_name = father_spouse_name;
        this.occupation = occupation;
        this.gender = gender;
        this.investor_family_status_id = investor_family_status_id;
        this.politically_exposed = politically_exposed;
        this.related_politically_exposed = related_politically_exposed;
    }

    /** Address of correspondence. */
    public GetMyProfileDto(String heading, String inv_address, String pincode, String address_2, String location_name, String state_name, String country_name, String phone, String address_proof, String overseas_no) {
        // Address shape with ten Strings; pincode and phone stay text, so leading zeros are kept.
        this.heading = heading;
        this.inv_address = inv_address;
        this.pincode = pincode;
        this.address_2 = address_2;
        this.location_name = location_name;
        this.state_name = state_name;
        this.country_name = country_name;
        this.phone = phone;
        this.address_proof = address_proof;
        this.overseas_no = overseas_no;
    }

    /** A nominee. */
    public GetMyProfileDto(String heading, String nominee_details_id, String name, String relation_with_investor, String date_of_birth, String guardian_name, String signedNominee_url, String nomineeAddress_url, String address, String investor_id, String status, String percentage, String timeDate) {
        // Nominee shape with thirteen Strings. percentage and timeDate are stored unparsed, and
        // name and investor_id here fill the same fields the bank shape uses.
        this.heading = heading;
        this.nominee_details_id = nominee_details_id;
        this.name = name;
        this.relation_with_investor = relation_with_investor;
        this.date_of_birth = date_of_birth;
        this.guardian_name = guardian_name;
        this.signedNominee_url = signedNominee_url;
        this.nomineeAddress_url = nomineeAddress_url;
        this.address = address;
        this.investor_id = investor_id;
        this.status = status;
        this.percentage = percentage;
        this.timeDate = timeDate;
    }

    /** Bank details. */
    public GetMyProfileDto(String heading, String bank_details_id, String name, String account_holder_name, String account_number, String account_type_id, String ifsc_code, String branch_city, String branch_state, String branch_name, String bank_master_id, String investor_id, String ts, String account_type, String bank_name, String atom_code) {
        // Bank shape with sixteen Strings. account_type_id and account_type are separate fields,
        // and getAccount_type reads only account_type.
        this.heading = heading;
        this.bank_details_id = bank_details_id;
        // For a bank item, name is the value right after bank_details_id, and getName returns it
        // just as it returns a nominee's name.
        this.name = name;
        this.account_holder_name = account_holder_name;
        this.account_number = account_number;
        this.account_type_id = account_type_id;
        this.ifsc_code = ifsc_code;
        this.branch_city = branch_city;
        this.branch_state = branch_state;
        this.branch_name = branch_name;
        this.bank_master_id = bank_master_id;
        // investor_id shares its field with the nominee shape; each object is built by one
        // constructor, so only one of the two ever fills it.
        this.investor_id = investor_id;
        this.ts = ts;
        this.account_type = account_type;
        this.bank_name = bank_name;
        this.atom_code = atom_code;
    }

    /** A saved goal (heading "myGoals"). */
    public GetMyProfileDto(String heading, String myGoalId, String myGoaltitle, String myGoalDate, String myMonthlyAmt, String myGoalAmt) {
        // Goal shape with six Strings, the monthly and target amounts kept as text; only heading
        // and the goal fields are set.
        this.heading = heading;
        this.myGoalId = myGoalId;
        this.myGoaltitle = myGoaltitle;
        this.myGoalDate = myGoalDate;
        this.myMonthlyAmt = myMonthlyAmt;
        this.myGoalAmt = myGoalAmt;
    }

    /**
     * Every constructor sets heading, so this is the one getter that returns a value for any
     * shape; callers branch on it before reading the rest.
     */
    public String getHeading() { return heading; }

    public String getInv_name() { return inv_name; }

    public String getInv_date_of_birth() { return inv_date_of_birth; }

    public String getInvestor_type() { return investor_type; }

    public String getNationality() { return nationality; }

    public String getPan() { return pan; }

    public String getFather_spouse_name() { return father_spouse_name; }

    public String getOccupation() { return occupation; }

    public String getGender() { return gender; }

    public String getInvestor_family_status_id() { return investor_family_status_id; }

    public String getPolitically_exposed() { return politically_exposed; }

    public String getRelated_politically_exposed() { return related_politically_exposed; }

    public String getAccount_holder_name() { return account_holder_name; }

    public String getIfsc_code() { return ifsc_code; }

    public String getAccount_type() { return account_type; }

    public String getAccount_number() { return account_number; }

    public String getBank_name() { return bank_name; }

    public String getBranch_name() { return branch_name; }

    /**
     * getInv_address returns the correspondence address; getAddress further down reads the
     * separate nominee address field.
     */
    public String getInv_address() { return inv_address; }

    public String getAddress_2() { return address_2; }

    public String getLocation_name() { return location_name; }

    public String getState_name() { return state_name; }

    public String getCountry_name() { return country_name; }

    public String getPhone() { return phone; }

    public String getPincode() { return pincode; }

    /**
     * Returns the name argument of whichever of the nominee or bank constructors built this
     * object, and null for the other four shapes.
     */
    public String getName() { return name; }

    public String getRelation_with_investor() { return relation_with_investor; }

    public String getDate_of_birth() { return date_of_birth; }

    public String getAddress() { return address; }

    public String getPercentage() { return percentage; }

    public String getMyGoalId() { return myGoalId; }

    public String getMyGoaltitle() { return myGoaltitle; }

    public String getMyGoalDate() { return myGoalDate; }

    public String getMyMonthlyAmt() { return myMonthlyAmt; }

    public String getMyGoalAmt() { return myGoalAmt; }
}
