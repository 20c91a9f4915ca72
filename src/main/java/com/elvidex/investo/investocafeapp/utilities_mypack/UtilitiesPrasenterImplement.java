/*
 * Provides the shared UI helpers behind UtilityPrasenter: a blocking progress dialog, a
 * connectivity check, alert boxes, toasts and snackbars. The alert and toast handlers compare
 * their message text against fixed strings. On an exact match they go to MainActivity or the pie
 * chart screen, or call a step of RiskProfileMainActivity, so callers steer the flow by the
 * message they pass. The progress dialog lives in the pd field, so show and dismiss calls must go
 * through the same instance.
 */
package com.elvidex.investo.investocafeapp.utilities_mypack;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elvidex.investo.investocafeapp.MainActivity;
import com.elvidex.investo.investocafeapp.R;
import com.elvidex.investo.investocafeapp.home.Android3dPieChartActivity;
import com.elvidex.investo.investocafeapp.home.RiskProfileFrag2;
import com.elvidex.investo.investocafeapp.home.RiskProfileFrag3;
import com.elvidex.investo.investocafeapp.home.RiskProfileMainActivity;
import com.elvidex.investo.investocafeapp.registration.OnBoardingActivity;

/**
 * Holds one progress dialog at a time. Showing another first dismisses the earlier one, which pd
 * then no longer holds.
 */
public class UtilitiesPrasenterImplement implements UtilityPrasenter {
    ProgressDialog pd;
    Dialog dd;


    @Override
    public void showProgressDialog(Activity activity) {
        try {
            if (pd != null) {
                pd.dismiss();
            }
            // The dialog cannot be cancelled by back or by an outside touch, so it stays up until
            // dismissProgressDialog or another show replaces it. Any exception while building or
            // showing it is printed and swallowed, which leaves no dialog if show failed.
            pd = new ProgressDialog(activity, R.style.MyTheme);
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(false);
            pd.show();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void dismissProgressDialog() {
        // pd keeps the dismissed dialog, so a repeated call dismisses it again. Before any show,
        // pd is null and nothing happens.
        if (pd != null) {
            pd.dismiss();
        }


    }

    @Override
    public boolean isNetworkAvailable(Activity context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network at all (getActiveNetworkInfo gives null)
        // or when one exists but is not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void showMyAlertBox(Activity context, String msg) {
        // Only a positive button is offered, and back can still cancel the dialog. In that case
        // none of the message-based navigation below runs.
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        new OnBoardingActivity();
                        new RiskProfileMainActivity();
                        // Some messages also move the user on to another screen
                        if (msg.equals("Dear Investor, you are requested  to take print of prefilled application form sent on your email id, sign it and send it to Investocafe.")) {

                            // The match must be exact, spacing included. Any other message only
                            // closes the dialog.
                            Intent intentToMain = new Intent(context, MainActivity.class);
                            context.finish();
                            context.startActivity(intentToMain);
                        }

                        if (msg.equals("Your profile pic updated...")) {
                            Intent intentForMain = new Intent(context, MainActivity.class);
                            context.finish();
                            context.startActivity(intentForMain);

                        }
                        if (msg.equals("Updated average risk profile of temporary User")) {
                            // These extras are read from statics on RiskProfileFrag3 and
                            // RiskProfileFrag2 at the moment Yes is pressed, not when the alert
                            // was built.
                            Intent intentToPieChart = new Intent(context, Android3dPieChartActivity.class);
                            intentToPieChart.putExtra("EQUITY_AVG", RiskProfileFrag3.equityRatio);
                            intentToPieChart.putExtra("DEBT_AVG", RiskProfileFrag3.debtRatio);
                            intentToPieChart.putExtra("monthAmt", RiskProfileFrag2.strEtUCanSave);
                            context.finish();
                            context.startActivity(intentToPieChart);
                        }

                        dialog.cancel();

                    }
                })


                .show();
    }

    @Override
    public void makeMyToast(Context context, String myMsg) {
        // The toast is always shown. The two exact messages below then advance the risk-profile
        // flow by calling btnClick with 2 or 3 on this RiskProfileMainActivity object.
        RiskProfileMainActivity riskProfileMainActivity = new RiskProfileMainActivity();
        Toast.makeText(context, myMsg, Toast.LENGTH_LONG).show();
        if (myMsg.equals("Inserted Temp User Name, Email and Phone")) {
            riskProfileMainActivity.btnClick(2);

        }
        if (myMsg.equals("Inserted step 2 - risk profile data")) {
            riskProfileMainActivity.btnClick(3);

        }
    }

    @Override
    public void makeMySnackBar(Context context, String myMsg, String actionText, View v) {

        // LENGTH_INDEFINITE keeps the bar up until its action is tapped or it is dismissed. With
        // the action text Warning the tap does nothing; any other text opens OnBoardingActivity.
        Snackbar snackbar = Snackbar
                .make(v, myMsg, Snackbar.LENGTH_INDEFINITE)
                .setAction(actionText, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!actionText.equals("Warning")) {
                            Intent intent = new Intent(context, OnBoardingActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });

// Changing action button text color
        if (actionText.equals("Warning")) {
            snackbar.setActionTextColor(Color.BLUE);
        } else {
            snackbar.setActionTextColor(Color.YELLOW);
        }

// Changing message text color
        View sbView = snackbar.getView();
        // Warning pairs a blue action with yellow message text, and any other action gets yellow
        // action text with a red message. The message TextView is looked up by the snackbar_text
        // id.
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        if (actionText.equals("Warning")) {
            textView.setTextColor(Color.YELLOW);
        } else {
            textView.setTextColor(Color.RED);
        }

        snackbar.show();
    }

}
