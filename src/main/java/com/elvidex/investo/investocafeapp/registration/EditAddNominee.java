/*
 * Adds or edits a single nominee, picking the mode from the intent extra chkId: 11 edits a nominee
 * prefilled from extras, and 111 adds a new one. The Add button first passes the guards in onClick
 * (network, running percentage total, nominee count). It then goes through validateAndAdd, which
 * checks the fields and the share. buildMyJsonStringNew fills the jsonObjectOuterForSave field,
 * and saveNominees posts that field to the update or insert endpoint. After a successful edit, the
 * user can fetch a PDF whose name comes from the reply. downloadAndOpenPDF runs downloadFile on a
 * worker thread and reports progress through tv_loading by way of runOnUiThread.
 */
package com.elvidex.investo.investocafeapp.registration;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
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
import com.elvidex.investo.investocafeapp.adapters.RVAdapter;
import com.elvidex.investo.investocafeapp.adapters.SessionManager;
import com.elvidex.investo.investocafeapp.helpin_classes.CommanValidationPresenterImplement;
import com.elvidex.investo.investocafeapp.helpin_classes.StaticValues;
import com.elvidex.investo.investocafeapp.my_profile.MyProfileMainAct;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddNominee extends AppCompatActivity implements View.OnClickListener{

    private Toolbar toolbar;
    public static Button btnAdd, btnCancel, btnDobFD;

    CommanValidationPresenterImplement commanValidationPresenterImplement;
    UtilitiesPrasenterImplement utilitiesPrasenterImplement;
    RequestQueue requestQueue;
    SessionManager sessionManager;
    public static EditText etNomName;
    public static EditText etNomRelation;
    public static EditText etPercentage;
    /**
     * In shown code only 11 (edit) and 111 (add) lead anywhere. Any other value makes the Add
     * button do nothing.
     */
    int chkId=0;
    /**
     * Stays empty here, yet it is always sent as nomineeGuardian.
     */
    String gName="";
    /**
     * Hold the original values passed in for an edit. NOM_PERCENTAGE_KEY is later subtracted so
     * the nominee's old share is not counted twice.
     */
    String NOM_NAME_KEY="", NOM_DOB_KEY="", NOM_PERCENTAGE_KEY="",
            NOM_RELATION_KEY="", NOM_Gardian_KEY="",NOM_ADD1_KEY ="";
    public EditAddNominee(){

    }
    /**
     * onCreate reads chkId again from the intent, so a value given here is replaced by the extra,
     * or by 0 when the extra is missing.
     */
    public EditAddNominee(int chkId){
        this.chkId= chkId;
    }
    public static HashMap<String, String> mapForAddNominee;
    /**
     * Stays empty in add mode and is sent as nomineeId.
     */
    String nominee_details_id ="";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_add_nominee);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Add Nominee");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

         commanValidationPresenterImplement =new CommanValidationPresenterImplement();
        utilitiesPrasenterImplement =new UtilitiesPrasenterImplement();
        // Must run before the prefill below, because it assigns the static views that the prefill
        // writes into.
        findComponent();
        Intent intent  = getIntent();
        chkId = intent.getIntExtra("chkId",0);
        if (chkId==11){
            nominee_details_id = intent.getStringExtra("nominee_details_id");
            NOM_NAME_KEY = intent.getStringExtra("NOM_NAME_KEY");
            NOM_DOB_KEY = intent.getStringExtra("NOM_DOB_KEY");
            NOM_PERCENTAGE_KEY = intent.getStringExtra("NOM_PERCENTAGE_KEY");
            NOM_RELATION_KEY=intent.getStringExtra("NOM_RELATION_KEY");
            NOM_ADD1_KEY = intent.getStringExtra("NOM_ADD1_KEY");
            etNomName.setText(NOM_NAME_KEY);
            // The DOB is shown as the button's text. A prefilled date therefore differs from the
            // "Nominee DOB" label and passes the DOB check without reopening the picker.
            btnDobFD.setText(NOM_DOB_KEY);
            etPercentage.setText(NOM_PERCENTAGE_KEY);
            etNomRelation.setText(NOM_RELATION_KEY);
        }
        sessionManager = new SessionManager(this);
        requestQueue = Volley.newRequestQueue(this);
        btnDobFD.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_nominee_dob:
                datePickerClicked();
                break;
            case R.id.btn_cancel_nom_list:
                onBackPressed();
                break;
            case R.id.btn_add_nom_list:
                if (chkId==11){
                    // Edit mode checks the running total from OnBoardingFrag3 here; the value
                    // typed is range-checked in validateAndAdd.
                    if (OnBoardingFrag3.totalNomineePercent<=100) {
                        boolean netStatus = utilitiesPrasenterImplement.isNetworkAvailable(this);
                        if (netStatus) {
                            validateAndAdd();
                        } else {
                            utilitiesPrasenterImplement.showMyAlertBox(this, "Please Check Your Internet Connection");
                        }
                    }
                    else {
                        utilitiesPrasenterImplement.makeMyToast(this,"Total Percentage should be 100");
                    }
            }
                else if (chkId==111){
                    if (MyProfileMainAct.nomTotalPercentage<=100) {
                        // A list of size 2 still allows an add, while size 3 refuses one, which
                        // caps the list at three nominees.
                        if (RVAdapter.arrListForNomimee.size() < 3) {
                            boolean netStatus = utilitiesPrasenterImplement.isNetworkAvailable(this);
                            if (netStatus)
                                validateAndAdd();
                            else
                                utilitiesPrasenterImplement.showMyAlertBox(this, "Please Check Your Internet Connection");
                        } else {
                            utilitiesPrasenterImplement.makeMyToast(this, "Unable to add More than 3 Nominee");
                        }
                    }
                    else{
                        utilitiesPrasenterImplement.makeMyToast(this,"Total Percentage should be 100");
                    }
            }
                break;
            default:
                break;
        }
    }


    void findComponent(){
        etNomName=(EditText) findViewById(R.id.nominee_name);
        etNomRelation=(EditText) findViewById(R.id.nominee_relationship);
        etPercentage=(EditText) findViewById(R.id.percentage);
        btnAdd = (Button) findViewById(R.id.btn_add_nom_list);
        btnCancel = (Button) findViewById(R.id.btn_cancel_nom_list);
        btnDobFD = (Button) findViewById(R.id.btn_nominee_dob);
    }

    public void datePickerClicked(){

                // The picker opens on today's date.
                Calendar cal = Calendar.getInstance();
                DatePickerDialog datePickerDialog =new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                Calendar cal = Calendar.getInstance();
                                // monthOfYear is zero-based, which is why the month read back
                                // below is shifted by one.
                                cal.set(year,monthOfYear,dayOfMonth,0,0);
                                int mn = cal.get(Calendar.MONTH);
                                int monthname =  mn +1;
                                int dayname = cal.get(Calendar.DAY_OF_MONTH);
                                int yearname = cal.get(Calendar.YEAR);
                                // Built as year-month-day with no zero padding. For example, month
                                // index 2 and day 7 give "<year>-3-7", and this text is sent to
                                // the server unchanged.
                                String selectedDate =yearname+"-"+monthname+"-"+dayname;
                                btnDobFD.setText(selectedDate);
                            }
                        },cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                Calendar c = Calendar.getInstance();
                // The upper bound is the current moment, so no future birth date can be picked.
                datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                datePickerDialog.show();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    void validateAndAdd(){
        if (chkId==11 || chkId == 111){
            if(commanValidationPresenterImplement.isNotEmpty(etNomName)){
                if (commanValidationPresenterImplement.isNotEmpty(etNomRelation)){
                    if (commanValidationPresenterImplement.isNotEmpty(etPercentage)){
                        // The button still showing its default label means no date was ever
                        // picked.
                        if (!btnDobFD.getText().toString().equals("Nominee DOB")){
                            if(chkId==111 || chkId==11){
                                String percentage =etPercentage.getText().toString().trim();
                                // The field is parsed as a whole number. For example, "40" becomes
                                // 40 before the share checks below.
                                int getNomPer = Integer.parseInt(percentage);
                                // Zero and negative shares are refused before the total is
                                // checked.
                                if (getNomPer<=0){
                                    utilitiesPrasenterImplement.makeMyToast(this, "Percentage should be more then 0");
                                    return;
                                }
                                // The new share plus the existing total may not exceed 100. For
                                // example, 70 existing plus 30 is accepted, while 70 plus 40 (110)
                                // is rejected. An edit first takes the nominee's old share out.
                                if (chkId==11) getNomPer -= Integer.parseInt(NOM_PERCENTAGE_KEY);
                                if (getNomPer+MyProfileMainAct.nomTotalPercentage>100){
                                    utilitiesPrasenterImplement.showMyAlertBox(this," Percentage should be less then or equal to 100");
                                    return;
                                }
                            }
                            // Reached only when every check passes. Each failure branch either
                            // returns or shows its own message instead.
                            buildMyJsonStringNew();
                        }
                        else {
                            utilitiesPrasenterImplement.showMyAlertBox(this,"Select DOB");
                        }
                    }
                    else {
                        etPercentage.requestFocus();
                        etPercentage.setError("Enter Percentage");
                    }
                }
                else {
                    etNomRelation.requestFocus();
                    etNomRelation.setError("Enter Nominee RelationShip");
                }
            }
            else {
                etNomName.requestFocus();
                etNomName.setError("Enter Nominee Name");
            }
        }
    }


    JSONObject jsonObjectOuterForSave;
    /**
     * Builds the request body from the session's investor id, user code and user name plus the
     * four fields on screen. The result is stored in a field, because saveNominees reads it rather
     * than taking a parameter.
     */
    void buildMyJsonStringNew(){
        SessionManager sessionManager = new SessionManager(this);
        String prefInvestorId = sessionManager.geInvestoId();
        String prefUserId = sessionManager.getUserCode();
        String prefUserName = sessionManager.getUserName();

        String nomName = etNomName.getText().toString().trim();
        String nomRelation = etNomRelation.getText().toString().trim();
        String percentage = etPercentage.getText().toString().trim();
        // The DOB is read from the button text in the picker's year-month-day form.
        String dob  = btnDobFD.getText().toString();
        jsonObjectOuterForSave = new JSONObject();
        try {
            jsonObjectOuterForSave.put("nomineeDOB", dob);
            jsonObjectOuterForSave.put("nomineeId", nominee_details_id);
            jsonObjectOuterForSave.put("nomineeName", nomName);
            jsonObjectOuterForSave.put("nomineeRelation", nomRelation);
            jsonObjectOuterForSave.put("nomineePercentage", percentage);
            jsonObjectOuterForSave.put("nomineeGuardian", gName);
            // The address is always sent empty, even when an address came in with the edit extras.
            jsonObjectOuterForSave.put("nomineeAddress", "");
            jsonObjectOuterForSave.put("investorId", prefInvestorId);
            jsonObjectOuterForSave.put("userId", prefUserId);
            jsonObjectOuterForSave.put("userName", prefUserName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
         saveNominees();

    }

    public void saveNominees(){
        {
            // validateAndAdd reaches this only for chkId 11 or 111, so one of the two branches
            // below sets the URL.
            String url = "";

            // The progress dialog is dismissed on a "true" or "false" success value, on a JSON
            // parse error and in the error listener.
            utilitiesPrasenterImplement.showProgressDialog(this);
            if (chkId==11){
                url = StaticValues.SERVER_GLOBLE_IP + "/preferences/appUpdateNomineeDetails";

            }
            if (chkId==111){
                url = StaticValues.SERVER_GLOBLE_IP + "/preferences/appInsertNomineeDetails";

            }
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    url, jsonObjectOuterForSave, new Response.Listener<JSONObject>() {
                String resMsg = "";

                @Override
                public void onResponse(JSONObject response) {
                    // Check Response message :
                    boolean has = response.has("success");
                    JSONObject resposeJsonObj = response;

                    try {
                        if (has) {
                            // getString returns a JSON boolean as text as well, so both true and
                            // "true" match here.
                            if (resposeJsonObj.getString("success").equals("true")) {
                                utilitiesPrasenterImplement.dismissProgressDialog();
                                if (chkId==11){
                                    utilitiesPrasenterImplement.makeMyToast(EditAddNominee.this,"Nominee Updated Sucessfully");
                                    // Stored in static fields before the prompt, because
                                    // downloadFile later reads dest_file_path and pdfName, not
                                    // values passed in.
                                    pdfName = resposeJsonObj.getString("pdf_name");
                                    dest_file_path = StaticValues.PDF_PREFIX_EDIT_PROFILE_NOM + pdfName;
                                    MyAlertBoxThis("Do you want to download pdf !! else you can also download from your email..",EditAddNominee.this);

                                }
                                else if (chkId==111){
                                    utilitiesPrasenterImplement.makeMyToast(EditAddNominee.this,"Nominee Added Sucessfully");
                                    Intent intent = new Intent(EditAddNominee.this, MyProfileMainAct.class);
                                    // The profile screen is started again so it reloads the
                                    // nominee list; the one below it is replaced, not left paused.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // The activity finishes before the profile screen is launched,
                                    // so the user does not come back to this form.
                                    finish();
                                    startActivity(intent);
                                }
                            }
                            // A separate check rather than an else. A value other than "true" or
                            // "false" triggers neither branch.
                            if (resposeJsonObj.getString("success").equals("false")) {
                                utilitiesPrasenterImplement.dismissProgressDialog();
                                String strRes = resposeJsonObj.getString("errorMsg");
                                utilitiesPrasenterImplement.makeMyToast(EditAddNominee.this, strRes);
                                // On a server-reported failure the error text is shown and the
                                // form is left.
                                onBackPressed();
                            }
                        }
                    } catch (JSONException e) {
                        utilitiesPrasenterImplement.dismissProgressDialog();
                        e.printStackTrace();

                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    utilitiesPrasenterImplement.dismissProgressDialog();
                    utilitiesPrasenterImplement.makeMyToast(EditAddNominee.this,"Server Error");

                }
            });
            // Caching is turned off, so each save is really sent.
            request.setShouldCache(false);
            // Timeout of 30 seconds, one retry, and a backoff multiplier of 1.0, which keeps the
            // retry's timeout at 30 seconds.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            requestQueue.add(request);
        }

    }

    public static String dest_file_path="";
    public static String pdfName="";
    TextView tv_loading;
    /**
     * Filled from the reply's content length. It is the divisor in the percentage shown during the
     * download.
     */
    int totalsize;
    /**
     * Counts bytes across the read loop in downloadFile.
     */
    int downloadedSize = 0;
    float per = 0 ;
   void downloadAndOpenPDF() {
        // The network and file work runs off the UI thread. All view updates from it go through
        // setText, setTextError and runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File downloaded = downloadFile(dest_file_path);
                if (downloaded != null) {
                    Uri.fromFile(downloaded);
                }

            }
        }).start();

    }
    /**
     * Downloads to the external storage root under pdfName. Returns null if any step fails, so a
     * partly written file is not taken for the PDF.
     */
    File downloadFile(String dwnload_file_path) {
        File file=null;
        HttpURLConnection urlConnection = null;
        FileOutputStream fileOutput = null;
        try {
            URL url = new URL(dwnload_file_path);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);
            // connect
            urlConnection.connect();
            // The file is written to the external storage root, named after the server-supplied
            // pdfName.
            File SDCardRoot= Environment.getExternalStorageDirectory();
            File target = new File(SDCardRoot,pdfName);
            // The name is resolved first and refused if it leads outside the storage root. The
            // IOException then lands in the catch below, and null is returned.
            if (!isInsideFolder(SDCardRoot, target)) {
                throw new IOException("Invalid file name");
            }
            file = target;
            fileOutput = new FileOutputStream(file);

            //Stream used for reading the data from the internet
            InputStream inputStream = urlConnection.getInputStream();

            //this is the total size of the file which we are downloading
            totalsize = urlConnection.getContentLength();

            setText("Starting PDF download...");

            // create a buffer...
            byte[] buffer = new byte[1024 * 1024];

            int bufferLength = 0;

            // read returns -1 at the end of the stream, and the test stops on anything not
            // positive.
            while ((bufferLength = inputStream.read(buffer)) > 0) {

                fileOutput.write(buffer, 0, bufferLength);
                downloadedSize += bufferLength;
                // For example, 256 KB downloaded out of 1024 KB gives 25, which is shown as "25%
                // complete".
                per = ((float) downloadedSize / totalsize) * 100;
                setText("Total PDF File size  : " + (totalsize / 1024) + " KB\n\nDownloading PDF " + (int) per + "% complete");
            }
            //close the output stream when complete //
            fileOutput.close();
            setText("");

            // A Toast must be shown on the UI thread, and this method runs on the worker thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(EditAddNominee.this, "Download Complete. Open PDF Application installed in the device.", Toast.LENGTH_SHORT).show();
                }
            });
            return file;


        } catch (final MalformedURLException e) {

            setTextError("Some error occured. Press back and try again.", Color.RED);
        } catch (final IOException e) {

            setTextError("Some error occured. Press back and try again.", Color.RED);
        } catch (final Exception e) {

            setTextError("Failed to download image. Please check your internet connection.", Color.RED);

        } finally {
            // The file and the connection, with its input stream, are closed on every path.
            if (urlConnection != null) urlConnection.disconnect();
            try { if (fileOutput != null) fileOutput.close(); } catch (IOException e) { }
        }

        return null;

    }
    /**
     * Compares canonical paths, so "." and ".." parts are resolved before the prefix test. For
     * example, a name such as "../x.pdf" resolves to the parent of the root and is refused.
     */
    private static boolean isInsideFolder(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        // The trailing separator stops a sibling folder whose name only begins with the root's
        // name from passing the prefix test.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }
    /**
     * Posts the message and colour to the UI thread. tv_loading must already have been looked up,
     * which the Yes button does before starting the download.
     */
    void setTextError(final String message, final int color) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_loading.setTextColor(color);
                tv_loading.setText(message);

            }
        });


    }

    /**
     * Posts progress text to the UI thread from the worker thread. Like setTextError, it depends
     * on tv_loading having been assigned first.
     */
    void setText(final String txt) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_loading.setText(txt);
            }
        });

    }
    /**
     * Shown after a successful edit. Yes prepares the status label and starts the download, while
     * No only closes the prompt.
     */
    public void MyAlertBoxThis(String msg, Context cont) {
        new AlertDialog.Builder(cont)
                .setMessage(msg)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The lookup and styling happen before downloadAndOpenPDF, because the
                        // worker thread writes to tv_loading right away.
                        tv_loading = (TextView) findViewById(R.id.tv_pdf_loading_nomdialog);
                        tv_loading.setVisibility(View.VISIBLE);
                        tv_loading.setGravity(Gravity.CENTER );
                        tv_loading.setTypeface(null, Typeface.BOLD);
                        downloadAndOpenPDF();
                        dialog.cancel();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();

                    }
                })
                .show();
    }

}
