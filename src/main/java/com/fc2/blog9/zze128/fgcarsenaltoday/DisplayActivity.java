/*
 * Shows a help or an about page as HTML text and lets the user cycle its text size. onCreate picks
 * the page from the DISPLAY_MODE extra, renders it, then loads the size table and the saved size.
 * The menu steps through the table, and onPause stores the chosen size in this activity's own
 * preferences.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class DisplayActivity extends AppCompatActivity {

    TextView textView;
    private SharedPreferences prefs;
    int textSizeIndex;
    int[] textSizes;

    /* 文字サイズ格納 */
    private void saveTextSize(int idx) {

        // Stores the size value itself, not its index, and loadTextSizeIndex maps it back to an
        // index; commit writes synchronously.
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("TEXTSIZE", textSizes[idx]);

        editor.commit();
    }

    /* 保存された文字サイズのインデックスを取得 */
    public int loadTextSizeIndex() {

        // Falls back to index 0 when the stored size is not in the table, and with duplicate sizes
        // the last match wins. With nothing stored, textSizes[1] is the default, so the result is
        // 1 unless that value repeats later in the table.
        int idx = 0;

        Log.d("FGCArsenalToday", "===> getSetting");

        int tmp = prefs.getInt("TEXTSIZE", textSizes[1]);

        for (int i = 0; i < textSizes.length; i++) {

            if (textSizes[i] == tmp) {
                idx = i;
            }
        }
        Log.d("FGCArsenalToday", "textSizeTable_idx=" + idx);

        return idx;
    }

    /* Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("FGCArsenalToday", "onCreate");

        // Any value other than "HELP" shows the about page; a missing extra leaves mode null, and
        // mode.equals then throws NullPointerException.
        String mode = getIntent().getStringExtra("DISPLAY_MODE");

        setContentView(R.layout.display_activity);

        Toolbar toolbar = findViewById(R.id.display_toolbar);
        // ツールバーのホーム画面の設定
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /* バージョン情報 */
        String version = null;

        try {
            // If the package lookup fails, version stays null and the about text shows "null"
            // after the version label.
            version = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String display;

        /* ヘルプ */
        if (mode.equals("HELP")) {

            setTitle(R.string.display_title_help);
            toolbar.setTitle(R.string.display_title_help);

            display = String.format(getString(R.string.display_about_edition), Build.VERSION.RELEASE) + "<br />";
            display = display + getString(R.string.display_help_main);
        }
        /* ABOUT */
        else {

            setTitle(R.string.display_title_about);
            toolbar.setTitle(R.string.display_title_about);

            display = getString(R.string.display_overview_app_name) + "<br />";
            display = display + getString(R.string.display_about_version);
            display = display + "\t" + version + "<br />";
            display = display + getString(R.string.display_about_author) + "<br />";
            display = display + getString(R.string.display_about_homepage) + "<br /><br />";

            display = display + getString(R.string.display_about_main);
        }

        textView = findViewById(R.id.display_text);

        Spanned spanned = Html.fromHtml(display);
        textView.setText(spanned);

        /* 文字サイズを配列に格納 */
        textSizes = getResources().getIntArray(R.array.textSizeArray);

        /* 画面設定（文字サイズ）をロード */
        prefs = getPreferences(MODE_PRIVATE);
        // textSizes and prefs must be assigned before this call, because loadTextSizeIndex reads
        // both.
        textSizeIndex = loadTextSizeIndex();

        textView.setTextSize(textSizes[textSizeIndex]);

    } // -- onCreate --

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.display_activity_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menuTextSize:

                Log.d("FGCArsenalToday", "menu ==> menuTextSize");

                // Wraps around: with a four-entry table, index 3 goes back to 0. Only the view
                // changes here; the new size is saved in onPause.
                textSizeIndex++;
                if (textSizeIndex >= textSizes.length) {
                    textSizeIndex = 0;
                }

                textView.setTextSize(textSizes[textSizeIndex]);

                break;

            case android.R.id.home:
                Log.d("FGCArsenalToday", "menu ==> home");
                finish();
                break;

            default:
                Log.d("FGCArsenalToday", "menu ==> default");
                break;
        }

        // Returns true for every item, including unhandled ones.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.d("FGCArsenalToday", "onPause");

        /* 文字サイズ保存 */
        saveTextSize(textSizeIndex);
    }
}
