/*
 * Opens the server's graph page in a WebView with JavaScript, DOM storage and multiple windows
 * enabled and caching turned off. The page can call two methods on a bridge object named app. One
 * returns the monthly amount saved by Android3dPieChartActivity; the other returns a fixed risk
 * type.
 */
package com.elvidex.investo.investocafeapp.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvidex.investo.investocafeapp.R;
import com.elvidex.investo.investocafeapp.helpin_classes.StaticValues;

public class GraphByWebView extends AppCompatActivity  {
    Toolbar toolbar;
    WebView webviewGraph;
    private WebView webView;


    /**
     * Built when the activity object is created, from whatever SERVER_GLOBLE_IP holds at that
     * moment.
     */
    String urlGraph=StaticValues.SERVER_GLOBLE_IP+"/test/graphForMobile";
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_webview);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Graph");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        webviewGraph=(WebView) findViewById(R.id.webView1);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webviewGraph.setWebViewClient(new WebViewClient());
        webviewGraph.loadUrl(urlGraph);
        webviewGraph.getSettings().setJavaScriptEnabled(true);
        webviewGraph.getSettings().setDomStorageEnabled(true);
        webviewGraph.getSettings().setLoadWithOverviewMode(true);
        // Each load fetches the page from the network instead of reusing a cached copy.
        webviewGraph.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webviewGraph.getSettings().setSupportMultipleWindows(true);
        webviewGraph.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Page script reaches these methods as window.app.appCalculateEquityRange() and
        // window.app.appCalculateEquityRangeType().
        webviewGraph.addJavascriptInterface(new ReturnJavaScriptInterface(), "app");

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {

            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    private final class ReturnJavaScriptInterface {

        /**
         * Bridge methods run on a WebView background thread; this returns null when no monthly
         * amount was passed to the pie chart screen.
         */
        @JavascriptInterface
        public String appCalculateEquityRange() {
            return Android3dPieChartActivity.monthAmt;
        }
        @JavascriptInterface
        public String appCalculateEquityRangeType() {
            // Returns the fixed string Moderate without reading typeOFUser.
            return "Moderate";
        }
    }

}
