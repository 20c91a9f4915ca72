package com.elvidex.investo.investocafeapp.registration;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.elvidex.investo.investocafeapp.R;
import com.elvidex.investo.investocafeapp.home.HomeActivity;

/**
 * The sign-up form. The request logic is HomeActivity's (validateAndOperate, saveRegistration):
 * HomeActivity's onCreate prepares the request queue and the helpers (and, like Home, sends a
 * logged-in session on to the hub); this screen then puts its own form in place and binds the
 * fields that logic reads.
 */
public class Registration extends HomeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_sign_up);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Registration");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        etName = (EditText) findViewById(R.id.et_name_reg);
        etMobile = (EditText) findViewById(R.id.et_mobile_reg);
        etEmail = (EditText) findViewById(R.id.et_email_reg);
        etPass = (EditText) findViewById(R.id.et_pass_reg);
        etConfPass = (EditText) findViewById(R.id.et_conf_pass_reg);
        btnSubmit = (AppCompatButton) findViewById(R.id.btn_submit_reg);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit_reg) {
            validateAndOperate();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
