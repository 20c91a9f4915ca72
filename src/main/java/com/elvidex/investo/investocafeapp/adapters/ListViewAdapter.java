/*
 * Backs several list screens with one adapter whose integer flag picks the data source and the row
 * layout: 1000 shows fund names, 111 shows invested-fund DTOs filtered by fund type, 1 shows
 * two-column map rows, and 11 shows editable investment rows with optional growth/dividend radio
 * buttons. In mode 11, touching the amount field opens a dialog. Its OK handler checks the amount,
 * writes a new row into the list held by ModifyFundMainAct or FundTransferAfterStartActivity,
 * recomputes that screen's total and installs a fresh adapter there. Several fields are static, so
 * each constructor call changes the activity, DTO list and name list that every instance sees. The
 * radio listeners and the dialog read and write FundTransferAfterStartActivity's static total
 * view, amount field and per-row checked-index list, and that list needs an entry for each row
 * before rows are shown.
 */
package com.elvidex.investo.investocafeapp.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elvidex.investo.investocafeapp.R;
import com.elvidex.investo.investocafeapp.cancel_modify_funds.ModifyFundMainAct;
import com.elvidex.investo.investocafeapp.data_transfer_objects.FundInvestedDto;
import com.elvidex.investo.investocafeapp.fund_transfer.FundTransferAfterStartActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mode is fixed at construction by flag, and getCount, getItem and getView branch on the same
 * values; with a flag outside 1, 11, 111 and 1000, rows are counted from list but getView returns
 * the passed view unchanged.
 */
public class ListViewAdapter extends BaseAdapter {

	/**
	 * Holder of the row most recently bound by getView in modes 1000, 1 and 111; every such call
	 * reassigns it, so it only means something within that call.
	 */
	ViewHolder holder;
	/**
	 * Static, so the name-list constructor replaces it for every instance; mode 1000 reads it in
	 * getCount, getItem and getView.
	 */
	public static List<String> alInvestedFundNameList;
	/**
	 * Static DTO list for mode 111; removeOneRow edits it in place, so every adapter holding the
	 * same reference sees the removal.
	 */
	public static List<FundInvestedDto> getFundInvDtoList;
	int div_ForChkRadiobutton = 0;
	int grth_ForChkRadiobutton = 0;
	/**
	 * 1 when each row has a growth entry in list and a dividend entry at the same index in
	 * listDivid; the row then shows whichever entry its "fourth" value selects.
	 */
	int fromGroDivd = 0;

	/**
	 * 1 while an amount dialog is open; the touch listener opens a dialog only at 0 and both
	 * dialog buttons reset it, so the several touch events of one tap open a single dialog.
	 */
	int tempflg = 0;
	/**
	 * Mode selector: 1000, 1, 11 or 111, as read by getCount, getItem and getView.
	 */
	int flag = 0;
	/**
	 * Nonzero only for the modify screen; touches then go straight to the dialog, and the dialog
	 * writes into ModifyFundMainAct.list.
	 */
	int flag2 = 0;
	private int selectedItem = -1;

	/**
	 * Key and value of the "Fourth" entry that remove last found; value is not cleared between
	 * calls.
	 */
	String key = null;
	String value = null;
	/**
	 * Static, so the latest constructor call with an Activity sets the inflater and dialog context
	 * for every instance, including ones built with the list-only constructor.
	 */
	public static Activity activity;

	/**
	 * Growth rows for modes 1 and 11, each a map with "First", "Second" and "Thired", plus
	 * "fourth" when fromGroDivd is 1; the dialog reads "Second" as the minimum amount and stores
	 * the typed amount as "Thired".
	 */
	ArrayList<HashMap<String, String>> list;
	/**
	 * Dividend rows, matched to list by index; when it is null, mode 11 hides the radio group.
	 */
	ArrayList<HashMap<String, String>> listDivid;
	ArrayList<HashMap<String, String>> listNew;
	TextView txtFirst;
	TextView txtSecond;
	TextView txtFourth;
	EditText txtThired;

	/**
	 * Static radio views of the last mode-11 row inflated; each row's listeners use that row's own
	 * holder instead.
	 */
	public static RadioButton rbGroth;
	public static RadioButton rbDivident;
	public static RadioGroup radioGroupForDiv;

	TextView tvTxtThird;
	TextView tvTxtError;
	TextView tvTxtError2;

	/**
	 * Fund type id that mode 111 filters on; 5 shows every row, and 6 shows the second error text
	 * on the first row.
	 */
	int fundType = 0;
	int realFlag = 0;

	/**
	 * Sets only list; getView still needs the static activity set by an earlier constructor.
	 */
	public ListViewAdapter(ArrayList<HashMap<String, String>> list) {
		this.list = list;
	}

	// FOR TRANSFER FUND
	public ListViewAdapter(Activity a,
			ArrayList<HashMap<String, String>> list, int flag) {
		// With flag 11 this builds plain investment rows: no dividend list, so the radio group
		// stays hidden and fromGroDivd stays 0.
		activity = a;
		this.list = list;
		this.flag = flag;
		this.flag2 = 0;
	}

	/**
	 * Variant with flag2; the dialog passes 1 here when it rebuilds the modify screen's adapter.
	 */
	public ListViewAdapter(Activity a,
			ArrayList<HashMap<String, String>> list, int flag, int flag2) {
		activity = a;
		this.list = list;
		this.flag = flag;
		this.flag2 = flag2;
	}

	/**
	 * Growth/dividend variant; the dialog rebuilds it with flag 11 and fromGroDivd 1 so that each
	 * row shows the option its "fourth" value records.
	 */
	public ListViewAdapter(Activity a,
			ArrayList<HashMap<String, String>> list,
			ArrayList<HashMap<String, String>> listDivid, int flag,
			int grth_ForChkRadiobutton, int div_ForChkRadiobutton,
			int fromGroDivd) {
		activity = a;
		this.list = list;
		this.listDivid = listDivid;
		this.flag = flag;
		this.grth_ForChkRadiobutton = grth_ForChkRadiobutton;
		this.div_ForChkRadiobutton = div_ForChkRadiobutton;
		this.fromGroDivd = fromGroDivd;
		this.flag2 = 0;
	}

	/**
	 * Name-list mode; flag must be 1000 for getCount, getItem and getView to use these names.
	 */
	public ListViewAdapter(Activity a, List<String> alInvestedFundNameList,
			int flag, String YourStringText) {
		activity = a;
		ListViewAdapter.alInvestedFundNameList = alInvestedFundNameList;
		this.flag = flag;

	}

	// FOR INVESTED FUNDS
	public ListViewAdapter(Activity a, List<FundInvestedDto> getFundInvDtoList,
			int flag) {
		// Invested-funds mode with flag 111; fundType stays 0, which falls to the default case in
		// getView and hides the fields of every row.
		activity = a;
		ListViewAdapter.getFundInvDtoList = getFundInvDtoList;
		this.flag = flag;
	}

	/**
	 * Same as the previous constructor, but also stores the fund type id that getView filters on.
	 */
	public ListViewAdapter(Activity a, List<FundInvestedDto> getFundInvDtoList,
			int flag, int fundId) {
		activity = a;
		ListViewAdapter.getFundInvDtoList = getFundInvDtoList;
		this.flag = flag;
		this.fundType = fundId;
		this.realFlag = 0;
	}

	/**
	 * A null list for the current mode counts as 0 rows, so the list shows as empty.
	 */
	@Override
	public int getCount() {
		int size = 0;

		if (flag == 111) {
			if (getFundInvDtoList != null) {
				size = getFundInvDtoList.size();
			}
		} else if (flag == 1000) {
			if (alInvestedFundNameList != null) {
				size = alInvestedFundNameList.size();
			}
		} else {
			if (list != null) {
				size = list.size();
			}
		}
		return size;
	}

	/**
	 * Returns a DTO, a String or a HashMap depending on the mode, so callers must cast according
	 * to flag.
	 */
	@Override
	public Object getItem(int position) {
		if (flag == 111) {
			return getFundInvDtoList.get(position);
		} else if (flag == 1000) {
			return alInvestedFundNameList.get(position);
		} else {
			return list.get(position);
		}
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Modes 1000, 1 and 111 reuse convertView through its tagged holder, while mode 11 inflates a
	 * new row on every call and wires listeners bound to position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();

		if (flag == 1000) {
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.list_item, null);
				txtFirst = (TextView) convertView
						.findViewById(R.id.expandedListItem);

				holder = new ViewHolder();
				holder.txt_First = txtFirst;

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Set outside the inflate branch, so a recycled view is given this position's name.
			holder.txt_First.setText(alInvestedFundNameList.get(position));

		}

		if (flag == 1) {
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.colmn_row, null);
				txtFirst = (TextView) convertView.findViewById(R.id.item);
				txtSecond = (TextView) convertView.findViewById(R.id.qty);

				holder = new ViewHolder();
				holder.txt_First = txtFirst;
				holder.txt_Second = txtSecond;

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			HashMap<String, String> map = list.get(position);

			holder.txt_First.setText(map.get("First"));
			holder.txt_Second.setText(map.get("Second"));
		}

		if (flag == 11) {
			// A row's listeners keep the position it was built for, so a row is built anew each
			// time rather than reused for another fund.
			convertView = null;
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.colmn_row_investment,
						null);
				txtFirst = (TextView) convertView.findViewById(R.id.item);
				txtSecond = (TextView) convertView.findViewById(R.id.qty);
				txtThired = (EditText) convertView.findViewById(R.id.amt_for_inv);

				rbGroth = (RadioButton) convertView
						.findViewById(R.id.rb_groth);

				rbDivident = (RadioButton) convertView
						.findViewById(R.id.rb_divident);

				radioGroupForDiv = (RadioGroup) convertView
						.findViewById(R.id.rg_groth_divid);

				// holder for this row only; the listeners below keep using it
				final ViewHolder rowHolder = new ViewHolder();
				rowHolder.txt_First = txtFirst;
				rowHolder.txt_Second = txtSecond;
				rowHolder.txt_Thired = txtThired;
				rowHolder.rbGroth = rbGroth;
				rowHolder.rbDivident = rbDivident;
				rowHolder.radioGroupForDiv = radioGroupForDiv;

				// The growth/dividend choice appears only when a dividend list exists; the radio
				// click handlers index listDivid and depend on it.
				if (listDivid != null) {
					rowHolder.radioGroupForDiv.setVisibility(View.VISIBLE);
				} else {
					rowHolder.radioGroupForDiv.setVisibility(View.GONE);
				}

				// Returning true consumes every touch, so the field never takes focus or opens a
				// keyboard and amounts are entered only through the dialog. On the transfer screen
				// the dialog opens only while FundTransferAfterStartActivity.radioButtonId is 1.
				txtThired.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {

						if (flag2 != 0) {// for modify
							if (tempflg == 0) {
								alertDialogShow(position);
							}
						} else {
							if (FundTransferAfterStartActivity.radioButtonId == 1) {
								if (tempflg == 0) {
									alertDialogShow(position);
								}
							}
						}

						return true;

					}
				});

				// Switching to growth swaps this row's dividend amount for its growth amount in
				// the screen total, which is read back from tvTotalAmt's text. Example: total
				// 1500.00, dividend "Thired" 500 and growth "Thired" 800 give 1500 - 500 + 800 =
				// 1800.00, written to both tvTotalAmt and etRupee.
				rbGroth.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						HashMap<String, String> map = list.get(position);

						rowHolder.txt_First.setText(map.get("First"));
						rowHolder.txt_Second.setText(map.get("Second"));
						rowHolder.txt_Thired.setText(map.get("Thired"));

						double dividendAmt = Double.valueOf(listDivid
								.get(position).get("Thired"));

						FundTransferAfterStartActivity.tempTotal = Double
								.parseDouble(FundTransferAfterStartActivity.tvTotalAmt
										.getText().toString());

						FundTransferAfterStartActivity.tempTotal -= dividendAmt;

						FundTransferAfterStartActivity.tempTotal += Double
								.valueOf(map.get("Thired"));

						// Scale 2 with half-up rounding gives the total a two-decimal text, e.g.
						// 1800 becomes "1800.00".
						BigDecimal bdTotal = new BigDecimal(
								FundTransferAfterStartActivity.tempTotal)
								.setScale(2, RoundingMode.HALF_UP);

						FundTransferAfterStartActivity.tvTotalAmt
								.setText(String.valueOf(bdTotal));
						FundTransferAfterStartActivity.etRupee
								.setText(String.valueOf(bdTotal));

						// Making the chosen button unclickable keeps a second click from
						// subtracting the same amount twice.
						rowHolder.rbDivident.setClickable(true);
						rowHolder.rbGroth.setClickable(false);
					}
				});

				// Mirror of the growth handler: removes this row's growth amount and adds its
				// dividend amount, e.g. 1800.00 - 800 + 500 = 1500.00.
				rbDivident.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						HashMap<String, String> map = listDivid.get(position);

						rowHolder.txt_First.setText(map.get("First"));
						rowHolder.txt_Second.setText(map.get("Second"));
						rowHolder.txt_Thired.setText(map.get("Thired"));

						double growthAmt = Double
								.valueOf(list.get(position).get("Thired"));

						FundTransferAfterStartActivity.tempTotal = Double
								.parseDouble(FundTransferAfterStartActivity.tvTotalAmt
										.getText().toString());

						FundTransferAfterStartActivity.tempTotal -= growthAmt;

						FundTransferAfterStartActivity.tempTotal += Double
								.valueOf(map.get("Thired"));

						BigDecimal bdTotal = new BigDecimal(
								FundTransferAfterStartActivity.tempTotal)
								.setScale(2, RoundingMode.HALF_UP);

						FundTransferAfterStartActivity.tvTotalAmt
								.setText(String.valueOf(bdTotal));

						rowHolder.rbDivident.setClickable(false);
						rowHolder.rbGroth.setClickable(true);

						FundTransferAfterStartActivity.etRupee
								.setText(String.valueOf(bdTotal));
					}
				});

				// Records the checked child's index for this row in alRbCheckedValue, which must
				// already hold an entry at position; when the dialog saves, index 0 selects the
				// list entry and any other index the listDivid entry.
				rowHolder.radioGroupForDiv
						.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(RadioGroup group,
									int checkedId) {
								View radioButton = group
										.findViewById(checkedId);

								int radioId = group.indexOfChild(radioButton);
								FundTransferAfterStartActivity.alRbCheckedValue
										.set(position, radioId);

								if (radioId == 1) {
									rowHolder.rbDivident.setClickable(false);
									rowHolder.rbGroth.setClickable(true);
								} else {
									rowHolder.rbDivident.setClickable(true);
									rowHolder.rbGroth.setClickable(false);
								}
							}
						});

				convertView.setTag(rowHolder);

				HashMap<String, String> map = list.get(position);
				if (fromGroDivd == 1) {
					HashMap<String, String> mapDiv = listDivid.get(position);

					// When fromGroDivd is 1, the row's "fourth" value decides what is shown: "0"
					// shows the dividend entry and checks its button, and any other value shows
					// the growth entry. The map must contain "fourth", because equals is called on
					// it.
					if (map.get("fourth").equals("0")) {

						rowHolder.txt_First.setText(mapDiv.get("First"));
						rowHolder.txt_Second.setText(mapDiv.get("Second"));
						rowHolder.txt_Thired.setText(mapDiv.get("Thired"));

						// The group listener is registered above, so checking the button here
						// fires it and stores this row's initial choice in alRbCheckedValue.
						rowHolder.rbDivident.setChecked(true); // select Divident
						// radioButton
					} else {

						rowHolder.txt_First.setText(map.get("First"));
						rowHolder.txt_Second.setText(map.get("Second"));
						rowHolder.txt_Thired.setText(map.get("Thired"));
						rowHolder.rbGroth.setChecked(true); // select rbgrowth
					}
				} else {
					rowHolder.txt_First.setText(map.get("First"));
					rowHolder.txt_Second.setText(map.get("Second"));
					rowHolder.txt_Thired.setText(map.get("Thired"));
				}

				rowHolder.rbGroth.setTag(holder);
				rowHolder.rbDivident.setTag(holder);

			}
			else {
				ViewHolder rowTag = (ViewHolder) convertView.getTag();
			}
		}

		// FOR INVESTED FUNDS
		if (flag == 111) {
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.invested_fund_row,
						null);
				txtFirst = (TextView) convertView
						.findViewById(R.id.listtv_title_amtinv);
				txtSecond = (TextView) convertView
						.findViewById(R.id.listtv_invamt);

				tvTxtThird = (TextView) convertView
						.findViewById(R.id.listtv_curvalue);

				tvTxtError = (TextView) convertView
						.findViewById(R.id.adapter_errtv);
				
				tvTxtError2 = (TextView) convertView
						.findViewById(R.id.adapter_errtv2);

				holder = new ViewHolder();
				holder.txt_First = txtFirst;
				holder.txt_Second = txtSecond;
				holder.tvTxtThird = tvTxtThird;

				holder.tvTxtError = tvTxtError;
				holder.tvTxtError2 = tvTxtError2;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Only rows headed "InvestedFund" are filled in; rows with any other heading keep
			// whatever the inflated or recycled view already shows.
			if (getFundInvDtoList.get(position).getHeading()
					.equals("InvestedFund")) {

				int chkingEqualityOfFundId = 0;
				// A recycled row may have been hidden for another fund type, or shown an error.
				holder.txt_First.setVisibility(View.VISIBLE);
				holder.txt_Second.setVisibility(View.VISIBLE);
				holder.tvTxtThird.setVisibility(View.VISIBLE);
				holder.tvTxtError.setVisibility(View.GONE);
				holder.tvTxtError2.setVisibility(View.GONE);
				
				// For types 1-4 and 9, a row shows its fields only when its fund type id matches;
				// other rows stay in the list with their fields hidden, and if no row matches, the
				// first row shows tvTxtError. Example: fundType 2 over ids "1" and "3" leaves both
				// rows blank, with the error text on row 0.
				switch (fundType) {
				case 1:
					
					// Case 1 stops at the first match, while the other cases scan the whole list;
					// both give the same answer.
					for (int i = 0; i <= getFundInvDtoList.size() - 1; i++) {
						if (getFundInvDtoList.get(i).getFund_type_id()
								.equals("1")) {
							chkingEqualityOfFundId = 1;
							break;
						}
					}
					
					if (getFundInvDtoList.get(position).getFund_type_id()
							.equals("1")) {

						holder.txt_First.setText(getFundInvDtoList
								.get(position).getFundName());
						holder.txt_Second.setText(getFundInvDtoList
								.get(position).getPresentInvestedAmount());

						holder.tvTxtThird.setText(getFundInvDtoList.get(position).getAmt());
						
					} else {
						holder.txt_First.setVisibility(View.GONE);
						holder.txt_Second.setVisibility(View.GONE);

						holder.tvTxtThird.setVisibility(View.GONE);
						
						if (chkingEqualityOfFundId != 1) {
							if (position == 0) {
								holder.tvTxtError.setVisibility(View.VISIBLE);
							}
						}
						
					}

					break;

				case 2:

					for (int i = 0; i <= getFundInvDtoList.size() - 1; i++) {
						if (getFundInvDtoList.get(i).getFund_type_id()
								.equals("2")) {
							chkingEqualityOfFundId = 2;
						}
					}
					
					if (getFundInvDtoList.get(position).getFund_type_id()
							.equals("2")) {

						holder.txt_First.setText(getFundInvDtoList
								.get(position).getFundName());
						holder.txt_Second.setText(getFundInvDtoList
								.get(position).getPresentInvestedAmount());

						holder.tvTxtThird.setText(getFundInvDtoList.get(position).getAmt());

					} else {
						holder.txt_First.setVisibility(View.GONE);
						holder.txt_Second.setVisibility(View.GONE);

						holder.tvTxtThird.setVisibility(View.GONE);
						
						if (chkingEqualityOfFundId != 2) {
							if (position == 0) {
								holder.tvTxtError.setVisibility(View.VISIBLE);
							}
						}
						
					}

					break;

				case 3:

					for (int i = 0; i <= getFundInvDtoList.size() - 1; i++) {
						if (getFundInvDtoList.get(i).getFund_type_id()
								.equals("3")) {
							chkingEqualityOfFundId = 3;
						}
					}

					if (getFundInvDtoList.get(position).getFund_type_id()
							.equals("3")) {
						
						holder.txt_First.setText(getFundInvDtoList
								.get(position).getFundName());
						holder.txt_Second.setText(getFundInvDtoList
								.get(position).getPresentInvestedAmount());

						holder.tvTxtThird.setText(getFundInvDtoList.get(position).getAmt());

					} else {
						holder.txt_First.setVisibility(View.GONE);
						holder.txt_Second.setVisibility(View.GONE);

						holder.tvTxtThird.setVisibility(View.GONE);

						if (chkingEqualityOfFundId != 3) {
							if (position == 0) {
								holder.tvTxtError.setVisibility(View.VISIBLE);
							}
						}
					}

					break;

				case 4:

					for (int i = 0; i <= getFundInvDtoList.size() - 1; i++) {
						if (getFundInvDtoList.get(i).getFund_type_id()
								.equals("4")) {
							chkingEqualityOfFundId = 4;
						}
					}
					
					if (getFundInvDtoList.get(position).getFund_type_id()
							.equals("4")) {

						holder.txt_First.setText(getFundInvDtoList
								.get(position).getFundName());
						holder.txt_Second.setText(getFundInvDtoList
								.get(position).getPresentInvestedAmount());

						holder.tvTxtThird.setText(getFundInvDtoList.get(position).getAmt());

					} else {
						holder.txt_First.setVisibility(View.GONE);
						holder.txt_Second.setVisibility(View.GONE);

						holder.tvTxtThird.setVisibility(View.GONE);

						if (chkingEqualityOfFundId != 4) {
							if (position == 0) {
								holder.tvTxtError.setVisibility(View.VISIBLE);
							}
						}
					}

					break;

				// Type 5 shows every row, whatever its type id.
				case 5:
					
					holder.txt_First.setText(getFundInvDtoList.get(position)
							.getFundName());
					holder.txt_Second.setText(getFundInvDtoList.get(position)
							.getPresentInvestedAmount());

					holder.tvTxtThird.setText(getFundInvDtoList.get(position).getAmt());

					break;

				case 9:

					for (int i = 0; i <= getFundInvDtoList.size() - 1; i++) {
						if (getFundInvDtoList.get(i).getFund_type_id()
								.equals("9")) {
							chkingEqualityOfFundId = 9;
						}
					}

					if (getFundInvDtoList.get(position).getFund_type_id()
							.equals("9")) {

						holder.txt_First.setText(getFundInvDtoList
								.get(position).getFundName());
						holder.txt_Second.setText(getFundInvDtoList
								.get(position).getPresentInvestedAmount());
						
						holder.tvTxtThird.setText(getFundInvDtoList.get(position).getAmt());

					} else {
						holder.txt_First.setVisibility(View.GONE);
						holder.txt_Second.setVisibility(View.GONE);

						holder.tvTxtThird.setVisibility(View.GONE);

						if (chkingEqualityOfFundId != 9) {
							if (position == 0) {
								holder.tvTxtError.setVisibility(View.VISIBLE);
							}
						}
					}

					break;

				// Any other type hides all fields; only for type 6 does the first row show
				// tvTxtError2.
				default:

					holder.txt_First.setVisibility(View.GONE);
					holder.txt_Second.setVisibility(View.GONE);

					holder.tvTxtThird.setVisibility(View.GONE);
					
					if (position == 0) {

						if (fundType == 6) {
							
							holder.tvTxtError2.setVisibility(View.GONE);
							// for real
							holder.tvTxtError2.setVisibility(View.VISIBLE);
							
						}

					}

					break;
				}

			}

		}

		return convertView;
	}

	/**
	 * Removes a row from list and returns its "Fourth" amount as a float; for example, a row with
	 * "Fourth" = "250.5" returns 250.5f. The row must contain "Fourth", because value is a field
	 * that keeps whatever an earlier call found.
	 */
	public float remove(int position) {
		listNew = new ArrayList<HashMap<String, String>>();
		listNew.add(0, list.get(position));

		for (HashMap<String, String> m : listNew) {
			for (Map.Entry<String, String> me : m.entrySet()) {

				if ("Fourth".equals(me.getKey())) {
					key = me.getKey();
					value = me.getValue();
				}
			}

		}

		float amtValue = Float.valueOf(value);

		list.remove(position);

		notifyDataSetChanged();

		notifyDataSetInvalidated();

		return amtValue;

	}

	/**
	 * Removes the DTO at position from the static list shared by every instance, then refreshes;
	 * position must lie within the list.
	 */
	public void removeOneRow(int position) {

		List<FundInvestedDto> getNewFundInvDtoList = new ArrayList<FundInvestedDto>();

		getNewFundInvDtoList.add(0, getFundInvDtoList.get(position));

		getFundInvDtoList.remove(position);

		notifyDataSetChanged();
		notifyDataSetInvalidated();
	}

	/**
	 * Opens a non-cancelable amount prompt for row position, so only OK or Cancel can close it;
	 * each button resets tempflg so that a later touch can open another prompt.
	 */
	public void alertDialogShow(final int position) {

		tempflg = 1;

		LayoutInflater li = LayoutInflater.from(activity);
		View promptsView = li.inflate(R.layout.narration_prompt, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				activity);

		alertDialogBuilder.setView(promptsView);

		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.editTextDialogUserInput);

		// set dialog message

		alertDialogBuilder
				.setCancelable(false)
				.setTitle("Enter Amt Here")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						String strInputAmt = userInput.getText().toString()
								.trim();

						double inputAmt = 0;

						// Because every point is removed before the check, "", "." and ".." all
						// count as 0; any other text goes to parseDouble, which throws
						// NumberFormatException on input such as "1.2.3".
						if (strInputAmt.replace(".", "").equals("")) {
							inputAmt = 0;
						} else {
							// Input such as "100.5" keeps its decimal part. Empty input, or a lone
							// point, counts as 0.
							inputAmt = Double.parseDouble(strInputAmt);
						}

						// For fund id "3" the amount must be a multiple of 500: 1500 passes, 0
						// passes, and 1200 leaves remainder 200, so the dialog closes with a toast
						// and nothing is saved.
						if (FundTransferAfterStartActivity.mutulFundId
								.equals("3"))
						{

							if ((inputAmt % 500) != 0) {

								Toast.makeText(activity,
										"Amount should be multiple of 500",
										Toast.LENGTH_LONG).show();
								tempflg = 0;
								dialog.cancel();
								return;
							}
						}

						// Blank input is rewritten as "0.0", so the parse below and the "Thired"
						// value stored later are numeric.
						if (userInput.getText().toString().trim().replace(".", "").equals("")) {
							userInput.setText("0.0");
						}

						double amtCurr = Double.valueOf(userInput.getText()
								.toString().trim());

						HashMap<String, String> map = new HashMap<String, String>();
						HashMap<String, String> otherMap = new HashMap<String, String>();

						// For a growth/dividend row, map is the entry of the checked option and
						// otherMap the other entry; checked index 0 means the growth entry from
						// list.
						if (fromGroDivd == 1) {

							if (FundTransferAfterStartActivity.alRbCheckedValue
									.get(position) == 0) {
								map = list.get(position);
								otherMap = listDivid.get(position);
							} else {
								map = listDivid.get(position);
								otherMap = list.get(position);
							}

						} else {
							map = list.get(position);
						}

						// Accepted when the amount is at least "Second" or exactly 0, so 0 clears
						// a row. Example: with "Second" = "1000", both 1000 and 0 are saved, while
						// 500 shows the minimum-amount toast.
						double posValue = Double.valueOf(map.get("Second"));

						if ((amtCurr >= posValue) || amtCurr == 0) {

							String am = userInput.getText().toString().trim();

							// The new row keeps the fund's "First" and "Second" values and stores
							// the typed amount as "Thired".
							HashMap<String, String> hasForList = new HashMap<String, String>();

							hasForList.put("First", map.get("First"));
							hasForList.put("Second", map.get("Second"));
							hasForList.put("Thired", am);

							// Modify screen: replace the row in ModifyFundMainAct.list, add up
							// every "Thired" value for the total, and install a new adapter with
							// flag2 set.
							if (flag2 != 0) {// modify

								ModifyFundMainAct.list.set(position,
										hasForList);

								double dblTemptototall = 0.0;
								for (int i = 0; i < ModifyFundMainAct.list
										.size(); i++) {
									HashMap<String, String> myMap = ModifyFundMainAct.list
											.get(i);
									dblTemptototall = dblTemptototall
											+ Double.parseDouble(myMap
													.get("Thired"));
								}

								ModifyFundMainAct.tvTotalAmt
										.setText(String
												.valueOf(dblTemptototall));

								// Replacing the adapter redraws every row from the updated list,
								// because mode-11 rows are only built inside getView.
								ModifyFundMainAct.adapter = new ListViewAdapter(
										activity, ModifyFundMainAct.list,
										11, 1);

								ModifyFundMainAct.lvDetails
										.setAdapter(ModifyFundMainAct.adapter);

							}

							else {
								if (fromGroDivd == 1) {

									String am11 = userInput.getText()
											.toString().trim();

									// Dividend chosen: the growth row gets the typed amount with
									// "fourth" "0", and the dividend row gets it with "fourth"
									// "1"; getView reads "0" on the growth row as "show the
									// dividend entry".
									if (FundTransferAfterStartActivity.alRbCheckedValue
											.get(position) != 0) { // for divident
										HashMap<String, String> hasFo = new HashMap<String, String>();

										hasFo.put("First", otherMap.get("First"));
										hasFo.put("Second", otherMap.get("Second"));
										hasFo.put("Thired", am11);
										hasFo.put("fourth", "0");

										FundTransferAfterStartActivity.list
												.set(position, hasFo);

										hasForList.put("fourth", "1");

										FundTransferAfterStartActivity.listForDiv
												.set(position, hasForList);

										double dblTemptototal = 0.0;
										for (int i = 0; i < listDivid.size(); i++) {
											HashMap<String, String> myMap = listDivid
													.get(i);
											dblTemptototal = dblTemptototal
													+ Double.parseDouble(myMap
															.get("Thired"));
										}

										// Rebuilt with fromGroDivd 1 so that each new row shows
										// the option its "fourth" value records.
										FundTransferAfterStartActivity.adapter = new ListViewAdapter(
												activity,
												FundTransferAfterStartActivity.list,
												FundTransferAfterStartActivity.listForDiv,
												11, 0, 0, 1);
										FundTransferAfterStartActivity.lvDetails
												.setAdapter(FundTransferAfterStartActivity.adapter);
									}
									else {

										// Growth chosen: the dividend row keeps its old amount
										// with "fourth" "0", and the growth row gets the typed
										// amount with "fourth" "1", so getView shows growth.
										HashMap<String, String> hasFo = new HashMap<String, String>();

										hasFo.put("First", otherMap.get("First"));
										hasFo.put("Second", otherMap.get("Second"));
										hasFo.put("Thired", otherMap.get("Thired"));
										hasFo.put("fourth", "0");

										FundTransferAfterStartActivity.listForDiv
												.set(position, hasFo);

										hasForList.put("fourth", "1");

										FundTransferAfterStartActivity.list
												.set(position, hasForList);

										double dblTemptototal = 0.0;
										for (int i = 0; i < list.size(); i++) {
											HashMap<String, String> myMap = list
													.get(i);
											dblTemptototal = dblTemptototal
													+ Double.parseDouble(myMap
															.get("Thired"));
										}

										FundTransferAfterStartActivity.adapter = new ListViewAdapter(
												activity,
												FundTransferAfterStartActivity.list,
												FundTransferAfterStartActivity.listForDiv,
												11, 0, 0, 1);
										FundTransferAfterStartActivity.lvDetails
												.setAdapter(FundTransferAfterStartActivity.adapter);
									}

									// For each row, the total adds the amount of the option
									// recorded in alRbCheckedValue. Example: checked values [0,
									// 1], growth amounts 1000 and 200, and dividend amounts 300
									// and 500 give 1000 + 500 = 1500.0. It reads this adapter's
									// list and listDivid.
									double totalDoItUrSelf = 0.0;
									for (int itrCount = 0; itrCount < FundTransferAfterStartActivity.alRbCheckedValue
											.size(); itrCount++) {
										if (FundTransferAfterStartActivity.alRbCheckedValue
												.get(itrCount) == 1) {

											HashMap<String, String> myMapDiv = listDivid
													.get(itrCount);
											totalDoItUrSelf = totalDoItUrSelf
													+ Double.parseDouble(myMapDiv
															.get("Thired"));
										} else {

											HashMap<String, String> myMapGro = list
													.get(itrCount);
											totalDoItUrSelf = totalDoItUrSelf
													+ Double.parseDouble(myMapGro
															.get("Thired"));
										}
									}

									// Written with String.valueOf(double), e.g. "1500.0"; the
									// radio handlers parse this text back, so it must stay a plain
									// number.
									FundTransferAfterStartActivity.tvTotalAmt
											.setText(String
													.valueOf(totalDoItUrSelf));

								} else {

									// Plain transfer rows: replace the row, add up every "Thired"
									// in list for the total, and rebuild a mode-11 adapter without
									// a dividend list.
									FundTransferAfterStartActivity.list.set(
											position, hasForList);

									double dblTemptototal = 0.0;
									for (int i = 0; i < list.size(); i++) {
										HashMap<String, String> myMap = list
												.get(i);
										dblTemptototal = dblTemptototal
												+ Double.parseDouble(myMap
														.get("Thired"));
									}

									FundTransferAfterStartActivity.tvTotalAmt
											.setText(String
													.valueOf(dblTemptototal));

									FundTransferAfterStartActivity.adapter = new ListViewAdapter(
											activity,
											FundTransferAfterStartActivity.list,
											11);
									FundTransferAfterStartActivity.lvDetails
											.setAdapter(FundTransferAfterStartActivity.adapter);
								}

							}

						} else {
							// A rejected amount leaves every list unchanged; the toast shows the
							// minimum as a double, e.g. "Rs.1000.0".
							Toast.makeText(
									activity,
									"Minimum investment amount for this fund should be more than or equal to Rs."
											+ posValue, Toast.LENGTH_LONG)
									.show();

						}

						// Reached after both a save and a rejection, so the next touch can open a
						// new dialog.
						tempflg = 0;

						dialog.cancel();

					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								tempflg = 0;
								dialog.cancel();
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}

	/**
	 * Views of one row, stored as that row's tag so a recycled row skips findViewById; mode 11
	 * also keeps its radio views here for its listeners.
	 */
	private static class ViewHolder {

		public TextView txt_First;
		public TextView txt_Second;

		public TextView tvTxtThird;
		public EditText txt_Thired;

		public TextView tvTxtError;
		public TextView tvTxtError2;

		RadioButton rbGroth;
		RadioButton rbDivident;
		RadioGroup radioGroupForDiv;

	}
}
