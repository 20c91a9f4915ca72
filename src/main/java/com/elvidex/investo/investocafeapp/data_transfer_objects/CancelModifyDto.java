/*
 * Holds one row of the cancel-or-modify lists as plain strings, in one of two shapes chosen by
 * constructor: a withdrawable fund or a pending investment. Each constructor sets heading plus its
 * own group of fields and leaves the other group null. A caller therefore reads getHeading first
 * and then uses only the getters of that shape.
 */
package com.elvidex.investo.investocafeapp.data_transfer_objects;

/**
 * A withdrawable fund (heading "withdraw") or a pending investment (heading "changePlanList").
 */
public class CancelModifyDto {

    /**
     * heading is the only field both constructors set. Amounts, unit counts and dates are kept as
     * the text passed in, and nothing is parsed.
     */
    private String heading, fund_id, fund_name, folio_number, min_amount, withdrawal_amount, nav, redemption_min_units, unit_count, batch_id, request_date, amount, investment_plan;

    /** A withdrawable fund. */
    public CancelModifyDto(String heading, String fund_id, String fund_name, String folio_number, String min_amount, String withdrawal_amount, String nav, String redemption_min_units, String unit_count) {
        this.heading = heading;
        this.fund_id = fund_id;
        this.fund_name = fund_name;
        this.folio_number = folio_number;
        this.min_amount = min_amount;
        this.withdrawal_amount = withdrawal_amount;
        this.nav = nav;
        this.redemption_min_units = redemption_min_units;
        this.unit_count = unit_count;
    }

    /** A pending investment. */
    public CancelModifyDto(String heading, String batch_id, String request_date, String amount, String investment_plan) {
        // With this shape getFund_id, getUnit_count and the other fund getters return null.
        this.heading = heading;
        this.batch_id = batch_id;
        this.request_date = request_date;
        this.amount = amount;
        this.investment_plan = investment_plan;
    }

    public String getHeading() { return heading; }

    public String getFund_id() { return fund_id; }

    public String getFund_name() { return fund_name; }

    public String getMin_amount() { return min_amount; }

    public String getWithdrawal_amount() { return withdrawal_amount; }

    public String getRedemption_min_units() { return redemption_min_units; }

    public String getUnit_count() { return unit_count; }

    public String getBatch_id() { return batch_id; }

    public String getRequest_date() { return request_date; }

    public String getAmount() { return amount; }

    public String getinvestment_plan() { return investment_plan; }
}
