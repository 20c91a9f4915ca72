/*
 * Declares the helpers for progress dialogs, connectivity checks, alerts, toasts and snackbars,
 * which UtilitiesPrasenterImplement supplies and OnBoardingActivity calls through that class.
 */
package com.elvidex.investo.investocafeapp.utilities_mypack;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public interface UtilityPrasenter {
    void showProgressDialog(Activity activity);

    void dismissProgressDialog();

    boolean isNetworkAvailable(Activity context);

    void showMyAlertBox(Activity context, String msg);

    void makeMyToast(Context context, String myMsg);

    void makeMySnackBar(Context context, String myMsg, String actionText, View v);

}
