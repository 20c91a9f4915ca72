package com.elvidex.investo.investocafeapp.cancel_modify_funds;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/**
 * The notice before a withdrawal. Continue opens WithdrawMainActivity for the fund type given as
 * the String argument "fundtype", which that screen reads as the int extra "fundId".
 */
public class WithdrawContinueDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("Withdraw")
                .setMessage("Withdrawals are processed at the NAV of the day the request is processed, and the amount is "
                        + "credited to your registered bank account. Do you want to continue?")
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), WithdrawMainActivity.class);
                        intent.putExtra("fundId", Integer.parseInt(getArguments().getString("fundtype")));
                        startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
