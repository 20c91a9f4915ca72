/*
 * Holds the server base address and the prefixes for PDF and logo downloads as public static,
 * non-final strings that other screens join with paths.
 */
package com.elvidex.investo.investocafeapp.helpin_classes;

public class StaticValues {

	public static String SERVER_GLOBLE_IP = "https://www.portal.example";

    //========================= PDF Prefix===================================
    public static String PDF_PREFIX = "https://www.portal.example/assets/uploads/account_statement/";
    /**
     * Each prefix repeats the host literally, so changing SERVER_GLOBLE_IP alone does not move
     * them.
     */
    public static String PDF_PREFIX_EDIT_PROFILE = "https://www.portal.example/assets/uploads/changeAddressForm/";
    public static String PDF_PREFIX_EDIT_PROFILE_NOM = "https://www.portal.example/assets/uploads/changeNomineeForm/";

    //==============Colabration Logo=============
    public static String PDF_PREFIX_COLABRATION_LOGO = "https://www.portal.example/assets/companyLogo/";


}
