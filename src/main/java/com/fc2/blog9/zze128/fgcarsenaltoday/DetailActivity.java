/*
 * Shows one equipment entry joined with one plan row from the local SQLite database, and lets the
 * user change its favorite flag, usage flag and priority. onCreate finds the views, fills the
 * priority spinner and calls loadItem, which fills the screen and records the loaded
 * favoriteState, useState and priorityState as the baseline. updateDatabase compares the widgets
 * with that baseline and writes only the changed columns. It runs from onPause and from
 * onBackPressed, which then returns the values and a changed flag to the caller through goHome.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DetailActivity extends AppCompatActivity {

    // メンバ
    private DatabaseHelper dbHelper;

    /**
     * Key for both the select in loadItem and the update in updateDatabase, and sent back to the
     * caller as EQUIP_ID; planId is only used to pick the plan row when loading.
     */
    private String equipId;
    private String planId;
    /**
     * Values last read from or written to the database, compared with the widgets to decide
     * whether an update is needed; useState keeps the stored USE value, which is the inverse of
     * the checkbox.
     */
    private int priorityState;
    private int favoriteState;
    private int useState;
    private boolean written; // 一時停止時などに書込み済みなら true

    private TextView nameView = null;

    private TextView categoryView = null;
    private TextView mateView = null;
    private TextView itemView = null;
    private TextView remarksView = null;
    private TextView supportView = null;

    private Spinner prioritySpinner;

    private CheckBox favoriteCheck;
    private CheckBox useCheck;

    private FloatingActionButton backFab;

    private TextView mateLabelView;
    private TextView itemLabelView;
    private TextView sunView;
    private TextView monView;
    private TextView tueView;
    private TextView wedView;
    private TextView thuView;
    private TextView friView;
    private TextView satView;

    /**
     * 戻るボタンの処理
     */
    @Override
    public void onBackPressed() {
        Log.d("FGCArsenalToday", "===> onBackPressed");

        boolean changed = false; // 追加か  true／更新    false／変更なし
        int result;

        // 件数更新
        // 画面内容から更新部分を抜き出して作成
        result = updateDatabase();

        // -1 (error) reports unchanged. 0 (no change) reports a change only when an earlier write,
        // such as one in onPause, already stored one; 1 reports a change to the caller.
        if (result == -1){
            changed = false; // エラー発生
        } else if (result == 0){
            changed = written; // 内容変更無し（書込み済みなら変更あり）
        } else if (result == 1){
            changed = true; // 件数更新
        }
        goHome(changed);
    }

    /**
     * DB更新
     */
    private int updateDatabase() {

        Log.d("FGCArsenalToday", "*** updateDatabase ***");
        String where = "where EQUIP_ID = ?";

        // The database encodes the three widgets as 0/1 flags plus a spinner position, so they are
        // converted before comparing with the stored state.
        int newFavorite = 0;
        int newUse = 0;
        int newPriority = 0;


        if (favoriteCheck.isChecked()) {
            newFavorite = 1;
        } else {
            newFavorite = 0;
        }

        // USE is stored inverted: a checked box is saved as 0 and an unchecked one as 1, matching
        // how loadItem sets the box from USE.
        if (useCheck.isChecked()) {
            newUse = 0;
        } else {
            newUse = 1;
        }

        // The spinner is backed by an ArrayAdapter, whose item id equals the position, so this
        // yields 0 to 3 in the order the four labels were added in onCreate.
        newPriority = (int) prioritySpinner.getSelectedItemId();
        Log.d("FGCArsenalToday", "*** spnPriority.getSelectedItemId=" + newPriority);

        // Returning 0 here also covers a second call after a successful write, because the
        // baseline was already moved to the written values; onBackPressed then relies on written
        // to report the change.
        if (favoriteState == newFavorite && useState == newUse && priorityState == newPriority) {
            Log.d("FGCArsenalToday", "内容変更無し");
            return 0;
        }

        Log.d("FGCArsenalToday", "初期状態のお気に入りと有効フラグ=" + String.valueOf(favoriteState) + "/" + String.valueOf(useState));

        // Tracks whether a column was already appended so that the following ones are preceded by
        // a comma.
        boolean first = true;

        String set = "";


        if (favoriteState != newFavorite) {
            if (favoriteCheck.isChecked()) {
                set = set + "FAVORITE = 1";
                first = false;
            } else {
                set = set + "FAVORITE = 0";
                first = false;
            }
        }

        if (useState != newUse) {
            if (!first) {
                set = set + ", ";
            }
            if (useCheck.isChecked()) {
                set = set + "USE = 0";
                first = false;
            } else {
                set = set + "USE = 1";
                first = false;
            }
        }

        if (priorityState != newPriority) {
            if (!first) {
                set = set + ", ";
            }
            set = set + "PRIORITY = " + newPriority;
        }

        String strSQL;
        SQLiteDatabase db;

        // For example, favorite changed from 0 to 1 and priority from 1 to 3 give "update EQUIP
        // set FAVORITE = 1, PRIORITY = 3 where EQUIP_ID = ? ;".
        strSQL = "update EQUIP set " + set + " " + where + " ;";
        Log.d("FGCArsenalToday", "SQL=" + strSQL);
        // Starts at 1 because reaching this point means at least one column differs; only an
        // SQLException lowers it to -1.
        int result = 1; // 1 更新 0 変更なし -1 エラー

        try {
            db = dbHelper.getWritableDatabase();
            // equipId is bound to the single ? placeholder; the SET values are built into the text
            // and are always numbers.
            db.execSQL(strSQL, new Object[]{equipId});
            db.close();
            // 書き込んだ値を次回の比較の基準にする
            favoriteState = newFavorite;
            useState = newUse;
            priorityState = newPriority;
            written = true;

            // Both the database and the helper are closed after each write, so every call opens a
            // fresh writable database.
            if (dbHelper != null) {
                dbHelper.close();
            }
        } catch (SQLException e) {
            Log.e("ERROR", e.toString());
            result = -1;
        }

        Log.d("FGCArsenalToday", "result=" + result);
        return result;
    }
    /**
     * The floating back button takes the same path as the system back key, so its changes are
     * saved and returned the same way.
     */
    View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d("FGCArsenalToday", "mFabFabReturnListener ボタン ");
            onBackPressed();
        }
    };

    /**
     * Activity      ==> home(Main) 終了処理
     *
     * @param value 変更ありなら true
     */
    private void goHome(boolean value) {
        Log.d("FGCArsenalToday", "*** goHome 開始 ***" + value);

        // 呼び出し先からの戻り値を設定するIntentのインスタンス
        Intent data = new Intent();

        // All extras are sent whether or not anything changed, so the caller can always read the
        // current favorite, priority and USE values.
        data.putExtra("EQUIP_ID", equipId);
        data.putExtra("CHANGED", value);

        if (favoriteCheck.isChecked()) {
            data.putExtra("FAVORITE", 1);
        } else {
            data.putExtra("FAVORITE", 0);
        }
        data.putExtra("PRIORITY", (int) prioritySpinner.getSelectedItemId());

        if (useCheck.isChecked()) {
            data.putExtra("USE", 0);
        } else {
            data.putExtra("USE", 1);
        }

        // The result code mirrors the changed flag: RESULT_OK when a write happened,
        // RESULT_CANCELED otherwise.
        if (value) {
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED, data);
        }

        Log.d("FGCArsenalToday", "*** goHome 終了***");

        //終了処理
        finish();
    }

    /**
     * デフォルトDB値抽出
     */
    private void loadItem(String equip_id,String plan_id) {
        Log.d("FGCArsenalToday", "*** itemDisplay ***");
        // Opens a readable database, reads one joined row, fills every view and sets the baseline
        // state used by updateDatabase; it needs the views and the spinner adapter from onCreate
        // to be in place first.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Log.d("FGCArsenalToday", "DB Open");
        String where = "where E.EQUIP_ID = ? and P.PLAN_ID = ?";

        String strSQL;
        Cursor cursor;

        strSQL = "select E.EQUIP_ID, E.CATEGORY_CODE, E.FAVORITE, E.PRIORITY, E.EQUIP_NAME, E.MATE_INIT, E.MATE_6STAR, E.MATE_MAX, E.ITEM_INIT, E.ITEM_6STAR, E.ITEM_MAX, E.REMARKS, P.EQUIP_ID, P.PLAN_ID, P.SUN, P.MON, P.TUE, P.WED, P.THU, P.FRI, P.SAT, P.SUPPORT_FGIRLS, E.USE from EQUIP E INNER JOIN PLAN P ON E.EQUIP_ID = P.EQUIP_ID "
                + where + " ;";
        Log.d("FGCArsenalToday", "DB アクセス step1 *** " + strSQL);
        // The inner join returns a row only when the equipment has a plan with the given PLAN_ID.
        cursor = db.rawQuery(strSQL, new String[]{equip_id, plan_id});
        cursor.moveToFirst();

        int rowCount = cursor.getCount();
        String str;
        String buf;

        Log.d("FGCArsenalToday", "件数=" + rowCount);
        // A count other than 1 is only logged; the code below still reads from the first row.
        if (cursor.getCount() != 1) {
            Log.d("FGCArsenalToday", "取得件数異常=" + rowCount);
        }

        // Columns are read by position in the select list, so reordering the select requires
        // changing every index below.
        str = cursor.getString(4); // 名前
        nameView.setText(str);

        str = cursor.getString(1); //CATEGORY
        categoryView.setText(Tools.getCategoryName(this,Integer.parseInt(str)));

        str = cursor.getString(7); //MATE_MAX

        // A MAX of -1 is shown as a dash, so 10, 20 and -1 display as "10/20/-"; any other value
        // is shown as it is.
        if (str.equals("-1")) {
            buf = cursor.getString(5) + "/" + cursor.getString(6) + "/-";
        } else {
            buf = cursor.getString(5) + "/" + cursor.getString(6) + "/" + cursor.getString(7);
        }
        mateView.setText(buf);

        str = cursor.getString(10); //ITEM_MAX

        if (str.equals("-1")) {
            buf = cursor.getString(8) + "/" + cursor.getString(9) + "/-";
        } else {
            buf = cursor.getString(8) + "/" + cursor.getString(9) + "/" + cursor.getString(10);
        }
        itemView.setText(buf);

        str = cursor.getString(11); //REMARKS
        remarksView.setText(str);


        // day 0休み それ以外は実施
        str = cursor.getString(14); //SUN
        // Each weekday column goes through toMarkText: 0 gives the holiday string and any other
        // value the other mark.
        sunView.setText(toMarkText(Integer.parseInt(str)));

        str = cursor.getString(15); //MON
        monView.setText(toMarkText(Integer.parseInt(str)));

        str = cursor.getString(16); //TUE
        tueView.setText(toMarkText(Integer.parseInt(str)));

        str = cursor.getString(17); //WED
        wedView.setText(toMarkText(Integer.parseInt(str)));

        str = cursor.getString(18); //THU
        thuView.setText(toMarkText(Integer.parseInt(str)));

        str = cursor.getString(19); //FRI
        friView.setText(toMarkText(Integer.parseInt(str)));

        str = cursor.getString(20); //SAT
        satView.setText(toMarkText(Integer.parseInt(str)));

        str = cursor.getString(21); //SUPPORT_FGIRLS　対応艦娘
        supportView.setText(str);

        str = cursor.getString(3); //PRIORITY
        // priorityState keeps the stored value even when it is outside 0 to 3; the spinner is only
        // moved for values it can show.
        priorityState = Integer.parseInt(str);
        if (priorityState >= 0 && priorityState <= 3){
            prioritySpinner.setSelection(Integer.parseInt(str));
        }

        str = cursor.getString(2); //FAVORITE
        favoriteState = Integer.parseInt(str);
        if (Integer.parseInt(str) == 0) {
            favoriteCheck.setChecked(false);
        } else {
            favoriteCheck.setChecked(true);
        }


        str = cursor.getString(22); //USE
        useState = Integer.parseInt(str);
        // The box is unchecked only when USE is 1, so any other stored value shows as checked.
        if (Integer.parseInt(str) == 1) {
            useCheck.setChecked(false);
        } else {
            useCheck.setChecked(true);
        }

        cursor.close();

        if (dbHelper != null) {
            dbHelper.close();
        }

        db.close();

        Log.d("FGCArsenalToday", "*** itemDisplay 終了***");
    }
    /**
     * Maps a weekday flag to its display string; only 0 counts as a day off.
     */
    String toMarkText(int work){
        String val;
        if (work == 0){
            val = getString(R.string.holiday);
        } else {
            val = getString(R.string.chiken);
        }
        return val;
    }
    // Optionsメニューが最初に呼び出される
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d("FGCArsenalToday", "===> onCreateOptionsMenu *** ");

        // menu/option_menu.xml リソースファイルを menuオブジェクトにインフレート
        getMenuInflater().inflate(R.menu.option_menu, menu);

        // 表示すべきときには true を返す
        return true;
    }

    /**
     * Optionsメニューアイテムが選択された
     * @param item menuオブジェクト から getItemId()メソッド で呼び出された ID
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("FGCArsenalToday", "===> onOptionsItemSelected *** ");

        String converted = "";

        switch (item.getItemId()) {
            case R.id.menu_wiki:
                Log.d("FGCArsenalToday", "menu ==> menuWiki");
                 String tmp = nameView.getText().toString();
                Log.d("FGCArsenalToday", "装備名 ***" + tmp);
                // The " ※" marker is removed so that only the name itself goes into the query
                // string.
                tmp=tmp.replace(" ※","");
                // エンコード失敗時は未エンコードの名前を使う
                converted = tmp;
                try{
                    converted = URLEncoder.encode(tmp, "euc-jp");
                } catch (UnsupportedEncodingException e){
                    e.printStackTrace();
                }
                // URLEncoder encodes spaces as "+", which is turned into "%20" before the query is
                // built.
                converted = converted.replace("+", "%20");
                Log.d("FGCArsenalToday", "装備     ***"+nameView.getText().toString()+"***  URL:"+converted);
                // The encoded name is the whole query string, and the page is opened by whichever
                // app handles ACTION_VIEW for the URI.
                Uri uri = Uri.parse("http://wikiwiki.jp/kancolle/?" + converted);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            return true;
            default:
                // The toolbar up arrow, enabled in onCreate, goes through onBackPressed so that it
                // saves and returns results like the back key.
                if (item.getItemId() == android.R.id.home) {
                    Log.d("FGCArsenalToday", "===> ホームが押された *** ");
                    onBackPressed();
                   return true;
                    } else {
                        return false;
                    }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The order matters: views and the spinner adapter must exist before loadItem sets their
        // text, selection and check state from the database.
        super.onCreate(savedInstanceState);
        Log.d("FGCArsenalToday", "DetailActivity ==> onCreate");
        setContentView(R.layout.activity_detail);
        // ツールバー
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Ab(戻るボタン)の表示
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(""); // タイトル非表示
        // メンバ
        nameView = findViewById(R.id.name);
        categoryView = findViewById(R.id.category);
        mateView = findViewById(R.id.mate);
        itemView = findViewById(R.id.item);
        remarksView = findViewById(R.id.remarks);
        supportView = findViewById(R.id.support);
        mateLabelView = findViewById(R.id.mate_label);
        itemLabelView = findViewById(R.id.item_label);
        sunView = findViewById(R.id.week_sun);
        monView = findViewById(R.id.week_mon);
        tueView = findViewById(R.id.week_tue);
        wedView = findViewById(R.id.week_wed);
        thuView = findViewById(R.id.week_thu);
        friView = findViewById(R.id.week_fri);
        satView = findViewById(R.id.week_sat);

        favoriteCheck = findViewById(R.id.favorite);
        useCheck = findViewById(R.id.use);

        backFab = findViewById(R.id.back_fab);

        // 優先度 ドロップダウンリスト
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        // Adding the labels in this order makes positions 0 to 3 match the stored PRIORITY values.
        adapter.add(getString(R.string.prio0_text));
        adapter.add(getString(R.string.prio1_text));
        adapter.add(getString(R.string.prio2_text));
        adapter.add(getString(R.string.prio3_text));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        prioritySpinner = findViewById(R.id.priority);
        prioritySpinner.setPrompt("優先度選択");
        prioritySpinner.setAdapter(adapter);

        //ボタンの生存・イベント：戻るボタン
        backFab.setOnClickListener(backListener);
        // Created before loadItem, which is its first user; updateDatabase later reuses the same
        // helper.
        dbHelper = new DatabaseHelper(this);

        Log.d("FGCArsenalToday", "Step3");
        Intent intent = getIntent();
        // Both ids come from the launching intent; if either is missing, the query in loadItem
        // finds no row.
        equipId = intent.getStringExtra("EQUIP_ID");
        planId = intent.getStringExtra("PLAN_ID");

        Setting setting = new Setting();
        setting.loadDefaultSetting(this);

        // 艦むすと日本海軍で名称が違う
        if (setting.isNavalWeek()){
            // When the setting is on, the two material labels are replaced with the fuel and ammo
            // strings.
            mateLabelView.setText(getString(R.string.fuel));
            itemLabelView.setText(getString(R.string.ammo));
        }
        // Any weekday mark size other than 2 switches all seven weekday views to the large font
        // size resource.
        if (setting.getWeekMarkSize() != 2) {
            int stringSize = getResources().getInteger(R.integer.FONT_SIZE_LARGE); // リテラル置き換え
            sunView.setTextSize(stringSize);
            monView.setTextSize(stringSize);
            tueView.setTextSize(stringSize);
            wedView.setTextSize(stringSize);
            thuView.setTextSize(stringSize);
            friView.setTextSize(stringSize);
            satView.setTextSize(stringSize);
        }

        // ***DB内容抽出
        loadItem(equipId,planId);
      }

      @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("FGCArsenalToday", "=DetailActivity ==> onDestroy");
    }
    /**
     * 一時停止時に呼び出される。
     * ・ここで、コミットされていない変更をDBに書き込む。
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Writes any unsaved change when the activity loses the foreground; after a back press it
        // usually finds nothing left to write, because the baseline already matches the widgets.
        Log.d("FGCArsenalToday", "DetailActivity ===> onPause");


        //結果の書込み
        updateDatabase();

        Log.d("FGCArsenalToday", "*** onPause 終了***");
    }
    /**
     * アクティビティが見えなくなると呼び出される。
     */
      @Override
    protected void onStop() {
        super.onStop();
        Log.d("FGCArsenalToday", "DetailActivity ===> onStop");
    }
 }
