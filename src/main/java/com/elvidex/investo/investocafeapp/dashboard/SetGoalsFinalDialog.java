package com.elvidex.investo.investocafeapp.dashboard;

import android.support.v4.app.DialogFragment;

public class SetGoalsFinalDialog extends DialogFragment {
}
