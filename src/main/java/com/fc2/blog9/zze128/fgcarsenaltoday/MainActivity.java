/*
 * Shows the equipment plans available on a chosen day of the week, read from the app's SQLite
 * tables and filtered and ordered by the current day, favorite, use and priority settings. Each
 * user action changes one filter field and then calls refreshList: day tabs, previous/next/today
 * buttons, the star toggle and the menu items all work this way. refreshList rebuilds the adapter
 * through loadItems, restores the per-day scroll position from ListPosition, enables the category
 * jump buttons and shows or hides the guide bar. The selected day, the filter mode and today's day
 * are static, so they survive recreation on rotation; onDestroy clears them in every other case.
 * The favorite filter, priority sort, guide scroll and list positions are written to activity
 * preferences in onStop and read back in onCreate.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import androidx.core.content.ContextCompat;
import com.google.gson.Gson;

/**
 * The listener fields at the end of the class are assigned by field initializers, which run before
 * onCreate, so they already exist when onCreate attaches them to views.
 */
public class MainActivity extends AppCompatActivity implements
        TextView.OnEditorActionListener {
    static final String TAG = "FGCArsenalToday";
    /**
     * True only between onCreate and the onResume that follows it, so that first resume skips its
     * day-change refresh; onCreate has already built the list.
     */
    private boolean createdFlag = false; // onResume用

    /**
     * 1 keeps only rows with E.USE = 1, and 0 shows rows with USE 0 or 1. It is static and is
     * reset to 1 in onDestroy unless the destroy is for an orientation change.
     */
    private static int filterMode = 1;

    /**
     * Calendar day value of the shown list; -1 removes the day condition from the query. Because
     * it is static, a rotation keeps the day the user picked.
     */
    static private int dayOfWeek; // 1 〜 7 (全曜日は-1)
    /**
     * -1 means not set since the last destroy that was not a rotation. onCreate then fills it with
     * today's day and selects that day.
     */
    private static int todayDayOfWeek = -1;

    private TextView todayDisplayView;
    private TextView sundayView;
    private TextView mondayView;
    private TextView tuesdayView;
    private TextView wednesdayView;
    private TextView thursdayView;
    private TextView fridayView;

    private TextView saturdayView;
    private TextView allDaysView;
    private TextView favoriteView; // ★ボタン

    private ListView listView;
    private HorizontalScrollView guideScrollView;

    /**
     * One button per categoryMap key, created in onCreate in map order. Each button's tag holds
     * the key used to look its codes back up.
     */
    private Button[] categoryButtons;

    private Button todayButton; // 「本日」
    private Button prevButton; // 「前日」
    private Button nextButton; // 「翌日」

    private SharedPreferences prefs;
    /**
     * loadSettings replaces this whole object when saved JSON exists, so read it after
     * loadSettings instead of keeping an earlier reference.
     */
    ListPosition listPosition;

    /**
     * 0 orders rows by category. 1 puts prioritized rows first, and category jumps and button
     * enabling then consider only rows whose priority is 0. loadSettings forces any stored value
     * other than 0 or 1 to 0.
     */
    private int sortPriority;
    /**
     * 1 adds E.FAVORITE = 1 to the query. It is toggled by the star view and set by the two
     * favorite menu items.
     */
    private int filterFavorite;
    /**
     * Horizontal scroll offset of the guide bar in pixels. It is read from preferences, applied
     * after layout, and taken again from the view in savePreferences.
     */
    private int guidePosition; // 案内表示位置

    /**
     * LinkedHashMap keeps the resource order, so getCategoryNames and the button row follow the
     * order of the string array.
     */
    LinkedHashMap<String, Integer[]> categoryMap = new LinkedHashMap<String, Integer[]>();
    /**
     * Rebuilt on every refreshList from the loaded rows. updateCategoryButtons enables a button
     * only if one of its codes is in here.
     */
    HashSet<Integer> enabledCategoryCodes = new HashSet<Integer>(); // リスト内の有効な分類コード

    private ArrayList<Item> items;
    private FgcTodayListAdapter listAdapter;

    private DatabaseHelper dbHelper;

    private Setting setting;

    // 判定処理
    private boolean isInCategory(int typeCode, int Priority, Integer[] ids) {
        // Returns true when typeCode equals any entry of ids. With sortPriority 1 a row whose
        // Priority is non-zero never matches, so a jump skips the prioritized rows at the top and
        // lands in the category's normal band. refreshList uses the same rule when it enables
        // category buttons.
        for (int j = 0; j < ids.length; j++) {
            // ◇優先をサポートしたもの
            if ((1 == sortPriority
                    && Priority == 0)
                    || (0 == sortPriority)) {
                if (typeCode == ids[j]) {
                    return true;
                }
            }
        }
        return false;
    }

    // ***********************************************
    // 曜日を設定
    // ***********************************************
    private void setDayOfWeek(int day) {
        // リストの位置を記録
        try {
            // Stores the scroll position under the day being left, before dayOfWeek changes, so
            // each day keeps its own position. getChildAt(0) can be null when no row has been laid
            // out, and the catch absorbs the resulting exception.
            if (listView.getCount() != 0) {
                listPosition.setPosition(dayOfWeek,
                        this.listView.getFirstVisiblePosition(),
                        this.listView.getChildAt(0).getTop());
            }
        } catch (NullPointerException e) {
            Log.d(TAG, "リスト位置取得失敗:" + e.toString());
        }
        dayOfWeek = day;
        // refreshList restores the stored position of the new day, so the save above has to happen
        // first.
        refreshList();

        // ボタンの色を変える
        highlightDayButton(dayOfWeek);
    }

    /*
     * ***************************************************** 今日の曜日を返す
     * *****************************************************
     */
    static int getTodayDayOfWeek() {
        // Uses the default time zone and locale. Returns 1 for Sunday through 7 for Saturday, the
        // same numbering the day filters and ListPosition use.
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    // ***********************************************
    // ナビゲーションボタン用 分類名配列取得
    // ***********************************************
    private String[] getCategoryNames() {
        // Keys come out in insertion order; for example, a map built from the rows "A,1,2" and
        // "B,3" gives {"A","B"}.
        String[] Names = new String[categoryMap.size()];

        Iterator<Map.Entry<String, Integer[]>> iter = categoryMap.entrySet()
                .iterator();
        int i = 0;
        while (iter.hasNext()) {
            Names[i] = iter.next().getKey().toString();
            i++;
        }
        return Names;
    }

    // ******************************
    // メニュー画面起動
    // ******************************
    private void openMenuBase() {
        Intent intent = new Intent(this, BaseActivity.class);
        intent.putExtra("OPERATION_MODE", 700);
        startActivity(intent);
    }

    // *******************************************
    // ナビゲーションデータ処理
    // *******************************************
    private void initNaviInfo() {
        Log.d(TAG, "initNaviInfo");
        // リソースファイルを取得する
        Resources r = getResources();
        // 文字列配列を取得
        String[] data = r.getStringArray(R.array.cmninfo_array);

        // データ分、繰り返す
        for (int i = 0; i < data.length; i++) {
            // データ行をカンマ（,）で分ける
            String[] dataDivision = data[i].split(",", -1);

            // Each resource row is "name,code,code,...": the first field becomes the key and the
            // rest are parsed as ints. split with limit -1 keeps trailing empty fields, so a
            // trailing comma passes "" to parseInt, which throws NumberFormatException. A row
            // holding only a name yields an empty code array, and its button can never be enabled.
            Integer[] dataDivisionTmp = new Integer[dataDivision.length - 1];

            // 最初のカラムがHashMapのキー、続くカラムがHashMapのバリュー
            for (int k = 1; k < dataDivision.length; k++) {
                dataDivisionTmp[k - 1] = Integer.parseInt(dataDivision[k]);
            }

            // A repeated name replaces the earlier codes but keeps the key's first position in the
            // map.
            categoryMap.put(dataDivision[0], dataDivisionTmp);
        }
        return;
    }

    /*
     * ***************************************************** 一覧表の項目取得
     * *****************************************************
     */
    private void loadItems(FgcTodayListAdapter listAdapter_) {
        // Builds a SELECT over EQUIP joined to PLAN from the current filter fields, then walks the
        // cursor and adds Item objects to the given adapter. dbHelper is closed at the end, so
        // each call opens the database again.
        Log.d(TAG, "*** itemset ***");

        // データベースの用意
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Log.d(TAG, "DB Open");

        // Clauses are appended as plain text. For example, filterMode 1, Monday (2) and
        // filterFavorite 1 give "where E.USE = 1 and P.MON = 1 and E.FAVORITE = 1".
        String where_cause = "where";

        String sqlSelectValue = "";

        // (1)通常モードの場合
        if (filterMode != 0) {
            where_cause += " E.USE = 1";

            // (2)全件モードの場合
        } else {
            where_cause += " (E.USE = 0 or E.USE = 1)";
        }

        // (3)曜日条件
        if (dayOfWeek != -1) { // 全曜日なら曜日条件は考慮しない
            // dayOfWeek is in 1..7 here. getDayOfWeekCondition turns 2 into "MON = 1", and the
            // PLAN alias is prefixed to it.
            where_cause += " and P." + getDayOfWeekCondition(dayOfWeek); // 1-7日曜日-土曜日
        }

        // (4)お気に入りなら条件を追加
        if (filterFavorite == 1) {
            where_cause += " and E.FAVORITE = 1";
        }

        // (5)優先
        switch (sortPriority) {
        // Groups rows by category sort first. In sort mode it then orders by priority inside each
        // category, and the CASE treats priority 0 as 9, so unprioritized rows come after rows
        // with priorities below 9.
        case 0:
            sqlSelectValue = "order by";
            sqlSelectValue += " E.CTSORT";
            if (setting.isSortMode()) {
                sqlSelectValue += ", case E.PRIORITY when 0 then 9 else E.PRIORITY end";
            }
            sqlSelectValue += ", E.SORT";
            sqlSelectValue += ", P.SORT";
            break;
        // Prioritized rows come first. In sort mode they are ordered by priority value, with 0
        // treated as 9. Otherwise the CASE yields 0 for any non-zero priority and 1 for priority
        // 0, which keeps all prioritized rows together ahead of the category order.
        case 1:
            sqlSelectValue = "order by";
            if (setting.isSortMode()) {
                sqlSelectValue += " case E.PRIORITY when 0 then 9 else E.PRIORITY end";
            } else {
                sqlSelectValue += " case E.PRIORITY when 0 then 1 else 0 end";
            }
            sqlSelectValue += ", E.CTSORT";
            sqlSelectValue += ", E.SORT";
            sqlSelectValue += ", P.SORT";
            break;
        // Any other value leaves the ORDER BY text empty. The shown code sets sortPriority only to
        // 0 or 1.
        default:
        }

        // ◇SQL文
        String selectQuery = "select ";
        // Column positions matter because the loop below reads by index: 4 is EQUIP_NAME, 13
        // PLAN_ID, 21 SUPPORT_FGIRLS and 22 E.USE. Adding a column earlier in the list shifts
        // every later index.
        selectQuery += "E.EQUIP_ID, E.CATEGORY_CODE, E.FAVORITE, E.PRIORITY, E.EQUIP_NAME, E.MATE_INIT, E.MATE_6STAR, E.MATE_MAX, E.ITEM_INIT, E.ITEM_6STAR, E.ITEM_MAX, E.REMARKS, ";
        // 0/1/2/3/4/5/6/7/8/9/10/11/
        selectQuery += "P.EQUIP_ID, P.PLAN_ID, ";
        // 12/13/
        selectQuery += "P.SUN, P.MON, P.TUE, P.WED, P.THU, P.FRI, P.SAT, ";
        // 14/15/16/17/18/19/20/
        selectQuery += "P.SUPPORT_FGIRLS, E.USE ";
        // 21/22/
        selectQuery += " from EQUIP E INNER JOIN PLAN P ON E.EQUIP_ID = P.EQUIP_ID ";
        selectQuery += where_cause;
        selectQuery += " " + sqlSelectValue + ";";

        // クエリ実行
        Cursor cursor = db.rawQuery(selectQuery, null /* selectionArgs */);

        // On an empty result moveToFirst returns false. The loop below then runs zero times,
        // because it counts down from getCount.
        cursor.moveToFirst();

        Log.d(TAG, "件数=" + cursor.getCount());
        // Placeholder so the variable is set. It is normally replaced on the first row before any
        // field is written to it.
        Item item = new Item();

        String tmpEquipCode = "";
        // tmpCategory -1 and colorChangeFlg 1 make the first row flip to band 0. For example,
        // categories 5, 5, 7 give bands 0, 0, 1.
        int tmpCategory = -1;
        // 背景色の切り替えフラグ
        int colorChangeFlg = 1;

        // The countdown only limits the number of passes. Rows are read in cursor order, and the
        // last row is added through the isLast branch, which also leaves the loop.
        for (int i = cursor.getCount(); i > 0; i--) {
            // In summary mode consecutive rows with the same EQUIP_ID merge into one Item; in
            // one-row mode every row starts a new Item. The previous Item is added only when the
            // next one starts, so the final Item depends on the isLast branch.
            String recordEquipCode = cursor.getString(0);

            // 1行単位で表示する場合、または装備が変わった場合は前の行を追加してアイテムクリア
            // (１件目の行は未代入なのでaddしない)
            if ((!setting.isListSummary())
                    || (!tmpEquipCode.equals(recordEquipCode))) {
                // Compares references, not contents. The "" literal is identical only before the
                // first row, so the item is not added on the first pass. After that, tmpEquipCode
                // holds a cursor string.
                if (tmpEquipCode != "") {
                    listAdapter_.add(item);
                }

                // 新規作成で開始
                item = new Item();
            }

            // ◇装備名
            item.setName(cursor.getString(4));

            // ◇Subtitle
            String tmpSubtitle = cursor.getString(21);

            // Merged rows join their SUPPORT_FGIRLS text with "/", so "A" then "B" becomes "A/B".
            // Name, detail and the other fields take the latest row's values.
            if (item.getSubtitle().length() > 0) {
                tmpSubtitle = item.getSubtitle() + "/" + tmpSubtitle;
            }

            item.setSubtitle(tmpSubtitle);
            // Detail is MATE_INIT/MATE_6STAR/MATE_MAX, with "-" in place of a MATE_MAX of "-1".
            // For example, "10","20","-1" gives "10/20/-" and "10","20","30" gives "10/20/30".
            item.setDetail((cursor.getString(7).equals("-1")) ? cursor
                    .getString(5) + "/" + cursor.getString(6) + "/-" : cursor
                    .getString(5) + "/" + cursor.getString(6) + "/"
                    + cursor.getString(7));

            // ◇分類名
            int category = Integer.parseInt(cursor.getString(1));

            // category comes from parsing the column text; a null or non-numeric CATEGORY_CODE
            // makes parseInt throw NumberFormatException.
            item.setNote(Tools.getCategoryName(this, category));

            // ◇分類
            item.setTypeCode(category);

            // ◇FAVORITE
            item.setFavorite(Integer.parseInt(cursor.getString(2)));

            // ◇LEVEL
            int priority = Integer.parseInt(cursor.getString(3));
            item.setLevel(priority);

            // The rank slot holds the E.USE value. onActivityResult later writes the returned USE
            // extra into this same slot.
            item.setRank(Integer.parseInt(cursor.getString(22)));

            // 分類が変わるたびに背景色を切り替え(優先表示中の優先行は固定)
            if (sortPriority == 0 || priority == 0) {
                if (tmpCategory != category) {
                    colorChangeFlg = (colorChangeFlg != 0) ? 0 : 1;
                }
            } else {
                colorChangeFlg = 1;
            }

            // Bands alternate each time the category changes. While sortPriority is 1, prioritized
            // rows are all fixed at band 1. tmpCategory is updated for every row, so the first
            // unprioritized row is compared with the category of the last prioritized one.
            item.setHighlight(colorChangeFlg);

            // 補助
            item.setCode(recordEquipCode);

            // ◇Pran情報
            item.setExtra(cursor.getString(13));

            // Must run before moveToNext, or the last Item would never reach the adapter. In
            // summary mode the extra field holds the PLAN_ID of the last merged row, which is why
            // the click handler sends an empty PRAN_ID in that mode.
            if (cursor.isLast()) {
                listAdapter_.add(item);
                break;
            }

            cursor.moveToNext();

            tmpCategory = category;
            tmpEquipCode = recordEquipCode;

        }

        cursor.close();

        // Closing the helper closes the database opened above. The next call reopens it through
        // getReadableDatabase.
        if (dbHelper != null)
            dbHelper.close();

        Log.d(TAG, "*** itemset 終了***");
        return;
    }

    // *****************************************************
    // 曜日の検索条件
    // *****************************************************
    static String getDayOfWeekCondition(int dayOfWeek) {
        // Maps the Calendar day constants 1..7 to the PLAN flag columns. loadItems calls it only
        // for days other than -1.
        switch (dayOfWeek) {
        case Calendar.SUNDAY:
            return "SUN = 1";
        case Calendar.MONDAY:
            return "MON = 1";
        case Calendar.TUESDAY:
            return "TUE = 1";
        case Calendar.WEDNESDAY:
            return "WED = 1";
        case Calendar.THURSDAY:
            return "THU = 1";
        case Calendar.FRIDAY:
            return "FRI = 1";
        case Calendar.SATURDAY:
            return "SAT = 1";
        default:
            return "xxx";
        }
    }

    // *********************************************
    // 優先リセット（全優先のリセット）
    // *********************************************
    private int resetPriorityInDb() {
        // Sets PRIORITY to 0 on every EQUIP row that has another value. Returns 1 once execSQL
        // succeeds, or -1 when an SQLException is caught.
        Log.d(TAG, "*** resetPriorityFromDatabase ***");
        int result = -1;
        String sql = "update EQUIP set ";
        sql += "PRIORITY = 0";
        sql += " where PRIORITY <> 0 ;";

        Log.d(TAG, "SQL=" + sql);
        try {
            // The writable database is closed directly and then through the helper, so later reads
            // open a new connection.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL(sql);
            db.close();

            if (dbHelper != null) {
                dbHelper.close();
            }
            result = 1;
        } catch (SQLException e) {
            Log.e("ERROR", e.toString());
        }

        Log.d(TAG, "result=" + result);
        return result;
    }

    /*
     * ************************************************* 設定値保存 (表示設定系の値保存)
     * *************************************************
     */
    private void savePreferences() {
        // プリファレンスへの保存
        SharedPreferences.Editor editor = prefs.edit();
        // Runs from onStop after the current day's list position has been recorded, so the JSON
        // below includes it.
        editor.putInt("FAVORITE", filterFavorite);
        editor.putInt("SORTPRIORITY", sortPriority);

        // Reads the live scroll so the saved value matches what is on screen rather than what was
        // loaded.
        guidePosition = guideScrollView.getScrollX();
        editor.putInt("GUIDEPOSITION", guidePosition);

        Gson mapper = new Gson();
        // Gson writes the fields of ListPosition, including both int arrays. loadSettings reads
        // them back with the same class.
        String jsonString = mapper.toJson(listPosition);
        Log.d(TAG, "jsonString=*" + jsonString + "***");
        editor.putString("LISTPOSITION", jsonString);
        editor.commit();
    }

    // 案内表示・非表示更新.
    private void updateGuideVisibility() {
        Log.d(TAG, "filterFavorite=" + filterFavorite + " sFilterDayOfWeek="
                + dayOfWeek);
        // お気に入り表示中、曜日指定あり、案内表示モードでない時だけ案内非表示.
        if ((filterFavorite == 0)
                || (dayOfWeek == -1)
                || (setting.isGuideMode())) {
            // Animates only when the bar is not already visible, so repeated refreshes while it is
            // shown do not replay the effect.
            if (guideScrollView.getVisibility() != View.VISIBLE) {
                // 案内表示.
                PropertyValuesHolder tx = PropertyValuesHolder.ofFloat(
                        "translationY", 50, 0);
                PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(
                        "alpha", 0, 1);
                // Slides up 50 pixels while fading from 0 to 1 over 200 ms. The view is made
                // visible right after start, so the animation is seen.
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                        guideScrollView, tx, alpha);
                animator.setDuration(200);
                animator.start();
                guideScrollView.setVisibility(View.VISIBLE);
            }
        } else {
            // 案内非表示.
            Log.d(TAG, "guidePosition(new)=" + guidePosition);
            // GONE also removes the bar's space from the layout, so the list takes that height.
            guideScrollView.setVisibility(View.GONE);
        }
    }

    // カテゴリ選択ボタン
    private void updateCategoryButtons() {
        // Each tag is a categoryMap key set in onCreate, so get returns that key's codes. A button
        // is enabled when any of its codes is among the codes collected by refreshList.
        for (int i = 0; i < categoryButtons.length; i++) {
            Integer[] categoryVal = categoryMap.get(categoryButtons[i].getTag()
                    .toString());

            boolean enabled = false;
            for (int j = 0; j < categoryVal.length; j++) {
                if (enabledCategoryCodes.contains(categoryVal[j])) {
                    enabled = true;
                    break;
                }
            }

            if (enabled == true) {
                categoryButtons[i].setEnabled(true);
            } else {
                categoryButtons[i].setEnabled(false);
            }
        }
    }

    /*
     * ************************************************* レーティングダイアログ表示
     * *************************************************
     */
    private void showRatingDialog() {
        // Builds a dialog that cannot be dismissed by back or outside touch. The positive button
        // opens the store page through ACTION_VIEW, and any exception from startActivity shows a
        // toast instead.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getString(R.string.dialog_title_rating_title));
        builder.setMessage(getString(R.string.dialog_message_rating_message));

        // レーティング共通処理
        DialogInterface.OnClickListener dialogEvent = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse("market://details?id=example.developer.expeditionx");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.dialog_message_market_erorr),
                            Toast.LENGTH_SHORT).show();
                }
            }
        };

        builder.setPositiveButton(R.string.dialog_ratingNow_button,
                dialogEvent);
        builder.setNegativeButton(getString(R.string.dialog_cancel_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button only lets the dialog close.
                        return;
                    }
                });

        // ダイアログをキャンセル出来ないようにする
        builder.setCancelable(false);

        // ダイアログを表示します
        builder.show();
    }

    // 曜日ボタンのデザイン処理
    void highlightDayButton(int thisDayOfWeek) {
        Resources resource = getResources();

        Log.d(TAG, "*** buttonColor ***");
        resource.getColor(R.color.txv_selector_textcolor);

        // All eight day views are reset to the selector first, so only the chosen one keeps the
        // active background. A value outside -1 and 1..7, such as the 0 left by onDestroy,
        // highlights none.
        sundayView.setBackgroundResource(R.drawable.txv_selector);
        mondayView.setBackgroundResource(R.drawable.txv_selector);
        tuesdayView.setBackgroundResource(R.drawable.txv_selector);
        wednesdayView.setBackgroundResource(R.drawable.txv_selector);
        thursdayView.setBackgroundResource(R.drawable.txv_selector);
        fridayView.setBackgroundResource(R.drawable.txv_selector);
        saturdayView.setBackgroundResource(R.drawable.txv_selector);

        allDaysView.setBackgroundResource(R.drawable.txv_selector);

        TextView hilightButten = null;
        // -1 selects the all-days view, matching the all-days value of dayOfWeek.
        switch (thisDayOfWeek) {
        case Calendar.MONDAY:
            hilightButten = mondayView;
            break;
        case Calendar.TUESDAY:
            hilightButten = tuesdayView;
            break;
        case Calendar.WEDNESDAY:
            hilightButten = wednesdayView;
            break;
        case Calendar.THURSDAY:
            hilightButten = thursdayView;
            break;
        case Calendar.FRIDAY:
            hilightButten = fridayView;
            break;
        case Calendar.SATURDAY:
            hilightButten = saturdayView;
            break;
        case Calendar.SUNDAY:
            hilightButten = sundayView;
            break;
        case -1:
            hilightButten = allDaysView;
            break;
        }

        if (hilightButten != null) {
            hilightButten.setBackgroundResource(R.drawable.btn_actwhite);
        }
    }

    // お気に入りボタンの表示処理
    void updateFavoriteButton() {
        // Redraws the star view from filterFavorite. 1 gives the enabled text, the OK color and a
        // gray shadow; any other value gives the disabled text, black, the selector background and
        // no shadow.
        Resources resource = getResources();
        resource.getColor(R.color.txv_selector_textcolor);
        Log.d(TAG, "favoriteColor ");

        if (filterFavorite == 1) {
            favoriteView.setText(R.string.favorite_toggle_enabled);
            favoriteView.setTextColor(ContextCompat.getColor(this, R.color.txv_ok_textcolor));
            favoriteView.setShadowLayer(2, 1, 1, Color.GRAY);
        } else {
            favoriteView.setText(R.string.favorite_toggle_disabled);
            favoriteView.setTextColor(Color.BLACK);
            favoriteView.setBackgroundResource(R.drawable.txv_selector);
            favoriteView.setShadowLayer(0, 0, 0, Color.GRAY);
        }

    }

    /*
     * ************************************************* 設定値取得 (表示設定系の値取得)
     * *************************************************
     */
    public void loadSettings() {
        Log.d(TAG, "===> getSetting");

        // データ系の取得
        int pref_data_favorite = prefs.getInt("FAVORITE", 0);
        Log.d(TAG, "PREF_KEY_FAVORITE=" + pref_data_favorite);
        // Stored values other than 0 or 1 fall back to 0 for both flags.
        filterFavorite = (pref_data_favorite == 1 || pref_data_favorite == 0) ? pref_data_favorite
                : 0;

        int pref_data_sortpriority = prefs.getInt("SORTPRIORITY", 0);
        sortPriority = (pref_data_sortpriority == 1 || pref_data_sortpriority == 0) ? pref_data_sortpriority
                : 0;

        guidePosition = prefs.getInt("GUIDEPOSITION", 0);

        Gson mapper = new Gson();
        // When no JSON is stored, listPosition keeps the instance onCreate created before this
        // call, so that assignment must stay ahead of loadSettings.
        String json = prefs.getString("LISTPOSITION", null);
        if (json != null) {
            listPosition = mapper.fromJson(json, ListPosition.class);
            // isValid rejects a decoded object whose arrays are null and replaces it with a zeroed
            // instance.
            if (!listPosition.isValid()) {
                listPosition = new ListPosition();
            }
        }
    }

    // 今日の日付の表示文字生成取得
    String getTodayDisplayText() {
        // Builds the month, the date and the localized weekday. MONTH is zero-based, so March 5
        // gives "3", the month suffix, "5", the date suffix, then a space and the weekday text.
        Calendar calendar = Calendar.getInstance();

        String dispStr = "";
        dispStr += calendar.get(Calendar.MONTH) + 1;
        dispStr += getString(R.string.todayday_month);
        dispStr += calendar.get(Calendar.DATE);
        dispStr += getString(R.string.todayday_date);

        String dayOfWeek = "？？？";
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
        case Calendar.SUNDAY:
            dayOfWeek = getString(R.string.sunday);
            break;
        case Calendar.MONDAY:
            dayOfWeek = getString(R.string.monday);
            break;
        case Calendar.TUESDAY:
            dayOfWeek = getString(R.string.tuesday);
            break;
        case Calendar.WEDNESDAY:
            dayOfWeek = getString(R.string.wednesday);
            break;
        case Calendar.THURSDAY:
            dayOfWeek = getString(R.string.thursday);
            break;
        case Calendar.FRIDAY:
            dayOfWeek = getString(R.string.friday);
            break;
        case Calendar.SATURDAY:
            dayOfWeek = getString(R.string.saturday);
            break;
        default:
        }
        dispStr += " " + dayOfWeek;
        Log.d(TAG, "getTodayDispの日付=" + dispStr);

        return (dispStr);
    }

    // リスト再表示
    void refreshList() {
        // Clears both the adapter and the list, reloads the rows and reattaches the adapter. It
        // then restores the stored row index and pixel offset for the current day.
        listAdapter.clear();
        items.clear();

        loadItems(listAdapter);
        listView.setAdapter(listAdapter);

        // Reads through indexOrZero, so -1 uses slot 0 and days 1..7 use their own slots.
        listView.setSelectionFromTop(listPosition.getListPos(dayOfWeek),
                listPosition.getListTop(dayOfWeek));

        // ---- カテゴリ選択ボタンの表示制御 ----
        enabledCategoryCodes.clear();
        // items is read here although loadItems only added rows to the adapter. The adapter was
        // built over this same list in onCreate, and the category scan depends on the rows
        // appearing here.
        int size = items.size();

        for (int i = 0; i < size; i++) {
            // In priority mode only rows with level 0 count, so a category present only among
            // prioritized rows gets a disabled button.
            if ((1 == sortPriority
                    && items.get(i).getLevel() == 0)
                    || (0 == sortPriority)) {
                enabledCategoryCodes.add(items.get(i).getTypeCode());
            }
        }

        // ◇カテゴリボタン制御
        updateCategoryButtons();

        // ◇案内表示制御
        updateGuideVisibility();
    }

    // ********************************
    // 詳細側でお気に入り 優先度変更のリスト更新反映
    // ********************************
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult requestCode=" + requestCode + " resultCode="
                + resultCode);

        // 123 is the request code used when opening the detail screen from a list row.
        if (requestCode == 123) {
            Log.d(TAG, "onActivityResult");
            if (data != null) {
                // Defaults when extras are missing: CHANGED false, FAVORITE -1, PRIORITY 0 and USE
                // -1.
                final boolean bChanged = data.getBooleanExtra(
                        "CHANGED", false);
                final String equipId = data
                        .getStringExtra("EQUIP_ID");
                final int favorite = data.getIntExtra(
                        "FAVORITE", -1);
                final int priority = data.getIntExtra(
                        "PRIORITY", 0);
                final int use = data.getIntExtra("USE",
                        -1);

                Log.d(TAG, "  CHANGED = " + bChanged);
                Log.d(TAG, "  EQUIP_ID = " + equipId);
                Log.d(TAG, "  FAVORITE = " + favorite);
                Log.d(TAG, "  PRIORITY = " + priority);
                Log.d(TAG, "  USE = " + use);

                if (bChanged) {
                    // for ArrayList
                    for (int idx = 0; idx < items.size(); idx++) {
                        // In one-row mode several rows can share an EQUIP_ID, so every match is
                        // updated. The list is not re-queried, so order and filters are applied
                        // only at the next refreshList.
                        if (items.get(idx).getCode().equals(equipId)) {
                            Item item = items.get(idx);
                            item.setFavorite(favorite);
                            item.setLevel(priority);
                            item.setRank(use);

                            item.setName(items.get(idx).getName());
                            items.set(idx, item);

                            // 一覧の再表示
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } else if (requestCode == 456) {
            // 456 is the request code of the settings screen. RESULT_OK from it leads to clearing
            // all priorities in the database.
            Log.d(TAG, "onActivityResult 拡張設定から戻った resultCode=" + resultCode);
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "優先度リセット実行");
                // The database reset comes first, so the refreshList that follows re-queries and
                // shows the zero priorities.
                resetPriorityInDb();

                // 優先度系反映の為、表示リフレッシュ
                refreshList();
                updateFavoriteButton();
                Toast.makeText(this, R.string.todaylist_reset_stop,
                        Toast.LENGTH_LONG).show();
            } else {
                // Any other result only shows a snackbar and changes nothing.
                Snackbar.make(findViewById(R.id.mainLayout),
                        getString(R.string.todaylist_menu_restPrioritystop_msg),
                        Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "*** onCreate ***");

        // Setting is loaded first because locale, toolbar, scroll mode, list mode and position
        // saving all read it.
        setting = new Setting();
        setting.loadDefaultSetting(this);

        // ◇強制日本語モード処理
        if (setting.isForceJapanese()) {
            String defaultLang = java.util.Locale.getDefault()
                    .getLanguage();
            Log
                    .d(TAG, "*** getLanguage=" + defaultLang
                            + "*");

            // Compares the language code with Japanese. updateConfiguration runs before
            // setContentView, so the layout and its strings are resolved in Japanese.
            if (!defaultLang.equals(Locale.JAPANESE.toString())) {
                // 現在の言語設定が日本語でないなら、強制的に日本語に
                Locale locale = new Locale(Locale.JAPANESE.toString());
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getResources().updateConfiguration(config, null);
            }

        }

        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(setting.isShortTitle() ? R.string.app_name_short_simple
                : R.string.app_name_short);

        // 0 leaves the default icon, and 1 and 2 each pick a drawable. Any other value also leaves
        // the icon unchanged.
        int naviIcon = setting.getNaviIcon();
        switch (naviIcon) {
        case 0:
            break;
        case 1:
            toolbar.setNavigationIcon(R.drawable.navi_hamurger);
            break;
        case 2:
            toolbar.setNavigationIcon(R.drawable.navi_user);
            break;
        default:
        }
        // A tap anywhere on the toolbar opens the menu screen in mode 700, the same as the option
        // menu item.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               openMenuBase();
            }
        });

        items = new ArrayList<Item>();
        // The adapter wraps items. loadItems adds rows through the adapter and refreshList then
        // reads items, so both must stay bound to this one list.
        listAdapter = new FgcTodayListAdapter(this, items, 2);

        todayDisplayView = (TextView) findViewById(R.id.txv_todaydisplay); // 日付表示

        sundayView = (TextView) findViewById(R.id.txv_sunday); // 日ボタン
        mondayView = (TextView) findViewById(R.id.txv_monday); // 月ボタン
        tuesdayView = (TextView) findViewById(R.id.txv_tuesday); // 火ボタン
        wednesdayView = (TextView) findViewById(R.id.txv_wednesday); // 水ボタン
        thursdayView = (TextView) findViewById(R.id.txv_thursday); // 木ボタン
        fridayView = (TextView) findViewById(R.id.txv_friday); // 金ボタン
        saturdayView = (TextView) findViewById(R.id.txv_saturday); // 土ボタン

        allDaysView = (TextView) findViewById(R.id.txv_alldays); // 全日ボタン
        favoriteView = (TextView) findViewById(R.id.txv_favorite); // ★ボタン

        listView = (ListView) findViewById(android.R.id.list); // listviewの設置
        listView.setEmptyView(findViewById(R.id.emptyElement));

        guideScrollView = (HorizontalScrollView) findViewById(R.id.guideScrollView);

        todayButton = (Button) findViewById(R.id.todayButton);
        prevButton = (Button) findViewById(R.id.prevButton);
        nextButton = (Button) findViewById(R.id.nextButton);

        // initNaviInfo must fill categoryMap before getCategoryNames builds the button list.
        initNaviInfo();
        String[] categoryNames = getCategoryNames();
        LinearLayout naviIcons = (LinearLayout) findViewById(R.id.ScrollTool);

        categoryButtons = new Button[categoryNames.length];

        for (int no = 0; no < categoryNames.length; no++) {
            // データからボタン追加
            categoryButtons[no] = (Button) getLayoutInflater().inflate(
                    R.layout.iconbutton, null);

            categoryButtons[no].setText(categoryNames[no]);
            categoryButtons[no].setTag(categoryNames[no]);
            categoryButtons[no].setOnClickListener(categoryListener);
            // Each button is inflated with a null parent, so the XML root's layout attributes are
            // not applied. addView gives it the row's default params.
            naviIcons.addView(categoryButtons[no]);
        }

        // Created before the refreshList call later in this method, which needs it through
        // loadItems.
        dbHelper = new DatabaseHelper(this);

        sundayView.setOnClickListener(dayOfWeekListener);
        mondayView.setOnClickListener(dayOfWeekListener);
        tuesdayView.setOnClickListener(dayOfWeekListener);
        wednesdayView.setOnClickListener(dayOfWeekListener);
        thursdayView.setOnClickListener(dayOfWeekListener);
        fridayView.setOnClickListener(dayOfWeekListener);
        saturdayView.setOnClickListener(dayOfWeekListener);

        allDaysView.setOnClickListener(dayOfWeekListener);

        favoriteView.setOnClickListener(favoriteToggleListener);

        listView.setOnItemClickListener(itemClickListener);

        todayButton.setOnClickListener(naviDayListener);
        prevButton.setOnClickListener(naviDayListener);
        nextButton.setOnClickListener(naviDayListener);

        // Default positions set before loadSettings, which may replace them with saved ones.
        listPosition = new ListPosition();
        // getPreferences uses a file belonging to this activity alone.
        prefs = getPreferences(MODE_PRIVATE); // プリファレンス

        // loadSettings sets filterFavorite, which updateFavoriteButton then draws.
        loadSettings();
        updateFavoriteButton();

        // 海軍曜日設定
        if (setting.isNavalWeek()) {
            sundayView.setText(getString(R.string.naval_sunday));
            saturdayView.setText(getString(R.string.naval_saturday));
        }

        // 早いスクロールの表示タイプ設定
        if (setting.getFastScrollMode() == 0) {
            // 0 disables fast scroll, 2 keeps it always visible, and any other value keeps the
            // ListView's own setting.
            listView.setFastScrollEnabled(false);
        } else if (setting.getFastScrollMode() == 2) {
            listView.setFastScrollAlwaysVisible(true);
        }

        // The day is reset to today only on a fresh start, when todayDayOfWeek is -1. After a
        // rotation the static values keep the user's chosen day.
        if (todayDayOfWeek == -1) {
            todayDayOfWeek = getTodayDayOfWeek();
            dayOfWeek = todayDayOfWeek;
            if (!setting.isSaveListPosition()) {
                // 位置保存が設定されていない時は保存位置を破棄.
                listPosition.reset();
            }
        }

        // ◇案内レイアウトの幅を画面幅に合わせる
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        LinearLayout guideIcons = (LinearLayout) findViewById(R.id.ScrollLayout);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) guideIcons
                .getLayoutParams();
        // The inner guide layout is set exactly one screen wide in pixels.
        lp.width = dm.widthPixels;
        guideIcons.setLayoutParams(lp);
        Log.d(TAG, "*** dm.widthPixels = " + dm.widthPixels);
        Log.d(TAG, "guidePosition=" + guidePosition);

        // post delays setScrollX until after layout, when the scroll view has content to scroll.
        // refreshList and highlightDayButton below depend on every view, the adapter, dbHelper and
        // the loaded settings set up above.
        guideScrollView.post(new Runnable() {
            @Override
            public void run() { // View描画後にscrollXを指定
                guideScrollView.setScrollX(guidePosition);
            }
        });

        // 再リスト表示
        refreshList();

        // ボタンの色を変える
        highlightDayButton(dayOfWeek);

        // リスト表示後に初回起動フラグを立てる (onResume参照用)
        createdFlag = true;

        // ----------------------------------------
        // アプリ最終実行バージョンを読み込み、更新されてるならレーティングダイアログ表示
        // ----------------------------------------
        int LastExecVer = setting.getLastExecVer();
        // When the stored version differs from the running one, the new version is saved. The
        // rating dialog appears only when the stored value was not 0.
        if (LastExecVer != Tools.getVersionCode(this)) {
            // ↓今回実行のバージョンを保存
            setting.saveLastExecVer(Tools.getVersionCode(this));
            // 初回の起動時は通知なし
            if (LastExecVer != 0) {
                // レーティング
                showRatingDialog();
            }
        }
        Log.d(TAG, "*** onCreate Exit ***");
    }

    /* メニュー */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.nd_def, menu);

        return true;
    }

    @Override
    protected void onDestroy() {
        // An orientation change keeps the static state. Any other destroy sets filterMode 1,
        // dayOfWeek 0 and todayDayOfWeek -1, and the -1 makes the next onCreate select today
        // again.
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        if ((getChangingConfigurations() & ActivityInfo.CONFIG_ORIENTATION) == ActivityInfo.CONFIG_ORIENTATION) {
            Log.d(TAG, "画面回転");
        } else {
            filterMode = 1;
            dayOfWeek = 0;
            todayDayOfWeek = -1;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    // メニューボタン時処理
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each filter item changes one field, shows a toast and calls refreshList, which also
        // updates the guide bar and category buttons.
        switch (item.getItemId()) {
        case R.id.menu_main_setting: {
            Log.d(TAG, "menu ==> menuSetting");
            Intent settingIntent = new Intent(this, PrefarencesActivity.class);
            // Request code 456 sends the result to the priority-reset branch of onActivityResult.
            startActivityForResult(settingIntent,
                    456);

            return true;
        }
        case R.id.menu_main_tasklist:
        case R.id.menu_main_tasklist_sub:
            Log.d(TAG, "menu ==> menuTaskList");
            startActivity(new Intent(this, TaskBaseActivity.class));
            return true;

        case R.id.menu_main_material_consume: {
            Log.d(TAG, "menu ==> menuMaterialConsume");
            startActivity(new Intent(this, MaterialConsumeBaseActivity.class));
            return true;
        }
        case R.id.menu_main_option: {
            openMenuBase();
            return true;
        }
        case R.id.menu_main_howtouse: {
            Intent intent = new Intent(this, DisplayActivity.class);
            intent.putExtra("DISPLAY_MODE",
                    "HELP");
            startActivity(intent);
            return true;
        }
        case R.id.menu_main_filter_fav_all:
            filterFavorite = 0;
            Toast.makeText(MainActivity.this, R.string.filter_favorite_cont,
                    Toast.LENGTH_SHORT).show();

            Log.d(TAG, "menu ==> menuFilFavAll");

            refreshList();
            updateFavoriteButton();
            return true;

        case R.id.menu_main_filter_fav_mark:
            filterFavorite = 1;
            Toast.makeText(MainActivity.this, R.string.filter_favorite_enabled,
                    Toast.LENGTH_SHORT).show();

            Log.d(TAG, "menu ==> menuFilFavMark");

            refreshList();
            updateFavoriteButton();
            return true;

        case R.id.menu_main_filter_normal:
            filterMode = 1;
            Toast.makeText(MainActivity.this, R.string.filter_normal_cont,
                    Toast.LENGTH_SHORT).show();

            Log.d(TAG, "menu ==> menuFilNomal");

            refreshList();
            updateFavoriteButton();
            return true;

        case R.id.menu_main_filter_all:
            filterMode = 0;
            Toast.makeText(MainActivity.this, R.string.filter_all_cont,
                    Toast.LENGTH_SHORT).show();

            Log.d(TAG, "menu ==> menuFilAll");

            refreshList();
            updateFavoriteButton();
            return true;

        case R.id.menu_main_priority_on:
            sortPriority = 1;
            Toast.makeText(MainActivity.this, R.string.priority_cont_on,
                    Toast.LENGTH_SHORT).show();

            Log.d(TAG, "menu ==> menuSortPriorityOn");

            refreshList();
            updateFavoriteButton();
            return true;

        case R.id.menu_main_priority_off:
            sortPriority = 0;
            Toast.makeText(MainActivity.this, R.string.priority_cont_off,
                    Toast.LENGTH_SHORT).show();

            Log.d(TAG, "menu ==> menuSortPriorityOff");

            refreshList();
            updateFavoriteButton();
            return true;

        case R.id.menu_main_notify_cancel:
            // NotifyModule is called only on API 21 (Lollipop) and later. Older versions get a
            // message dialog instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                new NotifyModule().cancelAlarm(this);
                new NotifyModule().cancelNotification(this);
                Toast.makeText(this, R.string.util_off_enabled,
                        Toast.LENGTH_SHORT).show();
            } else {
                Tools.showMessageDialog(getString(R.string.todaylist_menu_version_err), this);
            }

            return true;

        case R.id.menu_main_notify_now: {
            String Msg = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                new NotifyModule().showTodayNotification(this, true);
                Msg = getString(R.string.todaylist_menu_setting_fininshi);
            } else {
                Msg = getString(R.string.todaylist_menu_version_err);
            }
            Tools.showMessageDialog(Msg, this);

            return true;

        }

        case R.id.menu_main_app_rating: {
            // Uriを作成します
            Uri uri = Uri.parse("market://details?id=example.developer.fgcarsenaltoday");
            // インテントを作成します
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // インテントを開始します
            try {
                // Opens this app's store page. An exception from startActivity, such as when no
                // activity can handle the URI, is shown as a toast.
                startActivity(intent);
            } catch (Exception ex) {
                Toast.makeText(this,
                        this.getString(R.string.dialog_message_market_erorr),
                        Toast.LENGTH_SHORT).show();
            }

            return true;
        }
        default:
            Log.d(TAG, "menu ==> default");
            // Unknown ids also return true, which marks the event consumed without calling super.
            return true;
        }
    }

    /**
     * 画面復帰時のイベントを処理します
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "*** onResume ***");
        Log.d(TAG, "dispOnCreate:" + createdFlag);

        // 日付を再表示
        todayDisplayView.setText(getTodayDisplayText());

        // Compares the calendar day now with the day stored when today was last set.
        int nowDayOfWeek = getTodayDayOfWeek();
        Log.d(TAG, "getDayOfWeek 現在=" + nowDayOfWeek + " / 前回=" + todayDayOfWeek);
        // Skipped right after onCreate through createdFlag. Otherwise, a change of day since the
        // last set (say from Monday to Tuesday) moves the list to the new day even if the user had
        // chosen another one.
        if ((!createdFlag) && (nowDayOfWeek != todayDayOfWeek)) {
            // 通常起動の時で、前回実行曜日と違う場合
            // 前回実行曜日と現在曜日を同値に
            todayDayOfWeek = nowDayOfWeek;
            dayOfWeek = nowDayOfWeek;

            if (!setting.isSaveListPosition()) {
                // 位置保存が設定されていない時は保存位置を破棄.
                listPosition.reset();
            }
            refreshList();
            highlightDayButton(dayOfWeek);
        }

        // Cleared here, so only the resume directly after onCreate is skipped.
        createdFlag = false;
    }

    /**
     * アプリがActivity画面から抜けた場合のイベント(onDestroyの前に呼ばれる)
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
        // ポジション記憶
        try {
            // Records the current day's position before savePreferences writes all positions. The
            // next onCreate restores them through loadSettings.
            if (listView.getCount() != 0) {
                listPosition.setPosition(dayOfWeek,
                        this.listView.getFirstVisiblePosition(),
                        this.listView.getChildAt(0).getTop());
            }
        } catch (NullPointerException e) {
            Log.d(TAG, "リスト位置取得失敗:" + e.toString());
        }

        // Called on every stop, so the saved state reflects the screen as it was left.
        savePreferences();
    }

    // 装備リスト
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View mView, int position,
                long id) {
            // position indexes items directly, which works because the adapter shows that list and
            // onCreate adds no header view.
            Item item = items.get(position);

            Log.d(TAG, "行ポジション=" + position + ":");
            Log.d(TAG, "行ポジション=" + position + ":" + item.getName());

            Intent intent = new Intent(MainActivity.this,
                    DetailTabActivity.class);
            intent.putExtra("EQUIP_ID", item
                    .getCode());
            // A summary row can merge several plans, so no single PLAN_ID is sent.
            if (setting.isListSummary()) {
                intent.putExtra("PRAN_ID", "");
            } else {
                intent.putExtra("PRAN_ID", item
                        .getExtra());
            }

            intent.putExtra("EQUIP_NAME", item
                    .getName());

            intent.putExtra("FLEETGIRLS", item
                    .getSubtitle());
            intent.putExtra("CATEGORY", item
                    .getNote());

            // 123 matches the detail branch in onActivityResult, which updates the row in place.
            startActivityForResult(intent,
                    123);
        }
    };

    // **********************************
    // 曜日ボタン
    // **********************************
    View.OnClickListener dayOfWeekListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "txvDayOfWeekListener ボタン " + v.getId());
            // Sunday is kept for an id that matches no case.
            int selDayofWeek = Calendar.SUNDAY;

            switch (v.getId()) {
            case R.id.txv_sunday:
                selDayofWeek = Calendar.SUNDAY;
                break;
            case R.id.txv_monday:
                selDayofWeek = Calendar.MONDAY;
                break;
            case R.id.txv_tuesday:
                selDayofWeek = Calendar.TUESDAY;
                break;
            case R.id.txv_wednesday:
                selDayofWeek = Calendar.WEDNESDAY;
                break;
            case R.id.txv_thursday:
                selDayofWeek = Calendar.THURSDAY;
                break;
            case R.id.txv_friday:
                selDayofWeek = Calendar.FRIDAY;
                break;
            case R.id.txv_saturday:
                selDayofWeek = Calendar.SATURDAY;
                break;
            case R.id.txv_alldays:
                selDayofWeek = -1;
                break;
            }
            // setDayOfWeek saves the old day's scroll position before switching.
            setDayOfWeek(selDayofWeek);
        }
    };

    // **********************************
    // お気に入り絞り込み切り替えボタン
    // **********************************
    View.OnClickListener favoriteToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "txvDayOfWeekListener ボタン " + v.getId());

            // Flips between 0 and 1, then reloads the list so the favorite condition takes effect.
            filterFavorite = (filterFavorite == 0) ? 1
                    : 0;

            refreshList();

            updateFavoriteButton();
        }
    };

    // **********************************
    // 日付ナビゲーションボタン
    // **********************************
    View.OnClickListener naviDayListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Button mBtn = (Button) view;
            Log.d(TAG, "naviDayCtrlButtonListener ボタン " + mBtn.getText() + " "
                    + view.getTag() + " ");

            // 全曜日は本日ボタン以外無反応
            if ((dayOfWeek == -1)
                    && view.getId() != R.id.todayButton) {
                // In all-days mode (-1) previous and next have no neighbor, so only the today
                // button acts.
                return;
            }

            int selDayofWeek = 0;
            switch (view.getId()) {
            case R.id.todayButton:
                // Uses todayDayOfWeek rather than a fresh Calendar read. It is set in onCreate and
                // on a day change in onResume.
                selDayofWeek = todayDayOfWeek;
                break;
            case R.id.prevButton:
                // Wraps around: Sunday (1) minus one is 0, which is below SUNDAY, so Saturday (7)
                // is chosen.
                selDayofWeek = dayOfWeek - 1;
                if (selDayofWeek < Calendar.SUNDAY) {
                    selDayofWeek = Calendar.SATURDAY;
                }
                break;
            case R.id.nextButton:
                // Wraps around: Saturday (7) plus one is 8, which is above SATURDAY, so Sunday (1)
                // is chosen.
                selDayofWeek = dayOfWeek + 1;
                if (selDayofWeek > Calendar.SATURDAY) {
                    selDayofWeek = Calendar.SUNDAY;
                }
                break;
            default:
                selDayofWeek = Calendar.SUNDAY;
                break;
            }
            setDayOfWeek(selDayofWeek);
        }
    };

    // **********************************
    // カテゴリナビゲーションボタン
    // **********************************
    View.OnClickListener categoryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Button mBtn = (Button) view;
            Log.d(TAG, "naviButtonListener ボタン " + mBtn.getText() + " "
                    + view.getTag() + " ");
            Log.d(TAG, "位置 " + guideScrollView.getScrollX());

            // Scrolls to the first row of the clicked category and stops there. With no match the
            // list stays where it is.
            Integer[] CategoryIndexs = categoryMap.get(view.getTag().toString());
            for (int i = 0; i < items.size(); i++) {
                if (isInCategory(items.get(i).getTypeCode(), items.get(i)
                        .getLevel(), CategoryIndexs)) {
                    Log.d(TAG, "一致:" + i);
                    listView.setSelection(i);
                    break;
                }
            }
        }
    };

    /***********************************************************************
     *
     * 曜日別リスト表示位置
     *
     **********************************************************************/
    private class ListPosition {

        @Keep
        private final int IDX_MAX;

        @Keep
        private final int DAYOFWEEK_ALL; // 全曜日扱い
        @Keep
        private final int DAYOFWEEK_INDEX; // 全曜日はインデックス0扱い[0]

        // 選択時リスト内位置
        @Keep
        private int[] listPos;
        // 選択時リスト内TOP位置
        @Keep
        private int[] listTop;

        @Keep
        ListPosition() {
            // SATURDAY is 7, so the arrays get 8 slots.
            this.IDX_MAX = Calendar.SATURDAY + 1;
            this.DAYOFWEEK_ALL = -1;
            this.DAYOFWEEK_INDEX = 0;
            this.listPos = new int[IDX_MAX];
            this.listTop = new int[IDX_MAX];
        }

        private int indexOrZero(int dayOfWeek) {
            // -1 maps to slot 0, and any other value is used as is. So 0 and 1..7 stay in range,
            // and any other value throws ArrayIndexOutOfBoundsException.
            return (dayOfWeek == -1) ? 0 : dayOfWeek;
        }

        /**
         * Checked after decoding from JSON, where either array can be missing.
         */
        private boolean isValid() {
            // for Gson
            return (listPos != null) && (listTop != null);
        }

        int getListPos(int dayOfWeek) {
            return listPos[indexOrZero(dayOfWeek)];
        }

        int getListTop(int dayOfWeek) {
            return listTop[indexOrZero(dayOfWeek)];
        }

        void reset() {
            Log.d(TAG, ">>> reset <<<");
            // The bound 8 equals IDX_MAX, so every slot, including the all-days slot, is cleared.
            for (int i = 0; i < 8; i++) {
                listPos[i] = 0;
                listTop[i] = 0;
            }
        }

        void setPosition(int dayOfWeek, int position, int top) {
            // Overwrites any earlier position for that day; -1 and 0 share slot 0.
            listPos[indexOrZero(dayOfWeek)] = position;
            listTop[indexOrZero(dayOfWeek)] = top;
        }
    }

}
