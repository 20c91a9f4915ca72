/*
 * Keeps one monthly SIP as six strings, set in constructor order and returned unchanged by the
 * getters. Unlike the other rows it carries no heading.
 */
package com.elvidex.investo.investocafeapp.data_transfer_objects;

/**
 * One monthly SIP of the investor.
 */
public class MySipsDto {

    /**
     * The two month counts are text, so a progress figure such as 3 of 12 needs the caller to
     * parse no_of_invested_months and no_of_months.
     */
    private String monthly_investment_id, scheme_description, next_investment_date, amount, no_of_invested_months, no_of_months;

    /**
     * All parameters are String, so passing them in another order still compiles and stores values
     * in the wrong fields.
     */
    public MySipsDto(String monthly_investment_id, String scheme_description, String next_investment_date, String amount, String no_of_invested_months, String no_of_months) {
        this.monthly_investment_id = monthly_investment_id;
        this.scheme_description = scheme_description;
        this.next_investment_date = next_investment_date;
        this.amount = amount;
        this.no_of_invested_months = no_of_invested_months;
        this.no_of_months = no_of_months;
    }

    public String getMonthly_investment_id() { return monthly_investment_id; }

    public String getScheme_description() { return scheme_description; }

    public String getNext_investment_date() { return next_investment_date; }

    public String getAmount() { return amount; }

    public String getNo_of_invested_months() { return no_of_invested_months; }

    public String getNo_of_months() { return no_of_months; }
}
