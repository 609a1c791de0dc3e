/*
 * Shows one piece of equipment in two tabs. onCreate reads the equipment ID, plan ID, name,
 * fleet-girl text and category from the launching Intent, fills the title views and hands the IDs
 * to a DetailPagerAdapter. The adapter builds a DetailSpec1Fragment for tab 0 and a
 * DetailSpec2Fragment for tab 1. Back presses, from the system or from the return button, go to
 * the first tab's fragment instead of closing the activity directly. Tapping the toolbar opens
 * BaseActivity for the same equipment name.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class DetailTabActivity extends AppCompatActivity {

	final String logTag = "FGCArsenalToday";

	private FloatingActionButton mFab;
	private DetailPagerAdapter mPager;
	private ViewPager mViewPager;
	private TextView mTitleView;
	private TextView mCategoryView;

	private String mEquipName;

	View.OnClickListener mFabFabReturnListener = new View.OnClickListener() {
		public void onClick(View argView) {

			Log.d("FGCArsenalToday", "mFabFabReturnListener ボタン ");

			onBackPressed();
		}
	};

	/**
	 * Passes operation mode 700 and the name stored in onCreate; mEquipName is null if the Intent
	 * had no EQUIP_NAME.
	 */
	View.OnClickListener mFabTitleListener = new View.OnClickListener() {
		public void onClick(View argView) {

			Intent equipmentPage = new Intent(DetailTabActivity.this, BaseActivity.class);

			/* データ区分の情報を渡す */
			equipmentPage.putExtra("OPERATION_MODE", 700);
			equipmentPage.putExtra("EQUIP", mEquipName);

			startActivity(equipmentPage);	// 次画面のアクティビティ起動
		}
	};

	@Override
	public void onBackPressed() {

		Log.d("FGCArsenalToday", "*** onBackPressed(Activity) ***");

		/* 第1タブ画面アクセス */
		DetailSpec1Fragment tab = (DetailSpec1Fragment)mPager.getFragmentAt(mViewPager, 0);

		// super.onBackPressed runs only when no fragment comes back; otherwise what happens on
		// back is left to the fragment.
		if (tab != null) {
			tab.onBackPressed();
		}
		else {
			Log.d("FGCArsenalToday", "onBackPressed...Else");
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		/* 親クラスの呼び出し */
		super.onCreate(savedInstanceState);

		Log.d("FGCArsenalToday", "*** DetailTabActivity#onCreate ***");

		/* インテントの取得 */
		Intent myIntent = getIntent();

		/* インテントから情報を取得(装備ID, 改装計画ID) */
		String prmEquipId = myIntent.getStringExtra("EQUIP_ID");
		// The plan ID is read under the key "PRAN_ID", so senders must use exactly that key or it
		// arrives null.
		String prmPlanId = myIntent.getStringExtra("PRAN_ID");
		String prmEquipName = myIntent.getStringExtra("EQUIP_NAME");
		String prmFleetgirlName = myIntent.getStringExtra("FLEETGIRLS");
		String prmCategory = myIntent.getStringExtra("CATEGORY");

		Log.d("FGCArsenalToday", "prmEquipId=" + prmEquipId + " prmPlanId=" + prmPlanId + " prmEquipName=" + prmEquipName
						 + " prmCategory=" + prmCategory);

		mEquipName = prmEquipName;

		setContentView(R.layout.tab_layout);

		/* ツールバーの呼び出し */
		Toolbar toolbar = findViewById(R.id.toolbar);

		/* ツールバーからセットアップ */
		setSupportActionBar(toolbar);

		/* ツールバーのホーム画面の設定 */
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Cleared so the toolbar shows no title of its own; the name and category go to the
		// separate TextViews below.
		toolbar.setTitle("");

		toolbar.setOnClickListener(mFabTitleListener);
		mFab = findViewById(R.id.tab_fab_return);
		mFab.setOnClickListener(mFabFabReturnListener);

		/* タイトル表示 */
		mTitleView = findViewById(R.id.tab_title_category);
		mCategoryView = findViewById(R.id.item_text_title);
		mTitleView.setText(prmEquipName);
		mCategoryView.setText(prmCategory);

		/* ビューページャーの呼び出し */
		mViewPager = findViewById(R.id.tab_view_pager);

		/* タブ付ページャー */
		mPager = new DetailPagerAdapter(getSupportFragmentManager());

		/* 第1タブ、第2タブの準備 */
		mPager.init(this, prmEquipId, prmPlanId, prmFleetgirlName);

		/* ビューページャーのアダプター設定 */
		mViewPager.setAdapter(mPager);

		/* ビューページャーにタブ式のレイアウトを設定 */
		TabLayout tabLayout = findViewById(R.id.tab_table_layout);

		// Tab labels come from getPageTitle, so init must have filled the titles before this call.
		tabLayout.setupWithViewPager(mViewPager);
	}

	/**
	 * タブ付ページャーアダプタークラス
	 */
	public class DetailPagerAdapter extends FragmentPagerAdapter {

		/* ログタグのサブタグ */
		final String logTag = "FGCArsenalToday";

		/* ページ数 */
		final int pageCount = 2;

		/* 第1タブインデックス */
		final int spec1Index = 0;

		/* 第2タブインデックス */
		final int spec2Index = 1;

		/* タブ文字列 */
		String[] titles = new String[pageCount];

		/* 装備ID */
		String equipId;

		/* 改装計画ID */
		String planId;

		/* おすすめ艦娘 */
		String fleetGirls;

		/* コンストラクタ */
		public DetailPagerAdapter(FragmentManager argFragmentManager) {

			super(argFragmentManager);
		}

		/* ページ数を返す */
		@Override
		public int getCount() {
			return pageCount;
		}

		/* タブ文字列を渡す */
		@Override
		public CharSequence getPageTitle(int argPos) {

			/* ページ範囲のチェック */
			if (argPos < 0 || argPos > 1) {

				// Any position other than 0 or 1 gets the placeholder text instead of an
				// out-of-range array read.
				return "???";
			}

			/* インデックスに応じた文字列を返す */
			return titles[argPos];
		}

		/* 位置に応じて新しくフラグメントを返す */
		@Override
		public Fragment getItem(int argPos) {

			Log.d("FGCArsenalToday", "*** PagerAdapter#getItem ***");

			// FragmentPagerAdapter calls getItem only when no fragment exists yet for a position,
			// so the IDs from init must already be set. Any position other than 1 yields a
			// DetailSpec1Fragment.
			switch (argPos) {
				case spec1Index:
					return DetailSpec1Fragment.newInstance(equipId, planId, fleetGirls);
				case spec2Index:
					return DetailSpec2Fragment.newInstance(equipId);
				default:
					return DetailSpec1Fragment.newInstance(equipId, planId, fleetGirls);
			}

		}

		/* タブに対応したフラグメントを返す - 第1タブアクセス用 */
		public Fragment getFragmentAt(ViewPager argPager, int argPos) {
			// Used outside of a normal page-change transaction, so finishUpdate(argPager) follows it to
			// finish the pending work before the fragment is returned.
			Fragment f = (Fragment)instantiateItem(argPager, argPos);

			finishUpdate(argPager);

			return f;
		}

		/* 第1タブ・第2タブの初期化 */
		public void init(Context argContext, String argEquipId, String argPlanId, String argFleetGirls) {
			// Must run before setAdapter, since getItem and getPageTitle read these fields; the
			// second tab's title comes from detail1_tab_hensei.
			Log.d("FGCArsenalToday", "*** PagerAdapter#init ***");

			equipId = argEquipId;
			planId = argPlanId;
			fleetGirls = argFleetGirls;

			titles[spec1Index] = argContext.getString(R.string.detail1_tab_spec);
			titles[spec2Index] = argContext.getString(R.string.detail1_tab_hensei);
		}
	}
}
