/*
 * Runs a three-page registration wizard in a ViewPager and only moves forward through a step's
 * checks. onCreate builds the pager, a Volley queue and a SessionManager, then jumps to the page
 * that matches the registration level saved for the current investor id. The Next button goes
 * through btnClick, which checks connectivity and then hands this activity to the current page's
 * validateAndAdd while a progress dialog is up. The pager, session manager and request queue are
 * public static, so other classes reach them through this type once onCreate has run. Pressing
 * back twice within two seconds offers a logout that returns to the login screen.
 */
package com.elvidex.investo.investocafeapp.registration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.elvidex.investo.investocafeapp.MainActivity;
import com.elvidex.investo.investocafeapp.R;
import com.elvidex.investo.investocafeapp.adapters.SessionManager;
import com.elvidex.investo.investocafeapp.helpin_classes.CommanValidationPresenterImplement;
import com.elvidex.investo.investocafeapp.login.LogInActivity;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;

import org.json.JSONObject;

public class OnBoardingActivity extends FragmentActivity implements View.OnClickListener {
    public static String successId = "";
    public static TextView tvStep;
    public static TextView actionText;
    /**
     * These are static so other classes can reach the live pager and session. They hold null until
     * onCreate assigns them, and each new instance of the activity replaces them.
     */
    public static ViewPager pager;
    public static SessionManager sessionManager;
    private Button btnNext;
    private Button btnPrevious;
    /**
     * One Volley queue is made per onCreate and shared statically, so a later instance replaces
     * the earlier queue.
     */
    public static RequestQueue requestQueue;
    Toolbar toolbar;
    FragmentManager fm;
    JSONObject jsonObjectOuterForSave;
    UtilitiesPrasenterImplement utilitiesPrasenterImplement;
    /**
     * The first back press sets this flag and a posted runnable clears it 2000 ms later. While it
     * is true, the next back press opens the logout dialog.
     */
    boolean doubleBackToExitPressedOnce = false;
    CommanValidationPresenterImplement commanValidationPresenterImplement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding_act_main);
        requestQueue = Volley.newRequestQueue(OnBoardingActivity.this);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText("Registration");
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        commanValidationPresenterImplement = new CommanValidationPresenterImplement();


        pager = (ViewPager) findViewById(R.id.pager);
        sessionManager = new SessionManager(OnBoardingActivity.this);

        btnPrevious = (Button) findViewById(R.id.btn_previous);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        // Every position returns a new AddNomineeDialog, so the three pages look alike. The step
        // logic that Next runs is chosen by page index in btnClick, not by these fragments.
        final FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {

                AddNomineeDialog myFragment = null;

                switch (position) {
                    case 0:
                        myFragment = new AddNomineeDialog();
                        break;
                    case 1:
                        myFragment = new AddNomineeDialog();
                        break;
                    case 2:
                        myFragment = new AddNomineeDialog();
                        break;
                }

                // This stays null only for a position outside 0 to 2, and a getCount of 3 keeps
                // the pager from asking for one.
                return myFragment;
            }

            @Override
            public int getCount() {
                return 3;
            }

            // This override is empty and does not call super, so the adapter never removes or
            // saves a page that leaves the offscreen range, and the page stays attached to the
            // pager.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }
        };


        pager.setAdapter(adapter);

        // Resume registration at the step reached earlier
        String levelOfReg = sessionManager.getRegLevel(sessionManager.geInvestoId());
        // A null level, or any value other than first or second (such as finish), leaves the pager
        // on page 0. The value first resumes at page 1 and second resumes at page 2.
        if (levelOfReg != null) {
            if (levelOfReg.equals("first")) {
                pager.setCurrentItem(1);
            } else if (levelOfReg.equals("second")) {
                pager.setCurrentItem(2);
            }

        }
    }

    /**
     * Marks registration as finished in the session before leaving, then finishes actThis and
     * starts MainActivity from it rather than from this instance.
     */
    public void finishOnboarding(Activity actThis) {
        sessionManager.regLevel("finish");
        Intent main = new Intent(actThis, MainActivity.class);
        actThis.finish();
        actThis.startActivity(main);
    }

    @Override
    public void onClick(View v) {
        // Only btn_next gets this listener in onCreate, so Next is the one view that reaches
        // btnClick through here.
        switch (v.getId()) {
            case R.id.btn_next: {
                btnClick(1);
                break;
            }

        }

    }

    /**
     * 1 means Next and validates the current page. 2 and 3 both advance one page. Any exception is
     * printed, closes the progress dialog and shows a toast; the pager stays where it is.
     */
    public void btnClick(int idForClickedButton) {
        // The page index is read once before any branch. For codes 2 and 3 it is the base for the
        // next page; for example, from page 1 both codes move to page 2.
        int pcount = pager.getCurrentItem();
        try {
            if (idForClickedButton == 1) {
                int pg = pager.getCurrentItem();
                // Because pg is fixed, at most one of the three page blocks below runs per click.
                // With no network each block shows the same alert and validates nothing.
                if (pg == 0) {
                    boolean netStatus = utilitiesPrasenterImplement.isNetworkAvailable(OnBoardingActivity.this);
                    if (netStatus) {
                        OnBoardingFrag1 obf1 = new OnBoardingFrag1();
                        utilitiesPrasenterImplement.showProgressDialog(OnBoardingActivity.this);
                        // The progress dialog is dismissed as soon as validateAndAdd returns, and
                        // this method does not move the pager whatever the result.
                        obf1.validateAndAdd(OnBoardingActivity.this);
                        utilitiesPrasenterImplement.dismissProgressDialog();
                    } else {
                        utilitiesPrasenterImplement.showMyAlertBox(OnBoardingActivity.this, "Please Check Your Internet Connection");
                    }
                }
                if (pg == 1) {
                    boolean netStatus = utilitiesPrasenterImplement.isNetworkAvailable(OnBoardingActivity.this);
                    if (netStatus) {
                        OnBoardingFrag2 obf2 = new OnBoardingFrag2();
                        utilitiesPrasenterImplement.showProgressDialog(OnBoardingActivity.this);
                        obf2.validateAndAdd(OnBoardingActivity.this);
                        utilitiesPrasenterImplement.dismissProgressDialog();
                    } else {
                        utilitiesPrasenterImplement.showMyAlertBox(OnBoardingActivity.this, "Please Check Your Internet Connection");
                    }
                }
                if (pg == 2) {

                    boolean netStatus = utilitiesPrasenterImplement.isNetworkAvailable(OnBoardingActivity.this);
                    if (netStatus) {
                        // If isCancelChequeUploaded returns null, toString throws and the catch
                        // below shows the generic error instead of the upload alert.
                        String sessionCheckStatus = sessionManager.isCancelChequeUploaded().toString();
                        if (sessionCheckStatus.equals("cheque_uploaded")) {
                            // The checks run in order: network, then cheque upload, then nominee
                            // share. For example, shares of 60 and 40 total 100 and proceed, while
                            // 60 and 30 total 90 and show the nominee alert. The total is read
                            // from a static on OnBoardingFrag3, not from a page instance.
                            if (OnBoardingFrag3.totalNomineePercent == 100) {
                                OnBoardingFrag3 obf3 = new OnBoardingFrag3();
                                utilitiesPrasenterImplement.showProgressDialog(OnBoardingActivity.this);
                                Toast.makeText(OnBoardingActivity.this, "Please Wait For a moment", Toast.LENGTH_LONG).show();

                                obf3.validateAndAdd(OnBoardingActivity.this);

                                utilitiesPrasenterImplement.dismissProgressDialog();

                            } else {
                                utilitiesPrasenterImplement.showMyAlertBox(OnBoardingActivity.this, "Please Check Your Nominee !! Nominee total percentage should be 100");
                            }

                        } else {
                            utilitiesPrasenterImplement.showMyAlertBox(OnBoardingActivity.this, "Upload Cancel Cheque");
                        }

                    } else {
                        utilitiesPrasenterImplement.showMyAlertBox(OnBoardingActivity.this, "Please Check Your Internet Connection");
                    }
                }
            }
            // Codes 2 and 3 skip validation and the connectivity check. On the last page the
            // target index 3 is past getCount, and ViewPager clamps it to 2.
            if (idForClickedButton == 2) {
                pager.setCurrentItem(pcount + 1, true);
            }
            if (idForClickedButton == 3) {
                pager.setCurrentItem(pcount + 1, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            utilitiesPrasenterImplement.dismissProgressDialog();
            Toast.makeText(OnBoardingActivity.this, "Something went Wrong !!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // A second press within the 2000 ms window asks about logout instead of leaving. Back
        // never finishes the activity itself.
        if (doubleBackToExitPressedOnce) {
            showLogOutAlertBox("Do you want to Logout ?");
        } else {

            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK twice to exit", Toast.LENGTH_SHORT).show();

            // A Handler made on the main thread runs the reset after 2000 ms, so the next press
            // counts as a fresh first press.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Yes logs the session out, finishes this activity and opens LogInActivity. Cancel only closes
     * the dialog and keeps the wizard open.
     */
    private void showLogOutAlertBox(String msg) {
        new AlertDialog.Builder(OnBoardingActivity.this)
                .setMessage(msg)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sessionManager.logoutUser();
                        Intent goTolog = new Intent(OnBoardingActivity.this, LogInActivity.class);
                        finish();
                        startActivity(goTolog);
                        dialog.cancel();

                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();

    }


}
