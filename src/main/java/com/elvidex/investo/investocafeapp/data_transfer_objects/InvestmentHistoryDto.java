/*
 * Holds one investment-history row as seven strings fixed at construction and read back through
 * getters, with the heading carried alongside the row.
 */
package com.elvidex.investo.investocafeapp.data_transfer_objects;

/**
 * One row of an investment-history statement.
 */
public class InvestmentHistoryDto {

    /**
     * Field names start with an underscore. get_Date reads _date, whose casing differs from the
     * getter, and the date and amount stay in the text form given.
     */
    private String heading, _date, _FundName, _InvestedAmount, _FolioNumber, _FundType, _Status;

    public InvestmentHistoryDto(String heading, String _date, String _FundName, String _InvestedAmount, String _FolioNumber, String _FundType, String _Status) {
        this.heading = heading;
        this._date = _date;
        this._FundName = _FundName;
        this._InvestedAmount = _InvestedAmount;
        this._FolioNumber = _FolioNumber;
        this._FundType = _FundType;
        this._Status = _Status;
    }

    public String getHeading() { return heading; }

    public String get_Date() { return _date; }

    public String get_FundName() { return _FundName; }

    public String get_InvestedAmount() { return _InvestedAmount; }

    public String get_FolioNumber() { return _FolioNumber; }

    public String get_Status() { return _Status; }
}
