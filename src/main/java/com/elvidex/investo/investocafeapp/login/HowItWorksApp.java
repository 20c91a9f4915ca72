/*
 * Shows a fixed terms-and-conditions text by overriding the two hooks that AboutUsMain's onCreate
 * reads: title() sets the toolbar and text() fills the page's text view. The layout, Up handling
 * and everything else come unchanged from the parent activity.
 */
package com.elvidex.investo.investocafeapp.login;

import com.elvidex.investo.investocafeapp.my_profile.AboutUsMain;

/** The terms and conditions, opened from the onboarding form. Up goes back. */
public class HowItWorksApp extends AboutUsMain {

    /**
     * Paragraphs are separated by blank lines (two newlines), and the text view shows them exactly
     * as written.
     */
    static final String TERMS = "1. Mutual fund investments are subject to market risks. Read all scheme related "
            + "documents carefully before investing. Past performance does not guarantee future returns.\n\n"
            + "2. You confirm that the personal, KYC, bank and nominee details you give are true and complete, "
            + "and you will inform us of any change.\n\n"
            + "3. Investments are made in your own name, and payments only from your own registered bank account.\n\n"
            + "4. Purchases and withdrawals are processed at the fund's applicable NAV as per the scheme's cut-off times.\n\n"
            + "5. Your details are used only to process your investments and are not shared except as the law requires.";

    @Override
    protected String title() {
        return "Terms and Conditions";
    }

    @Override
    protected String text() {
        return TERMS;
    }
}
