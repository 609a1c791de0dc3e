/*
 * Loads the preference screen from an XML resource. Its only code of its own is a click handler on
 * the RESETPRIORITY entry that ends the screen with a result. The activity itself changes no
 * priorities.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;

/**
 * 設定画面。値は既定の SharedPreferences に保存され、Setting が読む。
 * 「優先度の全リセット」は RESULT_OK で閉じ、戻るキーでは RESULT_CANCELED となる。
 */
public class PrefarencesActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("FGCArsenalToday", "PrefarencesActivity#onCreate");

        addPreferencesFromResource(R.xml.preferences);

        findPreference("RESETPRIORITY").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The result is set before finish so that it is delivered to the caller. Returning
                // true marks the click as handled.
                setResult(RESULT_OK);
                finish();
                return true;
            }
        });
    }
}
