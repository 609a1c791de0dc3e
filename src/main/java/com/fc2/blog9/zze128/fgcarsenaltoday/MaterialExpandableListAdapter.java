/*
 * Supplies an expandable list of materials as groups, with the equipment that consumes each as
 * children, from two parallel lists. The lists passed to the constructor are kept by reference and
 * rebuilt in place by filter from snapshot copies, so the caller's lists change with the filter.
 * Group rows show the name, the category and the mark tags, plus, when expanded, a button that
 * opens a web page named after the material. Child rows show the equipment name, the consumption
 * amount, a favorite star, priority text and an optional note.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * エクスパンダブルリストのアダプタクラス
 */

public class MaterialExpandableListAdapter extends BaseExpandableListAdapter {

    /** コンテキスト */
    private Context context = null;

    /** 画面描画をするインフレータ */
    private LayoutInflater inflater;

    /** 親リスト */
    private ArrayList<ItemMaterial> groupItems;

    /** 子リスト */
    private ArrayList<ArrayList<ItemRequestEquip>> childItems;

    /**
     　 検索用の全件リスト
     */
    private ArrayList<ItemMaterial> allGroupItems;
    /**
     * Index i of allChildItems belongs to index i of allGroupItems, matching the pairing of the
     * live lists.
     */
    private ArrayList<ArrayList<ItemRequestEquip>> allChildItems;

    /**
     * コンストラクタ
     *
     * @param context
     */
    public MaterialExpandableListAdapter(Context context, ArrayList<ItemMaterial> groups, ArrayList<ArrayList<ItemRequestEquip>> children) {
        this.context = context;
        this.groupItems = groups;
        // The caller's own list objects are stored, not copies, so filter's clear and add calls
        // change them too.
        this.childItems = children;

        /**
         * 検索用の全件リスト
         */
        allGroupItems = new ArrayList<>();
        allChildItems = new ArrayList<>();
        // These shallow copies are taken once, so anything added to the caller's lists after
        // construction is not in the snapshot that filter restores from.
        allGroupItems.addAll(groups);
        allChildItems.addAll(children);

        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    private String buildSearchRegex(String query) {

        // 検索ワードの前後の空白を除き、連続した半角スペースを全角スペースにする
        query = query.replace("　", " ").trim();
        query = query.replaceAll("[ ]+", "　");
        // Brackets, parentheses, braces, * , ? and backslash are stripped before the words are
        // joined.
        query = query.replaceAll("\\[|\\]|\\(|\\)|\\{|\\}|\\*|\\?|\\\\", "");

        // 「|」を挟んで、正規表現による OR検索クエリを作成する
        query = query.replace("　", "|");

        // 部分一致検索用に「.*... .*」という文字列にする
        query = ".*(" + query + ").*";

        return query;
    }

    public void filter(String filterKeyword) {

        // Filterに与えるべき文字列→正規表現に変換
        String regex = buildSearchRegex(filterKeyword.toUpperCase());

        groupItems.clear();
        childItems.clear();

        // The check uses the raw keyword, so a keyword made only of spaces builds ".*().*", which
        // matches every group.
        if (filterKeyword.isEmpty()) {
            groupItems.addAll(allGroupItems);
            childItems.addAll(allChildItems);
        } else {
            for (int i = 0; i < allGroupItems.size(); i++) {
                String str = allGroupItems.get(i).getMaterialName() + allGroupItems.get(i).getCategoryName();
                str = str.toUpperCase();
                // String.matches must match the whole string, which is why the pattern is wrapped
                // in ".*".
                if (str.matches(regex)) {
                    groupItems.add(allGroupItems.get(i));
                    // The child list at the same snapshot index is added, so the group and child
                    // pairing survives filtering.
                    childItems.add(allChildItems.get(i));
                }
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childItems.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View celldesignview = convertView;
        // Recycled rows are reused as they are, so every field below is set or cleared in both
        // branches to avoid showing another item's state.
        if (celldesignview == null) {
            celldesignview = inflater.inflate(R.layout.list_d_equip_material_items, null);
        }
        TextView child = (TextView) celldesignview.findViewById(R.id.ib_equipillustration); //装備名
        TextView consumption = (TextView) celldesignview.findViewById(R.id.ib_equiptype);
        TextView favorite = (TextView) celldesignview.findViewById(R.id.ib_equicrown);      //★
        TextView priority = (TextView) celldesignview.findViewById(R.id.ib_equiobsolete);   //編成数
        TextView note = (TextView) celldesignview.findViewById(R.id.ib_note);               //備考

        LinearLayout layout = (LinearLayout) celldesignview.findViewById(R.id.noteLayout);

        ItemRequestEquip eq = childItems.get(groupPosition).get(childPosition);

        child.setText(eq.getEquipName());   //装備名

        consumption.setText("" + eq.getConsumption());

        if (eq.getFavorite() == 0) {
            favorite.setVisibility(View.GONE);
        } else {
            favorite.setVisibility(View.VISIBLE);
        }

        //編成数
        if (eq.getPriority() == 0) {
            priority.setText(null);
        } else {
            // Priority text is produced by Tools.getStatusText.
            priority.setText(Tools.getStatusText(context, true, eq.getPriority()));
        }

        //備考
        if (eq.getNote() != null) {
            // When a note exists, its layout is shown and the note is prefixed with an arrow;
            // otherwise the whole note row is hidden.
            note.setText("⇒" + eq.getNote());
            layout.setVisibility(View.VISIBLE);
        } else {
            note.setText(null);
            layout.setVisibility(View.GONE);
        }

        return celldesignview;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childItems.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupItems.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // The count comes from childItems, which relies on the two lists staying the same length.
        return childItems.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View groupView = convertView;
        if (groupView == null) {
            groupView = inflater.inflate(R.layout.list_d_equip_material_groups, null);
        }
        TextView title = (TextView) groupView.findViewById(R.id.mightyTextNumber1);     //資材名
        TextView subtitle = (TextView) groupView.findViewById(R.id.tv_toolbar_title);   //大分類
        TextView rank = (TextView) groupView.findViewById(R.id.mightyTextNumber2);      //★保有フラグ

        Button b2 = (Button) groupView.findViewById(R.id.button2);
        Log.d("FGCArsenalToday", "getGroupView() groupPosition=" + groupPosition + " visible=" + b2.getVisibility());

        ItemMaterial group = groupItems.get(groupPosition);

        //資材名
        title.setText(group.getMaterialName());

        //大分類コード名
        subtitle.setText(group.getCategoryName());

        //タグづけ
        String tag_01 = "";
        String tag_02 = "";

        if (group.isFavorite()) {
            tag_01 = context.getString(R.string.zzz1);
        }
        if (group.isPriority()) {
            tag_02 = context.getString(R.string.zzz2);
        }
        // The tag text is shown in brackets when either flag is set, and cleared when neither is.
        if (tag_01.equals("") && tag_02.equals("")) {
            rank.setText(null);
        } else {
            rank.setText("〔" + tag_01 + tag_02 + "〕");
        }

        b2.setOnClickListener(wikiJumpListener);
        // The tag stores the position in the current list, and wikiJumpListener uses it to read
        // from groupItems.
        b2.setTag(groupPosition);

        if (isExpanded) {
            subtitle.setTextScaleX(0.85f);
            //既に表示中なら何もしない。
            if (b2.getVisibility() == View.VISIBLE) {
                return groupView;
            }

            Tools.fadeIn(b2, 20);

            b2.setVisibility(View.VISIBLE);

        } else {
            subtitle.setTextScaleX(1f);
            // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
            // shift on expand or collapse.
            b2.setVisibility(View.INVISIBLE);
        }
        return groupView;
    }

    View.OnClickListener wikiJumpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d("FGCArsenalToday", "wikiJumpOnClickListener = " + ((Button) v).getText() + " " + v.getTag() + " ");
            String tmpName = "";

            Log.d("FGCArsenalToday", "Tag=" + v.getTag() + " 装備名=" + groupItems.get((int) v.getTag()).getMaterialName());

            tmpName = groupItems.get((int) v.getTag()).getMaterialName().toString();

            //文字列変換
            tmpName = tmpName.replace(" ※", "");
            if(tmpName.equals("381mm/50 三連装砲") || tmpName.equals("120mm/50 連装砲")){
                tmpName = tmpName.replace("/", "／");
            }

            String tmpName2 = tmpName;
            try {

                // On an encoding failure the unencoded name is used as it is.
                tmpName2 = URLEncoder.encode(tmpName, "euc-jp");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // URLEncoder turns spaces into "+", and this replaces them with "%20".
            tmpName2 = tmpName2.toString().replace("+", "%20");
            Log.d("FGCArsenalToday", "***  URL:" + tmpName2);

            Uri uri = Uri.parse("http://wikiwiki.jp/kancolle/?" + tmpName2);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Starts a view intent from the adapter's context for the built address.
            context.startActivity(intent);

        }
    };

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
