/*
 * Robolectric tests of the task screens: TaskData's status store, the TaskBaseActivity list with
 * its clear menus, and TaskDetailTabActivity's completion, clear, copy, memo and link features. A
 * test seeds status by saving a TaskData before an activity starts, and checks it by loading a
 * fresh TaskData. The preferences written by saveStatus are therefore the state shared between
 * test and app. Every activity starts through start, which records its controller for the @After
 * hook, and tests that destroy a controller themselves remove it from that list first. Memos are
 * read back from the memodata preferences as JSON stored under the task's code.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        // Runs pause, stop and destroy on every controller still listed, so saves made in those
        // callbacks finish before the next test.
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
    }

    private <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // The controller is recorded for tearDown, and the looper is idled so work posted during
        // setup has run before views are read.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private ActivityController<TaskDetailTabActivity> detail(int index) {
        // The title comes from a fresh TaskData, so the intent carries the same TASK_IDX and
        // TASK_NAME pair that a row click would pass.
        TaskData data = new TaskData();
        return start(TaskDetailTabActivity.class, new Intent(app, TaskDetailTabActivity.class)
                .putExtra("TASK_IDX", index).putExtra("TASK_NAME", data.getTitle(index)));
    }

    private static String status(Activity activity, int row) {
        ListView list = activity.findViewById(android.R.id.list);
        return ((TaskItem) list.getAdapter().getItem(row)).getStatusText().toString();
    }

    private static String snackbar(Activity activity) {
        ShadowLooper.idleMainLooper();
        // The snackbar's text view is found in the decor view, and null means no snackbar is
        // showing.
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void statusesSurviveSaveAndLoadAndEmptyCodesAreIgnored() {
        TaskData data = new TaskData();
        data.setStatus(1, "3/14");
        // After reload, index 0 reads empty even though a status was set for it. putStatus must
        // accept a null code without throwing.
        data.setStatus(0, "header");
        data.putStatus(null, "none");
        data.saveStatus(app);

        TaskData loaded = new TaskData();
        loaded.loadStatus(app);
        // Index 1 is stored under code Bw5, so a status set by index reads back by that code.
        assertEquals("3/14", loaded.getStatusByCode("Bw5"));
        assertEquals("", loaded.getStatus(0));
        // An index that was never set reads back as an empty string, not null.
        assertEquals("", loaded.getStatus(2));
    }

    @Test
    public void listShowsEveryTaskWithItsStatusAndClearMenusResetTheirCycle() {
        TaskData data = new TaskData();
        data.setStatus(1, "3/14");   // weekly
        data.setStatus(9, "3/15");   // monthly
        data.setStatus(16, "3/16");  // others
        data.saveStatus(app);

        TaskBaseActivity activity = start(TaskBaseActivity.class, new Intent(app, TaskBaseActivity.class)).get();
        ListView list = activity.findViewById(android.R.id.list);
        // The list has 26 rows: row 0 is disabled and row 1 is enabled.
        assertEquals(26, list.getAdapter().getCount());
        assertFalse(list.getAdapter().isEnabled(0));
        assertTrue(list.getAdapter().isEnabled(1));
        // A status shows the saved date plus text_task_complete when one is set; otherwise it
        // shows text_task_no plus the task's hint.
        assertEquals("3/14" + app.getString(R.string.text_task_complete), status(activity, 1));
        assertEquals(app.getString(R.string.text_task_no) + data.getHint(2), status(activity, 2));

        // menu_clearM resets row 9 and leaves row 1's date in place.
        Support.menu(activity, R.id.toolbar_base, R.id.menu_clearM);
        assertEquals(app.getString(R.string.toast_message3), ShadowToast.getTextOfLatestToast());
        assertTrue(status(activity, 1).startsWith("3/14"));
        assertTrue(status(activity, 9).startsWith(app.getString(R.string.text_task_no)));

        // menu_clearWeekly resets row 1 and keeps row 16; row 9 was already reset above.
        assertTrue(Support.menu(activity, R.id.toolbar_base, R.id.menu_clearWeekly));
        assertEquals(app.getString(R.string.toast_message5), ShadowToast.getTextOfLatestToast());
        assertTrue(status(activity, 1).startsWith(app.getString(R.string.text_task_no)));
        assertTrue(status(activity, 16).startsWith("3/16"));

        // Saving the test's own TaskData again restores all three dates before a second list
        // screen starts.
        data.saveStatus(app);
        activity = start(TaskBaseActivity.class, new Intent(app, TaskBaseActivity.class)).get();
        // menu_clearW resets rows 1 and 9 but spares row 16, and the result is saved: a reload
        // finds Bq1 still dated and Bw5 empty.
        Support.menu(activity, R.id.toolbar_base, R.id.menu_clearW);
        assertEquals(app.getString(R.string.toast_message4), ShadowToast.getTextOfLatestToast());
        assertTrue(status(activity, 1).startsWith(app.getString(R.string.text_task_no)));
        assertTrue(status(activity, 9).startsWith(app.getString(R.string.text_task_no)));
        assertTrue(status(activity, 16).startsWith("3/16"));
        TaskData saved = new TaskData();
        saved.loadStatus(app);
        assertEquals("3/16", saved.getStatusByCode("Bq1"));
        assertEquals("", saved.getStatusByCode("Bw5"));
    }

    @Test
    public void completingATaskInItsDetailRefreshesTheListRow() {
        TaskBaseActivity activity = start(TaskBaseActivity.class, new Intent(app, TaskBaseActivity.class)).get();
        ListView list = activity.findViewById(android.R.id.list);
        // Clicking row 2 must start the detail with TASK_IDX 2 and that task's title as TASK_NAME.
        list.performItemClick(null, 2, 2);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, open.getIntExtra("TASK_IDX", -1));
        assertEquals(new TaskData().getTitle(2), open.getStringExtra("TASK_NAME").toString());

        ActivityController<TaskDetailTabActivity> controller = start(TaskDetailTabActivity.class, open);
        TaskDetailTabActivity detail = controller.get();
        // The expected date is taken from the fragment's own helper before completing.
        String today = TaskDetailFragment.getTodayMonthDay();
        assertTrue(Support.menu(detail, R.id.toolbar_top, R.id.menu_completion));
        TextView status = detail.findViewById(R.id.textview_status);
        assertEquals(today + app.getString(R.string.text_task_complete), status.getText().toString());
        assertEquals(app.getString(R.string.toast_message1), ShadowToast.getTextOfLatestToast());
        // Completing again on the same day shows toast_overlap_message1 instead.
        Support.menu(detail, R.id.toolbar_top, R.id.menu_completion);
        assertEquals(app.getString(R.string.toast_overlap_message1), ShadowToast.getTextOfLatestToast());

        // The fab finishes the detail with a result carrying TASK_IDX; pause and stop run before
        // the result is read, and destroy is left to tearDown.
        detail.findViewById(R.id.fab).performClick();
        assertTrue(detail.isFinishing());
        controller.pause().stop();
        assertEquals(2, shadowOf(detail).getResultIntent().getIntExtra("TASK_IDX", -1));

        // Handing that result back must refresh row 2 with today's completion.
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertEquals(today + app.getString(R.string.text_task_complete), status(activity, 2));
    }

    @Test
    public void clearAndCopyMenusOfTheDetail() {
        TaskData data = new TaskData();
        // Task 3 starts with a saved date, so the clear menu has something to reset.
        data.setStatus(3, "1/2");
        data.saveStatus(app);
        ActivityController<TaskDetailTabActivity> controller = detail(3);
        TaskDetailTabActivity detail = controller.get();
        assertEquals(new TaskData().getTitle(3), ((TextView) detail.findViewById(R.id.text_charTitle)).getText().toString());
        Support.menu(detail, R.id.toolbar_top, R.id.menu_clear);
        // Clear shows "-" in the status view.
        assertEquals("-", ((TextView) detail.findViewById(R.id.textview_status)).getText().toString());
        Support.menu(detail, R.id.toolbar_top, R.id.menu_copy);
        // The copy menu makes the detail text selectable.
        assertTrue(((TextView) detail.findViewById(R.id.textview_datail)).isTextSelectable());
        // Pause alone must write the cleared status, which then loads as empty.
        controller.pause();
        TaskData saved = new TaskData();
        saved.loadStatus(app);
        assertEquals("", saved.getStatus(3));
    }

    private EditText memoPage(TaskDetailTabActivity activity) {
        ((ViewPager) activity.findViewById(R.id.image_pager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        return activity.findViewById(R.id.note_edit);
    }

    @Test
    public void memoIsKeptPerTaskAndABlankNewMemoIsNotSaved() throws Exception {
        ActivityController<TaskDetailTabActivity> controller = detail(4);
        // Opening and closing the memo without typing must store nothing under Bw10, task 4's key.
        memoPage(controller.get());
        controller.pause().stop().destroy();
        // The controller is removed so tearDown does not run its lifecycle again.
        controllers.remove(controller);
        assertNull(app.getSharedPreferences("memodata", Context.MODE_PRIVATE).getString("Bw10", null));

        controller = detail(4);
        TaskDetailTabActivity activity = controller.get();
        memoPage(activity).setText("メモです");
        ((EditText) activity.findViewById(R.id.web_url_edit)).setText("http://example.com/");
        controller.pause().stop().destroy();
        controllers.remove(controller);
        // The note and the URL field are saved together as one JSON object under Bw10, with the
        // note under mNote.
        JSONObject json = new JSONObject(app.getSharedPreferences("memodata", Context.MODE_PRIVATE).getString("Bw10", ""));
        assertEquals("メモです", json.getString("mNote"));

        // A new screen for task 4 restores both fields, while task 5 shows an empty memo.
        activity = detail(4).get();
        assertEquals("メモです", memoPage(activity).getText().toString());
        assertEquals("http://example.com/", ((EditText) activity.findViewById(R.id.web_url_edit)).getText().toString());
        activity = detail(5).get();
        assertEquals("", memoPage(activity).getText().toString());
    }

    @Test
    public void memoTextSizeCyclesAndIsKept() {
        ActivityController<TaskDetailTabActivity> controller = detail(1);
        TaskDetailTabActivity activity = controller.get();
        EditText note = memoPage(activity);
        // One tap sets the memo to table[2], and two more bring it to table[0], wrapping around
        // the table.
        int[] table = app.getResources().getIntArray(R.array.task_memo_textsize_table);
        Support.menu(activity, R.id.toolbar_top, R.id.menu_textsize);
        assertEquals(sp(table[2]), note.getTextSize(), 0.01);
        Support.menu(activity, R.id.toolbar_top, R.id.menu_textsize);
        Support.menu(activity, R.id.toolbar_top, R.id.menu_textsize);
        assertEquals(sp(table[0]), note.getTextSize(), 0.01);
        controller.pause().stop().destroy();
        controllers.remove(controller);

        // A new screen for task 1 opens at the last chosen size, so that size must have been
        // stored.
        assertEquals(sp(table[0]), memoPage(detail(1).get()).getTextSize(), 0.01);
    }

    private float sp(int size) {
        // Converts sp to pixels with the test display's metrics, the unit getTextSize reports.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, app.getResources().getDisplayMetrics());
    }

    @Test
    public void memoLinksAndOpensItsUrl() {
        TaskDetailTabActivity activity = detail(1).get();
        EditText note = memoPage(activity);
        note.setText("see http://example.com/a");
        // The auto-link menu sets the web-URL mask and links the text already present, giving one
        // URLSpan.
        Support.menu(activity, R.id.toolbar_top, R.id.menu_auto_link);
        assertEquals(Linkify.WEB_URLS, note.getAutoLinkMask());
        assertEquals(1, ((Spanned) note.getText()).getSpans(0, note.length(), URLSpan.class).length);

        // With an empty URL field, the jump button only shows snack_url_empty.
        activity.findViewById(R.id.web_jump_button).performClick();
        assertEquals(app.getString(R.string.snack_url_empty), snackbar(activity));

        ((EditText) activity.findViewById(R.id.web_url_edit)).setText("http://example.com/b");
        // The jump menu opens the URL field's text as an ACTION_VIEW intent.
        Support.menu(activity, R.id.toolbar_top, R.id.menu_web_jump);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/b", view.getDataString());

        // With checkActivities on, the intent no longer resolves to an activity, and the button
        // shows snack_resolve_activity_null instead of starting one.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.web_jump_button).performClick();
        assertEquals(app.getString(R.string.snack_resolve_activity_null), snackbar(activity));
    }
}
