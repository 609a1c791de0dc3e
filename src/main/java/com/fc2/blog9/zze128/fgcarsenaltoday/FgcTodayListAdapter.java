/*
 * Binds each Item to a reused equipment_item row view. Text fields go to five TextViews, and the
 * favorite flag sets a marker's text and color. Two side bars are colored from the item's code or,
 * when it doesn't match the list, its type code. The row background then follows rank and
 * highlight. The mode passed to the constructor decides which pair of bar views receives the
 * colors.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import androidx.core.content.ContextCompat;

public class FgcTodayListAdapter extends ArrayAdapter<Item> {

	private LayoutInflater inflater;
	final Resources resources;
	/**
	 * These view fields are only working references reassigned on each getView call; they carry
	 * nothing from one row to the next.
	 */
	private TextView name1, name2, category, title1, note, favorite;
	private Context context;
	private int layoutMode;

	public FgcTodayListAdapter(Context context, List<Item> objects, int mode) {
		super(context, 0, objects);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		resources = context.getResources();
		this.context = context;
		// A mode of 1 picks the designation bar views; any other value picks the plain ones.
		layoutMode = mode;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A row is inflated only when there is no view to recycle; recycled rows still show
		// earlier values, so each view below is set again for every row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.equipment_item, null);
		}

		Item item = getItem(position);
		String strTitle1, strTitle2;
		int color;
		String strFavorite;

		int highlightColor = 0;

		/* アイテムから各種データを取り出しテキストビューに設定する */
		if (item != null) {

			// Fields go to views whose IDs differ from their names: name to item_text_name2, the
			// level text from Tools.getStatusText to item_text_name1, subtitle to
			// item_text_category, detail to item_text_note and note to item_text_title.
			strTitle1 = item.getName().toString();

			/* 左(縦長)側の文字列の作成 */
			name2 = convertView.findViewById(R.id.item_text_name2);

			name2.setText(strTitle1);

			strTitle1 = Tools.getStatusText(context, false, item.getLevel());

			name1 = convertView.findViewById(R.id.item_text_name1);

			name1.setText(strTitle1);

			category = convertView.findViewById(R.id.item_text_category);

			strTitle2 = item.getSubtitle().toString();

			category.setText(strTitle2);

			note = convertView.findViewById(R.id.item_text_note);

			// Item's constructor leaves detail null, so each item needs setDetail before display
			// or toString throws NullPointerException.
			strTitle2 = item.getDetail().toString();

			note.setText(strTitle2);

			title1 = convertView.findViewById(R.id.item_text_title);

			strTitle1 = item.getNote().toString();

			title1.setText(strTitle1);

			/* お気に入りの文字列の作成、装備名称を設定したテキストビューに設定 */
			if (item.getFavorite() == 0) {
				color = resources.getColor(R.color.WHITE);
				strFavorite = context.getString(R.string.item_favorite_off);
			} else {
				color = resources.getColor(R.color.ORANGE);
				strFavorite = context.getString(R.string.item_favorite_on);
			}

			favorite = convertView.findViewById(R.id.item_text_favorite);

			favorite.setTextColor(color);
			favorite.setText(strFavorite);

		}

		/* 左(縦長)側バックグランド色設定 */
		View v1, v2;
		if (layoutMode == 1) {
			v1 = convertView.findViewById(R.id.item_v1_designation);
			v2 = convertView.findViewById(R.id.item_v2_designation);
		} else {
			v1 = convertView.findViewById(R.id.item_v1);
			v2 = convertView.findViewById(R.id.item_v2);
		}

		// This code list is checked before the type code and wins over it: an item coded "04001"
		// with type code 10 gets ITEM_MAIN_SHIP_02, not the main-gun color. equals matches by
		// content only when the stored code is a String.
		if ((item.getCode().equals("01003")) ||
				(item.getCode().equals("04001")) ||
				(item.getCode().equals("04004")) ||
				(item.getCode().equals("04005")) ||
				(item.getCode().equals("04006")) ||
				(item.getCode().equals("04010"))) {

			/* 主要艦船 - エンジン関係 - 汎用 (01003,04001,04004,04005,04006,04010)*/
			color = ContextCompat.getColor(context, R.color.ITEM_MAIN_SHIP_02);
		} else {

			/* 装備アイテムの種別コード */
			if (item.getTypeCode() == 10) {						/* 主砲 */
				// Each type code maps to one color; only 54, 57, 200, 210, 240 and 250 also set a
				// separate highlight color for the right bar.
				color = ContextCompat.getColor(context, R.color.ITEM_MAIN_GUN_01);
			} else if (item.getTypeCode() == 30) {				/* 主砲系 3 */
				color = ContextCompat.getColor(context, R.color.ITEM_MAIN_SHIP_01);
			} else if (item.getTypeCode() == 20) {				/* 副砲 */
				color = ContextCompat.getColor(context, R.color.ITEM_SUB_GUN);
			} else if (item.getTypeCode() == 40) {				/* 透照式 */
				color = ContextCompat.getColor(context, R.color.ITEM_SEARCHLIGHT);
			} else if (item.getTypeCode() == 50) {				/* 爆雷関係 */
				color = ContextCompat.getColor(context, R.color.ITEM_DEPTH_CHARGE);
			} else if (item.getTypeCode() == 52) {				/* 水上機 */
				color = ContextCompat.getColor(context, R.color.ITEM_SEAPLANE_01);
			} else if (item.getTypeCode() == 54) {				/* 水上機 2 */
				color = ContextCompat.getColor(context, R.color.ITEM_SEAPLANE_02);

				highlightColor = ContextCompat.getColor(context, R.color.ITEM_SEAPLANE_02_TYPE_6);
			} else if (item.getTypeCode() == 57) {				/* 水上機 3 */
				color = ContextCompat.getColor(context, R.color.ITEM_SEAPLANE_03);

				highlightColor = ContextCompat.getColor(context, R.color.ITEM_SEAPLANE_03_TYPE_6);
			} else if (item.getTypeCode() == 60) {				/* 艦上攻撃機 */
				color = ContextCompat.getColor(context, R.color.ITEM_CARRIER_TYPE_1);
			} else if (item.getTypeCode() == 70) {				/* 艦上爆撃機 */
				color = ContextCompat.getColor(context, R.color.ITEM_CARRIER_TYPE_2);
			} else if (item.getTypeCode() == 80) {				/* 艦上戦闘機 */
				color = ContextCompat.getColor(context, R.color.ITEM_CARRIER_TYPE_3);
			} else if (item.getTypeCode() == 90) {				/* 装甲 */
				color = ContextCompat.getColor(context, R.color.ITEM_ARMOR);
			} else if (item.getTypeCode() == 100) {				/* 対空機銃 */
				color = ContextCompat.getColor(context, R.color.ITEM_ANTIAIR_GUN);
			} else if (item.getTypeCode() == 110) {				/* 対潜関係 */
				color = ContextCompat.getColor(context, R.color.ITEM_ANTISUBMARINE);
			} else if (item.getTypeCode() == 120) {				/* ソナー系 2 */
				color = ContextCompat.getColor(context, R.color.ITEM_SONAR);
			} else if (item.getTypeCode() == 130) {				/* ドラム缶 */
				color = ContextCompat.getColor(context, R.color.ITEM_DRUM_CAN);
			} else if (item.getTypeCode() == 140) {				/* 大発動艇 */
				color = ContextCompat.getColor(context, R.color.ITEM_DAIHATSU);
			} else if (item.getTypeCode() == 150) {				/* 内火艇 */
				color = ContextCompat.getColor(context, R.color.ITEM_NAIKATEI);
			} else if (item.getTypeCode() == 160) {				/* 対空強化弾 */
				color = ContextCompat.getColor(context, R.color.ITEM_BULLET);
			} else if (item.getTypeCode() == 170) {				/* 中型蒸気機関 */
				color = ContextCompat.getColor(context, R.color.ITEM_MEDIUM_STEAM_ENGINE);
			} else if (item.getTypeCode() == 180) {				/* 大型ガソリン機関 */
				color = ContextCompat.getColor(context, R.color.ITEM_LARGE_GASOLIN);
			} else if (item.getTypeCode() == 190) {				/* 大型発動機 */
				color = ContextCompat.getColor(context, R.color.ITEM_LARGE_ENGINE);
			} else if (item.getTypeCode() == 200) {				/* 大型飛行艇 */
				color = ContextCompat.getColor(context, R.color.ITEM_BIG_PLANE_02);

				highlightColor = ContextCompat.getColor(context, R.color.ITEM_BIG_PLANE_02_TYPE_6);
			} else if (item.getTypeCode() == 210) {				/* 特殊潜航艇 */
				color = ContextCompat.getColor(context, R.color.ITEM_SPECIAL_DIVER_03);

				highlightColor = ContextCompat.getColor(context, R.color.ITEM_SPECIAL_DIVER_03_TYPE_6);
			} else if (item.getTypeCode() == 240) {				/* 高射装置 */
				color = ContextCompat.getColor(context, R.color.ITEM_HIGH_ANG);

				highlightColor = ContextCompat.getColor(context, R.color.ITEM_HIGH_ANG_TYPE_6);
			} else if (item.getTypeCode() == 250) {				/* 大型電探 */
				color = ContextCompat.getColor(context, R.color.ITEM_BIG_RADER_02);

				highlightColor = ContextCompat.getColor(context, R.color.ITEM_BIG_RADER_02_TYPE_6);
			} else if (item.getTypeCode() == 260) {				/* ソナー系 1 */
				color = ContextCompat.getColor(context, R.color.ITEM_SONAR_02);
			} else if (item.getTypeCode() == 270) {				/* 大発動艇(八九艦) */
				color = ContextCompat.getColor(context, R.color.ITEM_DAIHATSU_2);
			} else if (item.getTypeCode() == 280) {				/* 主砲(三式弾) */
				color = ContextCompat.getColor(context, R.color.ITEM_MAIN_GUN_04);
			} else if (item.getTypeCode() == 300) {				/* 主砲系 1 */
				color = ContextCompat.getColor(context, R.color.ITEM_MAIN_GUN_SHIP_02);
			} else if (item.getTypeCode() == 290) {				/* 陸上機 */
				color = ContextCompat.getColor(context, R.color.ITEM_LAND_BASED_AIR_01);
			} else {

				/* 無色 */
				color = 0;
			}
		}

		/* 左(縦長)側バックグランド色設定 */
		v1.setBackgroundColor(color);

		/* 右(短い)側バックグランド色設定 */
		if (highlightColor == 0) {
			// Without a highlight color the right bar repeats the left color; a color of 0 is
			// fully transparent, so unmatched type codes leave both bars clear.
			v2.setBackgroundColor(color);
		} else {
			v2.setBackgroundColor(highlightColor);
		}

		// Rank 0 gives the normal background whatever the highlight is; otherwise a nonzero
		// highlight picks pink and 0 picks green.
		int backgroundResourceId;

		/* 背景 */
		if (item.getRank() == 0) {
			backgroundResourceId = R.drawable.item_bg_normal;
		} else {
			if (item.getHighlight() != 0) {
				backgroundResourceId = R.drawable.item_bg_highlight_pink;
			} else {
				backgroundResourceId = R.drawable.item_bg_highlight_green;
			}
		}

		convertView.setBackgroundResource(backgroundResourceId);

		return convertView;
	}
}
