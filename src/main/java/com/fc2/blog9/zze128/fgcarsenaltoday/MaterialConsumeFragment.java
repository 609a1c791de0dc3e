/*
 * Shows every material as a group of an expandable list, with the equipment that consumes it as
 * children, each child carrying a consumption amount computed from rows in the local SQLite
 * database. onCreateView builds the group list first and then the child list, and that order is
 * required because the child pass reads the groups and sets their favorite and priority flags.
 * Both lists go to MaterialExpandableListAdapter, which keeps the same list objects, so a
 * submitted search filters what this fragment sees as well. Navigation buttons jump to category
 * groups, and a child click opens a detail screen whose result updates marks in place.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 資材消費一覧
 */
public class MaterialConsumeFragment extends Fragment implements SearchView.OnQueryTextListener {

    private MaterialConsumeBaseActivity activity;
    /**
     * Reassigned by each list builder, which opens the database and closes the helper before
     * returning.
     */
    private DatabaseHelper dbHelper;

    private View rootView;
    private ExpandableListView expandableList;
    private MaterialExpandableListAdapter listAdapter;
    /**
     * Parallel with childItems: index i of childItems holds the equipment for group i. The adapter
     * clears and refills these same list objects when it filters.
     */
    private ArrayList<ItemMaterial> groupItems;
    private ArrayList<ArrayList<ItemRequestEquip>> childItems;

    private SearchView searchView;

    /**
     * Maps each navigation label to the category codes it covers. Insertion order sets the button
     * order.
     */
    LinkedHashMap<String, int[]> naviIdsByLabel = new LinkedHashMap<String, int[]>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d("FGCArsenalToday", "*** TaskListFragment onAttach ***");
        // The cast means this fragment can only be attached to MaterialConsumeBaseActivity; any
        // other host throws ClassCastException.
        this.activity = (MaterialConsumeBaseActivity)context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        Log.d("FGCArsenalToday", "MaterialConsumeFragment onCreateOptionsMenu");

        inflater.inflate(R.menu.main, menu);

        //検索ビューを取得しセットする。
        searchView = null;
        // The search item is looked up through the toolbar that onCreateView installed as the
        // support action bar, so this relies on onCreateView having run.
        Toolbar actionBar = (Toolbar)activity.findViewById(R.id.toolbar);
        Menu menuActionBar = actionBar.getMenu();
        MenuItem searchMenuItem = menuActionBar.findItem(R.id.menu_search);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setQueryHint(getString(R.string.action_search_hint));
        searchView.setSubmitButtonEnabled(false);

        // Only a submit filters the list, because onQueryTextChange returns false and typing alone
        // changes nothing.
        searchView.setOnQueryTextListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Log.d("FGCArsenalToday", "===> TaskListFragment#onOptionsItemSelected *** ");
        switch(item.getItemId()){
            case android.R.id.home:
                //戻るボタンが押された
                Log.d("FGCArsenalToday", "===> ホームが押された *** ");
                // The up arrow enabled in onCreateView arrives here as the home item and closes
                // the hosting activity.
                getActivity().finish();
                return true;
            case R.id.allclose:
                collapseAllGroups();
                return true;

        }
        // Unhandled items return false so that other handlers get a chance at them.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering has to come first, because updateNaviButtons and collapseAllGroups read
        // groupItems, which the adapter has just refilled with only the matching groups.
        listAdapter.filter(query);
        updateNaviButtons();
        collapseAllGroups();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.d("FGCArsenalToday", "MaterialConsumeFragment onCreateView");

        // Without this call onCreateOptionsMenu is never invoked, and the search view and its
        // listener are never set up.
        setHasOptionsMenu(true);

        //画面読込
        rootView = inflater.inflate(R.layout.activity_d_equip_material_list, container, false);

        //アクションバーを有効にし、独自のツールバーをセットする。
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        Toolbar toolbar = (Toolbar)activity.findViewById(R.id.toolbar);
        // The toolbar has to be the support action bar before the up arrow is enabled on it.
        appCompatActivity.setSupportActionBar(toolbar);
        appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(R.string.menu_m_1);

        expandableList = (ExpandableListView) rootView.findViewById(R.id.equipmateriallist);
        // The list shows this view whenever the adapter has no groups, for example when the
        // MATERIAL query returns no rows.
        expandableList.setEmptyView(rootView.findViewById(R.id.createDatabase));

        groupItems = createGroupItemList();
        // This call must follow createGroupItemList, because it indexes into groupItems and sets
        // their flags.
        childItems = createChildItemList();
        listAdapter = new MaterialExpandableListAdapter(getActivity(), groupItems, childItems);
        expandableList.setAdapter(listAdapter);
        expandableList.setOnChildClickListener(childClickListener);
        expandableList.setOnGroupExpandListener(groupExpandListener);
        expandableList.setOnGroupCollapseListener(groupCollapseListener);

        /** ナビボタンを作る */
        initNaviInfo();
        String[] naviTextArray = getNaviLabels();
        LinearLayout naviLayout = (LinearLayout) rootView.findViewById(R.id.navibar);
        // Each label gets one button, in map order. The label is also stored as the tag, so the
        // click listener and updateNaviButtons can map a button back to its category codes.
        for (int i = 0; i < naviTextArray.length; i++) {
            Button naviButton = (Button) getActivity().getLayoutInflater().inflate(R.layout.button, null);
            naviButton.setText(naviTextArray[i]);
            naviButton.setTag(naviTextArray[i]);
            naviButton.setOnClickListener(naviButtonListener);
            naviLayout.addView(naviButton);
        }

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("FGCArsenalToday", "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);

        // 100 is the request code passed to startActivityForResult when a child is clicked.
        if (requestCode == 100) {
            Log.d("FGCArsenalToday", "onActivityResult");
            if (data != null) {

                boolean blchanged = data.getBooleanExtra("CHANGED", false);
                String strEquipId = data.getStringExtra("EQUIP_ID");
                // The default is -1 when the extra is absent, and any value other than 0 counts as
                // a favorite below, so a missing extra marks the equipment as a favorite.
                int iFavorite = data.getIntExtra("FAVORITE", -1);
                int iPriority = data.getIntExtra("PRIORITY", 0);
                int iUse = data.getIntExtra("USE", -1);

                Log.d("FGCArsenalToday", "  CHANGED = " + blchanged);
                Log.d("FGCArsenalToday", "  EQUIP_ID = " + strEquipId);
                Log.d("FGCArsenalToday", "  FAVORITE = " + iFavorite);
                Log.d("FGCArsenalToday", "  PRIORITY = " + iPriority);
                Log.d("FGCArsenalToday", "  USE = " + iUse);

                if (blchanged) {
                    //変更された装備id
                    String upChangedEquipId = data.getStringExtra("EQUIP_ID");

                    //子リストを更新する。
                    for (int ix = 0; ix < childItems.size(); ix++) {
                        for (int iy = 0; iy < childItems.get(ix).size(); iy++) {
                            if (upChangedEquipId.equals(childItems.get(ix).get(iy).getEquipId())) {
                                //★に変更
                                ItemRequestEquip equip = childItems.get(ix).get(iy);
                                // The value is stored as 0 or 1, so -1 or 2 both become 1.
                                if (iFavorite == 0) {
                                    equip.setFavorite(0);
                                } else {
                                    equip.setFavorite(1);
                                }

                                childItems.get(ix).get(iy).setPriority(iPriority);
                            }
                        }
                    }

                    //グループの★、編成フラグを再設定する。
                    for (int ix = 0; ix < childItems.size(); ix++) {
                        groupItems.get(ix).setFavorite(false);
                        groupItems.get(ix).setPriority(false);
                        for (int iy = 0; iy < childItems.get(ix).size(); iy++) {
                            if (childItems.get(ix).get(iy).getFavorite() != 0) {
                                groupItems.get(ix).setFavorite(true);
                            }
                            if (childItems.get(ix).get(iy).getPriority() != 0) {
                                groupItems.get(ix).setPriority(true);
                            }
                        }
                    }
                    // This redraws both the group tags and the child stars from the updated
                    // objects.
                    listAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    //すべてのグループを閉じる。
    private void collapseAllGroups() {
        // Uses the size of groupItems, which after filtering equals the adapter's group count.
        for (int i = 0; i < groupItems.size(); i++) {
            expandableList.collapseGroup(i);
        }
    }

    /**
     * 親リストを設定する。material
     */
    private ArrayList<ItemMaterial> createGroupItemList() {
        ArrayList<ItemMaterial> list = new ArrayList<ItemMaterial>();

        Log.d("FGCArsenalToday", "*** createGroupItemList ***");
        //DB接続
        dbHelper = new DatabaseHelper(getActivity());
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String sql;
        Cursor c;
        int iRowCount;

        // Groups come out ordered by category sort, then material sort. createChildItemList orders
        // by the same two keys first, and its pairing loop depends on that.
        sql = "select M.MATERIAL_NO, M.MATERIAL_NAME, M.CATEGORY_CODE, CT.CATEGORY_NAME "
                + " from MATERIAL M inner join CATEGORY CT on M.CATEGORY_CODE = CT.CATEGORY_CODE "
                + "order by CT.CTSORT_MATERIAL, M.CTSORT"
                + ";";

        c = db.rawQuery(sql, null);
        c.moveToFirst();

        iRowCount = c.getCount();
        Log.d("FGCArsenalToday", "件数=" + iRowCount);
        for (int ix = 0; ix < iRowCount; ix++) {
            // Columns map to material number, name, category code and category name. With zero
            // rows the loop does not run and an empty list is returned.
            list.add(new ItemMaterial(c.getString(0), c.getString(1),c.getInt(2),c.getString(3)));
            c.moveToNext();
        }
        c.close();

        if (dbHelper != null) {
            dbHelper.close();
        }
        Log.d("FGCArsenalToday", "*** createGroupItemList 終了***");
        return list;
    }

    /**
     * 子リストを作成する
     */
    private ArrayList<ArrayList<ItemRequestEquip>> createChildItemList() {
        ArrayList<ArrayList<ItemRequestEquip>> list = new ArrayList<ArrayList<ItemRequestEquip>>();

        Log.d("FGCArsenalToday", "*** createChildItemList ***");
        //DB接続
        dbHelper = new DatabaseHelper(getActivity());
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Log.d("FGCArsenalToday", "DB Open");

        //子リストを取得するための機能を実行する。
        String sql;
        Cursor c;

        // Each row is one material and equipment pair through REQUEST. Columns 8 to 10 are counts
        // and 11 to 13 are the material numbers they apply to, all passed to calcUpgradeValue.
        sql = "select M.MATERIAL_NO, M.MATERIAL_NAME, R.EQUIP_ID, CT.CATEGORY_NAME, "
                + " E.EQUIP_ID, E.EQUIP_NAME, "
                + " E.FAVORITE, E.PRIORITY, "
                + " E.ITEM_INIT, E.ITEM_6STAR, E.ITEM_MAX, "
                + " E.ITEMNO_INIT, E.ITEMNO_6STAR, E.ITEMNO_MAX, "
                + " E.UPGRADEEQUIP, "
                + " CT2.CATEGORY_NAME "
                + " from (((MATERIAL M inner join REQUEST R on M.MATERIAL_NO = R.MATERIAL_NO) "
                + "inner join CATEGORY CT on M.CATEGORY_CODE = CT.CATEGORY_CODE) "
                + "inner join CATEGORY CT2 on E.CATEGORY_CODE = CT2.CATEGORY_CODE) "
                + "inner join EQUIP E on R.EQUIP_ID = E.EQUIP_ID "
                + "order by CT.CTSORT_MATERIAL, M.CTSORT, E.CTSORT, E.SORT"
                + ";";

        Log.d("FGCArsenalToday", "sql=" + sql);

        c = db.rawQuery(sql, null);

        // With no rows the cursor is already after the last row, so the loop below does not run.
        c.moveToFirst();

        /**
         * 親リストのId番目からさがす。
         */
        int groupCount = 0;
        //更新用child
        ArrayList<ItemRequestEquip> group = new ArrayList<ItemRequestEquip>();

        // Each pass either consumes a row for the current group or moves on to the next group
        // without advancing the cursor, so every group gets exactly one list. For example, groups
        // A, B, C with rows A1, A2, C1 give [A1, A2], [], [C1]. The loop requires each row's
        // material to appear among groupItems in the same order.
        while (!c.isAfterLast()) {
            //親項目からあるか否か
            if (groupItems.get(groupCount).getMaterialNo().equals(c.getString(0))) {

                //装備情報
                String strEquipID = c.getString(4);
                String strEquipName = c.getString(5);
                String strCAT_CODE_NAME = c.getString(15);

                // Favorite and priority are read as text and parsed, so a non-numeric value throws
                // NumberFormatException.
                int iFavorite = Integer.parseInt(c.getString(6));
                int iPriority = Integer.parseInt(c.getString(7));
                int iConsumption;

                //開発資材消費量を計算する。
                iConsumption = calcUpgradeValue(c.getString(0), Integer.parseInt(c.getString(8)), Integer.parseInt(c.getString(9)), Integer.parseInt(c.getString(10)), c.getString(11), c.getString(12), c.getString(13));

                //引継情報
                String strUpgradeEquip = c.getString(14);

                group.add(new ItemRequestEquip(strEquipID, strEquipName, strCAT_CODE_NAME, iFavorite, iPriority, iConsumption, strUpgradeEquip));

                //★がある場合に表示する。
                if (iFavorite != 0) {
                    groupItems.get(groupCount).setFavorite(true);
                }

                //編成数が０以外の人のは表示する。
                if (iPriority != 0) {
                    groupItems.get(groupCount).setPriority(true);
                }

                c.moveToNext();

                //ループの終了判断
                if (c.isAfterLast()) {
                    list.add(group);
                }

            }
            //親値とＤＢの値が違う場合
            else {
                // 一致しなかった親にも（空の）子リストを置き、親と子の位置を揃える
                list.add(group);
                group = new ArrayList<ItemRequestEquip>();
                groupCount++;
            }
        }
        // 依頼の無い末尾の親にも空の子リストを置く
        while (list.size() < groupItems.size()) {
            list.add(new ArrayList<ItemRequestEquip>());
        }

        c.close();

        if (dbHelper != null) {
            dbHelper.close();
        }
        Log.d("FGCArsenalToday", "*** createChildItemList 終了***");


        return list;
    }

    private void initNaviInfo() {
        Log.d("FGCArsenalToday", "initNaviInfo");
        String[] naviStringArray = getActivity().getResources().getStringArray(R.array.databoosterSet);
        for (int i = 0; i < naviStringArray.length; i++) {
            // Each entry is a label followed by category codes, so "X,3,5" maps X to [3, 5]. The
            // -1 limit keeps trailing empty fields, and those then fail Integer.parseInt.
            String[] naviStringArray2 = naviStringArray[i].split(",", -1);
            int[] naviIntArray = new int[naviStringArray2.length - 1];
            for (int j = 0; j < naviStringArray2.length - 1; j++) {
                naviIntArray[j] = Integer.parseInt(naviStringArray2[j + 1]);
            }
            // A repeated label overwrites the earlier codes but keeps the first position in the
            // map.
            naviIdsByLabel.put(naviStringArray2[0], naviIntArray);
        }
        Log.d("FGCArsenalToday", "initNaviInfo2= " + naviIdsByLabel.size());
    }

    private int[] getNaviIds(String label) {
        // Returns null for a label that is not in the map.
        return naviIdsByLabel.get(label);
    }

    private String[] getNaviLabels() {
        String[] strings = new String[naviIdsByLabel.size()];
        int index = 0;
        for (Map.Entry<String, int[]> entry : naviIdsByLabel.entrySet()) {
            strings[index] = entry.getKey().toString();
            index++;
        }
        return strings;
    }

    View.OnClickListener naviButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag was set to the label in onCreateView, so it selects this button's category
            // codes.
            int[] ids = getNaviIds(v.getTag().toString());

            Log.d("FGCArsenalToday", "naviButtonListener ボタン: " + ((Button) v).getText() + "/" + v.getTag());

            for (int i = 0; i < groupItems.size(); i++) {

                // Groups are scanned in their current, possibly filtered, order. The first group
                // whose category code is listed gets selected and the method returns; if none
                // matches, nothing happens.
                for (int id : ids) {
                    if (id == groupItems.get(i).getCategoryCode()) {
                        expandableList.setSelectedGroup(i);
                        return;
                    }
                }
            }
        }
    };

    private void updateNaviButtons() {
        for (String label : getNaviLabels()) {
            Button naviButton = (Button) rootView.findViewWithTag(label);
            // Each button starts disabled and is enabled only if some group left after filtering
            // belongs to one of its categories.
            naviButton.setEnabled(false);
            for (int i = 0; i < groupItems.size(); i++) {
                for (int id : getNaviIds(label)) {
                    if (groupItems.get(i).getCategoryCode() == id) {
                        naviButton.setEnabled(true);
                        // This break leaves only the inner loop. The outer scan continues, but it
                        // can only enable the button again.
                        break;
                    }
                }
            }
        }
    }

    ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            Log.d("FGCArsenalToday", "OnChildClickListener=" + groupPosition + "/" + childPosition + ":");
            Log.d("FGCArsenalToday", "mGroupList=" + groupItems.get(groupPosition).getMaterialName());
            Log.d("FGCArsenalToday", "mChildList=" + childItems.get(groupPosition).get(childPosition).getEquipName());

            //子クリックで詳細画面を起動する。
            Intent intent = new Intent(getActivity(), DetailTabActivity.class);
            // The extras identify the clicked equipment for DetailTabActivity. Its result comes
            // back with EQUIP_ID and CHANGED to onActivityResult.
            intent.putExtra("EQUIP_ID", childItems.get(groupPosition).get(childPosition).getEquipId());
            intent.putExtra("PRAN_ID", "");
            intent.putExtra("EQUIP_NAME", childItems.get(groupPosition).get(childPosition).getEquipName());
            intent.putExtra("CATEGORY", childItems.get(groupPosition).get(childPosition).getCategoryName());
            // Request code 100 is the code that onActivityResult checks for.
            startActivityForResult(intent, 100);

            // Returning false leaves the click unconsumed for the list view.
            return false;
        }
    };

    ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            return false;
        }
    };

    ExpandableListView.OnGroupExpandListener groupExpandListener = new ExpandableListView.OnGroupExpandListener() {
        @Override
        public void onGroupExpand(int groupPosition) {
            Log.d("FGCArsenalToday", "OnGroupExpandListener=" + groupPosition);
            Log.d("FGCArsenalToday", "mGroupList=" + groupItems.get(groupPosition).getMaterialName());
        }
    };

    ExpandableListView.OnGroupCollapseListener groupCollapseListener = new ExpandableListView.OnGroupCollapseListener() {
        @Override
        public void onGroupCollapse(int groupPosition) {
        }
    };

    //資材消費量を計算する。
    private int calcUpgradeValue(String material, int init, int six, int max, String item_init, String item_six, String item_max) {
        // Sums weighted counts only where the item field names this material and the count is
        // positive. For example, with init=2, six=3 and max=5, where item_init and item_max equal
        // material but item_six does not, the result is 2*6 + 5*1 = 17.
        int retValue = 0;

        //★初期の消費量:×6
        if (init > 0) {
            if (material.equals(item_init)) {
                retValue += init * 6;
            }
        }

        //★6の消費量:×4
        if (six > 0) {
            if (material.equals(item_six)) {
                retValue += six * 4;
            }
        }

        //★MAXの消費量:×1
        if (max > 0) {
            if (material.equals(item_max)) {
                retValue += max * 1;
            }
        }
        return retValue;
    }

}
