/*
 * Drives many list screens from one RecyclerView adapter. The constructor stores one data list and
 * an integer mode, chk. onCreateViewHolder, the PersonViewHolder constructor, onBindViewHolder and
 * getItemCount each branch on that same chk to pick a layout, look up its views, fill them and
 * count rows. Most data lists are static, so every RVAdapter instance shares them, and a newly
 * built adapter of one kind replaces the list that older adapters of that kind read; blogItems and
 * the cancel/modify list are per instance. Clicks open a yes/no dialog, start EditAddNominee, or
 * check a withdrawal entry before sending it on, and row removal changes the list before notifying
 * the RecyclerView.
 */
package com.elvidex.investo.investocafeapp.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvidex.investo.investocafeapp.R;
import com.elvidex.investo.investocafeapp.cancel_modify_funds.CancelModifyMainAct;
import com.elvidex.investo.investocafeapp.cancel_modify_funds.WithdrawMainActivity;
import com.elvidex.investo.investocafeapp.dashboard.MySipsMainActivity;
import com.elvidex.investo.investocafeapp.data_transfer_objects.CancelModifyDto;
import com.elvidex.investo.investocafeapp.data_transfer_objects.CapitalGainDto;
import com.elvidex.investo.investocafeapp.data_transfer_objects.DisclosuresDto;
import com.elvidex.investo.investocafeapp.data_transfer_objects.FundInvestedDto;
import com.elvidex.investo.investocafeapp.data_transfer_objects.GetMyProfileDto;
import com.elvidex.investo.investocafeapp.data_transfer_objects.InvestmentHistoryDto;
import com.elvidex.investo.investocafeapp.data_transfer_objects.MySipsDto;
import com.elvidex.investo.investocafeapp.my_profile.MyProfileMainAct;
import com.elvidex.investo.investocafeapp.option_clicked.MyGoalsCombined;
import com.elvidex.investo.investocafeapp.registration.EditAddNominee;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One adapter class serves every mode. A chk value must be handled the same way in all four places
 * that branch on it: layout inflation, view lookup in PersonViewHolder, binding and getItemCount.
 * If a new mode is added to only some of them, its rows either get no views looked up or report
 * zero items.
 */
public class RVAdapter extends RecyclerView.Adapter<RVAdapter.PersonViewHolder> {

    /**
     * Static rows for the SIP list, mode 9009. Binding reads index i from this list. The modify,
     * skip and stop clicks read the clicked holder's position from it, so the list must stay in
     * the same order as the displayed rows.
     */
    public static List<MySipsDto> getMySipsList;
    /**
     * Static rows shared by modes 100 and 9. removeMyGoal deletes from this same list, so a goal
     * removed on one screen is gone for any other adapter that still reads it.
     */
    public static List<GetMyProfileDto> getMyProfileList;
    /**
     * Static disclosure rows, mode 500. Only the size is used, as the row count; binding reads
     * nothing from the entries.
     */
    public static List<DisclosuresDto> getMyDisclosuresList;
    /**
     * Static capital-gain rows, mode 89. Only entries whose heading is "CapitalGain" get their
     * views filled.
     */
    public static List<CapitalGainDto> getCapitalGainDtoList;
    /**
     * Static invested-fund rows, mode 2. Only entries whose heading is "InvestedFund" are written
     * into their row.
     */
    public static List<FundInvestedDto> getFundInvDtoList;
    /**
     * Static investment-history rows, mode 3. Only entries whose heading is "InvestmentHistory"
     * are written into their row.
     */
    public static List<InvestmentHistoryDto> getInvHistoryDtoList;
    /**
     * Static nominee maps for mode 101. Rows read the keys NOM_NAME_KEY, NOM_DOB_KEY,
     * NOM_PERCENTAGE_KEY, NOM_RELATION_KEY, NOM_Gardian_KEY, NOM_ADD1_KEY and nominee_details_id.
     * The delete button removes entries from this list by position.
     */
    public static ArrayList<HashMap<String, String>> arrListForNomimee;
    /**
     * Static nominee maps for the fallback branch, counted under mode 4. This is the only list
     * whose rows read NOM_ADD2_KEY, NOM_CITY_KEY and NOM_STATE_KEY.
     */
    public static ArrayList<HashMap<String, String>> rvListForNomimee;
    /**
     * Row source for mode 1. It starts empty, and getItemCount returns its size for that mode.
     */
    List<String> blogItems = new ArrayList<String>();
    /**
     * Set only by the constructors that take a Context. Dialogs for goal deletion, toasts and
     * withdraw calls on the withdraw screen, and the EditAddNominee intents all use it.
     */
    public Context context;
    /**
     * Mode selector shared by all four branching methods. It defaults to 0, which no branch of
     * getItemCount matches, so a default-built adapter reports zero rows.
     */
    public int chk = 0;
    /**
     * Set only by the SIP and cancel/modify constructors. Clicks on those screens pass it on to
     * the called methods, and the confirm dialog's positive actions use it.
     */
    Activity activity;
    /**
     * Passed on to goForModify on a modify click. The value 9 also makes the withdraw rows show
     * the instant-withdraw button.
     */
    int fundTypeIntentId;
    /**
     * Instance list behind both the cancel/modify rows (mode 1001) and the withdraw rows (mode
     * 1022). Each holds a heading, and binding fills a row only when the heading matches its mode.
     */
    List<CancelModifyDto> getCancelModifyList;

    /**
     * Leaves every field at its default: chk 0 and no context or activity. The adapter therefore
     * counts zero rows until something else sets it up.
     */
    public RVAdapter() {
    }

    /**
     * Stores the fallback nominee list. The argument order (list, int, Context) is what tells this
     * overload apart from the next one, which takes (list, Context, int) and stores
     * arrListForNomimee instead. Swapping the two arguments in a caller silently switches which
     * static list gets written.
     */
    public RVAdapter(ArrayList<HashMap<String, String>> rvListForNomimee, int chkId, Context context) {
        this.rvListForNomimee = rvListForNomimee;
        this.chk = chkId;
        this.context = context;
    }

    /**
     * Stores the nominee list read by mode 101 rows and by its delete and edit buttons.
     */
    public RVAdapter(ArrayList<HashMap<String, String>> arrListForNomimee, Context context, int chkId) {
        this.arrListForNomimee = arrListForNomimee;
        this.context = context;
        this.chk = chkId;
    }

    /**
     * Stores the invested-fund list for mode 2. The list is declared as List, not ArrayList, so a
     * call passing an ArrayList<HashMap<String, String>> with the same argument order binds to the
     * ArrayList overload above instead.
     */
    public RVAdapter(List<FundInvestedDto> p, int chkId, Context context) {
        this.getFundInvDtoList = p;
        this.chk = chkId;
        this.context = context;
    }

    /**
     * The double parameter is never stored or read. It only gives this overload a signature
     * distinct from the other List constructors.
     */
    public RVAdapter(List<DisclosuresDto> p, int chkId, Context context, double abc) {
        this.getMyDisclosuresList = p;
        this.chk = chkId;
        this.context = context;
    }

    /**
     * The trailing int parameter is never stored or read. It only tells this overload apart from
     * the disclosure and capital-gain ones.
     */
    public RVAdapter(List<InvestmentHistoryDto> p, int chkId, Context context, int mno) {
        this.getInvHistoryDtoList = p;
        this.chk = chkId;
        this.context = context;
    }

    /**
     * The String parameter is never stored or read. It only selects this overload, which writes
     * the capital-gain list.
     */
    public RVAdapter(List<CapitalGainDto> p, int chkId, Context context, String ever) {
        this.getCapitalGainDtoList = p;
        this.chk = chkId;
        this.context = context;
    }

    /**
     * Sets activity but not context. SIP rows therefore send everything through activity: the
     * modify call and the confirm dialogs for stop and skip.
     */
    public RVAdapter(List<MySipsDto> p, Activity activity, int chkId) {
        this.getMySipsList = p;
        this.activity = activity;
        this.chk = chkId;
    }

    /**
     * Sets activity but no context. This suits mode 1001, whose modify and cancel clicks use
     * activity only.
     */
    public RVAdapter(List<CancelModifyDto> p, Activity activity, int chkId, int fundTypeIntentId) {
        this.getCancelModifyList = p;
        this.activity = activity;
        this.chk = chkId;
        this.fundTypeIntentId = fundTypeIntentId;
    }

    /**
     * Stores the profile list and the context. The context is the one showMyAlertBox uses when a
     * goal's delete button is pressed.
     */
    public RVAdapter(List<GetMyProfileDto> p, Context context, int chkId) {
        this.getMyProfileList = p;
        this.context = context;
        this.chk = chkId;
    }

    /**
     * The only constructor that sets both context and activity together with fundTypeIntentId.
     * Withdraw rows need all three: context for the toast and withdrawMyAmt, activity for instant
     * withdraw, and the id for the button's visibility.
     */
    public RVAdapter(List<CancelModifyDto> p, Context context, Activity activity, int chkId, int fundTypeId) {
        this.getCancelModifyList = p;
        this.context = context;
        this.chk = chkId;
        this.activity = activity;
        this.fundTypeIntentId = fundTypeId;
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v;
        if (this.chk == 1) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.blog_cardview, viewGroup, false);
        } else if (this.chk == 100) {
            // Modes 100 and 9 share this layout, and the PersonViewHolder constructor looks up the
            // same views for both.
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.content_profile_show_new, viewGroup, false);
        } else if (this.chk == 9) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.content_profile_show_new, viewGroup, false);
        } else if (this.chk == 101) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.show_nominee_cardview, viewGroup, false);
        } else if (this.chk == 2) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.account_statement_new, viewGroup, false);
        } else if (this.chk == 3) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.content_profile_show_new_for_accstatement, viewGroup, false);
        } else if (this.chk == 89) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.capital_gain_rv, viewGroup, false);
        } else if (this.chk == 1001) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cancel_modify_page, viewGroup, false);
        } else if (this.chk == 1022) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.withdraw_page, viewGroup, false);
        } else if (this.chk == 500) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.discloser_hardcode, viewGroup, false);
        } else if (this.chk == 9009) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_sip_adapter_page, viewGroup, false);
        } else {
            // Mode 4, and any chk value not listed above, inflates the nominee card. The holder
            // then takes its fallback branch, which maps the card's views under different field
            // names than mode 101 uses.
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.show_nominee_cardview, viewGroup, false);
        }
        return new PersonViewHolder(v, this.chk);
    }

    @Override
    public void onBindViewHolder(PersonViewHolder personViewHolder, int i) {
        /*
         * For Blog
         * */
        if (this.chk == 1) {
            // Writes fixed placeholder strings. No blog data is read.
            personViewHolder.tvTitle.setText("Title");
            personViewHolder.tvDescription.setText("Description");
        } else if (this.chk == 2) {
            /*
             * FOR ACCOUNT STATEMENT For InvestedFund
             * */
            if (getFundInvDtoList.get(i).getHeading().equals("InvestedFund")) {
                // Date and folio are hidden for invested funds, and the two amounts carry inline
                // labels. For example, a present invested amount of 1000 and an amount of 1200
                // show as "Invested Amt :1000" and "Current Value :1200".
                personViewHolder.tvDate.setVisibility(View.GONE);
                personViewHolder.tvFolioNo.setVisibility(View.GONE);
                personViewHolder.tvName.setText(getFundInvDtoList.get(i).getFundName());
                personViewHolder.tvAmt.setText("Invested Amt :" + getFundInvDtoList.get(i).getPresentInvestedAmount());
                personViewHolder.tvPurWid.setText("Current Value :" + getFundInvDtoList.get(i).getAmt());
            }
        } else if (this.chk == 3) {
            /*
             * FOR ACCOUNT STATEMENT For InvestmentHistory
             * */
            if (getInvHistoryDtoList.get(i).getHeading().equals("InvestmentHistory")) {
                int no = i + 1;
                // setTextSize(float) takes scaled pixels, so the fund-name heading is drawn at
                // 14sp.
                personViewHolder.tvHeadForHistory.setTextSize(14f);
                personViewHolder.tvHeadForHistory.setText(getInvHistoryDtoList.get(i).get_FundName());
                // The fund name goes into the heading above, so the separate name column, its
                // label and its divider are hidden.
                personViewHolder.nameDivider.setVisibility(View.GONE);
                personViewHolder.tvName.setVisibility(View.GONE);
                personViewHolder.tvPrNameHd.setVisibility(View.GONE);
                // Date, folio number, invested amount and status are copied from the DTO as given,
                // with no formatting.
                personViewHolder.tvDate.setText(getInvHistoryDtoList.get(i).get_Date());
                personViewHolder.tvFolioNo.setText(getInvHistoryDtoList.get(i).get_FolioNumber());
                personViewHolder.tvAmt.setText(getInvHistoryDtoList.get(i).get_InvestedAmount());
                personViewHolder.tvPurWid.setText(getInvHistoryDtoList.get(i).get_Status());
            }
        } else if (this.chk == 89) {
            /*
             * FOR ACCOUNT STATEMENT For CapitalGain
             * */
            if (getCapitalGainDtoList.get(i).getHeading().equals("CapitalGain")) {
                int poss = i + 1;
                // The heading shows the 1-based row number: i = 0 shows "1". The value is
                // concatenated to a String because TextView.setText(int) would treat a bare int as
                // a string resource id.
                personViewHolder.tvHeading.setText("" + poss);
                personViewHolder.fnd_name.setText(getCapitalGainDtoList.get(i).getFundName());
                personViewHolder.total_avail_unit.setText(getCapitalGainDtoList.get(i).getTotal_units());
                personViewHolder.long_term.setText(getCapitalGainDtoList.get(i).getLong_units());
                personViewHolder.short_term.setText(getCapitalGainDtoList.get(i).getShort_units());
            }
        } else if (this.chk == 101) {
            /*
             * FOR Nominee
             * */
            if (arrListForNomimee.size() > 0) {
                HashMap<String, String> mp = arrListForNomimee.get(i);
                // The three blocks and the edit button are made visible again on every filled row.
                // A recycled holder may have been the empty placeholder that hid them.
                personViewHolder.llEditNom1.setVisibility(View.VISIBLE);
                personViewHolder.llEditNom2.setVisibility(View.VISIBLE);
                personViewHolder.llEditNom3.setVisibility(View.VISIBLE);
                personViewHolder.btn_edit_nominee.setVisibility(View.VISIBLE);
                // HashMap.get returns null for an absent key, and string concatenation prints that
                // as "null". A map without NOM_DOB_KEY, for example, shows "DOB: null".
                personViewHolder.tv_name_show_nom.setText(mp.get("NOM_NAME_KEY"));
                personViewHolder.tv_dob_show_nom.setText("DOB: " + mp.get("NOM_DOB_KEY"));
                personViewHolder.tv_per_show_nom.setText("Percentage: " + mp.get("NOM_PERCENTAGE_KEY"));
                personViewHolder.tv_relation_show_nom.setText("Relation: " + mp.get("NOM_RELATION_KEY"));
                personViewHolder.tv_add1_show_nom.setText("Guardian: " + mp.get("NOM_Gardian_KEY"));
                personViewHolder.tv_add2_show_nom.setText(mp.get("NOM_ADD1_KEY"));
                // This card has a city view, but these nominee maps are shown without a city, so
                // the view is hidden.
                personViewHolder.tv_city_show_nom.setVisibility(View.GONE);
            } else {
                personViewHolder.llEditNom1.setVisibility(View.GONE);
                personViewHolder.llEditNom2.setVisibility(View.GONE);
                personViewHolder.llEditNom3.setVisibility(View.GONE);
                personViewHolder.btn_edit_nominee.setVisibility(View.GONE);
            }
        } else if (this.chk == 9) {
            /*
             * FOR My Profile
             * */
            if (getMyProfileList.get(i).getHeading().equals("NomineeData")) {
                // Shows the delete button on nominee rows of this mode. Its click goes to
                // showMyAlertBox with the row position.
                personViewHolder.imgBTnDltGoal.setVisibility(View.VISIBLE);
                personViewHolder.tvPrHeading.setText("Per :" + getMyProfileList.get(i).getPercentage());
                personViewHolder.tvPrName.setText(getMyProfileList.get(i).getName());
                personViewHolder.tvPrFatherSpousName.setText("Relation with Investor :" + getMyProfileList.get(i).getRelation_with_investor());
                personViewHolder.tvPrDob.setVisibility(View.GONE);
                personViewHolder.tvPrStatus.setVisibility(View.GONE);
                personViewHolder.tvPrNationality.setVisibility(View.GONE);
                personViewHolder.tvPrOccupation.setText(getMyProfileList.get(i).getAddress());
                personViewHolder.tvPrGender.setVisibility(View.GONE);
                personViewHolder.tvPrPolyticExposed.setVisibility(View.GONE);
                personViewHolder.tvPrRelatedToPolyticExposed.setText(getMyProfileList.get(i).getDate_of_birth());
                personViewHolder.tvPrFullAddress.setVisibility(View.GONE);
                personViewHolder.tvPrPan.setVisibility(View.GONE);
                personViewHolder.tvPrInvType.setVisibility(View.GONE);
            }
        } else if (this.chk == 1001) {
            // A 1-based row number, e.g. i = 2 gives 3. It is converted with String.valueOf before
            // setText because setText(int) expects a resource id.
            int pos = i + 1;
            if (getCancelModifyList.get(i).getHeading().equals("changePlanList")) {
                personViewHolder.pr__page_heading.setText(String.valueOf(pos));
                personViewHolder.pr__page_heading.setTextSize(14f);
                personViewHolder.page_date.setText(getCancelModifyList.get(i).getRequest_date());
                personViewHolder.page_amt.setText(getCancelModifyList.get(i).getAmount());
                personViewHolder.page_type.setText(getCancelModifyList.get(i).getinvestment_plan());
                // Every changePlanList row shows the status "scheduled" whatever its DTO holds.
                personViewHolder.page_status.setText("scheduled");
            }
        } else if (this.chk == 9009) {
            // SIP rows are filled with no heading check, so every entry in getMySipsList produces
            // a filled row.
            personViewHolder.tvTitleHead.setText(getMySipsList.get(i).getScheme_description());
            personViewHolder.tvTitleHead.setTextSize(14f);
            personViewHolder.tvNextSipDate.setText(getMySipsList.get(i).getNext_investment_date());
            personViewHolder.tvMySipAmt.setText(getMySipsList.get(i).getAmount());
            // Invested and total months are joined with a slash; for example, 3 of 12 shows
            // "3/12".
            personViewHolder.tvSipMonths.setText(getMySipsList.get(i).getNo_of_invested_months() + "/" + getMySipsList.get(i).getNo_of_months());
        } else if (this.chk == 1022) {
            /*
             * For Withdraw
             * */
            if (getCancelModifyList.get(i).getHeading().equals("withdraw")) {
                personViewHolder.pr__page_heading.setText(getCancelModifyList.get(i).getFund_name());
                personViewHolder.pr__page_heading.setTextSize(14f);
                personViewHolder.page_date.setText(getCancelModifyList.get(i).getWithdrawal_amount());
                personViewHolder.page_type.setText(getCancelModifyList.get(i).getUnit_count());
            }
        } else if (this.chk == 100) {
            /*
             * FOR My PROFILE Page. Show On Activity is InvestorDetails..
             * */
            if (getMyProfileList.get(i).getHeading().equals("investorDetails")) {
                // Investor details show four label/value pairs (name, date of birth, investor type
                // and nationality) with their dividers.
                personViewHolder.tvPrHeading.setText("Investor Details");
                personViewHolder.tvPrNameHd.setVisibility(View.VISIBLE);
                personViewHolder.tvPrDobHd.setVisibility(View.VISIBLE);
                personViewHolder.tvPrInvTypeHd.setVisibility(View.VISIBLE);
                personViewHolder.tvPrNationalityHd.setVisibility(View.VISIBLE);
                personViewHolder.tvPrName.setVisibility(View.VISIBLE);
                personViewHolder.tvPrInvType.setVisibility(View.VISIBLE);
                personViewHolder.tvPrDob.setVisibility(View.VISIBLE);
                personViewHolder.tvPrNationality.setVisibility(View.VISIBLE);
                personViewHolder.nameDivider.setVisibility(View.VISIBLE);
                personViewHolder.dobDivider.setVisibility(View.VISIBLE);
                personViewHolder.invTypeDivider.setVisibility(View.VISIBLE);
                personViewHolder.nationalityDivider.setVisibility(View.VISIBLE);

                personViewHolder.tvPrNameHd.setText("Name");
                personViewHolder.tvPrDobHd.setText("Date of Birth");
                personViewHolder.tvPrInvTypeHd.setText("Investor Type");
                personViewHolder.tvPrNationalityHd.setText("Nationality");

                // Fill Data from OBJECT
                personViewHolder.tvPrName.setText(getMyProfileList.get(i).getInv_name());
                personViewHolder.tvPrInvType.setText(getMyProfileList.get(i).getInvestor_type());
                personViewHolder.tvPrDob.setText(getMyProfileList.get(i).getInv_date_of_birth());
                personViewHolder.tvPrNationality.setText(getMyProfileList.get(i).getNationality());
                /*
                 * Hide unwanted items
                 * */
                personViewHolder.tvPrFatherSpousNameHd.setVisibility(View.GONE);
                personViewHolder.tvPrStatusHd.setVisibility(View.GONE);
                personViewHolder.tvPrOccupationHd.setVisibility(View.GONE);
                personViewHolder.tvPrGenderHd.setVisibility(View.GONE);
                personViewHolder.tvPrPolyticExposedHd.setVisibility(View.GONE);
                personViewHolder.tvPrRelatedToPolyticExposedHd.setVisibility(View.GONE);
                personViewHolder.tvPrFullAddressHd.setVisibility(View.GONE);
                personViewHolder.tvPrPanHd.setVisibility(View.GONE);

                personViewHolder.tvPrFatherSpousName.setVisibility(View.GONE);
                personViewHolder.tvPrStatus.setVisibility(View.GONE);
                personViewHolder.tvPrOccupation.setVisibility(View.GONE);
                personViewHolder.tvPrGender.setVisibility(View.GONE);
                personViewHolder.tvPrPolyticExposed.setVisibility(View.GONE);
                personViewHolder.tvPrRelatedToPolyticExposed.setVisibility(View.GONE);
                personViewHolder.tvPrFullAddress.setVisibility(View.GONE);
                personViewHolder.tvPrPan.setVisibility(View.GONE);

                personViewHolder.fatherSpousNameDivider.setVisibility(View.GONE);
                personViewHolder.statusDivider.setVisibility(View.GONE);
                personViewHolder.occupationDivider.setVisibility(View.GONE);
                personViewHolder.genderDivider.setVisibility(View.GONE);
                personViewHolder.polyticExposedDivider.setVisibility(View.GONE);
                personViewHolder.relatedToPolyticExposedDivider.setVisibility(View.GONE);
                personViewHolder.fullAddressDivider.setVisibility(View.GONE);
                personViewHolder.panDivider.setVisibility(View.GONE);
            }
            // The KYC section shows seven pairs by relabelling the fixed views. The name row
            // carries the PAN, date of birth carries the father/spouse name, investor type carries
            // occupation, and nationality carries gender. The father/spouse row shows marital
            // status, status shows politically exposed, and occupation shows
            // related-to-politically-exposed.
            if (getMyProfileList.get(i).getHeading().equals("kycDetails")) {
                personViewHolder.tvPrHeading.setText("KYC Details");
                personViewHolder.tvPrNameHd.setVisibility(View.VISIBLE);
                personViewHolder.tvPrDobHd.setVisibility(View.VISIBLE);
                personViewHolder.tvPrStatusHd.setVisibility(View.VISIBLE);
                personViewHolder.tvPrOccupationHd.setVisibility(View.VISIBLE);
                personViewHolder.tvPrInvTypeHd.setVisibility(View.VISIBLE);
                personViewHolder.tvPrNationalityHd.setVisibility(View.VISIBLE);
                personViewHolder.tvPrFatherSpousNameHd.setVisibility(View.VISIBLE);
                // for Rest Data
                personViewHolder.tvPrName.setVisibility(View.VISIBLE);
                personViewHolder.tvPrStatus.setVisibility(View.VISIBLE);
                personViewHolder.tvPrOccupation.setVisibility(View.VISIBLE);
                personViewHolder.tvPrFatherSpousName.setVisibility(View.VISIBLE);
                personViewHolder.tvPrInvType.setVisibility(View.VISIBLE);
                personViewHolder.tvPrDob.setVisibility(View.VISIBLE);
                personViewHolder.tvPrNationality.setVisibility(View.VISIBLE);
                personViewHolder.nameDivider.setVisibility(View.VISIBLE);
                personViewHolder.dobDivider.setVisibility(View.VISIBLE);
                personViewHolder.invTypeDivider.setVisibility(View.VISIBLE);
                personViewHolder.nationalityDivider.setVisibility(View.GONE);
                personViewHolder.fatherSpousNameDivider.setVisibility(View.VISIBLE);
                personViewHolder.statusDivider.setVisibility(View.VISIBLE);
                personViewHolder.occupationDivider.setVisibility(View.VISIBLE);

                // Only the labels change here; the view field names keep their investor-details
                // meaning. Compare these labels with the fills below before moving either.
                personViewHolder.tvPrNameHd.setText("Investor PAN");
                personViewHolder.tvPrDobHd.setText("Father/Spouse Name");
                personViewHolder.tvPrInvTypeHd.setText("Occupation");
                personViewHolder.tvPrNationalityHd.setText("Gender");
                personViewHolder.tvPrFatherSpousNameHd.setText("Marital Status");
                personViewHolder.tvPrStatusHd.setText("Politically Exposed Person");
                personViewHolder.tvPrOccupationHd.setText("Related to Politically Exposed Person");

                // Fill Data from OBJECT
                personViewHolder.tvPrName.setText(getMyProfileList.get(i).getPan());
                personViewHolder.tvPrDob.setText(getMyProfileList.get(i).getFather_spouse_name());
                personViewHolder.tvPrInvType.setText(getMyProfileList.get(i).getOccupation());
                personViewHolder.tvPrNationality.setText(getMyProfileList.get(i).getGender());
                // The marital-status row shows the raw getInvestor_family_status_id value exactly
                // as the DTO holds it.
                personViewHolder.tvPrFatherSpousName.setText(getMyProfileList.get(i).getInvestor_family_status_id());
                personViewHolder.tvPrStatus.setText(getMyProfileList.get(i).getPolitically_exposed());
                personViewHolder.tvPrOccupation.setText(getMyProfileList.get(i).getRelated_politically_exposed());

                /*
                 * Hide unwanted items
                 * */
                personViewHolder.tvPrGenderHd.setVisibility(View.GONE);
                personViewHolder.tvPrPolyticExposedHd.setVisibility(View.GONE);
                personViewHolder.tvPrRelatedToPolyticExposedHd.setVisibility(View.GONE);
                personViewHolder.tvPrFullAddressHd.setVisibility(View.GONE);
                personViewHolder.tvPrPanHd.setVisibility(View.GONE);

                personViewHolder.tvPrGender.setVisibility(View.GONE);
                personViewHolder.tvPrPolyticExposed.setVisibility(View.GONE);
                personViewHolder.tvPrRelatedToPolyticExposed.setVisibility(View.GONE);
                personViewHolder.tvPrFullAddress.setVisibility(View.GONE);
                personViewHolder.tvPrPan.setVisibility(View.GONE);

                personViewHolder.genderDivider.setVisibility(View.GONE);
                personViewHolder.polyticExposedDivider.setVisibility(View.GONE);
                personViewHolder.relatedToPolyticExposedDivider.setVisibility(View.GONE);
                personViewHolder.fullAddressDivider.setVisibility(View.GONE);
                personViewHolder.panDivider.setVisibility(View.GONE);
            }
            // Bank details show five pairs: account holder name, IFSC, account type, account
            // number, and bank with branch.
            if (getMyProfileList.get(i).getHeading().equals("Bank Details")) {
                personViewHolder.tvPrHeading.setText("Bank Details");
                personViewHolder.tvPrNameHd.setVisibility(View.VISIBLE);
                personViewHolder.tvPrDobHd.setVisibility(View.VISIBLE);
                personViewHolder.tvPrInvTypeHd.setVisibility(View.VISIBLE);
                personViewHolder.tvPrNationalityHd.setVisibility(View.VISIBLE);
                personViewHolder.tvPrFatherSpousNameHd.setVisibility(View.VISIBLE);

                // for Rest Data
                personViewHolder.tvPrName.setVisibility(View.VISIBLE);
                personViewHolder.tvPrDob.setVisibility(View.VISIBLE);
                personViewHolder.tvPrInvType.setVisibility(View.VISIBLE);
                personViewHolder.tvPrNationality.setVisibility(View.VISIBLE);
                personViewHolder.tvPrFatherSpousName.setVisibility(View.VISIBLE);
                personViewHolder.nameDivider.setVisibility(View.VISIBLE);
                personViewHolder.dobDivider.setVisibility(View.VISIBLE);
                personViewHolder.invTypeDivider.setVisibility(View.VISIBLE);
                personViewHolder.nationalityDivider.setVisibility(View.VISIBLE);
                personViewHolder.fatherSpousNameDivider.setVisibility(View.GONE);

                personViewHolder.tvPrNameHd.setText("Account Holder Name");
                personViewHolder.tvPrDobHd.setText("IFSC");
                personViewHolder.tvPrInvTypeHd.setText("Account Type");
                personViewHolder.tvPrNationalityHd.setText("Account No");
                personViewHolder.tvPrFatherSpousNameHd.setText("Bank & Branch");

                // Fill Data from OBJECT
                personViewHolder.tvPrName.setText(getMyProfileList.get(i).getAccount_holder_name());
                personViewHolder.tvPrDob.setText(getMyProfileList.get(i).getIfsc_code());
                personViewHolder.tvPrInvType.setText(getMyProfileList.get(i).getAccount_type());
                personViewHolder.tvPrNationality.setText(getMyProfileList.get(i).getAccount_number());
                // Bank and branch share one row joined by " / ". For example, bank "X" and branch
                // "Y" show "X / Y".
                personViewHolder.tvPrFatherSpousName.setText(getMyProfileList.get(i).getBank_name() + " / " + getMyProfileList.get(i).getBranch_name());

                // Everything from status onward is hidden, because the bank card uses only the
                // first five pairs.
                personViewHolder.tvPrStatusHd.setVisibility(View.GONE);
                personViewHolder.tvPrOccupationHd.setVisibility(View.GONE);
                personViewHolder.tvPrGenderHd.setVisibility(View.GONE);
                personViewHolder.tvPrPolyticExposedHd.setVisibility(View.GONE);
                personViewHolder.tvPrRelatedToPolyticExposedHd.setVisibility(View.GONE);
                personViewHolder.tvPrFullAddressHd.setVisibility(View.GONE);
                personViewHolder.tvPrPanHd.setVisibility(View.GONE);

                personViewHolder.tvPrStatus.setVisibility(View.GONE);
                personViewHolder.tvPrOccupation.setVisibility(View.GONE);
                personViewHolder.tvPrGender.setVisibility(View.GONE);
                personViewHolder.tvPrPolyticExposed.setVisibility(View.GONE);
                personViewHolder.tvPrRelatedToPolyticExposed.setVisibility(View.GONE);
                personViewHolder.tvPrFullAddress.setVisibility(View.GONE);
                personViewHolder.tvPrPan.setVisibility(View.GONE);

                personViewHolder.statusDivider.setVisibility(View.GONE);
                personViewHolder.occupationDivider.setVisibility(View.GONE);
                personViewHolder.genderDivider.setVisibility(View.GONE);
                personViewHolder.polyticExposedDivider.setVisibility(View.GONE);
                personViewHolder.relatedToPolyticExposedDivider.setVisibility(View.GONE);
                personViewHolder.fullAddressDivider.setVisibility(View.GONE);
                personViewHolder.panDivider.setVisibility(View.GONE);
            }
            // The correspondence address uses three pairs: address, mobile number and pincode.
            if (getMyProfileList.get(i).getHeading().equals("address_of_correspondance")) {
                personViewHolder.tvPrHeading.setText("Address of Correspondance");
                //Show items
                personViewHolder.tvPrNameHd.setVisibility(View.VISIBLE);
                personViewHolder.tvPrDobHd.setVisibility(View.VISIBLE);
                personViewHolder.tvPrInvTypeHd.setVisibility(View.VISIBLE);
                personViewHolder.tvPrName.setVisibility(View.VISIBLE);
                personViewHolder.tvPrDob.setVisibility(View.VISIBLE);
                personViewHolder.tvPrInvType.setVisibility(View.VISIBLE);
                //set Visible
                personViewHolder.nameDivider.setVisibility(View.VISIBLE);
                personViewHolder.dobDivider.setVisibility(View.VISIBLE);
                personViewHolder.invTypeDivider.setVisibility(View.VISIBLE);

                personViewHolder.tvPrNameHd.setText("Address");
                personViewHolder.tvPrDobHd.setText("Mobile No    ");
                personViewHolder.tvPrInvTypeHd.setText("Pincode");
                // Fill all data from Object
                personViewHolder.tvPrName.setText(getMyProfileList.get(i).getInv_address() + getMyProfileList.get(i).getAddress_2() + ", " + getMyProfileList.get(i).getLocation_name() + "\n" + getMyProfileList.get(i).getState_name() + "," + getMyProfileList.get(i).getCountry_name());
                personViewHolder.tvPrDob.setText(getMyProfileList.get(i).getPhone());
                personViewHolder.tvPrInvType.setText(getMyProfileList.get(i).getPincode());

                //Hide remaining Items
                personViewHolder.tvPrNationalityHd.setVisibility(View.GONE);
                personViewHolder.tvPrNationalityHd.setVisibility(View.GONE);
                personViewHolder.tvPrFatherSpousNameHd.setVisibility(View.GONE);
                personViewHolder.tvPrStatusHd.setVisibility(View.GONE);
                personViewHolder.tvPrOccupationHd.setVisibility(View.GONE);
                personViewHolder.tvPrGenderHd.setVisibility(View.GONE);
                personViewHolder.tvPrPolyticExposedHd.setVisibility(View.GONE);
                personViewHolder.tvPrRelatedToPolyticExposedHd.setVisibility(View.GONE);
                personViewHolder.tvPrFullAddressHd.setVisibility(View.GONE);
                personViewHolder.tvPrPanHd.setVisibility(View.GONE);

                //Hide Corresponding Data
                personViewHolder.tvPrNationality.setVisibility(View.GONE);
                personViewHolder.tvPrNationality.setVisibility(View.GONE);
                personViewHolder.tvPrFatherSpousName.setVisibility(View.GONE);
                personViewHolder.tvPrStatus.setVisibility(View.GONE);
                personViewHolder.tvPrOccupation.setVisibility(View.GONE);
                personViewHolder.tvPrGender.setVisibility(View.GONE);
                personViewHolder.tvPrPolyticExposed.setVisibility(View.GONE);
                personViewHolder.tvPrRelatedToPolyticExposed.setVisibility(View.GONE);
                personViewHolder.tvPrFullAddress.setVisibility(View.GONE);
                personViewHolder.tvPrPan.setVisibility(View.GONE);

                //Hide remaining items
                personViewHolder.nationalityDivider.setVisibility(View.GONE);
                personViewHolder.fatherSpousNameDivider.setVisibility(View.GONE);
                personViewHolder.statusDivider.setVisibility(View.GONE);
                personViewHolder.occupationDivider.setVisibility(View.GONE);
                personViewHolder.genderDivider.setVisibility(View.GONE);
                personViewHolder.polyticExposedDivider.setVisibility(View.GONE);
                personViewHolder.relatedToPolyticExposedDivider.setVisibility(View.GONE);
                personViewHolder.fullAddressDivider.setVisibility(View.GONE);
                personViewHolder.panDivider.setVisibility(View.GONE);
            }
            // Nominee details in mode 100 show four pairs starting at the date-of-birth slot:
            // name, relationship, date of birth and address. The name slot is hidden.
            if (getMyProfileList.get(i).getHeading().equals("NomineeData")) {
                personViewHolder.tvPrHeading.setText("Nominee Details");
                //Show nominee items
                personViewHolder.tvPrDobHd.setVisibility(View.VISIBLE);
                personViewHolder.tvPrInvTypeHd.setVisibility(View.VISIBLE);
                personViewHolder.tvPrNationalityHd.setVisibility(View.VISIBLE);
                personViewHolder.tvPrFatherSpousNameHd.setVisibility(View.VISIBLE);

                personViewHolder.tvPrDob.setVisibility(View.VISIBLE);
                personViewHolder.tvPrInvType.setVisibility(View.VISIBLE);
                personViewHolder.tvPrNationality.setVisibility(View.VISIBLE);
                personViewHolder.tvPrFatherSpousName.setVisibility(View.VISIBLE);

                personViewHolder.dobDivider.setVisibility(View.VISIBLE);
                personViewHolder.invTypeDivider.setVisibility(View.VISIBLE);
                personViewHolder.fatherSpousNameDivider.setVisibility(View.VISIBLE);
                personViewHolder.statusDivider.setVisibility(View.VISIBLE);
                // statusDivider is the only view that gets a background colour in this adapter.
                personViewHolder.statusDivider.setBackgroundColor(Color.parseColor("#2196F3"));
                personViewHolder.tvPrDobHd.setText("Nominee Name");
                personViewHolder.tvPrInvTypeHd.setText("Relationship with Investor");
                personViewHolder.tvPrNationalityHd.setText("Nominee Date of Birth");
                personViewHolder.tvPrFatherSpousNameHd.setText("Nominee Address");

                // The nominee's name goes into the DOB value view, and its date of birth into the
                // nationality view, to match the relabelled headers above.
                personViewHolder.tvPrDob.setText(getMyProfileList.get(i).getName());
                personViewHolder.tvPrInvType.setText(getMyProfileList.get(i).getRelation_with_investor());
                personViewHolder.tvPrNationality.setText(getMyProfileList.get(i).getDate_of_birth());
                personViewHolder.tvPrFatherSpousName.setText(getMyProfileList.get(i).getAddress());
                //Hide unwanted items
                personViewHolder.tvPrName.setVisibility(View.GONE);
                personViewHolder.tvPrNameHd.setVisibility(View.GONE);
                personViewHolder.tvPrStatusHd.setVisibility(View.GONE);
                personViewHolder.tvPrOccupationHd.setVisibility(View.GONE);
                personViewHolder.tvPrGenderHd.setVisibility(View.GONE);
                personViewHolder.tvPrPolyticExposedHd.setVisibility(View.GONE);
                personViewHolder.tvPrRelatedToPolyticExposedHd.setVisibility(View.GONE);
                personViewHolder.tvPrFullAddressHd.setVisibility(View.GONE);
                personViewHolder.tvPrPanHd.setVisibility(View.GONE);

                personViewHolder.tvPrName.setVisibility(View.GONE);
                personViewHolder.tvPrStatus.setVisibility(View.GONE);
                personViewHolder.tvPrOccupation.setVisibility(View.GONE);
                personViewHolder.tvPrGender.setVisibility(View.GONE);
                personViewHolder.tvPrPolyticExposed.setVisibility(View.GONE);
                personViewHolder.tvPrRelatedToPolyticExposed.setVisibility(View.GONE);
                personViewHolder.tvPrFullAddress.setVisibility(View.GONE);
                personViewHolder.tvPrPan.setVisibility(View.GONE);

                personViewHolder.nameDivider.setVisibility(View.GONE);

                personViewHolder.nationalityDivider.setVisibility(View.GONE);
                personViewHolder.occupationDivider.setVisibility(View.GONE);
                personViewHolder.genderDivider.setVisibility(View.GONE);
                personViewHolder.polyticExposedDivider.setVisibility(View.GONE);
                personViewHolder.relatedToPolyticExposedDivider.setVisibility(View.GONE);
                personViewHolder.fullAddressDivider.setVisibility(View.GONE);
                personViewHolder.panDivider.setVisibility(View.GONE);
            }
            // A goal row puts the goal title in the heading and three pairs below it: date,
            // monthly amount and amount. It also shows the delete button that leads to
            // showMyAlertBox.
            if (getMyProfileList.get(i).getHeading().equals("myGoals")) {
                int no = i + 1;
                personViewHolder.imgBTnDltGoal.setVisibility(View.VISIBLE);
                // visible
                personViewHolder.tvPrDobHd.setVisibility(View.VISIBLE);
                personViewHolder.tvPrInvTypeHd.setVisibility(View.VISIBLE);
                personViewHolder.tvPrNationalityHd.setVisibility(View.VISIBLE);
                personViewHolder.tvPrFatherSpousNameHd.setVisibility(View.VISIBLE);
                // data
                personViewHolder.tvPrInvType.setVisibility(View.VISIBLE);
                personViewHolder.tvPrNationality.setVisibility(View.VISIBLE);
                personViewHolder.tvPrFatherSpousName.setVisibility(View.VISIBLE);
                personViewHolder.tvPrName.setVisibility(View.VISIBLE);
                personViewHolder.tvPrDob.setVisibility(View.VISIBLE);

                personViewHolder.nameDivider.setVisibility(View.GONE);
                personViewHolder.dobDivider.setVisibility(View.GONE);
                personViewHolder.invTypeDivider.setVisibility(View.VISIBLE);
                personViewHolder.nationalityDivider.setVisibility(View.VISIBLE);
                personViewHolder.fatherSpousNameDivider.setVisibility(View.GONE);
                personViewHolder.statusDivider.setVisibility(View.VISIBLE);

                personViewHolder.tvPrInvTypeHd.setText("Date");
                personViewHolder.tvPrNationalityHd.setText("Monthly Amount");
                personViewHolder.tvPrFatherSpousNameHd.setText("Amount");

                //Heading
                personViewHolder.tvPrHeading.setText(getMyProfileList.get(i).getMyGoaltitle());
                // Date, monthly amount and target amount are copied as strings from the DTO.
                personViewHolder.tvPrInvType.setText(getMyProfileList.get(i).getMyGoalDate());
                personViewHolder.tvPrNationality.setText(getMyProfileList.get(i).getMyMonthlyAmt());
                personViewHolder.tvPrFatherSpousName.setText(getMyProfileList.get(i).getMyGoalAmt());
                //Hide data
                personViewHolder.tvPrDob.setVisibility(View.GONE);
                personViewHolder.tvPrNameHd.setVisibility(View.GONE);
                personViewHolder.tvPrOccupationHd.setVisibility(View.GONE);
                personViewHolder.tvPrGenderHd.setVisibility(View.GONE);
                personViewHolder.tvPrPolyticExposedHd.setVisibility(View.GONE);
                personViewHolder.tvPrRelatedToPolyticExposedHd.setVisibility(View.GONE);
                personViewHolder.tvPrFullAddressHd.setVisibility(View.GONE);
                personViewHolder.tvPrPanHd.setVisibility(View.GONE);

                personViewHolder.tvPrStatusHd.setVisibility(View.GONE);
                personViewHolder.tvPrDobHd.setVisibility(View.GONE);
                personViewHolder.tvPrName.setVisibility(View.GONE);
                personViewHolder.tvPrOccupation.setVisibility(View.GONE);
                personViewHolder.tvPrGender.setVisibility(View.GONE);
                personViewHolder.tvPrPolyticExposed.setVisibility(View.GONE);
                personViewHolder.tvPrRelatedToPolyticExposed.setVisibility(View.GONE);
                personViewHolder.tvPrFullAddress.setVisibility(View.GONE);
                personViewHolder.tvPrPan.setVisibility(View.GONE);

                personViewHolder.tvPrStatus.setVisibility(View.GONE);
                //hide VIEW
                personViewHolder.occupationDivider.setVisibility(View.GONE);
                personViewHolder.genderDivider.setVisibility(View.GONE);
                personViewHolder.polyticExposedDivider.setVisibility(View.GONE);
                personViewHolder.relatedToPolyticExposedDivider.setVisibility(View.GONE);
                personViewHolder.fullAddressDivider.setVisibility(View.GONE);
                personViewHolder.panDivider.setVisibility(View.GONE);
            }
        } else if (this.chk == 500) {
            // The disclosure card shows its layout's own text; a DisclosuresDto carries no fields.
        } else {
            /*
             * FOR New Nominee
             * */
            HashMap<String, String> mp = rvListForNomimee.get(i);
            personViewHolder.tvTitle.setText(mp.get("NOM_NAME_KEY"));
            personViewHolder.tvDescription.setText("Relation: " + mp.get("NOM_RELATION_KEY"));
            personViewHolder.tvPer.setText("Percentage: " + mp.get("NOM_PERCENTAGE_KEY"));
            personViewHolder.tvAdd1.setText(mp.get("NOM_ADD1_KEY"));
            personViewHolder.tvAdd2.setText(mp.get("NOM_ADD2_KEY"));
            // City and state are joined with ", ". An absent key prints as "null", so a map with
            // neither key shows "null, null".
            personViewHolder.tvCityState.setText(mp.get("NOM_CITY_KEY") + ", " + mp.get("NOM_STATE_KEY"));
            personViewHolder.tvDob.setText("DOB: " + mp.get("NOM_DOB_KEY"));
        }
    }

    @Override
    public int getItemCount() {
        // The checks are separate ifs that each test a distinct chk, so at most one assigns the
        // count. Any chk not listed, including 0, returns 0 and the list shows no rows.
        int items = 0;
        if (this.chk == 1) {
            items = blogItems.size();
        }
        if (this.chk == 2) {
            // Counts every entry in the list, including those whose heading does not match.
            // Non-matching entries still get a row, just one whose views binding leaves unchanged.
            items = getFundInvDtoList.size();
        }
        if (this.chk == 3) {
            items = getInvHistoryDtoList.size();
        }
        if (this.chk == 89) {
            items = getCapitalGainDtoList.size();
        }
        if (this.chk == 4) {
            // Mode 4 is the only mode counted from rvListForNomimee; binding reaches that list
            // through its fallback branch.
            items = rvListForNomimee.size();
        }
        if (this.chk == 100) {
            items = getMyProfileList.size();
        }
        if (this.chk == 9) {
            items = getMyProfileList.size();
        }
        if (this.chk == 101) {
            items = arrListForNomimee.size();
            // One row is still shown so the add-nominee button stays reachable
            if (items == 0) {
                items = 1;
            }
        }
        if (this.chk == 1001) {
            // Modes 1001 and 1022 both count the per-instance list. Only entries with the matching
            // heading have their rows filled.
            items = getCancelModifyList.size();
        }
        if (this.chk == 1022) {
            items = getCancelModifyList.size();
        }
        if (this.chk == 500) {
            // The count comes from the disclosure list even though binding writes nothing into
            // these rows.
            items = getMyDisclosuresList.size();
        }
        if (this.chk == 9009) {
            items = getMySipsList.size();
        }
        return items;
    }

    /**
     * An inner class, so it reads the enclosing adapter's lists, chk-dependent fields, context,
     * activity and fundTypeIntentId directly. It acts as the click listener only for the buttons
     * it registers itself on in its constructor.
     */
    public class PersonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /* CardView for All*/
        CardView cv;
        RVAdapter rva = new RVAdapter();

        // FOR TOP 2 cardView of My Profile CARDVIEW
        TextView tvPrHeading, tvPrNameHd, tvPrDobHd, tvPrStatusHd, tvPrOccupationHd,
        tvPrNationalityHd, tvPrFatherSpousNameHd, tvPrInvTypeHd,
        tvPrGenderHd, tvPrPolyticExposedHd, tvPrRelatedToPolyticExposedHd, tvPrFullAddressHd, tvPrPanHd;
        TextView tvPrName, tvPrDob, tvPrStatus, tvPrOccupation, tvPrNationality,
        tvPrFatherSpousName, tvPrInvType,
        tvPrGender, tvPrPolyticExposed, tvPrRelatedToPolyticExposed, tvPrFullAddress, tvPrPan;
        View nameDivider, dobDivider, invTypeDivider, nationalityDivider, fatherSpousNameDivider, statusDivider,
        occupationDivider, genderDivider, polyticExposedDivider, relatedToPolyticExposedDivider, fullAddressDivider, panDivider;

        // FOR 2 TEXVIEW of BLOG CARDVIEW
        TextView tvTitle, tvDescription;
        ImageView ivBlogImg;

        // FOR Nominee List
        TextView tvAdd1, tvAdd2, tvCityState, tvDob, tvPer;
        TextView tv_name_show_nom, tv_dob_show_nom, tv_per_show_nom, tv_relation_show_nom, tv_add1_show_nom, tv_add2_show_nom, tv_city_show_nom;

        // Account Statement Page Heading
        TextView tvHeadForHistory;

        /*
         * For Account Statement Investment History
         * */
        TextView tvAmt, tvPurWid, tvName, tvDate, tvFolioNo, tvHeading;

        // For Capital Gain
        TextView fnd_name, total_avail_unit, long_term, short_term;

        //FOR DELETE GOAL
        ImageButton imgBTnDltGoal;

        // FOr DELETE Nominee
        ImageButton btnDlt, btn_edit_nominee, btn_add_new_nominee;

        // FOR llEditNom1 for Hide/Visible/Gone
        LinearLayout llEditNom1, llEditNom2, llEditNom3;

        //FOR CANCEL MODIFY
        TextView pr__page_heading;
        TextView page_date;
        TextView page_type;
        TextView page_amt;
        TextView page_status;
        AppCompatButton btnPageCancel, btnPageModify;

        //FOR Discloser
        TextView AmcName, upFront, TrailFirstYear, TrailSecondYear, discloserName, tvHeadingForDiscloser;

        //FOR MY SIP Cancel
        TextView tvTitleHead;
        TextView tvNextSipDate;
        TextView tvMySipAmt;
        TextView tvSipMonths;
        AppCompatButton btnMySipModify, btnMySipSkip, btnMySipStop;

        // FOR WITHDRAWAL
        EditText etForWid;
        TextView tvAllForWid;
        AppCompatButton btnInstantWithdraw;
        /**
         * The row's root view, kept as passed to the constructor.
         */
        public View view;

        /**
         * Looks up no views and registers no listeners. onCreateViewHolder always uses the
         * two-argument constructor below.
         */
        public PersonViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * chkId decides which view ids are looked up and which buttons get this holder as their
         * listener. Fields belonging to other modes stay null, so onBindViewHolder and onClick
         * must only touch the fields set for their own mode.
         */
        PersonViewHolder(View v, int chkId) {
            super(v);
            view = v;
            /*
             * Applying on BlogViewHolder
             * */
            if (chkId == 1) {
                tvTitle = (TextView) v.findViewById(R.id.tv_title);
                tvDescription = (TextView) v.findViewById(R.id.tv_description);
                ivBlogImg = (ImageView) v.findViewById(R.id.iv_blog);
            } else if (chkId == 2 || chkId == 3) {
                // In these modes the header field points at the statement item heading; mode 3
                // hides it.
                tvPrNameHd = (TextView) v.findViewById(R.id.item_hed);

                tvHeadForHistory = (TextView) v.findViewById(R.id.heading_invhistory);
                tvDate = (TextView) v.findViewById(R.id.date);
                tvName = (TextView) v.findViewById(R.id.item);
                tvFolioNo = (TextView) v.findViewById(R.id.folio_no);
                tvPurWid = (TextView) v.findViewById(R.id.tv_pur_withdraw);
                tvAmt = (TextView) v.findViewById(R.id.amt);
                nameDivider = v.findViewById(R.id.view_show_view1);
            } else if (chkId == 89) {
                tvHeading = (TextView) v.findViewById(R.id.heading_capitalgain);

                fnd_name = (TextView) v.findViewById(R.id.fnd_name);
                total_avail_unit = (TextView) v.findViewById(R.id.total_avail_unit);
                long_term = (TextView) v.findViewById(R.id.long_term);
                short_term = (TextView) v.findViewById(R.id.short_term);
            } else if (chkId == 100 || chkId == 9) {
                tvPrName = (TextView) v.findViewById(R.id.pr_name);
                tvPrFatherSpousName = (TextView) v.findViewById(R.id.pr_fatehe_spouse);
                tvPrDob = (TextView) v.findViewById(R.id.pr_dob);
                tvPrStatus = (TextView) v.findViewById(R.id.pr_status);
                tvPrOccupation = (TextView) v.findViewById(R.id.pr_occupatin);
                tvPrGender = (TextView) v.findViewById(R.id.pr_gender);

                //Delete Goal
                imgBTnDltGoal = (ImageButton) v.findViewById(R.id.btn_delete_mygoal);
                // The goal-delete button is wired for both modes 100 and 9. Binding decides
                // whether it is visible.
                imgBTnDltGoal.setOnClickListener(this);

                tvPrPolyticExposed = (TextView) v.findViewById(R.id.pr_polyexpose);
                tvPrRelatedToPolyticExposed = (TextView) v.findViewById(R.id.pr_releated_polyexpose);
                tvPrInvType = (TextView) v.findViewById(R.id.pr_invtype);
                tvPrPan = (TextView) v.findViewById(R.id.pr_pan);
                tvPrFullAddress = (TextView) v.findViewById(R.id.pr_full_address);
                tvPrHeading = (TextView) v.findViewById(R.id.pr_heading);
                tvPrNationality = (TextView) v.findViewById(R.id.pr_nationaliyt);

                tvPrNameHd = (TextView) v.findViewById(R.id.pr_name_hd);
                tvPrFatherSpousNameHd = (TextView) v.findViewById(R.id.pr_fatehe_spouse_hd);
                tvPrDobHd = (TextView) v.findViewById(R.id.pr_dob_hd);
                tvPrStatusHd = (TextView) v.findViewById(R.id.pr_status_hd);
                tvPrOccupationHd = (TextView) v.findViewById(R.id.pr_occupatin_hd);
                tvPrGenderHd = (TextView) v.findViewById(R.id.pr_gender_hd);
                tvPrPolyticExposedHd = (TextView) v.findViewById(R.id.pr_polyexpose_hd);
                tvPrRelatedToPolyticExposedHd = (TextView) v.findViewById(R.id.pr_releated_polyexpose_hd);
                tvPrInvTypeHd = (TextView) v.findViewById(R.id.pr_invtype_hd);
                tvPrPanHd = (TextView) v.findViewById(R.id.pr_pan_hd);
                tvPrFullAddressHd = (TextView) v.findViewById(R.id.pr_full_address_hd);
                tvPrHeading = (TextView) v.findViewById(R.id.pr_heading);
                tvPrNationalityHd = (TextView) v.findViewById(R.id.pr_nationaliyt_hd);
                nameDivider = v.findViewById(R.id.view_show_view1);
                dobDivider = v.findViewById(R.id.view_show_view2);
                invTypeDivider = v.findViewById(R.id.view_show_view3);
                nationalityDivider = v.findViewById(R.id.view_show_view4);
                fatherSpousNameDivider = v.findViewById(R.id.view_show_view5);
                statusDivider = v.findViewById(R.id.view_show_view6);
                occupationDivider = v.findViewById(R.id.view_show_view7);
                genderDivider = v.findViewById(R.id.view_show_view8);
                polyticExposedDivider = v.findViewById(R.id.view_show_view9);
                relatedToPolyticExposedDivider = v.findViewById(R.id.view_show_view10);
                fullAddressDivider = v.findViewById(R.id.view_show_view11);
                panDivider = v.findViewById(R.id.view_show_view12);
            } else if (chkId == 101) {
                tv_name_show_nom = (TextView) v.findViewById(R.id.tv_name_show_nom);
                tv_dob_show_nom = (TextView) v.findViewById(R.id.tv_dob_show_nom);
                tv_per_show_nom = (TextView) v.findViewById(R.id.tv_per_show_nom);
                tv_relation_show_nom = (TextView) v.findViewById(R.id.tv_relation_show_nom);
                tv_add1_show_nom = (TextView) v.findViewById(R.id.tv_add1_show_nom);
                tv_add2_show_nom = (TextView) v.findViewById(R.id.tv_add2_show_nom);
                tv_city_show_nom = (TextView) v.findViewById(R.id.tv_city_show_nom);
                btnDlt = (ImageButton) v.findViewById(R.id.btn_delete);
                // All three nominee buttons start visible. Binding later hides only the edit
                // button when the nominee list is empty.
                btnDlt.setVisibility(View.VISIBLE);
                btn_edit_nominee = (ImageButton) v.findViewById(R.id.btn_edit_nominee);
                btn_edit_nominee.setVisibility(View.VISIBLE);
                btn_add_new_nominee = (ImageButton) v.findViewById(R.id.btn_add_new_nominee);
                btn_add_new_nominee.setVisibility(View.VISIBLE);
                btnDlt.setOnClickListener(this);
                btn_edit_nominee.setOnClickListener(this);
                // Delete, edit and add all route to onClick, which tells them apart by view id.
                btn_add_new_nominee.setOnClickListener(this);

                llEditNom1 = (LinearLayout) v.findViewById(R.id.ll_editnom1);
                llEditNom2 = (LinearLayout) v.findViewById(R.id.ll_editnom2);
                llEditNom3 = (LinearLayout) v.findViewById(R.id.ll_editnom3);
            } else if (chkId == 500) {
                //Discloser ids
                AmcName = (TextView) v.findViewById(R.id.amcname_discloser);
                upFront = (TextView) v.findViewById(R.id.upfront_discloser);
                // The disclosure fields use ids that share names with the nominee card. chk 500's
                // branch in onBindViewHolder sets nothing, so its rows show whatever the layout holds.
                TrailFirstYear = (TextView) v.findViewById(R.id.tv_per_show_nom);
                TrailSecondYear = (TextView) v.findViewById(R.id.tv_relation_show_nom);
                discloserName = (TextView) v.findViewById(R.id.tv_title_discloser);
            } else if (chkId == 9009) {
                //FOR MY SIP
                tvTitleHead = (TextView) v.findViewById(R.id.mysip_fundname);
                tvNextSipDate = (TextView) v.findViewById(R.id.mysip_nextsipdate);
                tvMySipAmt = (TextView) v.findViewById(R.id.mysip_amt);
                tvSipMonths = (TextView) v.findViewById(R.id.mysip_sipmonth);
                //Buttons
                btnMySipModify = (AppCompatButton) v.findViewById(R.id.btn_mysip_modify);
                btnMySipSkip = (AppCompatButton) v.findViewById(R.id.btn_mysip_skip);
                btnMySipStop = (AppCompatButton) v.findViewById(R.id.btn_mysip_stop);

                btnMySipModify.setOnClickListener(this);
                btnMySipStop.setOnClickListener(this);
                btnMySipSkip.setOnClickListener(this);
            } else if (chkId == 1001) {
                //CAncel Modify id
                pr__page_heading = (TextView) v.findViewById(R.id.pr__page_heading);
                page_date = (TextView) v.findViewById(R.id.page_date);
                page_type = (TextView) v.findViewById(R.id.page_type);
                page_amt = (TextView) v.findViewById(R.id.page_amt);
                page_status = (TextView) v.findViewById(R.id.page_status);
                btnPageCancel = (AppCompatButton) v.findViewById(R.id.btn_page_cancel);
                btnPageCancel.setOnClickListener(this);
                btnPageModify = (AppCompatButton) v.findViewById(R.id.btn_page_modify);
                btnPageModify.setOnClickListener(this);
            } else if (chkId == 1022) {
                //Withdraw id
                pr__page_heading = (TextView) v.findViewById(R.id.pr__page_heading_wid);
                page_date = (TextView) v.findViewById(R.id.page_date_wid);
                page_type = (TextView) v.findViewById(R.id.page_type_wid);
                tvAllForWid = (TextView) v.findViewById(R.id.btn_all_wid);
                tvAllForWid.setOnClickListener(this);

                etForWid = (EditText) v.findViewById(R.id.btn_page_modify_wid);
                // The hint comes from WithdrawMainActivity's static radio buttons at the moment
                // the holder is built; later changes to the selection do not update it. If neither
                // button is checked, the amount hint is used.
                if (WithdrawMainActivity.rbAmt.isChecked()) {
                    etForWid.setHint("Enter Amount");
                } else if (WithdrawMainActivity.rbUnit.isChecked()) {
                    etForWid.setHint("Enter Unit");
                } else {
                    etForWid.setHint("Enter Amount");
                }

                btnPageModify = (AppCompatButton) v.findViewById(R.id.btn_page_cancel_wid);
                //Instant withdrawal button
                btnInstantWithdraw = (AppCompatButton) v.findViewById(R.id.btn_instant_wid);
                // Reads the enclosing adapter's fundTypeIntentId, so this decision is made per
                // holder when it is created.
                if (fundTypeIntentId == 9) {
                    btnInstantWithdraw.setVisibility(View.VISIBLE);
                } else {
                    btnInstantWithdraw.setVisibility(View.GONE);
                }
                btnPageModify.setOnClickListener(this);
                btnInstantWithdraw.setOnClickListener(this);
            } else {
                // The fallback branch maps nominee-card ids to the blog-style names tvTitle and
                // tvDescription, which the fallback bind branch writes.
                tvTitle = (TextView) v.findViewById(R.id.tv_name_show_nom);
                tvDescription = (TextView) v.findViewById(R.id.tv_relation_show_nom);
                tvAdd1 = (TextView) v.findViewById(R.id.tv_add1_show_nom);
                tvAdd2 = (TextView) v.findViewById(R.id.tv_add2_show_nom);
                tvCityState = (TextView) v.findViewById(R.id.tv_city_show_nom);
                tvDob = (TextView) v.findViewById(R.id.tv_dob_show_nom);
                tvPer = (TextView) v.findViewById(R.id.tv_per_show_nom);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_page_modify: {
                    // A new CancelModifyMainAct object is created only to call goForModify. The
                    // running screen reaches it through the activity argument.
                    CancelModifyMainAct cancelModifyMainAct = new CancelModifyMainAct();
                    // Only the date part of the request date is passed on
                    cancelModifyMainAct.goForModify(getCancelModifyList.get(getPosition()).getinvestment_plan(), getCancelModifyList.get(getPosition()).getBatch_id(), fundTypeIntentId, getCancelModifyList.get(getPosition()).getRequest_date().split(" ")[0], activity);
                    break;
                }
                case R.id.btn_page_cancel:
                    // Action code 1 makes the confirm dialog cancel the investment at this
                    // position.
                    showCancelConfirmAlertBox(activity, "Do you really want to Cancel ??", getPosition(), 1);
                    break;
                case R.id.btn_delete_mygoal:
                    // Uses the context field, which the profile constructor sets.
                    showMyAlertBox(context, "Do you really want to delete this goal", getPosition());
                    break;
                case R.id.btn_mysip_modify:
                    MySipsMainActivity mySipsMainActivity = new MySipsMainActivity();
                    // Looks up the monthly investment id of the clicked SIP and hands it, with
                    // activity, to updateMySips.
                    String monthlyInvstId = getMySipsList.get(getPosition()).getMonthly_investment_id();
                    mySipsMainActivity.updateMySips(activity, monthlyInvstId);
                    break;
                case R.id.btn_mysip_stop:
                    // Stop passes action 3, which the confirm dialog turns into stopOrSkipMySip
                    // code 1. Skip, below, passes action 2, which sends code 2.
                    showCancelConfirmAlertBox(activity, "Do you really want to Stop SIP ?", getPosition(), 3);
                    break;
                case R.id.btn_mysip_skip:
                    showCancelConfirmAlertBox(activity, "Do you really want to Skip SIP ?", getPosition(), 2);
                    break;

                case R.id.btn_delete: {
                    // The map and its id are read before remove(), because removing shifts later
                    // rows down one position.
                    HashMap<String, String> map = arrListForNomimee.get(getPosition());
                    String nominee_details_id=map.get("nominee_details_id");

                    // Integer.valueOf throws NumberFormatException for a null or non-numeric
                    // nominee_details_id, and in that case the row is not removed.
                    int nomId=Integer.valueOf(nominee_details_id);
                    // Remove Nominee from list
                    remove(getPosition());
                    // Remove Nominee from profile
                    new MyProfileMainAct().updateMyProfile(6,MyProfileMainAct.myAct,nomId);
                    break;
                }
                case R.id.btn_edit_nominee: {
                    // Copies the six displayed values and the nominee id into extras. chkId 11 is
                    // passed to EditAddNominee for editing, while the add button passes 111.
                    HashMap<String, String> map1 = arrListForNomimee.get(getPosition());
                    String nominee_details_id;
                    String NOM_NAME_KEY = map1.get("NOM_NAME_KEY");
                    String NOM_DOB_KEY = map1.get("NOM_DOB_KEY");
                    String NOM_PERCENTAGE_KEY = map1.get("NOM_PERCENTAGE_KEY");
                    String NOM_RELATION_KEY = map1.get("NOM_RELATION_KEY");
                    String NOM_Gardian_KEY = map1.get("NOM_Gardian_KEY");
                    String NOM_ADD1_KEY = map1.get("NOM_ADD1_KEY");
                    nominee_details_id=map1.get("nominee_details_id");

                    // context.startActivity needs the Context that the nominee constructors store.
                    Intent intentForEditNom = new Intent(context, EditAddNominee.class);
                    intentForEditNom.putExtra("chkId", 11);
                    intentForEditNom.putExtra("nominee_details_id", nominee_details_id);
                    intentForEditNom.putExtra("NOM_NAME_KEY", NOM_NAME_KEY);
                    intentForEditNom.putExtra("NOM_DOB_KEY", NOM_DOB_KEY);
                    intentForEditNom.putExtra("NOM_PERCENTAGE_KEY", NOM_PERCENTAGE_KEY);
                    intentForEditNom.putExtra("NOM_RELATION_KEY", NOM_RELATION_KEY);
                    intentForEditNom.putExtra("NOM_Gardian_KEY", NOM_Gardian_KEY);
                    intentForEditNom.putExtra("NOM_ADD1_KEY", NOM_ADD1_KEY);
                    context.startActivity(intentForEditNom);
                    break;
                }
                case R.id.btn_add_new_nominee: {
                    Intent intentForAddNom = new Intent(context, EditAddNominee.class);
                    // chkId 111 marks the add path and is sent without any nominee extras.
                    intentForAddNom.putExtra("chkId", 111);
                    context.startActivity(intentForAddNom);
                    break;
                }
                case R.id.btn_all_wid: {
                    String strAllAmt;
                    // The "all" button copies the whole unit count in unit mode and the whole
                    // withdrawable amount otherwise. For example, with 50.5 units and an amount of
                    // 2000, it fills "50.5" or "2000".
                    if (WithdrawMainActivity.rbUnit.isChecked()) {
                        strAllAmt = getCancelModifyList.get(getPosition()).getUnit_count();
                        etForWid.setText(strAllAmt);
                    } else {
                        strAllAmt = getCancelModifyList.get(getPosition()).getWithdrawal_amount();
                        etForWid.setText(strAllAmt);
                    }

                    break;
                }
                case R.id.btn_page_cancel_wid: {
                    // Empty or non-numeric text asks for the amount or units (the field's hint).
                    double dblEnterdValue;
                    // On success the typed text becomes a double, e.g. "1500" gives 1500.0. On
                    // failure the hint is shown as the field error and the switch is left without
                    // calling anything.
                    try {
                        dblEnterdValue = Double.valueOf(etForWid.getText().toString());
                    } catch (NumberFormatException e) {
                        etForWid.setError(etForWid.getHint());
                        break;
                    }
                    // Both checks are inclusive of their limits. The DTO strings are parsed
                    // outside the try, so a non-numeric DTO value throws NumberFormatException
                    // there.
                    double redemption_min_amt, getamt;
                    double redemption_min_units, getunitcount;
                    // A new WithdrawMainActivity object is used only to call withdrawMyAmt; the
                    // passed context carries the running screen.
                    WithdrawMainActivity withdrawMainActivity = new WithdrawMainActivity();
                    if (WithdrawMainActivity.rbUnit.isChecked()) {
                        redemption_min_units = Double.valueOf(getCancelModifyList.get(getPosition()).getRedemption_min_units());
                        getunitcount = Double.valueOf(getCancelModifyList.get(getPosition()).getUnit_count());
                        // Unit mode example: with a minimum of 1 unit and 50.5 units held, an
                        // entry of 10 calls withdrawMyAmt(2, fid, 10.0, context). An entry of 60
                        // shows the toast and resets the box to "1.0".
                        if ((dblEnterdValue >= redemption_min_units) && (dblEnterdValue <= getunitcount)) {
                            String fid = getCancelModifyList.get(getPosition()).getFund_id();
                            withdrawMainActivity.withdrawMyAmt(2, fid, dblEnterdValue, context);
                        } else {
                            Toast.makeText(context, "Minimum withdraw unit for this fund should be more than or equals to Rs." + redemption_min_units + " and less than or equal to" + getunitcount, Toast.LENGTH_SHORT).show();
                            etForWid.setText(String.valueOf(redemption_min_units));
                        }

                    } else {
                        //Redemption_min_amnt
                        redemption_min_amt = Double.valueOf(getCancelModifyList.get(getPosition()).getMin_amount());
                        getamt = Double.valueOf(getCancelModifyList.get(getPosition()).getWithdrawal_amount());
                        // With a minimum of 500 and 2000 available, an entry of 1500 passes. It is
                        // then sent with code 1 if the amount button is checked, or code 3 when
                        // neither radio button is checked.
                        if ((dblEnterdValue >= redemption_min_amt) && (dblEnterdValue <= getamt)) {
                            if (WithdrawMainActivity.rbAmt.isChecked()) {
                                String fid = getCancelModifyList.get(getPosition()).getFund_id();
                                withdrawMainActivity.withdrawMyAmt(1, fid, dblEnterdValue, context);
                            } else {
                                String fid = getCancelModifyList.get(getPosition()).getFund_id();
                                withdrawMainActivity.withdrawMyAmt(3, fid, dblEnterdValue, context);
                            }

                        } else {
                            Toast.makeText(context, "Withdraw amount for this fund should be more than orequals to Rs." + redemption_min_amt + " and less than or equal to " + getamt, Toast.LENGTH_SHORT).show();
                            // Puts the minimum back into the box as a double string; a minimum of
                            // 500 appears as "500.0".
                            etForWid.setText(String.valueOf(redemption_min_amt));
                        }

                    }
                    break;
                }
                case R.id.btn_instant_wid: {
                    // Instant withdrawal skips entry checks and passes only the activity to
                    // gotoInstantWithdraw.
                    WithdrawMainActivity withdrawMainActivity1 = new WithdrawMainActivity();
                    withdrawMainActivity1.gotoInstantWithdraw(activity);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /* FOR REMOVE/REFESH NOMINEE.*/
    public void remove(int position) {
        // Deletes the nominee from the static list first, so the row count reported after the
        // notification is already one lower.
        arrListForNomimee.remove(position);
        // Resets MyProfileMainAct's static nomTotalPercentage to 0 whenever a nominee row is
        // removed.
        MyProfileMainAct.nomTotalPercentage = 0;
        // Animates removal of just this position. Positions of later rows shift down by one in the
        // list.
        notifyItemRemoved(position);

    }

    public void removeMyGoal(int position) {
        // Removes from the static profile list, then notifies the same position, mirroring
        // remove() for nominees.
        getMyProfileList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Asks for confirmation with the given context; the position is captured as final for the
     * button handler. Only mode 100 acts on "yes": it reads the goal id before removeMyGoal shifts
     * the list, removes the row, and then calls deleteMyGoal with MyGoalsCombined.myAct.
     */
    public void showMyAlertBox(Context con, String msg, final int pos) {
        new AlertDialog.Builder(con).setMessage(msg).
                setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (chk == 100) {
                    String goalIdForRemove = getMyProfileList.get(pos).getMyGoalId();
                    removeMyGoal(pos);
                    MyGoalsCombined myGoalsCombined = new MyGoalsCombined();
                    myGoalsCombined.deleteMyGoal(MyGoalsCombined.myAct,goalIdForRemove);
                } else if (chk == 9) {

                }
                // Both buttons end by cancelling the dialog, which dismisses it.
                dialog.cancel();
            }
        }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        }).
                show();
    }

    /**
     * The dialog is built on act, but the positive handler passes the activity field to the called
     * methods. Action 1 cancels the cancel/modify entry at pos, action 2 sends SIP code 2 (skip)
     * and action 3 sends SIP code 1 (stop).
     */
    public void showCancelConfirmAlertBox(Activity act, String msg, final int pos, int action) {

        new AlertDialog.Builder(act).setMessage(msg).
                setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (action == 1) {
                    CancelModifyMainAct cancelModifyMainAct = new CancelModifyMainAct();
                    // The plan type and batch id are read at confirmation time, using the position
                    // captured when the button was clicked.
                    String planTyp = getCancelModifyList.get(pos).getinvestment_plan();
                    String batchId = getCancelModifyList.get(pos).getBatch_id();
                    cancelModifyMainAct.cancelMyInvestment(planTyp, batchId, activity);
                } else if (action == 2) {
                    MySipsMainActivity mySipsMainActivity = new MySipsMainActivity();
                    // Skip sends code 2 to stopOrSkipMySip with the monthly investment id of the
                    // confirmed row.
                    String monthlyInvId = getMySipsList.get(pos).getMonthly_investment_id();
                    mySipsMainActivity.stopOrSkipMySip(activity, monthlyInvId, 2);
                } else if (action == 3) {
                    MySipsMainActivity mySipsMainActivity = new MySipsMainActivity();
                    // Stop sends code 1, so action 3 and SIP code 1 belong together.
                    String monthlyInvId = getMySipsList.get(pos).getMonthly_investment_id();
                    mySipsMainActivity.stopOrSkipMySip(activity, monthlyInvId, 1);
                }

                dialog.cancel();
            }
        }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        }).
                show();
    }
}
