/*
 * Shows, for one equipment ID, which plan names apply on each day of the week. onCreate reads the
 * ID from the fragment arguments and creates the database helper; onCreateView inflates the
 * layout, binds seven day TextViews and then runs the query. loadEquipDetail joins EQUIP with PLAN
 * and turns each row's seven day columns into flags. appendSlotLabels merges that row's plan name
 * into per-day strings, which are finally written to the TextViews. The host must be a
 * DetailTabActivity, whose toolbar this fragment sets up and whose back handling it calls for the
 * home button.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

public class DetailSpec2Fragment extends Fragment {

	private View mFragmentView;
	private DetailTabActivity mActivity;
	private DatabaseHelper mHelper;
	private TextView[] mTVs;
	private TextView mGetFgirlWord = null;
	private TextView mGetFgirl = null;
	private String mEquipId;

	/**
	 * Needs mHelper from onCreate and mTVs from onCreateView, so it can run only after both.
	 * Cursor columns are read by position: 7 to 13 are SUN through SAT and 14 is SUPPORT_FGIRLS,
	 * so reordering the select list breaks the reads below.
	 */
	private void loadEquipDetail(String argEquipId) {
		Log.d("FGCArsenalToday","*** itemDisplay ***");

		SQLiteDatabase db = mHelper.getReadableDatabase();
		Log.d("FGCArsenalToday","DB Open");

		String wher_state;

		/* 表示する装備を識別 */
		wher_state = "where E.EQUIP_ID = ?";

		String sql = "select E.EQUIP_ID" +		// 1st
								", E.CATEGORY_CODE" +
								", E.FAVORITE" +
								", E.PRIORITY" +
								", E.EQUIP_NAME" +
								", P.EQUIP_ID" +
								", P.PLAN_ID" +
								", P.SUN" +
								", P.MON" +
								", P.TUE" +
								", P.WED" +
								", P.THU" +
								", P.FRI" +
								", P.SAT" +
								", P.SUPPORT_FGIRLS" +		// 15th
								", E.USE" + // 16th
								" from EQUIP" + " E " +
								"INNER JOIN PLAN" + " P" + " ON E.EQUIP_ID = P.EQUIP_ID " +
								wher_state + " " + "order by E.EQUIP_ID, P.PLAN_ID ;";

		Log.d("FGCArsenalToday","DB アクセス *** " + sql);
		// The argument is a String, so String.valueOf turns a null ID into the text "null", which
		// matches no ID unless one is literally that text; every day then shows "-".
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(argEquipId)});
		cursor.moveToFirst();

		Log.d("FGCArsenalToday","件数=" + cursor.getCount());

		// dayFlags is overwritten in full for each row, while dayPlanNames keeps growing across
		// rows, so each day collects the names of all matching plans in PLAN_ID order.
		int[] dayFlags = new int[7];		// 改装計画作成
		String[] dayPlanNames = new String[7];

		while (!cursor.isAfterLast()) {

			int i = 0;				// 改装計画作成
			// Integer.parseInt throws NumberFormatException if a day column is null or not a whole
			// number, which ends the display.
			dayFlags[i++] = Integer.parseInt(cursor.getString(7));			// sun
			dayFlags[i++] = Integer.parseInt(cursor.getString(8));			// mon
			dayFlags[i++] = Integer.parseInt(cursor.getString(9));			// tue
			dayFlags[i++] = Integer.parseInt(cursor.getString(10));		// wed
			dayFlags[i++] = Integer.parseInt(cursor.getString(11));		// thu
			dayFlags[i++] = Integer.parseInt(cursor.getString(12));		// fri
			dayFlags[i]   = Integer.parseInt(cursor.getString(13));		// sat

			String planName = cursor.getString(14);

			appendSlotLabels(planName, dayFlags, dayPlanNames);

			cursor.moveToNext();
		}

		// Days with no plan show "-". Example: plan A flagged Mon and Tue and plan B flagged Tue
		// give "-", "A", "A / B", "-", "-", "-", "-" from Sunday on.
		for (int i = 0; i < 7; i++) {
			mTVs[i].setText(dayPlanNames[i] == null ? "-" : dayPlanNames[i]);
		}

		cursor.close();

		if (mHelper != null) mHelper.close();
		db.close();

		Log.d("FGCArsenalToday","*** itemDisplay 終了***");
	}

	/**
	 * Stores the ID in the arguments Bundle under "EQUIP_ID" so the framework can recreate the
	 * fragment with it; onCreate reads it back.
	 */
	public static DetailSpec2Fragment newInstance(String argEquipId) {

		DetailSpec2Fragment fragment = new DetailSpec2Fragment();

		Bundle bundle = new Bundle();

		bundle.putString("EQUIP_ID", argEquipId);

		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {

		Log.d("FGCArsenalToday", "===> DetailSpec2Fragment#onOptionsItemSelected *** ");

		// Only the home button is handled; it calls the activity's onBackPressed, which in
		// DetailTabActivity passes it on to the first tab. Other items return false so that other
		// handlers can take them.
		switch (menuItem.getItemId()) {
			case android.R.id.home:

				Log.d("FGCArsenalToday", "===> ホームが押された *** ");

				getActivity().onBackPressed();
				return true;

			default:

				break;
		}

		return false;
	}

	/**
	 * 曜日ごとに、対象日(値が 1)の計画名を追加する
	 * 既に計画名がある曜日には " / " 区切りで連結する
	 */
	void appendSlotLabels(String planName, int[] dayFlags, String[] dayPlanNames) {

		// Only a flag of exactly 1 selects the day; 0 or any other value leaves that day's entry
		// untouched.
		for (int i = 0; i < dayFlags.length; i++) {
			if (dayFlags[i] == 1) {
				if (dayPlanNames[i] == null) {
					dayPlanNames[i] = planName;
				} else {
					dayPlanNames[i] = dayPlanNames[i] + " / " + planName;
				}
			}
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Throws ClassCastException if attached to any other activity; mActivity is used in
		// onCreateView to find the toolbar.
		mActivity = (DetailTabActivity)context;
	}

	@Override
	public void onCreate(Bundle argSavedInstanceState) {
		super.onCreate(argSavedInstanceState);

		Log.d("FGCArsenalToday", "DetailSpec2Fragment#onCreate");

		// Needed so that onOptionsItemSelected receives the home button.
		setHasOptionsMenu(true);

		mHelper = new DatabaseHelper(getActivity());

		if (getArguments() != null) {
			mEquipId = getArguments().getString("EQUIP_ID");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle argSavedInstanceState) {

		Log.d("FGCArsenalToday", "DetailSpec2Fragment onCreateView");

		mFragmentView = inflater.inflate(R.layout.tab_spec2, container, false);

		AppCompatActivity myAppCompatActivity = (AppCompatActivity)getActivity();

		// The toolbar belongs to the activity layout, so this fragment sets it again as the
		// support action bar with the up arrow each time its view is created.
		Toolbar toolbar = mActivity.findViewById(R.id.toolbar);

		/* セットアップ */
		myAppCompatActivity.setSupportActionBar(toolbar);

		myAppCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mTVs = new TextView[7];

		mTVs[0] = mFragmentView.findViewById(R.id.t08);
		mTVs[1] = mFragmentView.findViewById(R.id.t09);
		mTVs[2] = mFragmentView.findViewById(R.id.t10);
		mTVs[3] = mFragmentView.findViewById(R.id.t11);
		mTVs[4] = mFragmentView.findViewById(R.id.t12);
		mTVs[5] = mFragmentView.findViewById(R.id.t13);
		mTVs[6] = mFragmentView.findViewById(R.id.t14);

		/* 設定に応じて見出しを切り替える */
		Setting setting = new Setting();

		setting.loadDefaultSetting(getActivity());

		mGetFgirlWord = mFragmentView.findViewById(R.id.tab_spec2_get_fgirl_word);
		mGetFgirl = mFragmentView.findViewById(R.id.tab_spec2_get_fgirl);

		// In hensei mode both heading views get the alternate strings; otherwise the layout's own
		// text stays.
		if (setting.isHenseiMode()) {
			mGetFgirlWord.setText(getString(R.string.detail2_spec_hensei));
			mGetFgirl.setText(getString(R.string.get_hensei_kantai_condition));
		}

		/* 表示実行 */
		loadEquipDetail(mEquipId);

		return mFragmentView;
	}

	@Override
	public void onDetach() {

		super.onDetach();
	}
}
