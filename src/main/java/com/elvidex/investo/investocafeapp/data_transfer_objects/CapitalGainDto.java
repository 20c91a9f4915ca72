/*
 * Stores one fund's unit holdings split into long-term and short-term, as strings set once by the
 * constructor and read back through getters.
 */
package com.elvidex.investo.investocafeapp.data_transfer_objects;

/**
 * The units of one fund held long and short term.
 */
public class CapitalGainDto {

    /**
     * total_units is stored as passed; nothing derives it from long_units and short_units.
     */
    private String heading, fund_id, fund_name, total_units, long_units, short_units;

    public CapitalGainDto(String heading, String fund_id, String fund_name, String total_units, String long_units, String short_units) {
        this.heading = heading;
        this.fund_id = fund_id;
        this.fund_name = fund_name;
        this.total_units = total_units;
        this.long_units = long_units;
        this.short_units = short_units;
    }

    public String getHeading() { return heading; }

    public String getFundName() { return fund_name; }

    public String getTotal_units() { return total_units; }

    public String getLong_units() { return long_units; }

    public String getShort_units() { return short_units; }
}
