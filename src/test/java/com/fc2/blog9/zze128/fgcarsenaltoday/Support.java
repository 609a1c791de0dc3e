/*
 * Static helpers shared by the tests. rows and planIds read the main list through its adapter,
 * while menu and setPref act as a user or the settings screen would. asset, equipment and
 * assetPlans parse the bundled tab-separated assets, so expected values can be computed without
 * going through the activities.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/** Test helpers: the main list's rows, menu clicks through the toolbar, and the assets' own data. */
final class Support {

    static List<Item> rows(Activity activity) {
        ListView list = activity.findViewById(android.R.id.list);
        List<Item> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every adapter row is cast to Item, so a row of any other type makes this throw.
            rows.add((Item) list.getAdapter().getItem(i));
        }
        return rows;
    }

    static TreeSet<String> planIds(Activity activity) {
        TreeSet<String> ids = new TreeSet<>();
        // Each row's extra is converted to text and added to a sorted set, so duplicates collapse
        // and iteration follows string order.
        for (Item item : rows(activity)) ids.add(item.getExtra().toString());
        return ids;
    }

    /** Chooses a menu item the way a tap does: through the toolbar's menu. */
    static boolean menu(Activity activity, int toolbarId, int itemId) {
        // Idling first runs pending main-thread work before the toolbar's menu is searched; the
        // result is false when no item with that id performs the action.
        ShadowLooper.idleMainLooper();
        Toolbar toolbar = activity.findViewById(toolbarId);
        return toolbar.getMenu().performIdentifierAction(itemId, 0);
    }

    static void setPref(Context context, String key, Object value) {
        android.content.SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else editor.putString(key, value.toString());
        // commit writes synchronously, so the test's next read sees the value.
        editor.commit();
    }

    static List<String[]> asset(Context context, String name) throws IOException {
        List<String[]> lines = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(name)));
        // The -1 limit keeps trailing empty fields: "a\tb\t" splits into a, b and an empty string
        // rather than just a and b.
        for (String line; (line = reader.readLine()) != null; ) lines.add(line.split("\t", -1));
        reader.close();
        return lines;
    }

    /** Equipment rows of the E asset by EQUIP_ID. */
    static Map<String, String[]> equipment(Context context) throws IOException {
        Map<String, String[]> equip = new HashMap<>();
        // Rows are keyed by column 2, and a later row with the same id replaces an earlier one.
        for (String[] e : asset(context, "E")) equip.put(e[2], e);
        return equip;
    }

    /** Plan ids the assets give for a Calendar weekday (-1: every day), owned equipment only unless all. */
    static TreeSet<String> assetPlans(Context context, int dayOfWeek, boolean all) throws IOException {
        Map<String, String[]> equip = equipment(context);
        TreeSet<String> plans = new TreeSet<>();
        for (String[] p : asset(context, "P")) {
            // Calendar weekdays run from 1 (Sunday) to 7, so the day flags are read from columns 5
            // to 11; for example, Monday (2) reads column 6.
            boolean onDay = dayOfWeek == -1 || p[4 + dayOfWeek].equals("1");
            // Unless all is set, a plan is kept only when its equipment's column 1 is 1; an
            // equipment id missing from E throws NullPointerException.
            if (onDay && (all || equip.get(p[2])[1].equals("1"))) plans.add(p[3]);
        }
        return plans;
    }
}
