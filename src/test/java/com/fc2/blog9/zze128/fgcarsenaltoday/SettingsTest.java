/*
 * Drives PrefarencesActivity by tapping its preference rows and checks the effects on
 * MainActivity. Toggled preferences change the Sunday label and the all-days list, and the reset
 * item clears priorities. The second test follows the round trip: MainActivity starts settings for
 * a result, a settings instance is built from that same intent, and its result code is passed back
 * through receiveResult.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Taps the preference with this key in the settings list. */
    private static void tap(PrefarencesActivity settings, String key) {
        // Scans the adapter rows for the key and clicks the first match, building that row's view
        // through the adapter with no convertView; a missing key fails the test with the key as
        // the message.
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
                list.performItemClick(adapter.getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(key);
    }

    @Test
    public void settingsScreenChangesWhatTheListShows() {
        ActivityController<PrefarencesActivity> settings = Robolectric.buildActivity(PrefarencesActivity.class).setup();
        tap(settings.get(), "NAVALWEEK");
        tap(settings.get(), "LISTSUMMARY");
        settings.pause().stop().destroy();
        // One tap must leave NAVALWEEK stored as true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("NAVALWEEK", false));

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        // With NAVALWEEK on, the Sunday button shows naval_sunday.
        assertEquals(activity.getString(R.string.naval_sunday),
                ((TextView) activity.findViewById(R.id.txv_sunday)).getText().toString());
        activity.findViewById(R.id.txv_alldays).performClick();
        int rows01001 = 0;
        // In the all-days list with LISTSUMMARY tapped, code 01001 must appear in exactly one row.
        for (Item item : Support.rows(activity)) if (item.getCode().toString().equals("01001")) rows01001++;
        assertEquals(1, rows01001);
        main.pause().stop().destroy();
    }

    @Test
    public void resetItemClearsEveryPriorityAndBackCancels() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        // The all-days list is shown first; the check below relies on at least one of its rows
        // having a non-zero level.
        activity.findViewById(R.id.txv_alldays).performClick();
        Support.menu(activity, R.id.toolbar, R.id.menu_main_setting);
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();

        PrefarencesActivity back = Robolectric.buildActivity(PrefarencesActivity.class, open.intent).setup().get();
        // Back finishes settings with RESULT_CANCELED, and passing that code back must leave the
        // levels as they were.
        back.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        shadowOf(activity).receiveResult(open.intent, shadowOf(back).getResultCode(), null);
        boolean prioritised = false;
        for (Item item : Support.rows(activity)) prioritised |= item.getLevel() != 0;
        assertTrue(prioritised);

        // A second settings instance is built from the same intent, as a new visit would be.
        PrefarencesActivity settings = Robolectric.buildActivity(PrefarencesActivity.class, open.intent).setup().get();
        // Tapping RESETPRIORITY finishes settings at once with RESULT_OK. Once that result reaches
        // MainActivity, every row's level is 0 and the todaylist_reset_stop toast shows.
        tap(settings, "RESETPRIORITY");
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        shadowOf(activity).receiveResult(open.intent, Activity.RESULT_OK, null);
        for (Item item : Support.rows(activity)) assertEquals(0, item.getLevel());
        assertEquals(activity.getString(R.string.todaylist_reset_stop), ShadowToast.getTextOfLatestToast());
        main.pause().stop().destroy();
    }
}
