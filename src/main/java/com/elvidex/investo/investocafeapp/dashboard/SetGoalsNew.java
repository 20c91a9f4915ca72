/*
 * Shows nine goal buttons and, on a tap, opens SetGoals for the chosen goal. onCreate sets up the
 * toolbar and status bar, reads idFromHome and binds every button to this activity's onClick. Each
 * click starts SetGoals with three extras: a numeric indexId, a display title and the idFromHome
 * it received. idFromHome also decides where back goes: 1 pops this screen normally, and any other
 * value replaces it with a fresh MainActivity. The toolbar arrow follows the same rule.
 */
package com.elvidex.investo.investocafeapp.dashboard;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.elvidex.investo.investocafeapp.MainActivity;
import com.elvidex.investo.investocafeapp.R;

public class SetGoalsNew extends AppCompatActivity implements View.OnClickListener {
    /**
     * Shared by all click cases and overwritten on every tap; no intent outlives the startActivity
     * call that uses it.
     */
    Intent intentForGo;
    Toolbar toolbar;
    Button btnChEdu, btnChMrg, btnRetirment, btnHouse, btnForeignTour, btnTaxSaving,btnCar,btnMyMonthInvst,btnMySip ;
    /**
     * Stays 0 unless the launching intent carries an "idFromHome" extra. Only the value 1 changes
     * back navigation.
     */
    int idFromHome = 0;



    /**
     * Builds the screen in a fixed order: layout, toolbar, status bar, launch extra, then view
     * binding and listeners.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_goal_new);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Set Goals");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // setStatusBarColor exists only from Lollipop on. It takes effect only when the window
        // draws system bar backgrounds and the translucent-status flag is cleared, hence the two
        // flag calls before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        }
        // A missing extra gives 0, so a launch without it sends back presses to MainActivity.
        idFromHome = getIntent().getIntExtra("idFromHome", 0);

        // Must run before the setOnClickListener calls below, because those fields stay null until
        // findingComponent assigns them.
        findingComponent();
        btnChEdu.setOnClickListener(this);
        btnChMrg.setOnClickListener(this);
        btnRetirment.setOnClickListener(this);
        btnHouse.setOnClickListener(this);
        btnMyMonthInvst.setOnClickListener(this);
        btnMySip.setOnClickListener(this);
        btnCar.setOnClickListener(this);
        btnForeignTour.setOnClickListener(this);
        btnTaxSaving.setOnClickListener(this);
    }

    

    /**
     * Looks up each button in the set_goal_new layout and stores it in its field. A button id
     * missing from the layout leaves that field null, and onCreate's listener call on it then
     * throws.
     */
    public void findingComponent(){
        btnChEdu=findViewById(R.id.btn_ch_edu);
        btnChMrg=findViewById(R.id.btn_ch_marrige);
        btnRetirment=findViewById(R.id.btn_retirmnt);
        btnHouse=findViewById(R.id.btn_house);
        btnMyMonthInvst=findViewById(R.id.btn_mymonthinvest);
        btnMySip=findViewById(R.id.btn_mymonthsip);
        btnCar=findViewById(R.id.btn_car);
        btnForeignTour=findViewById(R.id.btn_foreigntour);
        btnTaxSaving=findViewById(R.id.btn_taxsving);
    }

    @Override
    public void onBackPressed() {
        // Example: a launch with idFromHome 1 returns to the previous screen. A launch with 0 or
        // no extra finishes this activity and opens a new MainActivity instead of whatever was
        // below.
        if (idFromHome == 1) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            // finish() only marks this activity to close, so startActivity still runs from it. The
            // result is this screen replaced by MainActivity.
            finish();
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // A match goes through onBackPressed, so the toolbar arrow follows the same idFromHome
        // rule as the back key.
        if (id == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Handles all nine buttons, each with its own case. Every case builds a fresh intent to
     * SetGoals that passes idFromHome through and adds that goal's indexId and titleName. Example:
     * tapping the House button sends indexId 4 and titleName "House". Views with other ids match
     * no case and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_ch_edu:
                intentForGo = new Intent(this, SetGoals.class);
                intentForGo.putExtra("idFromHome", idFromHome);
                intentForGo.putExtra("indexId", 1);
                intentForGo.putExtra("titleName","Children Education");
                startActivity(intentForGo);
                break;
            case R.id.btn_ch_marrige:
                intentForGo = new Intent(this, SetGoals.class);
                intentForGo.putExtra("idFromHome", idFromHome);
                intentForGo.putExtra("indexId", 2);
                intentForGo.putExtra("titleName","Children Marriage");
                startActivity(intentForGo);
                break;
            case R.id.btn_retirmnt:
                intentForGo = new Intent(this, SetGoals.class);
                intentForGo.putExtra("idFromHome", idFromHome);
                intentForGo.putExtra("indexId", 3);
                intentForGo.putExtra("titleName","Retirement");
                startActivity(intentForGo);
                break;
            case R.id.btn_house:
                intentForGo = new Intent(this, SetGoals.class);
                intentForGo.putExtra("idFromHome", idFromHome);
                intentForGo.putExtra("indexId", 4);
                intentForGo.putExtra("titleName","House");
                startActivity(intentForGo);
                break;
            case R.id.btn_foreigntour:
                intentForGo = new Intent(this, SetGoals.class);
                intentForGo.putExtra("idFromHome", idFromHome);
                intentForGo.putExtra("indexId", 5);
                intentForGo.putExtra("titleName","Foreign Tour");
                startActivity(intentForGo);
                break;
            case R.id.btn_taxsving:
                intentForGo = new Intent(this, SetGoals.class);
                intentForGo.putExtra("idFromHome", idFromHome);
                intentForGo.putExtra("indexId", 6);
                intentForGo.putExtra("titleName","Tax Saving");
                startActivity(intentForGo);
                break;

            case R.id.btn_car:
                intentForGo = new Intent(this, SetGoals.class);
                intentForGo.putExtra("idFromHome", idFromHome);
                intentForGo.putExtra("indexId", 7);
                intentForGo.putExtra("titleName","Car");
                startActivity(intentForGo);
                break;

            // The indexId values follow the goal, not the case order: My SIP is 9 while Monthly
            // Investment, listed after it, is 8.
            case R.id.btn_mymonthsip:
                intentForGo = new Intent(this, SetGoals.class);
                intentForGo.putExtra("idFromHome", idFromHome);
                intentForGo.putExtra("indexId", 9);
                intentForGo.putExtra("titleName","My SIP");
                startActivity(intentForGo);
                break;

            case R.id.btn_mymonthinvest:
                intentForGo = new Intent(this, SetGoals.class);
                intentForGo.putExtra("idFromHome", idFromHome);
                intentForGo.putExtra("indexId", 8);
                intentForGo.putExtra("titleName","Monthly Investment");
                startActivity(intentForGo);
                break;
            
        }
    }
}
