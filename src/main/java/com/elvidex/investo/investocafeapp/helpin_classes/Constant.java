/*
 * Holds string constants: mostly keys whose value is the same text as the constant's name, plus
 * four column names.
 */
package com.elvidex.investo.investocafeapp.helpin_classes;

public class Constant {


	// Nominee
	public static final String NOM_NAME_KEY = "NOM_NAME_KEY";
	public static final String NOM_ADD1_KEY = "NOM_ADD1_KEY";
	public static final String NOM_ADD2_KEY = "NOM_ADD2_KEY";
	public static final String NOM_CITY_KEY = "NOM_CITY_KEY";
	public static final String NOM_STATE_KEY = "NOM_STATE_KEY";
	public static final String NOM_PERCENTAGE_KEY = "NOM_PERCENTAGE_KEY";
	
	/**
	 * The value keeps the exact mixed case of the name, so any lookup written as literal text must
	 * match that case.
	 */
	public static final String NOM_Gardian_KEY = "NOM_Gardian_KEY";
	
	public static final String NOM_RELATION_KEY = "NOM_RELATION_KEY";
	public static final String NOM_DOB_KEY = "NOM_DOB_KEY";
	
	
	public static final String ADD_PROOFID_KEY = "ADD_PROOFID_KEY";
	public static final String ADD_PROOFNAME_KEY = "ADD_PROOFNAME_KEY";
	
	public static final String CITY_ID_KEY = "CITY_ID_KEY";
	public static final String CITY_NAME_KEY = "CITY_NAME_KEY";
	
	public static final String STATE_ID_KEY = "STATE_ID_KEY";
	public static final String STATE_NAME_KEY = "STATE_NAME_KEY";

	public static final String nominee_details_id = "nominee_details_id";
	
	public static final String FAMILY_OCCUPATIONID_KEY = "FAMILY_OCCUPATIONID_KEY";
	public static final String FAMILY_OCCUPATIONNAME_KEY = "FAMILY_OCCUPATIONNAME_KEY";
	
	public static final String FAMILY_STATUSID_KEY = "FAMILY_STATUSID_KEY";
	public static final String FAMILY_STATUSNAME_KEY = "FAMILY_STATUSNAME_KEY";
	/**
	 * These values differ from their names: First, Second and Thired are capitalized while fourth
	 * is lower case, so exact-case comparisons should go through these constants.
	 */
	public static final String FIRST_COLUMN = "First";
	public static final String SECOND_COLUMN = "Second";
	public static final String THIRED_COLUMN = "Thired";
	public static final String FOURTH_COLUMN = "fourth";

}
