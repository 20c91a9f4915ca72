package com.elvidex.investo.investocafeapp.registration;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import com.elvidex.investo.investocafeapp.data_transfer_objects.GetMyProfileDto;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnBoardingFrag3 extends AppCompatActivity {
    public static List<GetMyProfileDto> getMyProfileList = new ArrayList<GetMyProfileDto>();
    public static int totalNomineePercent = 0;
    public static ArrayList<HashMap<String, String>> arrListForNomimee = new ArrayList<HashMap<String, String>>();

    public void validateAndAdd(Activity act) {
    }
}
