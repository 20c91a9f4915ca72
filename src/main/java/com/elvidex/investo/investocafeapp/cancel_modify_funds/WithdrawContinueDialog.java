package com.elvidex.investo.investocafeapp.cancel_modify_funds;

import android.support.v4.app.DialogFragment;

public class WithdrawContinueDialog extends DialogFragment {
}
