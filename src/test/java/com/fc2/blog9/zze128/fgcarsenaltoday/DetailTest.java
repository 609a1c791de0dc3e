/*
 * Robolectric tests for the equipment detail screens, DetailTabActivity and DetailActivity, run
 * against the bundled database. Each test starts activities through a helper that records the
 * controller, idles the main looper, then reads view texts or rows taken straight from the EQUIP
 * table. The tests cover displayed counts, materials and weekdays, and the improved-value switch.
 * They also cover how edits are stored and reported back to MainActivity, the Hensei mode
 * headings, the wiki and note links, and the simpler DetailActivity.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * Every controller started here is collected so tearDown can end its lifecycle, even when an
     * assertion fails midway through a test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        // Idling runs the work the activity posted during setup before the caller reads any views.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static Intent detailIntent(String equipId, String planId, String name) {
        // The plan id travels under "PRAN_ID", the same key the edit test asserts on
        // MainActivity's own intent. Fleet girls and category are fixed values.
        return new Intent(RuntimeEnvironment.getApplication(), DetailTabActivity.class)
                .putExtra("EQUIP_ID", equipId).putExtra("PRAN_ID", planId)
                .putExtra("EQUIP_NAME", name).putExtra("FLEETGIRLS", "").putExtra("CATEGORY", "主砲");
    }

    private DetailTabActivity detail(String equipId, String planId, String name) {
        return start(DetailTabActivity.class, detailIntent(equipId, planId, name));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int[] equipRow(String equipId) {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        // Columns come back as FAVORITE, PRIORITY, USE, the order the array assertions compare.
        // Each call opens a fresh helper, so it sees what the activity wrote, and the id must
        // exist for moveToFirst to land on a row.
        Cursor c = db.rawQuery("select FAVORITE, PRIORITY, USE from EQUIP where EQUIP_ID = ?", new String[]{equipId});
        c.moveToFirst();
        int[] row = {c.getInt(0), c.getInt(1), c.getInt(2)};
        c.close();
        db.close();
        return row;
    }

    @Test
    public void firstTabShowsCountsMaterialsDaysShipsAndTheImprovedSwitch() {
        DetailTabActivity activity = detail("01001", "P0001", "12cm単装砲");
        assertEquals("12cm単装砲", text(activity, R.id.tab_title_category));
        // The three counts are joined with slashes: 10, 10 and 15 for this plan.
        assertEquals("10/10/15", text(activity, R.id.txtEquipCounts));
        assertEquals("1/1/2", text(activity, R.id.txtItemNumbers));
        assertEquals("同装備 ×1", text(activity, R.id.txtMaterial1));
        assertEquals("12.7cm連装砲 ×2", text(activity, R.id.txtMaterial3));
        String days = "";
        for (int id : new int[]{R.id.txtStat1, R.id.txtStat2, R.id.txtStat3, R.id.txtStat4,
                R.id.txtStat5, R.id.txtStat6, R.id.txtStat7}) days += text(activity, id);
        // The seven weekday cells are read in order: ○ for the first three days and × for the
        // other four.
        assertEquals("○○○××××", days);
        assertEquals("吹雪", text(activity, R.id.txtFleetGirls));
        assertEquals("⇒12cm単装砲改二", text(activity, R.id.txtRemarks));
        assertEquals(View.GONE, activity.findViewById(R.id.noticeView1).getVisibility());

        // A second idle comes before the toolbar menu is read.
        ShadowLooper.idleMainLooper();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SwitchCompat improved = (SwitchCompat) toolbar.getMenu().findItem(R.id.menuWiki1Switch).getActionView();
        // Checking the switch shows the improved counts 11/12/18, fills the third count field and
        // reveals the notice. Unchecking it restores the plain counts.
        improved.setChecked(true);
        assertEquals("11/12/18", text(activity, R.id.txtEquipCounts));
        assertEquals("18", text(activity, R.id.textEquipount3));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noticeView1).getVisibility());
        improved.setChecked(false);
        assertEquals("10/10/15", text(activity, R.id.txtEquipCounts));
    }

    @Test
    public void missingCountsAndMaterialsShowDashes() {
        DetailTabActivity activity = detail("01002", "P0003", "12.7cm連装砲");
        // A missing value shows as "-" inside a joined string and as " -", with a leading space,
        // in a single field.
        assertEquals("10/20/-", text(activity, R.id.txtEquipCounts));
        assertEquals(" -", text(activity, R.id.textEquipount3));
        assertEquals("1/2/-", text(activity, R.id.txtItemNumbers));
        assertEquals("同装備 ×2", text(activity, R.id.txtMaterial2));
        assertEquals(" -", text(activity, R.id.txtMaterial3));
        assertEquals(" -", text(activity, R.id.txtRemarks));
    }

    @Test
    public void editsAreSavedOnBackAndUpdateTheMainListRow() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(main);
        MainActivity list = main.get();
        list.findViewById(R.id.txv_alldays).performClick();
        ListView listView = list.findViewById(android.R.id.list);
        int row = 0;
        while (!Support.rows(list).get(row).getCode().toString().equals("01001")) row++;
        listView.performItemClick(null, row, row);
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        // 123 is the request code of the detail screen. The same intent is used again when the
        // result is fed back.
        assertEquals(123, open.requestCode);
        assertEquals("P0001", open.intent.getStringExtra("PRAN_ID"));

        ActivityController<DetailTabActivity> controller = Robolectric.buildActivity(DetailTabActivity.class, open.intent).setup();
        DetailTabActivity detail = controller.get();
        ShadowLooper.idleMainLooper();
        // Another writer clears the ★ meanwhile; only the columns edited here may be written.
        SQLiteDatabase db = new DatabaseHelper(detail).getWritableDatabase();
        // The ★ is cleared after the screen has loaded its state, so the screen still holds 1
        // while the database holds 0.
        db.execSQL("update EQUIP set FAVORITE = 0 where EQUIP_ID = ?", new Object[]{"01001"});
        db.close();
        ((Spinner) detail.findViewById(R.id.cbxPriority)).setSelection(2);
        ((CheckBox) detail.findViewById(R.id.chkEquipUse)).setChecked(true);
        // Back finishes the screen. Destroying the controller completes the lifecycle before the
        // stored row is read.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        controller.pause().stop().destroy();

        // The stored row is {0, 2, 0}. The ★ cleared by the other writer stays 0, priority takes
        // the spinner's 2, and USE takes the value the checkbox edit gives.
        assertArrayEquals(new int[]{0, 2, 0}, equipRow("01001"));
        Intent result = shadowOf(detail).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(result.getBooleanExtra("CHANGED", false));
        // The result still carries FAVORITE 1, the value the screen held, although the database
        // keeps 0.
        assertEquals(1, result.getIntExtra("FAVORITE", -1));
        assertEquals(2, result.getIntExtra("PRIORITY", -1));
        assertEquals(0, result.getIntExtra("USE", -1));

        // Feeding the result to MainActivity updates the same list row, which then reports level 2
        // and rank 0.
        shadowOf(list).receiveResult(open.intent, Activity.RESULT_OK, result);
        Item item = Support.rows(list).get(row);
        assertEquals(2, item.getLevel());
        assertEquals(0, item.getRank());
    }

    @Test
    public void aRevertAfterAPauseWriteIsSavedAndBackStillReportsTheChange() {
        Intent tab = detailIntent("01003", "P0004", "14cm単装砲");
        Intent single = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("EQUIP_ID", "01003").putExtra("PLAN_ID", "P0004");
        // Each entry pairs a screen class with its intent and the id of its favourite checkbox, so
        // one loop checks both screens.
        Object[][] screens = {{DetailTabActivity.class, tab, R.id.chkFlowStar}, {DetailActivity.class, single, R.id.favorite}};
        for (Object[] screen : screens) {
            // The row is read before each screen opens, so the comparison is against the value
            // that screen started from.
            int[] stored = equipRow("01003");
            @SuppressWarnings("unchecked")
            ActivityController<Activity> controller =
                    Robolectric.buildActivity((Class<Activity>) screen[0], (Intent) screen[1]).setup();
            controllers.add(controller);
            ShadowLooper.idleMainLooper();
            CheckBox favorite = controller.get().findViewById((Integer) screen[2]);
            favorite.setChecked(!favorite.isChecked());
            // The pause after the first toggle stores the flipped value, and the second toggle and
            // pause revert it. The stored row ends equal to the start, yet back must still report
            // CHANGED.
            controller.pause().resume();
            favorite.setChecked(!favorite.isChecked());
            controller.pause().resume();
            assertArrayEquals(stored, equipRow("01003"));
            controller.get().onBackPressed();
            assertTrue(shadowOf(controller.get()).getResultIntent().getBooleanExtra("CHANGED", false));
        }
    }

    @Test
    public void equipmentWithoutMaterialNumbersShowsDashes() {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Blanking the three material-number columns of 02001 makes the material cells fall back
        // to dashes.
        db.execSQL("update EQUIP set ITEMNO_INIT = '', ITEMNO_6STAR = '', ITEMNO_MAX = '' where EQUIP_ID = ?", new Object[]{"02001"});
        db.close();
        DetailTabActivity activity = detail("02001", "", "15.2cm単装砲");
        // With the number blank but the count kept, the cell reads " - ×1".
        assertEquals(" - ×1", text(activity, R.id.txtMaterial1));
        assertEquals(" -", text(activity, R.id.txtMaterial3));
    }

    @Test
    public void backWithoutEditsReturnsUnchanged() {
        DetailTabActivity activity = detail("01003", "P0004", "14cm単装砲");
        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // The default of true makes a missing CHANGED extra fail this check.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("CHANGED", true));
    }

    @Test
    public void secondTabJoinsEachDaysShipsAndHenseiModeRenamesHeadings() {
        DetailTabActivity activity = detail("01001", "", "12cm単装砲");
        assertEquals("吹雪", text(activity, R.id.t08));
        assertEquals("叢雲", text(activity, R.id.t12));
        // A day with no ship shows "-".
        assertEquals("-", text(activity, R.id.t11));
        assertEquals(activity.getString(R.string.spec2_fgirl_word), text(activity, R.id.tab_spec2_get_fgirl_word));

        // The flag is stored first and a new screen is opened, so the setting is read at start.
        Support.setPref(activity, "HENSEIMODE", true);
        activity = detail("01001", "", "12cm単装砲");
        assertEquals(activity.getString(R.string.detail2_spec_hensei), text(activity, R.id.tab_spec2_get_fgirl_word));
        assertEquals(activity.getString(R.string.get_hensei_kantai_condition), text(activity, R.id.tab_spec2_get_fgirl));
    }

    @Test
    public void appendSlotLabelsJoinsOnlyDaysFlaggedOne() {
        // fragment.appendSlotLabels is tested without an activity. Each call appends its label
        // only to slots whose flag is 1 and joins labels with " / ". Flags 0 and 2 leave a slot
        // untouched, so a slot never flagged stays null.
        String[] names = new String[3];
        DetailSpec2Fragment fragment = new DetailSpec2Fragment();
        fragment.appendSlotLabels("A", new int[]{1, 0, 2}, names);
        fragment.appendSlotLabels("B", new int[]{1, 1, 0}, names);
        assertArrayEquals(new String[]{"A / B", "B", null}, names);
    }

    @Test
    public void wikiMenuAndToolbarOpenTheWikiAndTheNote() throws Exception {
        DetailTabActivity activity = detail("01001", "P0001", "12cm単装砲");
        assertTrue(Support.menu(activity, R.id.toolbar, R.id.menuWiki));
        Intent wiki = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wiki.getAction());
        // The wiki address ends with "?" followed by the name encoded as EUC-JP, compared using
        // the same encoder.
        assertTrue(wiki.getDataString().endsWith("?" + java.net.URLEncoder.encode("12cm単装砲", "euc-jp")));

        activity.findViewById(R.id.toolbar).performClick();
        Intent note = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), note.getComponent().getClassName());
        // Clicking the toolbar opens BaseActivity in operation mode 700 and passes the equipment
        // name.
        assertEquals(700, note.getIntExtra("OPERATION_MODE", 0));
        assertEquals("12cm単装砲", note.getStringExtra("EQUIP"));
    }

    @Test
    public void detailActivityShowsThePlanAndHandsItsEditsBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("EQUIP_ID", "01001").putExtra("PLAN_ID", "P0002");
        DetailActivity activity = start(DetailActivity.class, intent);
        assertEquals("12cm単装砲", text(activity, R.id.name));
        assertEquals("主砲", text(activity, R.id.category));
        assertEquals("10/10/15", text(activity, R.id.mate));
        assertEquals("叢雲", text(activity, R.id.support));
        assertEquals("×", text(activity, R.id.week_sun));
        assertEquals("○", text(activity, R.id.week_sat));

        ((CheckBox) activity.findViewById(R.id.favorite)).setChecked(false);
        // The back button returns RESULT_OK with FAVORITE 0, and the stored row becomes {0, 0, 1}.
        activity.findViewById(R.id.back_fab).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("FAVORITE", -1));
        assertArrayEquals(new int[]{0, 0, 1}, equipRow("01001"));
    }
}
