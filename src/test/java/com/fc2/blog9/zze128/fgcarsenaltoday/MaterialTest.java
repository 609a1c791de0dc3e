/*
 * Robolectric tests of MaterialConsumeBaseActivity's expandable list. Each test starts a fresh
 * activity in setUp and reads groups and children through the list's adapter. Results are checked
 * against the bundled assets or against fixed rows. Group views are built on demand through the
 * adapter to read the tag text and the wiki button, and navigation buttons are found by their tag
 * label. Tests that change the database call tearDown, edit the tables through DatabaseHelper,
 * then call setUp so the activity reloads, and the @After hook destroys that second controller.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaterialTest {

    private ActivityController<MaterialConsumeBaseActivity> controller;
    private MaterialConsumeBaseActivity activity;
    private ExpandableListView list;

    @Before
    public void setUp() {
        // setup() runs create, start and resume; idling the main looper afterwards runs any work
        // posted during those callbacks before the views are read.
        controller = Robolectric.buildActivity(MaterialConsumeBaseActivity.class).setup();
        ShadowLooper.idleMainLooper();
        activity = controller.get();
        list = activity.findViewById(R.id.equipmateriallist);
    }

    @After
    public void tearDown() {
        // Each test leaves exactly one live controller, so tests that restart the activity rely on
        // this running once more at the end for the last one.
        controller.pause().stop().destroy();
    }

    private ExpandableListAdapter adapter() {
        return list.getExpandableListAdapter();
    }

    private ItemMaterial group(int i) {
        // The cast throws ClassCastException if the adapter returns a group that is not an
        // ItemMaterial.
        return (ItemMaterial) adapter().getGroup(i);
    }

    private String tag(int i) {
        // Builds a fresh collapsed group view with no convertView, so the text comes from the
        // adapter's binding for group i rather than from a row on screen.
        View view = adapter().getGroupView(i, false, null, list);
        return ((TextView) view.findViewById(R.id.mightyTextNumber2)).getText().toString();
    }

    private Button navi(String label) {
        // Buttons carry their label as their view tag; with no matching label this returns null
        // and the caller fails with NullPointerException.
        return activity.findViewById(R.id.navibar).findViewWithTag(label);
    }

    @Test
    public void groupsListTheAssetsMaterialsWithTheirConsumersAndTags() throws Exception {
        // Both assets are read as tab-split rows, and a REQ row's first column holds the material
        // number it consumes.
        List<String[]> materials = Support.asset(activity, "M");
        List<String[]> requests = Support.asset(activity, "REQ");
        assertEquals(materials.size(), adapter().getGroupCount());
        for (int i = 0; i < adapter().getGroupCount(); i++) {
            int consumers = 0;
            // Counts the REQ rows that name this group's material; the count must equal the
            // children under the group.
            for (String[] r : requests) if (r[0].equals(group(i).getMaterialNo())) consumers++;
            assertEquals(consumers, adapter().getChildrenCount(i));
        }
        assertEquals("M01", group(0).getMaterialNo());
        ItemRequestEquip first = (ItemRequestEquip) adapter().getChild(0, 0);
        assertEquals("12cm単装砲", first.getEquipName());
        // ★ initial ×6, ★6 ×4: one M01 each for 12cm単装砲.
        assertEquals(10, first.getConsumption());
        // Tags are full-width bracketed runs of strings: group 0 shows one mark and group 1 shows
        // two, while group 3 shows an empty string rather than empty brackets.
        assertEquals("〔" + activity.getString(R.string.zzz1) + "〕", tag(0));
        assertEquals("〔" + activity.getString(R.string.zzz1) + activity.getString(R.string.zzz2) + "〕", tag(1));
        assertEquals("", tag(3));
    }

    @Test
    public void searchFiltersGroupsAndNavigationButtons() {
        ShadowLooper.idleMainLooper();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
        // Group 0 is expanded first so the check below proves that a new filter collapses it,
        // since position 0 then holds a different group.
        list.expandGroup(0);
        search.setQuery("機銃", true);
        assertEquals(1, adapter().getGroupCount());
        assertEquals("M03", group(0).getMaterialNo());
        assertFalse(list.isGroupExpanded(0));
        // Buttons stay enabled only for categories that still have a group after filtering, so 機銃
        // is on and 主砲 is off.
        assertTrue(navi("機銃").isEnabled());
        assertFalse(navi("主砲").isEnabled());
        // Full-width spaces around the word are trimmed, which gives the same single match.
        search.setQuery("　機銃　", true);
        assertEquals(1, adapter().getGroupCount());

        // A full-width space splits the query into two words, and two groups remain, M02 then M04.
        search.setQuery("ドラム　12.7cm", true);
        assertEquals(2, adapter().getGroupCount());
        assertEquals("M02", group(0).getMaterialNo());
        assertEquals("M04", group(1).getMaterialNo());
        assertTrue(navi("輸送").isEnabled());
        assertFalse(navi("機銃").isEnabled());
    }

    @Test
    public void materialsWithoutRequestsKeepTheirPlaceAndNoneShowsTheEmptyView() {
        // Destroys the activity from setUp before the tables are edited; the changed rows are read
        // on the next setUp.
        tearDown();
        SQLiteDatabase db = new DatabaseHelper(activity).getWritableDatabase();
        // Every request for M02 and M04 is removed, so those materials have no consumers but must
        // still be listed.
        db.execSQL("delete from REQUEST where MATERIAL_NO = ? or MATERIAL_NO = ?", new Object[]{"M02", "M04"});
        db.close();
        setUp();
        // All four groups remain: indexes 1 and 3 have no children, and index 2 keeps its two.
        assertEquals(4, adapter().getGroupCount());
        assertEquals(0, adapter().getChildrenCount(1));
        assertEquals(2, adapter().getChildrenCount(2));
        assertEquals("25mm連装機銃", ((ItemRequestEquip) adapter().getChild(2, 0)).getEquipName());
        assertEquals(0, adapter().getChildrenCount(3));

        tearDown();
        db = new DatabaseHelper(activity).getWritableDatabase();
        // Requests are deleted before materials; with both tables empty the list has no groups.
        db.execSQL("delete from REQUEST");
        db.execSQL("delete from MATERIAL");
        db.close();
        setUp();
        assertEquals(0, adapter().getGroupCount());
        // The createDatabase view must be visible when no group is loaded.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.createDatabase).getVisibility());
    }

    @Test
    public void navigationSelectsTheFirstGroupAndAllCloseCollapses() {
        // Choosing a category selects the first group in it, here index 3, and the packed position
        // is unpacked to its group part.
        navi("輸送").performClick();
        long selected = list.getSelectedPosition();
        assertEquals(3, ExpandableListView.getPackedPositionGroup(selected));

        list.expandGroup(0);
        list.expandGroup(2);
        // Support.menu returns whether the item was handled, and allclose must collapse every
        // expanded group, not only the first.
        assertTrue(Support.menu(activity, R.id.toolbar, R.id.allclose));
        assertFalse(list.isGroupExpanded(0));
        assertFalse(list.isGroupExpanded(2));
    }

    @Test
    public void expandedGroupsWikiButtonOpensTheMaterialsPage() throws Exception {
        // Group 1's view is built collapsed and then expanded. The wiki button is INVISIBLE, which
        // keeps its space, when collapsed, and VISIBLE when expanded.
        View collapsed = adapter().getGroupView(1, false, null, list);
        assertEquals(View.INVISIBLE, collapsed.findViewById(R.id.button2).getVisibility());
        View expanded = adapter().getGroupView(1, true, null, list);
        Button wiki = expanded.findViewById(R.id.button2);
        assertEquals(View.VISIBLE, wiki.getVisibility());
        // The click must start an ACTION_VIEW intent whose query is the group's name encoded in
        // EUC-JP; only that encoded suffix is compared.
        wiki.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().endsWith("?" + java.net.URLEncoder.encode("12.7cm連装砲", "euc-jp")));
    }

    @Test
    public void childOpensTheDetailAndItsChangesUpdateTheTags() {
        // Group 3 is expanded and the looper idled so its children get flat positions, and child 1
        // is then clicked by its flat index.
        list.expandGroup(3);
        ShadowLooper.idleMainLooper();
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 1));
        list.performItemClick(null, flat, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailTabActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("13001", open.getStringExtra("EQUIP_ID"));
        // Opening from a material row passes an empty PRAN_ID.
        assertEquals("", open.getStringExtra("PRAN_ID"));
        assertEquals("ドラム缶(輸送用)", open.getStringExtra("EQUIP_NAME"));

        // Builds the reply the detail screen would send: CHANGED is true, with new favorite,
        // priority and use values for equipment 13001.
        Intent result = new Intent().putExtra("CHANGED", true).putExtra("EQUIP_ID", "13001")
                .putExtra("FAVORITE", 1).putExtra("PRIORITY", 2).putExtra("USE", 1);
        // Delivering the result must update the matching child in place and recompute group 3's
        // tag, which gains the second mark.
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, result);
        ItemRequestEquip child = (ItemRequestEquip) adapter().getChild(3, 1);
        assertEquals(1, child.getFavorite());
        assertEquals(2, child.getPriority());
        assertEquals("〔" + activity.getString(R.string.zzz1) + activity.getString(R.string.zzz2) + "〕", tag(3));
    }
}
