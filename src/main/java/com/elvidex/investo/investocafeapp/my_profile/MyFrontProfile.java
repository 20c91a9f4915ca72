/*
 * A fragment for the investor's front profile screen. When its view is created it shows the stored
 * name, loads a server-rendered dashboard page into a WebView and fetches the invested-funds list
 * with a Volley POST. Tapping the picture either retries loading it with Picasso or hands its
 * bitmap to an edit screen. The edited result returns through onActivityResult, which derives a
 * file name and starts SendProfileImage to post the image as a multipart upload. The static bitmap
 * and the imageFileName field must be set before that task runs, because uploadImageMultipart
 * reads them instead of taking arguments.
 */
package com.elvidex.investo.investocafeapp.my_profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.elvidex.investo.investocafeapp.R;
import com.elvidex.investo.investocafeapp.adapters.ListViewAdapter;
import com.elvidex.investo.investocafeapp.adapters.SessionManager;
import com.elvidex.investo.investocafeapp.data_transfer_objects.FundInvestedDto;
import com.elvidex.investo.investocafeapp.helpin_classes.StaticValues;
import com.elvidex.investo.investocafeapp.upload_pic_latest_test.UploadLatestPIcTest;
import com.elvidex.investo.investocafeapp.utilities_mypack.MultipartUtility;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The click listener is registered only on the profile picture, so onClick handles just that view
 * id.
 */
public class MyFrontProfile extends Fragment implements View.OnClickListener{
    View v;
    AppCompatButton btnBeginInv;
    TextView tvTitle,tvWithdraw,tvCancelModify,tvAmt,tvSubDesc;
    TextView errmsg;
    NestedScrollView nestedScrollView;
    SessionManager sessionManager;
    RequestQueue requestQueue;
    public static UtilitiesPrasenterImplement utilitiesPrasenterImplement;
    public static TextView tvAmtInvested,tvAmtWithdra,tvCurrentInv,tvProfileName,tvPrasentValue;
    AppCompatButton fabForProfile;
    public static CircleImageView circleImageView;
    /**
     * These are static, so they are shared by every instance of the fragment and overwritten from
     * SessionManager each time onCreateView runs.
     */
    public static String dpUrl="",name="";
    WebView webView;
    String urlForDashboardView="";
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v =inflater. inflate(R.layout.activity_profile, container, false);
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        nestedScrollView = (NestedScrollView) v.findViewById(R.id.inc_cont_prof);
        requestQueue = Volley.newRequestQueue(getActivity());
        sessionManager = new SessionManager(getActivity());
        circleImageView= (CircleImageView) v.findViewById(R.id.profile_image);
        tvProfileName=(TextView)v.findViewById(R.id.profile_name);
        // When the session has no name, the profile name view keeps whatever text the layout gives
        // it.
        name=sessionManager.getUserName();
        if(name!=null)tvProfileName.setText(name);
        fabForProfile = (AppCompatButton) v.findViewById(R.id.btn_myprofile);
        tvPrasentValue=(TextView) nestedScrollView.findViewById(R.id.tv_pv_amt) ;
        tvAmtInvested=(TextView) nestedScrollView.findViewById(R.id.tv_ai_amt) ;
        tvAmtWithdra=(TextView) nestedScrollView.findViewById(R.id.tv_aw_amt);
        circleImageView.setOnClickListener(this);
        sessionManager = new SessionManager(getActivity());
        // The picture is not loaded here. Picasso only runs from onClick, when the refresh icon is
        // showing.
        dpUrl=sessionManager.getDpUrl();
        lv=(ListView)v.findViewById(R.id.list_view_fund_front);
        // The request is asynchronous and the list fills in its callback. lv is assigned on the
        // line above because that callback calls lv.setAdapter.
        getFundsInvestedDetails();
        //Opens the full profile screen...
        fabForProfile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent goToProfile = new Intent(getActivity(), MyProfileMainAct.class);
                // The static bitmap is null until an edited picture has come back through
                // onActivityResult in this process, so the extra may carry null.
                goToProfile.putExtra("ProfilePic", bitmap);
                // The host activity is finished before the profile screen starts, so Back from
                // that screen does not return here.
                getActivity().finish();
                startActivity(goToProfile);
            }
        });
        //Web View Code here
        webView =  (WebView)v.findViewById(R.id.webview_dashboard);
        // This client is replaced further down by the one with onReceivedError, so only that one
        // takes effect.
        webView.setWebViewClient(new WebViewClient());
        String invId =sessionManager.geInvestoId();
        String userId=sessionManager.getUserCode();
        // For example, an investor id of "42" and a user code of "7" give SERVER_GLOBLE_IP
        // followed by "/dashboard/appHtmlDashboardView/42/7".
        urlForDashboardView= StaticValues.SERVER_GLOBLE_IP+"/dashboard/appHtmlDashboardView/"+invId+"/"+userId;
        boolean netStatus = isNetworkAvailable();
        // When offline, the page is never requested and the retry alert is shown instead.
        if(netStatus){
            webView.loadUrl(urlForDashboardView);
        }else{
            showAlertBoxForThrdparty("No Internet Connection Available");
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportMultipleWindows(true);

        //to overide loading url error...
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if(isNetworkAvailable()){
                    showAlertBoxForThrdparty("Something went Wrong !!");
                }else {
                    showAlertBoxForThrdparty("No Internet Connection Available");
                }

            }
        });
        return v;
    }

    @Override
    public void onClick(View v) {
        // The switch handles the picture's id only, because that is the only view registered with
        // this listener.
        switch (v.getId()) {
            case R.id.profile_image:
                //If no profile image...
                // Drawables of the same resource share their constant state; with no picture address
                // there is nothing to reload, and the tap opens the picture screen as below.
                if(dpUrl!=null && circleImageView.getDrawable()!=null && circleImageView.getDrawable().getConstantState()
                        ==getResources().getDrawable(R.drawable.ic_navigation_refresh).getConstantState()){
                    // If Picasso fails again, it puts the refresh icon back, so each tap on the
                    // icon is one more retry of dpUrl.
                    randomImgWithPicasa(dpUrl);
                }else if(circleImageView.getDrawable()!=null){
                    //Convert drawable to bitmap...
                    Bitmap bitmp =((BitmapDrawable) circleImageView.getDrawable() ).getBitmap();
                    Intent intentForCrop = new Intent(getActivity(), UploadLatestPIcTest.class);
                    intentForCrop.putExtra("BitmapImage",bitmp );
                    // Request code 16 is the one onActivityResult checks for. Results with any
                    // other code are ignored there.
                    startActivityForResult(intentForCrop,16);
                }else{
                    Toast.makeText(getActivity(),"Please Refresh...",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
    //Loads the profile image from the url, showing the refresh icon on error
    void randomImgWithPicasa(String url){
        // The error drawable is the same icon onClick compares against, which is what turns a
        // failed load into a tappable retry. Images are resized to 250 by 200 before display.
        Picasso.with(getActivity()).load(url).
                error(R.drawable.ic_navigation_refresh).resize(250,200).into(circleImageView);
    }

    /*
     * Receives the edited image (camera or gallery) back from UploadLatestPIcTest
     * and uploads it as the new profile picture.
     */
    private String charset="UTF-8";
    private File imagesFolder;
    private Uri mCropImageUri;
    private int TakePicture = 1;
    private int SELECT_FILE=2;
    /**
     * This static bitmap is shared by onActivityResult, the upload, onPostExecute and the intent
     * sent to MyProfileMainAct.
     */
    public static Bitmap bitmap;
    /**
     * -1 is the value of Activity.RESULT_OK, so only results the edit screen reports as OK are
     * handled.
     */
    private int RESULT_OK = -1;
    /**
     * imageFileName is set by onActivityResult and used by uploadImageMultipart as the name of the
     * cache file.
     */
    String imageFileName;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 16) {
                int forCameraOrGalaryFront = 0;
                Uri imgUri=null;
                // Mode 1 takes the gallery-style path lookup and mode 2 the save-then-upload path.
                // Any other value, including the default 0, does nothing.
                forCameraOrGalaryFront = data.getIntExtra("forCameraOrGalary", 0);
                imgUri = data.getParcelableExtra("FileName");
                bitmap = data.getParcelableExtra("BitmapImg");
                if(forCameraOrGalaryFront==1){
                    // getPath resolves a content URI to a file path through MediaStore's DATA
                    // column. It returns null when there is no cursor or no row.
                    imageFileName=getPath(imgUri);
                    // No file path (no row or no DATA value): the name is taken from the URI text.
                    if(imageFileName==null) imageFileName=String.valueOf(imgUri);
                    // For example, "/storage/emulated/0/DCIM/IMG_1.jpg" becomes "IMG_1.jpg". Text
                    // with no slash gives lastIndexOf of -1, and adding 1 gives index 0, so the
                    // whole string is kept.
                    imageFileName=imageFileName.substring(imageFileName.lastIndexOf("/")+1);
                    SendProfileImage sendImg = new SendProfileImage(getActivity());
                    if (utilitiesPrasenterImplement.isNetworkAvailable(getActivity())) {
                        // execute runs uploadImageMultipart off the main thread and reports back
                        // in onPostExecute.
                        sendImg.execute();//to upload profile image into server....
                    } else {
                        utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Please Check Your Internet Connection");
                    }
                }else if(forCameraOrGalaryFront==2){
                    // In this mode the name comes only from the URI text, with no content resolver
                    // lookup.
                    imageFileName = String.valueOf(imgUri);
                    imageFileName=imageFileName.substring(imageFileName.lastIndexOf("/")+1);
                    // Save image to external storage
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    // mkdirs creates any missing parent folders of the external folder. Its result
                    // is not checked, so a failure shows up as an exception when the stream is
                    // opened.
                    imagesFolder = new File(Environment.getExternalStorageDirectory(), "InvestoCafe/profile_pic_update");
                    if (!imagesFolder.exists())  imagesFolder.mkdirs();
                    try {
                        File file = new File(imagesFolder, imageFileName);
                        FileOutputStream out = new FileOutputStream(file);
                        // PNG is lossless, so Bitmap.compress ignores the quality value 90 for
                        // this format.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                        SendProfileImage sendImg = new SendProfileImage(getActivity());
                        if (utilitiesPrasenterImplement.isNetworkAvailable(getActivity())) {
                            // The upload does not read the file written here. It re-encodes the
                            // static bitmap into the cache directory, so starting it before this
                            // stream is flushed and closed does not change what is sent.
                            sendImg.execute();//to upload profile image into server....
                        } else {
                            utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Please Check Your Internet Connection");
                        }
                        out.flush();
                        out.close();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }//onActivity result ends here...
    /**
     * Returns the DATA column of the first row, or null when the resolver returns no cursor or no row.
     */
    public String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks the DATA
            // column, instead of returning -1.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            String path = cursor.moveToFirst() ? cursor.getString(column_index) : null;
            cursor.close();
            return path;
        } else
            return null;
    }
    private MultipartUtility multipart;
    /**
     * This runs on the AsyncTask's background thread. It reads sessionManager, bitmap and
     * imageFileName, builds one multipart POST, and returns the server's response as a single
     * string.
     */
    private String uploadImageMultipart() {
        String response;
        try {
            String inId =sessionManager.geInvestoId();
            String userId=sessionManager.getUserCode();
            multipart = new MultipartUtility(StaticValues.SERVER_GLOBLE_IP+"/dashboard/appAddUploadImage", charset);
            // The investor id is sent as a header on every request. It is also sent as a form
            // field, but only when there is a bitmap.
            multipart.addHeaderField("investorId", inId);
            if(bitmap!=null){
                // The cache file is named after imageFileName, so uploading the same name again
                // overwrites the earlier copy.
                File file = new File(getActivity().getCacheDir(), imageFileName);
                //Convert bitmap to byte array
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                byte[] bitmapdata = bos.toByteArray();
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(bitmapdata);
                fos.flush();
                fos.close();
                // When bitmap is null, none of these parts are added, and the request carries only
                // the investorId header.
                multipart.addFilePart("myfile0",file);
                multipart.addFormField("userId",userId);
                multipart.addFormField("investorId",inId);
            }
            // finish sends the request and returns the response lines. They are joined with no
            // separator, which still leaves valid JSON when the server's JSON is split across
            // lines.
            List<String> responseLines = multipart.finish();
            StringBuffer br = new StringBuffer();
            for (String s : responseLines) {
                br.append(s);
            }
            response = String.valueOf(br);

        } catch (Exception ex) {
            System.err.println(ex);
            // This fallback has no "success" key. jsonObject.get("success") in doInBackground then
            // throws, the task returns 0, and the failure toast is shown.
            response="{status:\"failed\"}";
        }
        return response;
    }
    //Uploads the profile image in the background
    private class SendProfileImage extends AsyncTask<Void, Integer, Integer> {
        private final Context context;
        private static final int MEGABYTE = 1024 * 1024;

        public SendProfileImage(Context c) {
            context = c;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The result is 1 for a confirmed upload and 0 for anything else, including parse
            // errors and network exceptions.
            int l = 0;
            try {
                String response = uploadImageMultipart();
                JSONObject jsonObject = new JSONObject(response);
                // Only a value equal to the string "true" counts as success. A missing key throws
                // and is caught below.
                String res = jsonObject.get("success").equals("true") ? "true" : "false";
                if(res.equals("true")) {
                    l = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                l = 0;
            }
            return  l;
        }
        @Override
        protected void onProgressUpdate(Integer... percent) {
        }
        @Override
        protected void onPostExecute(Integer result) {
            // This runs on the main thread, so the picture view can be updated directly with the
            // uploaded bitmap.
            if (result==1) {
                circleImageView.setImageBitmap(bitmap);
                utilitiesPrasenterImplement.showMyAlertBox(getActivity(),"Your profile pic updated...");
                // On success it also stores the status string "cheque_uploaded" through
                // SessionManager.
                sessionManager.saveCancelChequeStatus("cheque_uploaded");
            } else {
                Toast.makeText(getActivity(), " Fail to Upload", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * These statics are replaced with fresh objects by each successful response, so every instance
     * of the fragment shares the latest list and adapter.
     */
    public static ListView lv;
    public static ListViewAdapter listAdapter;
    public static List<FundInvestedDto> getFundInvDtoList;
    /**
     * This posts {"investorId": id} to the funds endpoint and, on a response, rebuilds
     * getFundInvDtoList and attaches a new ListViewAdapter to lv. A progress dialog stays up until
     * either listener runs.
     */
    public void getFundsInvestedDetails(){
        JSONObject jsonObject = new JSONObject();
        String invId =sessionManager.geInvestoId();
        try {
            jsonObject.put("investorId", invId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        utilitiesPrasenterImplement.showProgressDialog(getActivity());
        String url = StaticValues.SERVER_GLOBLE_IP+"/accountStatement/appGetFundsInvestedDetails";
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            String resMsg="";
            @Override
            public void onResponse(JSONObject response) {
                JSONObject outerJobj;
                JSONArray jsonArray = new JSONArray();
                outerJobj = response;
                // A new list is created for each response, so rows from an earlier call are never
                // mixed in.
                getFundInvDtoList=new ArrayList<FundInvestedDto>();
                Log.e("log_tag", "Error parsing data " + response.toString());
                try {
                    utilitiesPrasenterImplement.dismissProgressDialog();
                    if (outerJobj.has("success")) {
                        if (outerJobj.getString("success").equals("true")) {
                            if(outerJobj.has("data")){
                                // These are declared outside the loop, so an item missing a key
                                // keeps the previous item's value. For example, if item 0 has
                                // fund_name "A" and item 1 has no fund_name, item 1 also gets "A".
                                // The first item defaults to "".
                                String fund_type_id="",fund_id="",fund_name="",presentInvestedAmount="",amount="",unitCount="";
                                jsonArray = outerJobj.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    if(jsonArray.getJSONObject(i).has("fund_type_id"))
                                        fund_type_id=jsonArray.getJSONObject(i).getString("fund_type_id");
                                    if(jsonArray.getJSONObject(i).has("fund_id"))
                                        fund_id=jsonArray.getJSONObject(i).getString("fund_id");
                                    if(jsonArray.getJSONObject(i).has("fund_name"))
                                        fund_name=jsonArray.getJSONObject(i).getString("fund_name");
                                    if(jsonArray.getJSONObject(i).has("presentInvestedAmount"))
                                        presentInvestedAmount=jsonArray.getJSONObject(i).getString("presentInvestedAmount");
                                    if(jsonArray.getJSONObject(i).has("amount"))
                                        amount=jsonArray.getJSONObject(i).getString("amount");
                                    if(jsonArray.getJSONObject(i).has("unitCount"))
                                        unitCount=jsonArray.getJSONObject(i).getString("unitCount");

                                    getFundInvDtoList.add(new FundInvestedDto("InvestedFund",fund_type_id,fund_id,fund_name,presentInvestedAmount,amount,unitCount));
                                }
                            }
                        }
                        // This branch reads the "response" key. If the key is missing, getString
                        // throws, the catch below takes over, and the list stays empty.
                        if (outerJobj.getString("success").equals("false")) {
                            if(outerJobj.getString("response").equals("No Data")){
                                // "No Data" yields exactly one placeholder row with "No Data" in
                                // every field.
                                getFundInvDtoList.add(new FundInvestedDto("InvestedFund","No Data","No Data","No Data",
                                        "No Data","No Data","No Data"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Type 5: every fund invested, unfiltered.
                listAdapter = new ListViewAdapter(getActivity(), getFundInvDtoList, 111, 5);
                // The adapter is set even after a JSON error, holding whatever rows were parsed
                // before the error.
                lv.setAdapter(listAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error, only the dialog is dismissed and a toast shown. The list
                // view keeps its previous adapter.
                utilitiesPrasenterImplement.dismissProgressDialog();
                utilitiesPrasenterImplement.makeMyToast(getActivity(), "Something went Wrong !!");
            }
        }) ;
        request.setShouldCache(false);
        int socketTimeout = 30000;
        // The 30000 ms timeout allows one retry, so there are two attempts in all. Volley grows
        // the timeout by the backoff multiplier (default 1), so the retry waits up to 60000 ms.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    //to check internet connection status
    public boolean isNetworkAvailable(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // This is true only when there is an active network that reports itself connected. The
        // server itself is not contacted.
        return activeNetworkInfo!=null && activeNetworkInfo.isConnected();
    }
    //to show popup box of internetconnection
    public void showAlertBoxForThrdparty(String msg){
        // The dialog has only an OK button. Dismissing it another way just closes it, with no
        // retry.
        new AlertDialog.Builder(getActivity())
                .setTitle("Retry ?")
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent getIntnt = getActivity().getIntent();
                        // The host activity is started again with its own launching intent. The
                        // current instance is not finished, so with a standard launch mode the new
                        // one opens on top of it.
                        startActivity(getIntnt);
                    }
                })
                .show();
    }
}//Class ends here..
