/*
 * Robolectric tests for MainActivity's list screen. They cover the weekday buttons, the prev, next
 * and today navigation, and the favourite, plan-kind and priority filters. They also cover the
 * category jump buttons, the merged list summary, saved filters and list positions, the rating
 * dialog and the toolbar's navigation. Expected rows come from Support helpers that read the app's
 * assets and database, and are compared with the rows the activity shows. Each test holds at most
 * one activity at a time through start and close.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Indexed by Calendar day minus one: Sunday, 1, maps to index 0.
     */
    private static final int[] DAY_BUTTONS = {R.id.txv_sunday, R.id.txv_monday, R.id.txv_tuesday,
            R.id.txv_wednesday, R.id.txv_thursday, R.id.txv_friday, R.id.txv_saturday};

    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** MainActivity keeps its day and filter state in statics; a full destroy resets them. */
    private void close() {
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
    }

    @After
    public void tearDown() {
        close();
    }

    private boolean highlighted(MainActivity activity, int id) {
        // A button counts as highlighted when its background was created from btn_actwhite.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.btn_actwhite;
    }

    @Test
    public void dayButtonsListExactlyThatDaysPlansFromTheAssets() throws Exception {
        MainActivity activity = start();
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            activity.findViewById(DAY_BUTTONS[day - 1]).performClick();
            assertEquals(Support.assetPlans(activity, day, false), Support.planIds(activity));
            assertTrue(highlighted(activity, DAY_BUTTONS[day - 1]));
        }
        activity.findViewById(R.id.txv_alldays).performClick();
        // -1 asks assetPlans for every day, matching the all-days button.
        assertEquals(Support.assetPlans(activity, -1, false), Support.planIds(activity));
        assertTrue(highlighted(activity, R.id.txv_alldays));
        assertFalse(highlighted(activity, R.id.txv_saturday));
    }

    @Test
    public void prevAndNextWrapTodayReturnsAndAllDaysIgnoresThem() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.txv_saturday).performClick();
        // Next from Saturday wraps to Sunday. Two prev presses then give Saturday and Friday.
        activity.findViewById(R.id.nextButton).performClick();
        assertEquals(Support.assetPlans(activity, Calendar.SUNDAY, false), Support.planIds(activity));
        activity.findViewById(R.id.prevButton).performClick();
        assertEquals(Support.assetPlans(activity, Calendar.SATURDAY, false), Support.planIds(activity));
        activity.findViewById(R.id.prevButton).performClick();
        assertEquals(Support.assetPlans(activity, Calendar.FRIDAY, false), Support.planIds(activity));

        activity.findViewById(R.id.todayButton).performClick();
        // Today is read from the real clock, so the expected list changes with the day the test
        // runs.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        assertEquals(Support.assetPlans(activity, today, false), Support.planIds(activity));

        activity.findViewById(R.id.txv_alldays).performClick();
        // With all days selected, next and prev leave the highlight alone, and today still jumps
        // to today's button.
        activity.findViewById(R.id.nextButton).performClick();
        activity.findViewById(R.id.prevButton).performClick();
        assertTrue(highlighted(activity, R.id.txv_alldays));
        activity.findViewById(R.id.todayButton).performClick();
        assertTrue(highlighted(activity, DAY_BUTTONS[today - 1]));
    }

    @Test
    public void favouriteOwnedAndPriorityFiltersChangeTheRows() throws Exception {
        MainActivity activity = start();
        Map<String, String[]> equip = Support.equipment(activity);
        activity.findViewById(R.id.txv_alldays).performClick();
        int all = Support.rows(activity).size();

        activity.findViewById(R.id.txv_favorite).performClick();
        assertEquals(activity.getString(R.string.favorite_toggle_enabled),
                ((TextView) activity.findViewById(R.id.txv_favorite)).getText().toString());
        List<Item> favourites = Support.rows(activity);
        assertTrue(favourites.size() > 0 && favourites.size() < all);
        // Every favourite row must have "1" in column 6 of its Support.equipment entry.
        for (Item item : favourites) assertEquals("1", equip.get(item.getCode().toString())[6]);
        // The favourite menu switches between all rows and marked rows, and back again.
        Support.menu(activity, R.id.toolbar, R.id.menu_main_filter_fav_all);
        assertEquals(all, Support.rows(activity).size());
        Support.menu(activity, R.id.toolbar, R.id.menu_main_filter_fav_mark);
        assertEquals(favourites.size(), Support.rows(activity).size());
        Support.menu(activity, R.id.toolbar, R.id.menu_main_filter_fav_all);

        Support.menu(activity, R.id.toolbar, R.id.menu_main_filter_all);
        // The all filter matches assetPlans with true and the normal filter with false.
        assertEquals(Support.assetPlans(activity, -1, true), Support.planIds(activity));
        Support.menu(activity, R.id.toolbar, R.id.menu_main_filter_normal);
        assertEquals(Support.assetPlans(activity, -1, false), Support.planIds(activity));

        Support.menu(activity, R.id.toolbar, R.id.menu_main_priority_on);
        List<Item> rows = Support.rows(activity);
        // The loop fails if any row with a nonzero level comes after a level-0 row, so
        // priority-first must group prioritised rows at the top.
        boolean seenUnprioritised = false;
        for (Item item : rows) {
            if (item.getLevel() == 0) seenUnprioritised = true;
            else assertFalse("prioritised after unprioritised", seenUnprioritised);
        }
        assertNotEquals(0, rows.get(0).getLevel());
        Support.menu(activity, R.id.toolbar, R.id.menu_main_priority_off);
        assertEquals(0, Support.rows(activity).get(0).getLevel());
        // Turning priority off also shows a toast.
        assertEquals(activity.getString(R.string.priority_cont_off), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guideBarHidesOnlyForFavouritesOfOneDay() {
        MainActivity activity = start();
        View guide = activity.findViewById(R.id.guideScrollView);
        activity.findViewById(R.id.txv_monday).performClick();
        assertEquals(View.VISIBLE, guide.getVisibility());
        activity.findViewById(R.id.txv_favorite).performClick();
        // The guide bar hides only while favourites are on and a single day is chosen. Switching
        // to all days shows it again.
        assertEquals(View.GONE, guide.getVisibility());
        activity.findViewById(R.id.txv_alldays).performClick();
        assertEquals(View.VISIBLE, guide.getVisibility());
    }

    @Test
    public void categoryButtonsJumpToTheirRowsAndSkipPrioritisedOnes() {
        MainActivity activity = start();
        activity.findViewById(R.id.txv_monday).performClick();
        LinearLayout tool = activity.findViewById(R.id.ScrollTool);
        Button gun = tool.findViewWithTag("機銃");
        // Buttons are found by their category-name tag. A category with no rows on Monday is
        // disabled.
        assertFalse(((Button) tool.findViewWithTag("副砲")).isEnabled());
        assertTrue(gun.isEnabled());
        gun.performClick();
        ListView list = activity.findViewById(android.R.id.list);
        ShadowLooper.idleMainLooper();
        // After idling, the jump leaves selected a row whose type code is 100.
        Item selected = (Item) list.getAdapter().getItem(list.getSelectedItemPosition());
        assertEquals(100, selected.getTypeCode());

        // With priority first, the prioritised machine-gun row no longer belongs to its category.
        Support.menu(activity, R.id.toolbar, R.id.menu_main_priority_on);
        assertFalse(gun.isEnabled());
    }

    @Test
    public void listSummaryMergesThePlansOfOneEquipment() throws Exception {
        Support.setPref(RuntimeEnvironment.getApplication(), "LISTSUMMARY", true);
        MainActivity activity = start();
        activity.findViewById(R.id.txv_alldays).performClick();
        List<Item> rows = Support.rows(activity);
        int merged = 0;
        for (Item item : rows) {
            if (item.getCode().toString().equals("01001")) {
                merged++;
                assertEquals("吹雪/叢雲", item.getSubtitle().toString());
            }
        }
        assertEquals(1, merged);
        // The two plans of 01001 become one row whose subtitle joins the ships with "/", so the
        // row count is the plan count minus one.
        assertEquals(Support.assetPlans(activity, -1, false).size() - 1, rows.size());
    }

    @Test
    public void filtersAndListPositionsAreKeptForTheNextStart() {
        MainActivity activity = start();
        // otherDay is the day after today, wrapping: Saturday 7 gives 7 % 7 + 1 = 1, Sunday. This
        // keeps the stored position away from the day that opens.
        int otherDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7 + 1;
        SharedPreferences prefs = activity.getPreferences(MainActivity.MODE_PRIVATE);
        prefs.edit().putString("LISTPOSITION",
                "{\"listPos\":[0,0,0,0,0,0,0,0],\"listTop\":[0,0,0,0,0,0,0,0]}".replace(
                        "[0,0,0,0,0,0,0,0],\"listTop", positions(otherDay, 3) + ",\"listTop")).commit();
        activity.findViewById(R.id.txv_favorite).performClick();
        Support.menu(activity, R.id.toolbar, R.id.menu_main_priority_on);
        close();
        // The save on stop overwrote the test's JSON with the activity's own positions.
        prefs.edit().putString("LISTPOSITION",
                "{\"listPos\":" + positions(otherDay, 3) + ",\"listTop\":[0,0,0,0,0,0,0,0]}").commit();

        // The restart must bring back both the favourite toggle and priority-first.
        activity = start();
        assertEquals(activity.getString(R.string.favorite_toggle_enabled),
                ((TextView) activity.findViewById(R.id.txv_favorite)).getText().toString());
        // Every day together holds a prioritised favourite, whatever today is.
        activity.findViewById(R.id.txv_alldays).performClick();
        assertNotEquals(0, Support.rows(activity).get(0).getLevel());
        close();
        // After a start and close, the saved JSON still holds position 3 for otherDay. Positions
        // of days not shown are loaded and saved back unchanged.
        assertTrue(prefs.getString("LISTPOSITION", "").contains(positions(otherDay, 3)));

        // An object without the arrays must not break start, and the close writes full arrays
        // again.
        prefs.edit().putString("LISTPOSITION", "{}").commit();
        start();
        close();
        assertTrue(prefs.getString("LISTPOSITION", "").contains("\"listPos\":["));
    }

    private static String positions(int day, int position) {
        int[] pos = new int[8];
        // Eight slots leave indices 1 to 7 for the Calendar days. Arrays.toString gives "[0, 3,
        // …]", and removing the spaces matches the JSON form.
        pos[day] = position;
        return java.util.Arrays.toString(pos).replace(" ", "");
    }

    @Test
    public void ratingDialogShowsOnceAfterAnUpdateAndOpensTheMarket() {
        Support.setPref(RuntimeEnvironment.getApplication(), "LASTEXECVER", 0);
        start();
        // A stored LASTEXECVER of 0 brings no dialog, while 99 does.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        close();

        Support.setPref(RuntimeEnvironment.getApplication(), "LASTEXECVER", 99);
        MainActivity activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent market = shadowOf(activity).getNextStartedActivity();
        // The positive button starts an intent whose data scheme is "market".
        assertEquals("market", market.getData().getScheme());

        // With checkActivities on, Robolectric fails to start activities nothing resolves, so the
        // market intent fails and the error toast appears instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowAlertDialog.reset();
        // 99 is stored again so the next start offers the dialog once more. After that, a start
        // shows none.
        Support.setPref(activity, "LASTEXECVER", 99);
        close();
        start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_message_market_erorr),
                ShadowToast.getTextOfLatestToast());
        close();
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void toolbarAndMenuItemsOpenTheirScreens() {
        MainActivity activity = start();
        activity.findViewById(R.id.toolbar).performClick();
        Intent note = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), note.getComponent().getClassName());
        assertEquals(700, note.getIntExtra("OPERATION_MODE", 0));

        int[] items = {R.id.menu_main_option, R.id.menu_main_tasklist, R.id.menu_main_material_consume,
                R.id.menu_main_howtouse};
        Class<?>[] screens = {BaseActivity.class, TaskBaseActivity.class, MaterialConsumeBaseActivity.class,
                DisplayActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Support.menu reports whether the item was handled, and each item must start its own
            // screen.
            assertTrue(Support.menu(activity, R.id.toolbar, items[i]));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }
        Support.menu(activity, R.id.toolbar, R.id.menu_main_setting);
        ShadowActivity.IntentForResult setting = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PrefarencesActivity.class.getName(), setting.intent.getComponent().getClassName());
        // Settings is the one screen opened for a result, with request code 456.
        assertEquals(456, setting.requestCode);
    }
}
