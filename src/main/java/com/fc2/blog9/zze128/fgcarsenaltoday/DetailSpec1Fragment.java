/*
 * Shows one equipment record on the first detail tab: resource counts, improvement material counts
 * and names, the weekday availability, the support ship text, and editable favorite, use and
 * priority controls. onCreateView looks up the views and calls showItemDetail, which reads either
 * one joined EQUIP/PLAN row or, when no plan id is given, one EQUIP row with placeholder weekday
 * columns, and fills the views. showItemDetail calls queryMaterialNames to turn material numbers
 * into MATERIAL names. The initial* fields keep the stored favorite, use and priority, so
 * updateDatabase writes only changed columns; it runs from onPause and onBackPressed, and goHome
 * passes the final state back to the calling activity. A static flag, toggled by a menu switch,
 * chooses between initial and improved resource counts and is shared by every instance in the
 * process.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * DetailSpec1Fragment.java
 * 装備の詳細データタブの1ページ目のFragment
 */
public class DetailSpec1Fragment extends Fragment implements BackPressedListener, CompoundButton.OnCheckedChangeListener {

    // 改修後の資材数を表示するかどうか（メニュースイッチの状態）
    private static boolean showImproved = false;

    //DB ヘルパーオブジェクト
    private DatabaseHelper databaseHelper;
    // 装備コード
    private String equipId;
    // プランコード
    private String planId;
    // サポート艦情報
    private String fleetGirls;

    // フラグメントのルートビューを格納する変数
    private View rootView;

    // タブアクティビティを格納する変数
    private DetailTabActivity tabActivity;

    // 以下、画面項目
    private TextView textCounts;
    /**
     * Gets the improvement item counts (ITEM_INIT, ITEM_6STAR, ITEM_MAX) joined with "/".
     */
    private TextView textItemNumbers;
    private TextView textUpgradeEquip;
    private TextView textName;
    private TextView textNotice;
    private TextView textWarning1;
    private TextView textWarning2;
    private TextView textStat1;
    private TextView textStat2;
    private TextView textStat3;
    private TextView textStat4;
    private TextView textStat5;
    private TextView textStat6;
    private TextView textStat7;
    /**
     * textCount1 to textCount3 show the three resource counts one per view, filled by
     * updateCountViews.
     */
    private TextView textCount1;
    private TextView textCount2;
    private TextView textCount3;
    private TextView textMaterial1;
    private TextView textMaterial2;
    private TextView textMaterial3;
    private TextView textRemarks;
    private CheckBox favoriteCheckBox;
    /**
     * Checked means the stored USE value is 0 and unchecked means 1, so every read and write of
     * this box inverts the value.
     */
    private CheckBox useCheckBox;
    /**
     * The adapter built in onCreateView has four entries, so positions 0 to 3 are the PRIORITY
     * values written back to the database.
     */
    private Spinner prioritySpinner;

    // メニュースイッチ
    SwitchCompat menuSwitch;

    // 表示用定数
    final String dashPlaceholder = " -";
    /**
     * Prefixed to positive required counts by formatMultipliers, giving text such as " ×3".
     */
    final String multiplySign = " ×";
    /**
     * Replaces a material name that equals the equipment's own name in queryMaterialNames.
     */
    final String sameEquipLabel = "同装備";

    // 初期値
    private int initialFavorite;
    /**
     * Holds the raw USE column (0 or 1), not the checkbox state, so it is compared with the
     * inverted value valUse in updateDatabase.
     */
    private int initialUse;
    private int initialPriority;
    /**
     * Lets onBackPressed report a change to the caller even when the write already happened in
     * onPause and the final updateDatabase call finds nothing new.
     */
    private boolean written; // 一時停止時などに書込み済みなら true
    // 必要資材数（初期値／改修後）
    private int initialCounts[] = new int[3];
    private int improvedCounts[] = new int[3];

    /**
     * 画面更新のお知らせ枠の表示状態を設定する。
     *
     * アニメーションは、画面の初期表示の時にオフにしたい。
     *
     * @param show boolean お知らせ枠を表示する:true、お知らせ枠を非表示:false
     * @param animation trueの場合は表示にアニメーションを加える。falseの場合はアニメーションを加えない。
     */
    private void setNoticeVisible(boolean show, boolean animation) {
        if (show) {
            textNotice.setVisibility(View.VISIBLE);
        } else {
            textNotice.setVisibility(View.GONE);
        }
        // Tools.fadeIn runs with a 200 value only when animation is true; onCreateView passes
        // false so the first display is not animated.
        if (animation)
            Tools.fadeIn(textNotice, 200);
    }

    /**
     * 呼び出し元へ戻る
     * @param back boolean 装備データを更新した時はtrue、それ以外はfalse
     */
    private void goHome(boolean back) {
        Log.d("FGCArsenalToday","*** goHome 開始 ***" + back);
        Intent intent = new Intent();
        intent.putExtra("EQUIP_ID",equipId);
        intent.putExtra("CHANGED",back);
        // The extras mirror the database encoding: FAVORITE is 1 when checked, PRIORITY is the
        // spinner position and USE is inverted, 0 when the box is checked.
        intent.putExtra("FAVORITE",favoriteCheckBox.isChecked() ? 1 : 0);
        intent.putExtra("PRIORITY", (int)prioritySpinner.getSelectedItemId());
        intent.putExtra("USE",useCheckBox.isChecked() ? 0 : 1);

        // RESULT_OK tells the caller the row changed; any other case sends RESULT_CANCELED with
        // the same extras.
        if (back) {
            getActivity().setResult(Activity.RESULT_OK,intent);
        } else {
            getActivity().setResult(Activity.RESULT_CANCELED,intent);
        }
        Log.d("FGCArsenalToday","*** goHome 終了***");
        // Ends the hosting activity, so it must run after setResult for the result to be
        // delivered.
        getActivity().finish();
    }

    /**
     * 表示処理
     * @param mEquipId String 画面に表示する装備コードを指定する。
     */
    private void showItemDetail(String mEquipId, String mPlanId, boolean showImproved) {
        Log.d("FGCArsenalToday","*** itemDisplay ***");
        // 検索実行
        String strItemSQL = "";
        String strFleetGirls;
        String[] selectionArgs;
        int fontScale = 0;
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Log.d("FGCArsenalToday","DB Open");

        // プランIDが渡された場合はそのプランで、値が無い場合はデフォルト値を使用する
        if (mPlanId.length() > 0) {
            String strWhere = "where E.EQUIP_ID = ?" + " and P.PLAN_ID = ?";
            selectionArgs = new String[]{mEquipId, mPlanId};
            strItemSQL = "select E.EQUIP_ID, E.CATEGORY_CODE, E.FAVORITE, E.PRIORITY, E.EQUIP_NAME, E.MATE_INIT, E.MATE_6STAR, E.MATE_MAX, E.MATE2_INIT, E.MATE2_6STAR, E.MATE2_MAX,"
                    + " E.ITEM_INIT, E.ITEM_6STAR, E.ITEM_MAX, E.ITEMNO_INIT, E.ITEMNO_6STAR, E.ITEMNO_MAX, E.SPITEM, E.UPGRADEEQUIP, E.REMARKS, P.EQUIP_ID, P.PLAN_ID, "
                    + "P.SUN, P.MON, P.TUE, P.WED, P.THU, P.FRI, P.SAT, P.SUPPORT_FGIRLS, E.USE"
                    + " from EQUIP E INNER JOIN PLAN P ON E.EQUIP_ID = P.EQUIP_ID " + strWhere + " ;";
        } else {
            String strWhere = "where E.EQUIP_ID = ?" ;
            if (fleetGirls == null || fleetGirls.isEmpty()) {
                strFleetGirls = "＊";
            } else {
                strFleetGirls = fleetGirls;
                // The text size override is used only when a support ship list is given;
                // setTextSize(float) treats the value as scaled pixels.
                fontScale = getResources().getInteger(R.integer.title_devide);
            }
            // Keeps the same 31-column layout as the plan query so all later index reads work for
            // both branches: '000000' stands in the plan column, seven zeros make every weekday
            // show the no_able text, and a bound parameter supplies column 29.
            strItemSQL = "select E.EQUIP_ID, E.CATEGORY_CODE, E.FAVORITE, E.PRIORITY, E.EQUIP_NAME, E.MATE_INIT, E.MATE_6STAR, E.MATE_MAX, E.MATE2_INIT, E.MATE2_6STAR, E.MATE2_MAX,"
                    + " E.ITEM_INIT, E.ITEM_6STAR, E.ITEM_MAX, E.ITEMNO_INIT, E.ITEMNO_6STAR, E.ITEMNO_MAX, E.SPITEM, E.UPGRADEEQUIP, E.REMARKS, E.EQUIP_ID, '000000', "
                    + "0, 0, 0, 0, 0, 0, 0, ?, E.USE"
                    + " from EQUIP E " + strWhere + " ;";
            // バインド順：選択項目のサポート艦、検索条件の装備コード
            selectionArgs = new String[]{strFleetGirls, mEquipId};
        }
        Log.d("FGCArsenalToday","DB アクセス step1 *** " + strItemSQL);
        Cursor cursor = db.rawQuery(strItemSQL, selectionArgs);
        // Only the first row is read; a count other than 1 is logged and the code goes on with
        // whatever row the cursor holds.
        cursor.moveToFirst();
        int iCnt = cursor.getCount();
        Log.d("FGCArsenalToday","件数=" + iCnt);
        if (cursor.getCount() != 1) {
            Log.d("FGCArsenalToday","取得件数異常=" + iCnt);
        }
        // 必要資材数（初期値）の設定
        initialCounts[0] = Integer.parseInt(cursor.getString(5));
        initialCounts[1] = Integer.parseInt(cursor.getString(6));
        initialCounts[2] = Integer.parseInt(cursor.getString(7));
        // 必要資材数（改修後）の設定
        improvedCounts[0] = Integer.parseInt(cursor.getString(8));
        improvedCounts[1] = Integer.parseInt(cursor.getString(9));
        improvedCounts[2] = Integer.parseInt(cursor.getString(10));
        // For initial counts 10, 20, -1 the summary becomes "10/20/-"; only the third value is
        // checked for -1.
        String strResult = formatCountText(showImproved);
        textCounts.setText(strResult);
        // 必要改修素材数
        if (cursor.getString(13).equals("-1")) {
            // An ITEM_MAX of "-1" is shown as "-", so counts 1, 2, -1 give "1/2/-".
            strResult = cursor.getString(11) + "/" + cursor.getString(12) + "/" + "-";
        } else {
            strResult = cursor.getString(11) + "/" + cursor.getString(12) + "/" + cursor.getString(13);
        }
        textItemNumbers.setText(strResult);
        // 備考
        strResult = cursor.getString(19);
        textUpgradeEquip.setText(strResult);
        // When UPGRADEEQUIP is empty the remarks view shows only the dash; otherwise it shows "⇒"
        // and that value, with REMARKS on a new line when REMARKS is not empty.
        if (cursor.getString(18).isEmpty()) {
            textRemarks.setText(dashPlaceholder);
        } else {
            strResult="⇒" + cursor.getString(18);
            if (!cursor.getString(19).isEmpty()) strResult = strResult + "\n" + cursor.getString(19);
            textRemarks.setText(strResult);
        }
        // 曜日ごとの改修可否表示
        strResult = cursor.getString(22);
        // Columns 22 to 28 are the flags for Sunday through Saturday; getLevelText maps 0 to
        // no_able and any other number to able.
        strResult = getLevelText(Integer.parseInt(strResult));
        textStat1.setText(strResult);
        strResult = cursor.getString(23);
        strResult = getLevelText(Integer.parseInt(strResult));
        textStat2.setText(strResult);
        strResult = cursor.getString(24);
        strResult = getLevelText(Integer.parseInt(strResult));
        textStat3.setText(strResult);
        strResult = cursor.getString(25);
        strResult = getLevelText(Integer.parseInt(strResult));
        textStat4.setText(strResult);
        strResult = cursor.getString(26);
        strResult = getLevelText(Integer.parseInt(strResult));
        textStat5.setText(strResult);
        strResult = cursor.getString(27);
        strResult = getLevelText(Integer.parseInt(strResult));
        textStat6.setText(strResult);
        strResult = cursor.getString(28);
        strResult = getLevelText(Integer.parseInt(strResult));
        textStat7.setText(strResult);
        // サポート艦
        // サポート艦が指定されている場合は文字サイズを変更する
        if (fontScale != 0) textName.setTextSize(fontScale);
        // Column 29 is SUPPORT_FGIRLS in the plan branch and the bound support ship text, or "＊"
        // when none was passed, in the default branch.
        strResult = cursor.getString(29);
        textName.setText(strResult);
        // 優先度 スピナー
        strResult = cursor.getString(3);
        // The stored value is kept even when it is outside 0 to 3; in that case the spinner stays
        // at its current position, so the next updateDatabase sees a difference and writes that
        // position.
        initialPriority = Integer.parseInt(strResult);
        if (initialPriority >= 0 && initialPriority <= 3) {
            prioritySpinner.setSelection(Integer.parseInt(cursor.getString(3)));
        }
        // チェックボックス：お気に入り
        strResult = cursor.getString(2);
        initialFavorite = Integer.parseInt(strResult);
        if (Integer.parseInt(strResult) == 0 ) {
            favoriteCheckBox.setChecked(false);
        } else {
            favoriteCheckBox.setChecked(true);
        }
        // チェックボックス：未保有の装備
        strResult = cursor.getString(30);
        // USE 1 leaves the box unchecked and any other value checks it.
        initialUse = Integer.parseInt(strResult);
        if (Integer.parseInt(strResult) == 1 ) {
            useCheckBox.setChecked(false);
        } else {
            useCheckBox.setChecked(true);
        }
        // 資材数の表示を更新する
        updateCountViews(showImproved);

        // 改修素材
        String[] itemNumbers = new String[3];
        String[] itemName;

        // Columns 14 to 16 are the material numbers and columns 11 to 13 the matching required
        // counts; an empty number yields the dash name and a count of 0 or less yields no
        // multiplier.
        itemNumbers[0] = cursor.getString(14);
        itemNumbers[1] = cursor.getString(15);
        itemNumbers[2] = cursor.getString(16);
        itemName = queryMaterialNames(cursor.getString(4),itemNumbers[0],itemNumbers[1],itemNumbers[2]);
        String itemRequired[] = formatMultipliers(cursor.getInt(11),cursor.getInt(12),cursor.getInt(13));
        textMaterial1.setText(itemName[0] + itemRequired[0]);
        textMaterial2.setText(itemName[1] + itemRequired[1]);
        // スペアパーツ改修素材を3番目の改修素材の欄に表示する
        if (!cursor.getString(17).isEmpty()) {
            if (!cursor.getString(16).isEmpty()) {
                strResult = itemName[2] + itemRequired[2];
                strResult = strResult + "\n" + cursor.getString(17);
            } else {
                strResult = cursor.getString(17);
            }
            textMaterial3.setText(strResult);
        } else {
            textMaterial3.setText(itemName[2] + itemRequired[2]);
        }

        // Cursorをクローズ
        cursor.close();
        // Closes the helper and the database after every read, so each later query reopens through
        // databaseHelper.
        if (databaseHelper != null) {
            // DBヘルパーをクローズ
            databaseHelper.close();
        }

        db.close();
        Log.d("FGCArsenalToday","*** itemDisplay 終了***");
    }

    /**
     *  必要資材数を文字列に格納する
     *
     * @param showImproved  改修後の値で表示するか？
     * @return  String 必要資材数が一覧された文字列
     */
    private String formatCountText(boolean showImproved) {
        // Formats the summary from the array chosen by the flag; only a -1 in the third slot
        // becomes "-", and any other negative value is printed as a number.
        if (showImproved) {
            return ((improvedCounts[2] == -1)) ?
                    improvedCounts[0] + "/" + improvedCounts[1] + "/" + "-" :
                    improvedCounts[0] + "/" + improvedCounts[1] + "/" + improvedCounts[2];
        } else {
            return ((initialCounts[2] == -1)) ?
                    initialCounts[0] + "/" + initialCounts[1] + "/" + "-" :
                    initialCounts[0] + "/" + initialCounts[1] + "/" + initialCounts[2];
        }
    }

    /**
     *  各必要資材数のテキストビューに値を表示する。値が負の場合はダッシュを表示する。
     *
     * @param showImproved  改修後の値で表示するか？
     */
    private void updateCountViews(boolean showImproved) {
        // Unlike formatCountText, any negative value in any of the three slots becomes the dash
        // here.
        TextView[] textCounts = {textCount1, textCount2, textCount3};

        int[] counts;
        if (showImproved) {
            counts = improvedCounts;
        } else {
            counts = initialCounts;
        }
        for (int i = 0; i < 3; i++) {
            if (counts[i] < 0) {
                textCounts[i].setText(dashPlaceholder);
            } else {
                textCounts[i].setText(String.valueOf(counts[i]));
            }
        }
    }

    /**
     * 本フラグメントクラスの新規インスタンスを取得する
     * <p>
     * 本フラグメントを生成すると同時にパラメータを渡したい場合は、
     * コンストラクタではなく本メソッドからインスタンス生成を行う
     *
     * @param strEquipId String 画面に表示する装備コード。
     * @param strPlanId String プランID。
     * @param strFleetGirls String サポート艦一覧。
     * @return DetailSpec1Fragment 本フラグメントの新規インスタンス
     */
    public static DetailSpec1Fragment newInstance(String strEquipId, String strPlanId, String strFleetGirls) {
        Log.d("FGCArsenalToday","DetailSpec1Fragment ==> newInstance");
        DetailSpec1Fragment fragment = new DetailSpec1Fragment();
        Bundle args = new Bundle();
        args.putString("EQUIP_ID", strEquipId);
        args.putString("PRAN_ID", strPlanId);
        args.putString("FLEETGIRLS", strFleetGirls);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * データーベースの更新を行う
     * @return int 更新した場合は1、変更が無い場合は0、エラーの場合は-1
     */
    private int updateDatabase() {
        Log.d("FGCArsenalToday","*** updateDatabase ***");

        // お気に入りの付け外し
        int curBtnSet = favoriteCheckBox.isChecked() ? 1 : 0;
        // 無効装備の付け外し
        int unUse = useCheckBox.isChecked() ? 1 : 0;
        // Turns the checkbox state back into the USE encoding, so a checked box compares as 0.
        int valUse = unUse == 1 ? 0 : 1;
        // 優先度
        int priority = (int) prioritySpinner.getSelectedItemId();
        Log.d("FGCArsenalToday", "*** spnPriority.getSelectedItemId=" + priority);
        // 更新される可能性の有る項目が無い場合は何もせずに戻る
        if (initialFavorite == curBtnSet && initialUse == valUse &&
                initialPriority == priority) {
            Log.d("FGCArsenalToday","内容変更無し");
            return 0;
        }
        Log.d("FGCArsenalToday","初期状態のお気に入りと有効フラグ=" +
                String.valueOf(initialFavorite) + "/" + String.valueOf(initialUse));

        // 更新する項目と初期値が異なるものをセットする
        String strWhere = "where EQUIP_ID = ?";
        // Only changed columns enter the SET list, joined with ", ". For example, favorite 0 to 1
        // plus priority 0 to 2 gives "update EQUIP set FAVORITE = 1, PRIORITY = 2 where EQUIP_ID =
        // ? ;".
        String updateData = "";
        if (initialFavorite != curBtnSet) {
            updateData += (favoriteCheckBox.isChecked()) ? "FAVORITE = 1" : "FAVORITE = 0";
        }
        if (initialUse != valUse) {
            if (updateData.length() > 0) updateData += ", ";
            updateData += (useCheckBox.isChecked()) ? "USE = 0" : "USE = 1";
        }
        if (initialPriority != priority) {
            if (updateData.length() > 0) updateData += ", ";
            updateData += "PRIORITY = " + priority;
        }
        // 作成した更新値で更新を行う
        String strItemSQL = "update EQUIP set " + updateData + " " + strWhere + " ;";
        Log.d("FGCArsenalToday","SQL=" + strItemSQL);

        int result = -1;
        // SQLの実行
        try {
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            // equipId is bound to the single placeholder in the WHERE clause; the SET values are
            // integers built above.
            db.execSQL(strItemSQL, new Object[]{equipId});
            db.close();
            // 書き込んだ値を次回の比較の基準にする
            initialFavorite = curBtnSet;
            initialUse = valUse;
            initialPriority = priority;
            written = true;
            if (databaseHelper != null) {
                // DBヘルパーをクローズ
                databaseHelper.close();
            }
            result = 1;
        } catch (SQLException e) {
            Log.e("ERROR", e.toString());
        }

        Log.d("FGCArsenalToday","result=" + result);
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("FGCArsenalToday", "===> onOptionsItemSelected *** ");
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                Log.d("FGCArsenalToday","===> ホームが押された *** ");
                // Makes the toolbar home button save and return a result just like the back key.
                onBackPressed();
                return true;

            case R.id.menuWiki:
                Log.d("FGCArsenalToday","menu ==> menuWiki");
                // The title text comes from a view in the hosting activity's layout, not from this
                // fragment's view.
                TextView titleView = (TextView) getActivity().findViewById(R.id.tab_title_category);
                // 表示装備名を変換し、URL用にエンコードする
                String targetStr = Tools.sanitizeFileName(titleView.getText().toString());

                Log.d("FGCArsenalToday","装備名 ***" + targetStr);
                // Drops the " ※" marker, then encodes the name as EUC-JP. If that encoding is
                // unavailable the exception is printed and the unencoded text is used.
                targetStr = targetStr.toString().replace(" ※","");
                try {
                    targetStr = URLEncoder.encode(targetStr,"euc-jp");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // URLEncoder turns spaces into "+"; replacing them with "%20" keeps spaces as
                // spaces in the query string.
                targetStr = targetStr.toString().replace("+","%20");
                Log.d("FGCArsenalToday","装備     ***" + titleView.getText().toString() +  "***  URL:" + targetStr);
                // The encoded name is appended as the query of a fixed page address and opened
                // with ACTION_VIEW.
                Uri uri = Uri.parse("http://wikiwiki.jp/kancolle/?"+targetStr);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return true;

            default:
                return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("FGCArsenalToday","DetailSpec1Fragment ===> onPause");
        // The initial values follow each write, so onPause after a back press writes only what
        // changed since then.
        updateDatabase();
        Log.d("FGCArsenalToday","*** onPause 終了***");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("FGCArsenalToday","DetailSpec1Fragment ===> onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("FGCArsenalToday","DetailSpec1Fragment ===> onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("FGCArsenalToday","DetailSpec1Fragment ===> onStop");
    }

    /**
     * Returns three names in the order of the given material numbers. For numbers "12", "" and
     * "34" the query is "MATERIAL_NO = ? or MATERIAL_NO = ?" with arguments 12 and 34. The rows go
     * into a map keyed by MATERIAL_NO, so the empty or unmatched slot gets the dash.
     */
    String[] queryMaterialNames(String equipName, String itemNo1, String itemNo2, String itemNo3) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String[] itemNames = new String[3];
        String itemNumbers[] = {itemNo1, itemNo2, itemNo3};
        String equipNo = "";
        String separator = "";
        ArrayList<String> selectionArgs = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            if (!itemNumbers[i].isEmpty()) {
                // The separator is set only when a condition already exists and is cleared after
                // each append, so the first condition has no leading " or ".
                if (equipNo.length() > 0) separator = " or ";
                equipNo += separator + "MATERIAL_NO = ?";
                selectionArgs.add(itemNumbers[i]);
                separator = "";
            }
        }
        // 素材番号が一つも無ければ、どの行にも当たらない条件にする
        if (equipNo.isEmpty()) equipNo = "0";
        String strItemSQL = "select MATERIAL_NO, MATERIAL_NAME from MATERIAL where " + equipNo + " order by MATERIAL_NO;";
        Log.d("FGCArsenalToday", "SQL=" + strItemSQL);

        Cursor cursor = db.rawQuery(strItemSQL, selectionArgs.toArray(new String[0]));
        cursor.moveToFirst();
        int count = cursor.getCount();
        Log.d("FGCArsenalToday", "件数=" + count);

        HashMap<String, String> materialData = new HashMap<>();
        for (int i = 0; i < count; i++) {
            materialData.put(cursor.getString(0), cursor.getString(1));
            cursor.moveToNext();
        }
        Log.d("FGCArsenalToday", "materialData.size()=" + materialData.size());
        // Debug
        Log.d("FGCArsenalToday", "itemNo1=" + itemNo1 + ":" + materialData.get(itemNo1));
        Log.d("FGCArsenalToday", "itemNo2=" + itemNo2 + ":" + materialData.get(itemNo2));
        Log.d("FGCArsenalToday", "itemNo3=" + itemNo3 + ":" + materialData.get(itemNo3));

        // Lookups use the original strings, so a number matches only when it equals the stored
        // MATERIAL_NO text exactly.
        itemNames[0] = materialData.get(itemNo1);
        itemNames[1] = materialData.get(itemNo2);
        itemNames[2] = materialData.get(itemNo3);
        for (int i = 0; i < 3; i++) {
            Log.d("FGCArsenalToday", "result=" + itemNames[i]);
            // An unknown number becomes the dash, and a material with the same name as the
            // equipment (column 4) becomes the same-equipment label.
            if (itemNames[i] == null) itemNames[i] = dashPlaceholder;
            else if (itemNames[i].equals(equipName)) itemNames[i] = sameEquipLabel;
        }
        cursor.close();
        db.close();
        return itemNames;
    }

    /**
     * Maps each count to a multiplier suffix: 3 gives " ×3", and 0 or a negative count gives an
     * empty string so only the name is shown.
     */
    String[] formatMultipliers(int scaleA, int scaleB, int scaleC) {
        String[] resultString = new String[3];
        int[] requiredCounts = {scaleA, scaleB, scaleC};
        for (int i = 0; i < 3; i++) {
            resultString[i] = ((requiredCounts[i] <= 0) ? "" : multiplySign + String.valueOf(requiredCounts[i]));
        }
        return resultString;
    }

    /**
     * 改修可否の表示文字列を取得する
     * @param count int 0の場合は改修不可
     * @return String 改修可否の文字列
     */
    String getLevelText(int count) {
        if (count == 0) {
            return getString(R.string.no_able);
        } else {
            return getString(R.string.able);
        }
    }

    /**
     * Backキー押下時の処理を実装する。
     */
    @Override
    public void onBackPressed() {
        Log.d("FGCArsenalToday","===> ★★★ onBackPressed ★★★");
        // updateDatabase runs before goHome because goHome finishes the activity; the result code
        // depends on whether anything was written.
        int rc = updateDatabase();
        // A return of 1 counts as changed, and so does 0 (no change) after an earlier write, such
        // as one in onPause. -1 (SQL error) returns RESULT_CANCELED to the caller.
        goHome( rc == 1 || (rc == 0 && written) );
    }

    /**
     * このフラグメントがアクティビティにアタッチされたら呼ばれる。
     * <p>
     * パラメータとして渡されるContextには、このフラグメントを
     * 保持しているActivityのインスタンスが渡されるので、
     * フィールド変数に保持しておく。
     *
     * @param context Contextオブジェクト。このフラグメントが使用されているアクティビティのインスタンスが渡される。
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a DetailTabActivity; any other host throws
        // ClassCastException on attach.
        tabActivity = (DetailTabActivity) context; //タブアクティビティインスタンスの保持
    }

    /**
     * メニューアイテムのアクションビューとして実装されている、切替スイッチの値（スイッチのONOFF）が
     * 変更されたタイミングで呼び出される。
     * <p>
     * 必要資材数の表示を初期値／改修後で切り替える。
     *
     * @param b boolean このスイッチの切り替え状態。切替がONのとき true , OFF のとき false
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        Log.d("FGCArsenalToday", "onCheckedChanged");
        // Reads the switch itself rather than the parameter and stores the value in the static
        // flag, so fragments and menus created later start in the same mode.
        showImproved = menuSwitch.isChecked();
        // Both the "/"-joined summary and the three count views are redrawn from the arrays
        // already loaded, with no new database read.
        String strResult = formatCountText(showImproved);
        textCounts.setText(strResult);
        updateCountViews(showImproved);

        setNoticeVisible(showImproved, true);
        String message = showImproved ? getString(R.string.item_going_improved) :
                getString(R.string.item_going_default);
        // Needs a view with id myCoordinatorLayout in the activity's layout to anchor the
        // Snackbar.
        final Snackbar snackbar = Snackbar.make(getActivity().findViewById(R.id.myCoordinatorLayout), message, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    /**
     * このフラグメントクラスの生成時に呼び出される。
     *
     * @param savedInstanceState 保存された状態。通常はnullとなる。
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("FGCArsenalToday",  "DetailSpec1Fragment ==> onCreate");
        // オプションメニューを使用する
        setHasOptionsMenu(true);
        // The helper is created here and closed after each query and write in this class, and
        // reopened by its get*Database calls.
        databaseHelper = new DatabaseHelper(getActivity());

        // パラメータを取得
        if (getArguments() != null) {
            // Without arguments all three ids stay null, and showItemDetail then fails on the plan
            // id.
            equipId = getArguments().getString("EQUIP_ID");
            planId = getArguments().getString("PRAN_ID");
            fleetGirls = getArguments().getString("FLEETGIRLS");
            Log.d("FGCArsenalToday", "パラメータ　mFleetGirls ==> " + fleetGirls);
        }
    }

    /**
     * オプションメニューを設定する
     * <p>
     * メニューを読み込み、切替スイッチの状態とリスナーを設定する。
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Log.d("FGCArsenalToday",  "DetailSpec1Fragment#onCreateOptionsMenu");
        // オプションメニューの項目を追加するxmlを読み込む
        inflater.inflate(R.menu.detail_options_menu,menu);
        // スイッチ表示
        MenuItem menuItem = menu.findItem(R.id.menuWiki1Switch);
        menuSwitch = (SwitchCompat) menuItem.getActionView();
        // The state is restored before the listener is attached, so this setChecked does not run
        // onCheckedChanged or show a Snackbar.
        menuSwitch.setChecked(showImproved);
        menuSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * フラグメントのビューを生成する。
     *
     * @param inflater           インフレータオブジェクト
     * @param container          親となるViewGroupオブジェクト
     * @param savedInstanceState 保存された状態
     * @return 生成したViewオブジェクト
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("FGCArsenalToday",  "DetailSpec1Fragment ==> onCreateView");
        // Every view field is assigned before showItemDetail runs, because that method writes into
        // all of them.
        rootView = inflater.inflate(R.layout.fragment_detail_spec1, container, false);
        // 表示されるプロパティ
        textCounts = (TextView) rootView.findViewById(R.id.txtEquipCounts);
        textItemNumbers = (TextView) rootView.findViewById(R.id.txtItemNumbers);
        textUpgradeEquip = (TextView) rootView.findViewById(R.id.txtUpgardeEquip);
        textName = (TextView) rootView.findViewById(2131296850);
        textNotice = (TextView) rootView.findViewById(R.id.noticeView1);
        textWarning1 = (TextView) rootView.findViewById(R.id.txtWarning1);
        textWarning2 = (TextView) rootView.findViewById(R.id.txtWarning2);
        textStat1 = (TextView) rootView.findViewById(R.id.txtStat1);
        textStat2 = (TextView) rootView.findViewById(R.id.txtStat2);
        textStat3 = (TextView) rootView.findViewById(R.id.txtStat3);
        textStat4 = (TextView) rootView.findViewById(R.id.txtStat4);
        textStat5 = (TextView) rootView.findViewById(R.id.txtStat5);
        textStat6 = (TextView) rootView.findViewById(R.id.txtStat6);
        textStat7 = (TextView) rootView.findViewById(R.id.txtStat7);
        textCount1 = (TextView) rootView.findViewById(R.id.textEquipount1);
        textCount2 = (TextView) rootView.findViewById(R.id.textEquipount2);
        textCount3 = (TextView) rootView.findViewById(R.id.textEquipount3);
        textMaterial1 = (TextView) rootView.findViewById(R.id.txtMaterial1);
        textMaterial2 = (TextView) rootView.findViewById(R.id.txtMaterial2);
        textMaterial3 = (TextView) rootView.findViewById(R.id.txtMaterial3);
        textRemarks = (TextView) rootView.findViewById(R.id.txtRemarks);
        // チェックボックスを設定
        favoriteCheckBox = (CheckBox) rootView.findViewById(R.id.chkFlowStar);
        useCheckBox = (CheckBox) rootView.findViewById(R.id.chkEquipUse);
        // 優先度スピナー
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item);
        adapter.add(getString(R.string.w1_any));
        adapter.add(getString(R.string.w1_any_remodel));
        adapter.add(getString(R.string.w1_any_improved));
        adapter.add(getString(R.string.item_priority1));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        prioritySpinner = (Spinner) rootView.findViewById(R.id.cbxPriority);
        prioritySpinner.setPrompt("優先度選択");
        prioritySpinner.setAdapter(adapter);

        // 設定の読み込み
        Setting mSetting = new Setting();
        mSetting.loadDefaultSetting(getActivity());
        // The two warning lines get text only when the naval week setting is on; otherwise they
        // keep the layout's content.
        if (mSetting.isNavalWeek()) {
            textWarning1.setText(getString(R.string.naval_week_text));
            textWarning2.setText(getString(R.string.star_mark_text));
        }
        // Any weekday mark size other than 2 switches all seven day labels to a text size read
        // from an integer resource.
        if (mSetting.getWeekMarkSize() != 2) {
            int fontScale = getResources().getInteger(2131361824);
            textStat1.setTextSize(fontScale);
            textStat2.setTextSize(fontScale);
            textStat3.setTextSize(fontScale);
            textStat4.setTextSize(fontScale);
            textStat5.setTextSize(fontScale);
            textStat6.setTextSize(fontScale);
            textStat7.setTextSize(fontScale);
        }
        // 装備の表示
        showItemDetail(equipId, planId, showImproved);
        // お知らせ枠の表示状態を初期化（初期表示ではアニメーションなし）
        setNoticeVisible(showImproved, false);

        return rootView;
    }

    /**
     * このフラグメントが破棄される時に呼び出される。
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("FGCArsenalToday",  "DetailSpec1Fragment ==> onDestroy");
    }
}
