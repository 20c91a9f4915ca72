package com.elvidex.investo.investocafeapp.dashboard;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.elvidex.investo.investocafeapp.MainActivity;
import com.elvidex.investo.investocafeapp.R;

/**
 * One goal calculator: hosts a single SetGoalsCommanFragment for the goal chosen in SetGoalsNew
 * ("indexId", "titleName"). Opened without a goal, as Home does, it hands over to the goal picker
 * SetGoalsNew, forwarding idFromHome.
 */
public class SetGoals extends AppCompatActivity {
    Toolbar toolbar;
    /** 1 when opened from Home (a guest): Back pops normally; any other value leads to MainActivity. */
    int idFromHome = 0;
    int indexId = 0;
    String titleName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        idFromHome = getIntent().getIntExtra("idFromHome", 0);
        indexId = getIntent().getIntExtra("indexId", 0);
        titleName = getIntent().getStringExtra("titleName");
        if (indexId == 0) {
            // No goal chosen yet: the picker chooses one and opens this screen again with it.
            Intent intent = new Intent(this, SetGoalsNew.class);
            intent.putExtra("idFromHome", idFromHome);
            finish();
            startActivity(intent);
            return;
        }
        setContentView(R.layout.set_goals);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(titleName);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        if (savedInstanceState == null) {
            // The fragment keeps its views in static fields, so exactly one instance is hosted.
            Bundle arguments = new Bundle();
            arguments.putInt("goalType", indexId);
            arguments.putInt("idFromHome", idFromHome);
            SetGoalsCommanFragment fragment = new SetGoalsCommanFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_set_goal, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (idFromHome == 1) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            finish();
            startActivity(intent);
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
