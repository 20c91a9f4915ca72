/*
 * Renders a single text page from two overridable hooks: onCreate sets the toolbar title from
 * title() and fills the text view from text(). A subclass overrides only those two methods to
 * reuse the layout and the Up handling.
 */
package com.elvidex.investo.investocafeapp.my_profile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.elvidex.investo.investocafeapp.R;

/** About us: a page of text; Up goes back. Other text pages extend it with their title and text. */
public class AboutUsMain extends AppCompatActivity {

    /**
     * Paragraphs are split by blank lines (two newlines), which the text view shows as written.
     */
    static final String ABOUT_US = "This app is for investing in mutual funds.\n\n"
            + "Invest in Equity, Debt, Tax Saving, MIP and Liquid funds, one time or by a monthly SIP. "
            + "Find your risk profile, set goals for your retirement or your child's education and marriage, "
            + "and follow your investments, account statements and capital gains in one place.\n\n"
            + "Questions? Use Ask A Question on the home screen and we will answer you by e-mail.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_text_page);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // title() and text() are called during onCreate, so an override must not depend on fields
        // that a subclass sets later in its own onCreate.
        getSupportActionBar().setTitle(title());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.tv_info_text)).setText(text());
    }

    protected String title() {
        return "About Us";
    }

    protected String text() {
        return ABOUT_US;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like Back and returns to the previous screen, not to a fixed parent.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
