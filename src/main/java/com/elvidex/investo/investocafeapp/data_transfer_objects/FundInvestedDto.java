/*
 * Carries one invested fund as seven strings fixed at construction. The getters return them
 * unchanged: getAmt reads the amount field and getPresentInvestedAmount reads
 * presentInvestedAmount.
 */
package com.elvidex.investo.investocafeapp.data_transfer_objects;

/**
 * One invested fund: invested amount and current value.
 */
public class FundInvestedDto {

    /**
     * Every value stays as the text the caller gave, so any arithmetic on amounts or unit counts
     * must parse them first.
     */
    private String heading, fund_type_id, fund_id, fund_name, presentInvestedAmount, amount, unitCount;

    public FundInvestedDto(String heading, String fund_type_id, String fund_id, String fund_name, String presentInvestedAmount, String amount, String unitCount) {
        this.heading = heading;
        this.fund_type_id = fund_type_id;
        this.fund_id = fund_id;
        this.fund_name = fund_name;
        this.presentInvestedAmount = presentInvestedAmount;
        this.amount = amount;
        this.unitCount = unitCount;
    }

    public String getHeading() { return heading; }

    public String getFund_type_id() { return fund_type_id; }

    public String getFundName() { return fund_name; }

    public String getPresentInvestedAmount() { return presentInvestedAmount; }

    public String getAmt() { return amount; }
}
