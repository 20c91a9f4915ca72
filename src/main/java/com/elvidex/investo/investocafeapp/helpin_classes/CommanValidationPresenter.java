/*
 * Declares non-blank checks for a string and two text widgets, and e-mail format checks for a
 * string and an EditText.
 */
package com.elvidex.investo.investocafeapp.helpin_classes;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;

public interface CommanValidationPresenter {
    boolean isNotEmptytxt(String strEdt);

    boolean isNotEmpty(EditText edt);

    boolean isNotEmpty(AutoCompleteTextView edt);

    boolean isValidemail_txt(String strEdt);

    boolean isValidEmail(EditText edtEmail);
}
