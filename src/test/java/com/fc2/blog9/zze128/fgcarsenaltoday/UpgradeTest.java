/*
 * Robolectric tests that check what DatabaseHelper's upgrade does to an older database, and
 * exercise the message dialog and shortcut calls. The shared helper upgradeFrom builds a current
 * database, adds user edits, marks it with an older version, stores a quest-status preference,
 * then reopens it so the upgrade runs and returns five values for the tests to compare.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The database upgrade, and the public calls that nothing in the program makes. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Leaves a database of an older version with user changes, then opens it as the app does. */
    private int[] upgradeFrom(int oldVersion) {
        // The first open creates the database at the current version; the updates stand in for
        // user changes to row 01002's flags and row 01001's name.
        SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
        db.execSQL("update EQUIP set USE = 0, FAVORITE = 1, PRIORITY = 3 where EQUIP_ID = ?", new Object[]{"01002"});
        db.execSQL("update EQUIP set EQUIP_NAME = ? where EQUIP_ID = ?", new Object[]{"old", "01001"});
        // Stamping an older version makes the next open run the helper's upgrade from oldVersion.
        db.setVersion(oldVersion);
        db.close();
        // commit rather than apply, so the preference is on disk before the reopen reads it.
        app.getSharedPreferences("FGCArsenalToday", Context.MODE_PRIVATE).edit()
                .putString("TASKDETAIL_PREF", "[\"x\",\"3/1\",\"3/2\"]").commit();

        db = new DatabaseHelper(app).getReadableDatabase();
        Cursor c = db.rawQuery("select USE, FAVORITE, PRIORITY, (select EQUIP_NAME from EQUIP where EQUIP_ID = ?),"
                + " (select count(*) from PLAN) from EQUIP where EQUIP_ID = ?", new String[]{"01001", "01002"});
        c.moveToFirst();
        // Row layout is {USE, FAVORITE, PRIORITY, 1 if 01001 still has the name "old" else 0, PLAN
        // row count}; a null name would throw here.
        int[] row = {c.getInt(0), c.getInt(1), c.getInt(2), c.getString(3).equals("old") ? 1 : 0, c.getInt(4)};
        c.close();
        db.close();
        return row;
    }

    @Test
    public void oldDatabaseIsRebuiltKeepingUserFlagsAndConvertingQuestPreferences() throws Exception {
        int plans = Support.asset(app, "P").size();
        // Expected {0, 1, 3, 0, plans}: the flags survive, the edited name is gone so EQUIP was
        // refilled, and PLAN holds exactly the rows of asset P.
        assertArrayEquals(new int[]{0, 1, 3, 0, plans}, upgradeFrom(25));
        TaskData tasks = new TaskData();
        tasks.loadStatus(app);
        // The stored list was converted to quest codes: Bw5 and Bw7 get the two statuses, while
        // index 0 stays empty.
        assertEquals("3/1", tasks.getStatusByCode("Bw5"));
        assertEquals("3/2", tasks.getStatusByCode("Bw7"));
        assertEquals("", tasks.getStatus(0));
    }

    @Test
    public void aFailedImportRollsTheWholeUpgradeBack() {
        SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
        db.execSQL("update EQUIP set EQUIP_NAME = ? where EQUIP_ID = ?", new Object[]{"old", "01001"});
        // A two-column PLAN makes the plan import fail during the upgrade.
        db.execSQL("drop table PLAN");
        db.execSQL("create table PLAN (SEQ INTEGER, EQUIP_ID TEXT)");
        db.setVersion(25);
        db.close();

        db = new DatabaseHelper(app).getReadableDatabase();
        // Both the old version number and the old name must remain, so nothing from the partial
        // upgrade may persist.
        assertEquals(25, db.getVersion());
        Cursor c = db.rawQuery("select EQUIP_NAME from EQUIP where EQUIP_ID = ?", new String[]{"01001"});
        c.moveToFirst();
        assertEquals("old", c.getString(0));
        c.close();
        db.close();
    }

    @Test
    public void upgradeFromANewerVersionLeavesQuestStatusesAlone() throws Exception {
        // Starting from 40 the tables are rebuilt the same way, but the preference is not
        // converted, so Bw5 has no status.
        assertArrayEquals(new int[]{0, 1, 3, 0, Support.asset(app, "P").size()}, upgradeFrom(40));
        TaskData tasks = new TaskData();
        tasks.loadStatus(app);
        assertEquals("", tasks.getStatusByCode("Bw5"));
    }

    @Test
    public void simpleMessageShowsItsTitleMessageAndButton() {
        AppCompatActivity activity = Robolectric.buildActivity(TaskBaseActivity.class).setup().get();
        SimpleMsgFragment.newInstanceFromText("題", "閉じる", "本文").show(activity.getSupportFragmentManager(), "msg");
        // Runs the pending fragment transaction so the dialog exists before it is looked up.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("題", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("本文", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("閉じる", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void addShortcutBroadcastsTheLauncherIntent() {
        Tools.addShortcut(app, "navi_user");
        // Takes the first broadcast the shadow application recorded; only the end of the target
        // class name is checked.
        Intent intent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", intent.getAction());
        assertEquals(app.getString(R.string.app_shortcut_name), intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertTrue(target.getComponent().getClassName().endsWith(".MainActivity"));
    }
}
