/*
 * A full-screen dialog for changing a monthly SIP. onCreateView inflates the layout, creates the
 * validation, utility and session helpers and a Volley queue, then calls findingComponent.
 * findingComponent binds the amount, months, date, modify and cancel views into static fields and
 * registers this dialog as their click listener. onClick handles Cancel by dismissing.
 * getDataForUpdateMySips needs the queue from onCreateView: it posts the investor id to the SIP
 * config endpoint and toasts the server's "msg".
 */
package com.elvidex.investo.investocafeapp.dashboard;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elvidex.investo.investocafeapp.R;
import com.elvidex.investo.investocafeapp.adapters.SessionManager;
import com.elvidex.investo.investocafeapp.helpin_classes.CommanValidationPresenterImplement;
import com.elvidex.investo.investocafeapp.helpin_classes.StaticValues;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateMySipDialog extends DialogFragment implements View.OnClickListener {

    View rootView;

    UtilitiesPrasenterImplement utilitiesPrasenterImplement;
    CommanValidationPresenterImplement commanValidationPresenterImplement;
    JSONObject jsonObjectOuterForSave;
    SessionManager sessionManager;
    RequestQueue requestQueue;

    TextView tv_update_title,tvTotal;

    /**
     * Static, so they point at the views of the most recent dialog and can be read by other
     * classes.
     */
    public static EditText et_amt_mysipupdate,no_of_month_youwant;
    public static Button btnDate,btnModify,btnCancel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.update_mysips_dialog, container, false);
        getDialog().setTitle("Modify Monthly SIP in Funds");
        // Resizes the dialog window to fill the screen in both directions.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        commanValidationPresenterImplement = new CommanValidationPresenterImplement();
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        sessionManager = new SessionManager(getActivity());
        requestQueue = Volley.newRequestQueue(getActivity());

        // Needs rootView, which the inflate above has just set.
        findingComponent();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next opening makes a new queue.
        requestQueue.stop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_modifymysip:
                getDialog().dismiss();
                break;
        }
    }

    public void findingComponent() {
        et_amt_mysipupdate = (EditText) rootView.findViewById(R.id.et_amt_mysipupdate);
        no_of_month_youwant=rootView.findViewById(R.id.no_of_month_youwant);
        btnModify=rootView.findViewById(R.id.btn_ok_modifymysip);
        btnCancel=rootView.findViewById(R.id.btn_cancel_modifymysip);
        btnDate=rootView.findViewById(R.id.btn_date_updatemysip);

        btnDate.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnModify.setOnClickListener(this);

        tvTotal=(TextView) rootView.findViewById(R.id.tv_total_updatemysip);
        tv_update_title=(TextView) rootView.findViewById(R.id.tv_update_title);

    }



    /**
     * Builds a JSON body holding only investorId and shows a progress dialog. It then queues a
     * POST to SERVER_GLOBLE_IP plus "/ConfigSIP/appDataForSIP", and either callback dismisses that
     * dialog.
     */
    public void getDataForUpdateMySips() {
        jsonObjectOuterForSave = new JSONObject();
        // This local shadows the sessionManager field and is used only to read the investor id.
        SessionManager sessionManager = new SessionManager(getActivity());
        String invId = sessionManager.geInvestoId();

        try {
            jsonObjectOuterForSave.put("investorId",invId);
        } catch (JSONException e) {
            e.printStackTrace();
        }



        // A new presenter replaces the field, so the callbacks dismiss the progress dialog this
        // same instance shows.
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        utilitiesPrasenterImplement.showProgressDialog(getActivity());
        String url = StaticValues.SERVER_GLOBLE_IP + "/ConfigSIP/appDataForSIP";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObjectOuterForSave, new Response.Listener<JSONObject>() {
            @Override

            public void onResponse(JSONObject response) {
                final JSONObject resposeJsonObj = response;

                try {
                    // A toast appears only when "success" is "true" or "false", using "msg" either
                    // way. A response without "success" just dismisses the progress dialog. If
                    // "msg" is missing, getString throws before the dismiss line and the dialog
                    // stays up.
                    if (resposeJsonObj.has("success")){
                        if (resposeJsonObj.getString("success").equals("true")) {
                            String strMsg = resposeJsonObj.getString("msg");
                            Toast.makeText(getActivity(), strMsg, Toast.LENGTH_LONG).show();
                        }
                        if (resposeJsonObj.getString("success").equals("false")){
                            String strMsg = resposeJsonObj.getString("msg");
                            Toast.makeText(getActivity(),strMsg,Toast.LENGTH_LONG).show();
                        }
                    }
                    utilitiesPrasenterImplement.dismissProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On any network or server error the progress dialog closes and a generic toast
                // appears.
                utilitiesPrasenterImplement.dismissProgressDialog();
                utilitiesPrasenterImplement.makeMyToast(getActivity(), "Something went Wrong !!");
            }
        });
        // Turns off caching so each call reaches the server. The policy below sets a 30000 ms
        // timeout with Volley's default retry count and backoff multiplier.
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        requestQueue.add(request);
    }
}
