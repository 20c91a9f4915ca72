/*
 * Full-screen info page for a fund category: the int FromWhere extra picks the title text and
 * illustration, and the close icon goes back through the normal back handling.
 */
package com.elvidex.investo.investocafeapp.dashboard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvidex.investo.investocafeapp.R;

public class DetailsOfFundsI extends AppCompatActivity {
    ImageView  ivClose,ivCont;
    TextView tvTitle;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.equity_i);
        ivClose=(ImageView)findViewById(R.id.imageview_close);
        tvTitle=(TextView) findViewById(R.id.tvtitle_i);
        ivCont=(ImageView)findViewById(R.id.imageView2);
        // Codes are 1 equity, 2 monthly income or liquid, 3 tax saving and 4 debt; a missing extra
        // gives 0, and 0 or any other value leaves the title and image as the layout defines them.
        int fromWhere=getIntent().getIntExtra("FromWhere",0);
        if (fromWhere==1){
            tvTitle.setText("Equity Funds");
            ivCont.setImageResource(R.drawable.equity_i);
        }
        else  if (fromWhere==2){
            tvTitle.setText("Monthly Income Plan/Liquid Funds");
            ivCont.setImageResource(R.drawable.liquid_i);
        }
        else  if (fromWhere==3){
            tvTitle.setText("Tax Saving Funds");
            ivCont.setImageResource(R.drawable.taxsaving_i);
        } else  if (fromWhere==4) {
            tvTitle.setText("Debt Funds");
            ivCont.setImageResource(R.drawable.debt_i);
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the close icon through onBackPressed, the same path as the system Back
                // key.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
