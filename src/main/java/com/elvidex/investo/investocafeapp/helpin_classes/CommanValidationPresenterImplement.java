/*
 * Implements the checks by trimming text and testing what is left. Text is blank when nothing
 * remains after trimming. An e-mail is valid only if its trimmed text is non-blank and fully
 * matches Android's Patterns.EMAIL_ADDRESS.
 */
package com.elvidex.investo.investocafeapp.helpin_classes;

import android.util.Patterns;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

public class CommanValidationPresenterImplement implements CommanValidationPresenter {


    @Override
    public boolean isNotEmpty(EditText edt) {


        return (!edt.getText().toString().trim().isEmpty()) ? true : false;

    }

    @Override
    public boolean isNotEmpty(AutoCompleteTextView edt) {


        return (!edt.getText().toString().trim().isEmpty()) ? true : false;

    }


    @Override
    public boolean isNotEmptytxt(String strEdt) {
        // strEdt must not be null, because trim is called on it directly; a string of only spaces
        // counts as empty.
        return (!strEdt.trim().isEmpty()) ? true : false;
    }

    @Override
    public boolean isValidemail_txt(String strEdt) {

        boolean verdict = false;
        String email = "";
        // The non-blank test runs first, so blank input returns false without reaching the
        // pattern.
        if (isNotEmptytxt(strEdt)) {
            email = strEdt.trim();
            verdict = Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }

        return verdict;

    }


    @Override
    public boolean isValidEmail(EditText edtEmail) {

        boolean verdict = false;
        String email = "";
        if (isNotEmpty(edtEmail)) {
            email = edtEmail.getText().toString().trim();
            verdict = Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }

        return verdict;

    }
}
